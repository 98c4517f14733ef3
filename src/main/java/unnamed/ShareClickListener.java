package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.lanberia.app.pixelcoloring.R;
import com.lanberia.app.pixelcoloring.activity.ShareActivity;

import app.clicklisteners.AppSettingsClickListener;
import app.clicklisteners.CloseClickListener;
import app.ads.AdHelper;
import app.logging.AppLogger;

/**
 * The host must be a ShareActivity. Actions 0 and 1 do the same thing. Actions 2 to 5 share using
 * the current background and video switches, each passing its own mode value.
 */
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
                ((ShareActivity) host).shareLauncher.a();
                break;
            case 1:
                ((ShareActivity) host).shareLauncher.a();
                break;
            case 2:
                ShareActivity activity = (ShareActivity) host;
                // Below Android 10 saving needs the storage permission; ask for it first.
                boolean permissionRequested = false;
                // On API 29 and above this block is skipped and sharing runs at once.
                if (Build.VERSION.SDK_INT < 29) {
                    int result = i.h.b.f.g(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    AppLogger.log("needToCheckPermission - result: " + result);
                    // -1 is the platform's denied result; any other result counts as granted.
                    if (result == -1) {
                        // The system rationale flag is false both before the first request and
                        // after a permanent denial. The stored first-time flag, which defaults to
                        // true, tells these apart so the first request is still made.
                        boolean rationale = activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
                                || activity.getViewModel().preferences.sharedPreferences.getBoolean("key_first_time_permission", true);
                        AppLogger.log("needToCheckPermission - rationale: " + rationale);
                        if (rationale) {
                            activity.permissionLauncher.a("android.permission.WRITE_EXTERNAL_STORAGE", null);
                            SharedPreferences.Editor editor = activity.getViewModel().preferences.sharedPreferences.edit();
                            // Cleared after the first request, so a later false rationale means
                            // the permission was blocked and the settings dialog is shown instead.
                            editor.putBoolean("key_first_time_permission", false);
                            editor.apply();
                        } else {
                            // The permission was denied for good: point the user to the app settings.
                            i.b.c.d.a builder = new h.f.a.a.o.b(activity);
                            AlertController.b params = builder.a_3;
                            params.f = params.a.getText(R.string.request_permission);
                            AppSettingsClickListener settingsListener = new AppSettingsClickListener(activity);
                            params.g = params.a.getText(R.string.go_to_settings);
                            params.h = settingsListener;
                            CloseClickListener closeListener = CloseClickListener.INSTANCE;
                            params.i = params.a.getText(R.string.cancel);
                            params.j = closeListener;
                            builder.b();
                        }
                        // In either branch this click does not share, and the user has to tap
                        // again once permission is granted.
                        permissionRequested = true;
                    }
                }
                if (!permissionRequested) {
                    ((ShareActivity) host).getViewModel().share(
                            ((ShareActivity) host).getBinding().background.isChecked(),
                            ((ShareActivity) host).getBinding().video.isChecked(),
                            1);
                    // Only actions 2 and 5 show an ad after sharing.
                    AdHelper.Companion.getInstance().show((ShareActivity) host, true);
                }
                break;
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
                throw null;
        }
    }
}
