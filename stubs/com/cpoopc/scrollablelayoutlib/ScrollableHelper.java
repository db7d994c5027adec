/*
 * Part of the original ScrollableLayout library, which no registry serves: the app uses only its
 * container interface (the view a scrollable layout hands scrolling on to). The working layout
 * is com.scrollablelayout.ScrollableLayout.
 */
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
