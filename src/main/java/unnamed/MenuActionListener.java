/*
 * Launches one of three outside actions from a clicked view: a share chooser with a recommendation
 * text, the store page for rating, or a feedback email. The three shared instances cover codes 0
 * to 2, and each click takes its Context from the clicked view. Failures are caught and logged
 * under a tag built from a stack frame. The rating case shows a toast only when no app can open
 * the store link, while the feedback case shows one on any failure.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanberia.app.pixelcoloring.R;

public final class MenuActionListener implements View.OnClickListener {
    /**
     * Ready-made instances, one per action code, so callers can reuse them rather than build new
     * listeners.
     */
    public static final MenuActionListener SHARE = new MenuActionListener(0);
    public static final MenuActionListener RATE = new MenuActionListener(1);
    public static final MenuActionListener FEEDBACK = new MenuActionListener(2);
    public final int action;

    public MenuActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Context context = view.getContext();
                try {
                    // The user clicks on the SHARE button.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    // The shared text is the localized recommendation followed by a space and the
                    // store page link for this app.
                    String shareMessage = context.getString(R.string.recommend_you)
                            + " https://play.google.com/store/apps/details?id=com.lanberia.app.pixelcoloring";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Wrapping the intent in a chooser makes the system ask which app to send
                    // with, using the localized chooser title.
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.choose_one)));
                } catch (Exception e) {
                    // Tag the log with the simple name of the calling class.
                    String tag = "null";
                    // Index 0 is the frame inside onClick where the Throwable is made and index 1
                    // is its caller, so index 2 is two frames above onClick.
                    StackTraceElement element = new Throwable().getStackTrace()[2];
                    String className = element.getClassName();
                    if (className != null) {
                        // Keeps only the text after the last dot, so a.b.Foo gives Foo; with no
                        // dot, lastIndexOf returns -1 and the whole name is kept.
                        tag = className.substring(className.lastIndexOf(".") + 1);
                    }
                    Log.e("PIX#" + tag, "shareApp", e);
                    e.printStackTrace();
                }
                break;
            case 1:
                context = view.getContext();
                Intent startGooglePlay = new Intent(Intent.ACTION_VIEW);
                // The market scheme needs a store app to handle it, so startActivity throws
                // ActivityNotFoundException when none is installed.
                startGooglePlay.setData(Uri.parse("market://details?id=com.lanberia.app.pixelcoloring"));
                try {
                    context.startActivity(startGooglePlay);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getString(R.string.unable_to_find_market_app), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Tag the log with the simple name of the calling class.
                    String tag = "null";
                    StackTraceElement element = new Throwable().getStackTrace()[2];
                    String className = element.getClassName();
                    if (className != null) {
                        tag = className.substring(className.lastIndexOf(".") + 1);
                    }
                    Log.e("PIX#" + tag, "rateApp", e);
                    e.printStackTrace();
                }
                break;
            case 2:
                context = view.getContext();
                Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                emailIntent.setType("message/rfc822");
                // Pinning the intent to one mail package means startActivity throws when that
                // package is missing, which lands in the catch that shows the no-email toast.
                emailIntent.setPackage("com.google.android.gm");
                String[] addresses = {"support@feedback.example"};
                emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
                String bugReportSubject = context.getString(R.string.report_title) + " " + context.getString(R.string.app_name);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, bugReportSubject);
                // The body starts empty, so the user writes the whole report.
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    context.startActivity(emailIntent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.no_email), Toast.LENGTH_SHORT).show();
                    // Tag the log with the simple name of the calling class.
                    String tag = "null";
                    StackTraceElement element = new Throwable().getStackTrace()[2];
                    String className = element.getClassName();
                    if (className != null) {
                        tag = className.substring(className.lastIndexOf(".") + 1);
                    }
                    Log.e("PIX#" + tag, "feedbackApp", e);
                    e.printStackTrace();
                }
                break;
            default:
                // Any action code outside 0 to 2 ends in a NullPointerException.
                throw null;
        }
    }
}
