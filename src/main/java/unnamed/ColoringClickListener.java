package unnamed;

import android.view.View;

import com.lanberia.app.pixelcoloring.activity.ColoringActivity;

import com.lanberia.app.pixelcoloring.databinding.ActivityColoringBinding;

/**
 * Action 0 goes back, 1 saves and then opens sharing, 2 turns on bomb mode while bombs remain and
 * 3 toggles the eraser. Other codes throw.
 */
public final class ColoringClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    public ColoringClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ColoringActivity coloringActivity = (ColoringActivity) activity;
        ActivityColoringBinding binding = coloringActivity.getBinding();
        switch (action) {
            case 0:
                coloringActivity.onBackPressed();
                break;
            case 1:
                // The failed flag makes the save post status 6, which opens the share screen.
                coloringActivity.getViewModel().saveCells(binding.image.getCells(), false, true);
                break;
            case 2:
                if (coloringActivity.getViewModel().getSettings().getPreferences().getInt("key_bomb_count", 5) > 0) {
                    binding.bombButton.setSelected(true);
                    binding.eraserButton.setSelected(false);
                    binding.image.setAction(2);
                }
                break;
            case 3:
                boolean erasing = !binding.eraserButton.isSelected();
                binding.eraserButton.setSelected(erasing);
                binding.bombButton.setSelected(false);
                binding.image.setAction(erasing ? 1 : 0);
                break;
            default:
                throw null;
        }
    }
}
