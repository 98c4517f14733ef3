/*
 * Fills the settings screen. The three switches show stored boolean preferences, which default to
 * true when unset, and each row gets a click handler. The preference rows and the about and
 * privacy rows share SettingsClickListener and are told apart by an index. The share, rate and
 * feedback rows use fixed MenuActionListener values instead. The binding is looked up again on
 * every read, so it can only be read while the view exists.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.switchmaterial.SwitchMaterial
import app.R
import app.ids.bindings.SettingBinding
import app.viewmodel.AppViewModel
import unnamed.MenuActionListener
import unnamed.SettingsClickListener

/**
 * Settings screen with preference switches and links.
 */
class SettingFragment : Fragment(R.layout.fragment_setting) {

    /**
     * Created on first read from this fragment's own ViewModelProvider, so the ViewModel is scoped
     * to the fragment rather than its activity.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[AppViewModel::class.java]
    }

    /**
     * Same lookup pattern as the home screen; each read must come while the view exists.
     */
    val binding: SettingBinding get() {
        val view = requireView()
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.about_us
        run {
            val aboutUs = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.auto_save
            val autoSave = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.coloring_layout
            val coloringLayout = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.feedback
            val feedback = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.general_layout
            val generalLayout = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.paint_wrong_number
            val paintWrongNumber = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.privacy_policy
            val privacyPolicy = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.rate
            val rate = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.share
            val share = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            missingId = R.id.switch1
            val switch1 = view.findViewById<SwitchMaterial>(missingId) ?: return@run
            missingId = R.id.switch2
            val switch2 = view.findViewById<SwitchMaterial>(missingId) ?: return@run
            missingId = R.id.switch3
            val switch3 = view.findViewById<SwitchMaterial>(missingId) ?: return@run
            missingId = R.id.vibration
            val vibration = view.findViewById<LinearLayoutCompat>(missingId) ?: return@run
            // Reached only when all 13 lookups succeed, and the root view must be a
            // LinearLayoutCompat or the cast throws.
            return SettingBinding(
                view as LinearLayoutCompat, aboutUs, autoSave, coloringLayout, feedback,
                generalLayout, paintWrongNumber, privacyPolicy, rate, share,
                switch1, switch2, switch3, vibration
            )
        }
        // A bare return@run from any lookup ends here, so the message names the first id that was
        // not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is read once and reused through run, which avoids repeating the 13 lookups for
        // every line below.
        binding.run {
            // Children of these two groups are clipped to the group's outline.
            coloringLayout.clipToOutline = true
            generalLayout.clipToOutline = true
            // The switch numbers do not follow row order: switch3 shows auto save, switch2 shows
            // vibration and switch1 shows paint wrong numbers.
            switch3.isChecked = viewModel.settings.preferences.getBoolean("key_auto_save", true)
            switch2.isChecked = viewModel.settings.preferences.getBoolean("key_vibration", true)
            switch1.isChecked = viewModel.settings.preferences.getBoolean("key_paint_wrong_numbers", true)

            // the index selects which setting the listener handles
            paintWrongNumber.setOnClickListener(SettingsClickListener(0, this@SettingFragment))
            // Indices 0, 1 and 2 go to the rows whose preferences feed switch1, switch2 and
            // switch3.
            vibration.setOnClickListener(SettingsClickListener(1, this@SettingFragment))
            autoSave.setOnClickListener(SettingsClickListener(2, this@SettingFragment))

            // These three rows take shared MenuActionListener constants instead of a listener that
            // holds this fragment.
            share.setOnClickListener(MenuActionListener.SHARE)
            rate.setOnClickListener(MenuActionListener.RATE)
            feedback.setOnClickListener(MenuActionListener.FEEDBACK)

            // Indices 3 and 4 continue the same numbering for the two link rows.
            aboutUs.setOnClickListener(SettingsClickListener(3, this@SettingFragment))
            privacyPolicy.setOnClickListener(SettingsClickListener(4, this@SettingFragment))
        }
    }
}
