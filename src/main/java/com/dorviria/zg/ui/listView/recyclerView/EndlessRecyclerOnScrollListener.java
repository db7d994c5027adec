/*
 * Scroll listener that finds the last visible adapter position after each scroll and calls
 * onLoadMore when it lies within visibleThreshold items of the end.
 */
package com.dorviria.zg.ui.listView.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 滑动到列表底部（距末尾不足visibleThreshold项）时回调onLoadMore。
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold;

    public EndlessRecyclerOnScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Stays -1 for layout managers other than linear and staggered grid.
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array; the furthest span gives the last
            // position.
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        int count = manager == null ? 0 : manager.getItemCount();
        // Example: 20 items and a threshold of 3 fire once position 17 is visible. The check runs
        // on every scroll, so onLoadMore can arrive several times while the end is in view.
        if (count > 0 && manager.getChildCount() > 0 && last >= count - visibleThreshold) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * Does nothing by default; subclasses override it and receive the RecyclerView.
     */
    public void onLoadMore(View view) {
    }
}
