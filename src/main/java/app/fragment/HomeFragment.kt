/*
 * Builds the home screen from a banner pager that advances one page on a timer and a category
 * pager whose tabs take their titles from the category list. LiveData from the ViewModel refills
 * both adapters. startAutoScroll arms one shared ValueAnimator. Its update listener turns animated
 * values into fake-drag distances, and BannerAnimatorListener restarts it after each step. The
 * first step must run after the banner pager is laid out, because the scroll distance comes from
 * its width.
 */
package app.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.R
import app.ids.bindings.PagerBinding
import app.ui.adapter.BannerPagerAdapter
import app.ui.adapter.CategoryPagerAdapter
import app.ui.layout.transform.DepthPageTransformer
import app.viewmodel.GalleryViewModel

/**
 * Home screen: an auto-scrolling banner pager above a tabbed category pager.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {

    /**
     * Built on first read, which must come after the view exists; later reads return the same
     * PagerBinding.
     */
    val binding: PagerBinding by lazy {
        val view = requireView()
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.banner_pager
        run {
            val subViewPager = view.findViewById<ViewPager2>(missingId) ?: return@run
            missingId = R.id.tab_layout
            val tabLayout = view.findViewById<TabLayout>(missingId) ?: return@run
            missingId = R.id.view_pager
            val viewPager = view.findViewById<ViewPager2>(missingId) ?: return@run
            return@lazy PagerBinding(view as ConstraintLayout, subViewPager, tabLayout, viewPager)
        }
        // Reached only when a lookup returned null, so missingId names the view that was not
        // found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    private val viewModel by lazy {
        ViewModelProvider(
            this
        )[GalleryViewModel::class.java]
    }
    private val categoryAdapter by lazy {
        CategoryPagerAdapter(this)
    }
    val bannerAdapter by lazy {
        BannerPagerAdapter(this)
    }
    private val bannerAnimator by lazy {
        ValueAnimator()
    }
    private var scrollOffset = 0f
    /**
     * Animated values rise from 0 to the scroll distance, and each frame drags by the negative
     * change since the last frame. For example, 0 then 120 then 300 drags by -120 and then -180.
     */
    private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        binding.subViewPager.fakeDragBy(scrollOffset - (it.animatedValue as Float))
        scrollOffset = it.animatedValue as Float
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            viewPager.run {
                offscreenPageLimit = 5
                adapter = categoryAdapter
            }
            subViewPager.run {
                offscreenPageLimit = 3
                adapter = bannerAdapter
                val margin = resources.getDimensionPixelSize(R.dimen.main_banner_item_margin)
                setPageTransformer(DepthPageTransformer())
                (getChildAt(0) as RecyclerView).apply {
                    setPadding(margin, 0, margin, 0)
                    clipToPadding = false
                }
            }
            // A zero duration marks the animator as not yet configured, so startAutoScroll sets
            // its values and a 1000 ms duration on the first run.
            bannerAnimator.duration = 0L
            // Posted so that the first step runs after layout, when the pager width used for the
            // scroll distance is known.
            subViewPager.post { startAutoScroll() }
        }

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = categoryAdapter.categories[position].name
        }.attach()

        viewModel.run {
            categories.observe(viewLifecycleOwner) {
                categoryAdapter.run {
                    categories.clear()
                    categories.addAll(it)
                    notifyDataSetChanged()
                }
            }
            banners.observe(viewLifecycleOwner) {
                bannerAdapter.run {
                    banners.clear()
                    banners.addAll(it)
                    notifyDataSetChanged()
                }
                // Starts in the middle of the page range so that the pager can move both ways;
                // with 4 banners this is page 2000.
                binding.subViewPager.setCurrentItem(
                    bannerAdapter.banners.size * 1000 / 2, false
                )
            }
        }
    }

    override fun onDestroyView() {
        // Stops the endless scroll without its end listener, which would start the next cycle;
        // onViewCreated starts it again.
        bannerAnimator.removeAllListeners()
        bannerAnimator.cancel()
        super.onDestroyView()
    }

    fun startAutoScroll() {
        bannerAnimator.run {
            // Clears the previous listeners so that repeated calls never stack a second end
            // listener or update listener.
            removeAllListeners()
            removeUpdateListener(animatorUpdateListener)
            if (0L == duration) {
                // The distance is the pager width minus both side margins; for example, a 1080 px
                // width and a 40 px margin give 1000.
                setFloatValues(0f, (binding.subViewPager.width - resources.getDimensionPixelSize(R.dimen.main_banner_item_margin) * 2).toFloat())
                interpolator = AccelerateDecelerateInterpolator()
                duration = 1000L
            }
            // Reset so that the first frame's change is measured from zero.
            scrollOffset = 0f
            addUpdateListener(animatorUpdateListener)
            addListener(BannerAnimatorListener(this@HomeFragment))
            // Each step waits 3 s and then scrolls for 1 s.
            setStartDelay(3000L)
            start()
        }
    }
}
