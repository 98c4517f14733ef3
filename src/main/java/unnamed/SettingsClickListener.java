/*
 * Handles clicks on the settings screen. Codes 0 to 2 each flip one of three switches and store
 * its new state in shared preferences, code 3 opens an about dialog showing the version text, and
 * code 4 does nothing. The host is kept as Object and cast to SettingFragment on each click. The
 * preferences are reached through the fragment's view model settings.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.lanberia.app.pixelcoloring.R;

import app.fragment.SettingFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;

    public SettingsClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The switch is toggled before isChecked is read, so the stored value is its state
            // after the click; a switch that was off becomes on, and true is written under
            // key_paint_wrong_numbers.
            case 0:
                ((SettingFragment) host)
                        .getBinding()
                        .switch1
                        .toggle();
                SharedPreferences.Editor editor = ((SettingFragment) host)
                        .getViewModel()
                        .getSettings()
                        .getPreferences()
                        .edit();
                editor.putBoolean("key_paint_wrong_numbers", ((SettingFragment) host)
                        .getBinding()
                        .switch1
                        .isChecked());
                // apply commits to memory at once and writes to disk in the background, so the
                // click handler does not wait on storage.
                editor.apply();
                break;
            case 1:
                ((SettingFragment) host)
                        .getBinding()
                        .switch2
                        .toggle();
                editor = ((SettingFragment) host)
                        .getViewModel()
                        .getSettings()
                        .getPreferences()
                        .edit();
                editor.putBoolean("key_vibration", ((SettingFragment) host)
                        .getBinding()
                        .switch2
                        .isChecked());
                editor.apply();
                break;
            case 2:
                ((SettingFragment) host)
                        .getBinding()
                        .switch3
                        .toggle();
                editor = ((SettingFragment) host)
                        .getViewModel()
                        .getSettings()
                        .getPreferences()
                        .edit();
                editor.putBoolean("key_auto_save", ((SettingFragment) host)
                        .getBinding()
                        .switch3
                        .isChecked());
                editor.apply();
                break;
            case 3:
                SettingFragment fragment = (SettingFragment) host;
                FragmentActivity activity = fragment.getActivity();
                // getActivity returns null while the fragment is not attached, and in that case no
                // dialog is built.
                if (activity == null) {
                    return;
                }
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity);
                LayoutInflater layoutInflater = fragment.getLayoutInflater();
                // The layout is inflated with no parent because the dialog, not an existing view
                // tree, takes ownership of it.
                View root = layoutInflater.inflate(R.layout.dialog_about_us, null, false);
                TextView version = (MaterialTextView) root.findViewById(R.id.version);
                // If the layout lacks the version view, the code fails at once with that view's
                // resource name instead of failing later at setText.
                if (version == null) {
                    String resourceName = root.getResources().getResourceName(R.id.version);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                // The cast requires the layout's root to be a LinearLayoutCompat, otherwise it
                // throws ClassCastException.
                LinearLayoutCompat rootLayout = (LinearLayoutCompat) root;
                // The version string resource is formatted with the fixed text "1.1.0".
                version.setText(fragment.getResources().getString(R.string.version, "1.1.0"));
                builder.setView(rootLayout);
                builder.show();
                break;
            case 4:
                // No action.
                break;
            default:
                // Any action code outside 0 to 4 ends in a NullPointerException.
                throw null;
        }
    }
}
