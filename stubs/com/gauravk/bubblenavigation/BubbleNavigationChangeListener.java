// Stand-in for the unserved library com.gauravk.bubblenavigation, not the real one.
package com.gauravk.bubblenavigation;

import android.view.View;

/** Told which item was tapped and its position among the items. */
public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
