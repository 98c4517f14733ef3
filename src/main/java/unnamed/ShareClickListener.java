/*
 * Handles clicks on the share screen. Codes 0 and 1 go back through the back-press dispatcher.
 * Codes 2 to 5 call the view model's share with the background and video checkbox states plus a
 * fixed number per code: 1, 3, 2 and 4 in that order. Code 2 first checks storage write permission
 * on older Android versions and shares only when no permission step was started. Codes 2 and 5
 * also show an ad through the shared AdHelper instance after sharing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.lanberia.app.pixelcoloring.R;
import com.lanberia.app.pixelcoloring.activity.ShareActivity;
import com.lanberia.app.pixelcoloring.ads.AdHelper;

import app.clicklisteners.AppSettingsClickListener;
import app.clicklisteners.CloseClickListener;
import app.util.Logger;

public final class ShareClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;

    public ShareClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((ShareActivity) host).getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                ((ShareActivity) host).getOnBackPressedDispatcher().onBackPressed();
                break;
            case 2:
                ShareActivity activity = (ShareActivity) host;
                // Below Android 10 saving needs the storage permission; ask for it first.
                boolean permissionRequested = false;
                if (Build.VERSION.SDK_INT < 29) {
                    // A result of -1 is PackageManager.PERMISSION_DENIED; when the permission is
                    // granted this block is skipped and sharing goes ahead.
                    int result = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    Logger.log("needToCheckPermission - result: " + result);
                    if (result == -1) {
                        // The request is launched when the system advises a rationale, or when the
                        // first-time flag is still true, which is its default when unset. Before
                        // any request the system gives no rationale, so the flag covers that case;
                        // once the flag is false and the system also gives none, the dialog branch
                        // runs.
                        boolean rationale = activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
                                || activity.getViewModel().getSettings().getPreferences().getBoolean("key_first_time_permission", true);
                        Logger.log("needToCheckPermission - rationale: " + rationale);
                        if (rationale) {
                            activity.getPermissionLauncher().launch("android.permission.WRITE_EXTERNAL_STORAGE");
                            SharedPreferences.Editor editor = activity.getViewModel().getSettings().getPreferences().edit();
                            // Clearing the flag makes later checks rely only on the system's
                            // rationale answer.
                            editor.putBoolean("key_first_time_permission", false);
                            editor.apply();
                        } else {
                            // The permission was denied for good: point the user to the app settings.
                            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity);
                            builder.setMessage(R.string.request_permission);
                            AppSettingsClickListener settingsListener = new AppSettingsClickListener(activity);
                            builder.setPositiveButton(R.string.go_to_settings, settingsListener);
                            CloseClickListener closeListener = CloseClickListener.INSTANCE;
                            builder.setNegativeButton(R.string.cancel, closeListener);
                            builder.show();
                        }
                        // Set in both branches, so this click never reaches the share call below,
                        // whether the request was launched or the settings dialog was shown.
                        permissionRequested = true;
                    }
                }
                if (!permissionRequested) {
                    ((ShareActivity) host).getViewModel().share(
                            ((ShareActivity) host).getBinding().background.isChecked(),
                            ((ShareActivity) host).getBinding().video.isChecked(),
                            1);
                    AdHelper.Companion.getInstance().show((ShareActivity) host, true);
                }
                break;
            // Codes 3 and 4 share straight away, with no permission check and no ad.
            case 3:
                ((ShareActivity) host).getViewModel().share(
                        ((ShareActivity) host).getBinding().background.isChecked(),
                        ((ShareActivity) host).getBinding().video.isChecked(),
                        3);
                break;
            case 4:
                ((ShareActivity) host).getViewModel().share(
                        ((ShareActivity) host).getBinding().background.isChecked(),
                        ((ShareActivity) host).getBinding().video.isChecked(),
                        2);
                break;
            case 5:
                ((ShareActivity) host).getViewModel().share(
                        ((ShareActivity) host).getBinding().background.isChecked(),
                        ((ShareActivity) host).getBinding().video.isChecked(),
                        4);
                AdHelper.Companion.getInstance().show((ShareActivity) host, true);
                break;
            default:
                // Any action code outside 0 to 5 ends in a NullPointerException.
                throw null;
        }
    }
}
