/*
 * Hosts the home, artwork and settings fragments in one container and switches between them from
 * the bottom navigation. Each fragment is tagged with its simple class name and created on first
 * use. After that it is shown or hidden rather than replaced, so it keeps its state. On creation
 * the view model starts config loading on the IO dispatcher and pending-image handling on the
 * Default dispatcher, and every resume launches resetBomb.
 */
package com.lanberia.app.pixelcoloring.activity

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.shape.MaterialShapeDrawable
import com.lanberia.app.pixelcoloring.R
import app.fragment.ArtworkFragment
import com.lanberia.app.pixelcoloring.databinding.ActivityMainBinding
import app.fragment.HomeFragment
import app.fragment.SettingFragment
import app.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    private val viewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    fun switchFragment(tag: String) {
        supportFragmentManager.fragments.forEach { fragment ->
            logD("findCurrentFragment - fragment: $fragment")
        }
        // The first visible fragment is taken as the current one, which the transaction will hide.
        val prevFragment = supportFragmentManager.fragments.firstOrNull { it.isVisible }
        // Reuses a fragment already registered under the tag, or else builds one. An unknown tag
        // gives null, so the transaction only hides the current fragment.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag) ?: run {
            when (tag) {
                HomeFragment::class.java.simpleName -> HomeFragment()
                ArtworkFragment::class.java.simpleName -> ArtworkFragment()
                SettingFragment::class.java.simpleName -> SettingFragment()
                else -> null
            }
        }
        logD("switchFragment - prevFragment: $prevFragment - fragment: $fragment")
        // Selecting the tab already shown returns before any transaction or animation runs.
        if (prevFragment == fragment) return
        // This is a static switch on FragmentManager, so it affects every fragment manager in the
        // process; it is set before the transaction is built.
        FragmentManager.enableNewStateManager(false)
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_up, R.anim.alpha_out, 0, 0
            )
            fragment?.let {
                // Adding with the tag is what lets a later findFragmentByTag reuse this instance.
                if (it.isAdded) show(it)
                else add(R.id.container, it, tag)
            }
            prevFragment?.run { hide(this) }
        }.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        with(viewModel) {
            viewModelScope.launch(Dispatchers.IO) {
                loadConfig()
            }
            viewModelScope.launch(Dispatchers.Default) {
                handlePendingImage()
            }
        }

        // After recreation the fragment manager restores its own fragments, so only a fresh start
        // installs HomeFragment, under the same tag that switchFragment looks up.
        if (savedInstanceState == null) {
            with(supportFragmentManager) {
                val tag = HomeFragment::class.java.simpleName
                beginTransaction().replace(R.id.container, HomeFragment(), tag).commit()
            }
        }

        // A plain color background is swapped for a MaterialShapeDrawable with the same fill and
        // an elevation overlay; any other background is left as it is.
        with(binding.navView) {
            (background as? ColorDrawable)?.let {
                (binding.navView.background as ColorDrawable).let { colorDrawable ->
                    MaterialShapeDrawable().also { shapeDrawable ->
                        shapeDrawable.fillColor = ColorStateList.valueOf(colorDrawable.color)
                        shapeDrawable.initializeElevationOverlay(this@MainActivity)
                        ViewCompat.setBackground(binding.navView, shapeDrawable)
                    }
                }
            }
            setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
            setNavigationChangeListener { view, position ->
                logD("onNavigationChange - position: $position")
                val id = view.id
                logD("onNavigationChange - id: $id")
                // Ids other than the three tabs are ignored.
                when (id) {
                    R.id.navigation_artwork -> switchFragment(ArtworkFragment::class.java.simpleName)
                    R.id.navigation_home -> switchFragment(HomeFragment::class.java.simpleName)
                    R.id.navigation_settings -> switchFragment(SettingFragment::class.java.simpleName)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        with(viewModel) {
            viewModelScope.launch(Dispatchers.Default) {
                resetBomb()
            }
        }
    }
}

// Inlined so that the stack trace is taken in the caller; the tag is the simple class name of frame 2.
@Suppress("NOTHING_TO_INLINE")
private inline fun logD(msg: String) {
    val element = Throwable().stackTrace[2]
    val className: String? = element.className
    // Uses the same tag rule as logI in MainApplication, but logs at debug level.
    Log.d("PIX#" + className?.let { it.substring(it.lastIndexOf(".") + 1) }, msg)
}
