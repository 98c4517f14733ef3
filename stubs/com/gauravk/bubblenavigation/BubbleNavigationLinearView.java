// Stand-in for the unserved library com.gauravk.bubblenavigation, not the real one.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar of the BubbleToggleView children declared in XML. A tap checks that item,
 * unchecks the others and tells the listener. The first item starts checked.
 */
public class BubbleNavigationLinearView extends LinearLayout {
    private final List<BubbleToggleView> items = new ArrayList<>();
    private BubbleNavigationChangeListener listener;

    public BubbleNavigationLinearView(Context context) {
        this(context, null);
    }

    public BubbleNavigationLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BubbleToggleView) {
                BubbleToggleView item = (BubbleToggleView) child;
                int position = items.size();
                items.add(item);
                item.setOnClickListener(v -> select(position));
            }
        }
        if (!items.isEmpty()) items.get(0).setChecked(true);
    }

    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == position);
        }
        if (listener != null) listener.onNavigationChanged(items.get(position), position);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    /** Applies to every item's title. */
    public void setTypeface(Typeface typeface) {
        for (BubbleToggleView item : items) {
            item.setTypeface(typeface);
        }
    }
}
