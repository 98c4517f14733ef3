// Stand-in for the unserved library com.gauravk.bubblenavigation, not the real one.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** One item of the bar: its title comes from android:text; a checked item is tinted. */
public class BubbleToggleView extends TextView {
    private static final int CHECKED_COLOR = Color.parseColor("#FF6200EE");
    private static final int CHECKED_BACKGROUND = Color.parseColor("#1F6200EE");
    private static final int UNCHECKED_COLOR = Color.GRAY;

    private boolean checked;

    public BubbleToggleView(Context context) {
        this(context, null);
    }

    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setTextColor(checked ? CHECKED_COLOR : UNCHECKED_COLOR);
        setBackgroundColor(checked ? CHECKED_BACKGROUND : Color.TRANSPARENT);
    }
}
