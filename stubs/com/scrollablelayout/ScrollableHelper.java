/*
 * Part of a small working replacement for the ScrollableLayout library, which no registry serves:
 * knows the inner view that scrolls once ScrollableLayout's header is gone (the current page's
 * list), whether it is at its top, and scrolls it on.
 */
package com.scrollablelayout;

import android.view.View;
import android.widget.AbsListView;

public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentContainer = container;
    }

    private View getScrollableView() {
        return currentContainer == null ? null : currentContainer.getScrollableView();
    }

    boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    void scrollInnerBy(int dy) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(dy);
        } else if (view != null) {
            view.scrollBy(0, dy);
        }
    }
}
