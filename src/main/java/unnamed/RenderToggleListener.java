/*
 * Changes how the share screen's preview render view draws when a toggle flips. Mode 0 passes the
 * checked state to setVideo, and mode 1 switches drawing of all cells and restarts the preview.
 */
package unnamed;

import android.widget.CompoundButton;

import com.lanberia.app.pixelcoloring.activity.ShareActivity;
import com.lanberia.app.pixelcoloring.view.RenderImageView;

public final class RenderToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object activity;

    public RenderToggleListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (mode) {
            case 0:
                ((ShareActivity) activity)
                        .getBinding()
                        .previewImage
                        .setVideo(checked);
                break;
            case 1:
                RenderImageView renderView = ((ShareActivity) activity)
                        .getBinding()
                        .previewImage;
                // After the new draw-all setting, the step index goes back to 0 and invalidate
                // requests a redraw, so the preview restarts from its first step under the new
                // setting.
                renderView.setDrawAllCells(checked);
                renderView.setStepIndex(0);
                renderView.invalidate();
                break;
            default:
                // Any mode other than 0 or 1 ends in a NullPointerException.
                throw null;
        }
    }
}
