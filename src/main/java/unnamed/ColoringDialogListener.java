/*
 * Responds to a dialog button press on the coloring screen, choosing its behavior from the action
 * code fixed at construction and casting the stored activity to ColoringActivity on each click.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanberia.app.pixelcoloring.activity.ColoringActivity;

public final class ColoringDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object activity;

    public ColoringDialogListener(int type, Object activity) {
        this.action = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            // Saves the cells currently held by the image view through the view model, with the
            // two flags passed as true and false, then closes the dialog.
            case 0:
                ((ColoringActivity) activity)
                        .getViewModel()
                        .saveCells(((ColoringActivity) activity).getBinding().image.getCells(), true, false);
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                ((ColoringActivity) activity).finish();
                break;
            default:
                // Any action code other than 0 or 1 ends in a NullPointerException.
                throw null;
        }
    }
}
