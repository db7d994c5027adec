/*
 * Adapter that adds an optional footer view after the data items. getItemCount adds one slot when
 * a footer is set, and getItemViewType marks the slot after the last data item as the footer. The
 * create and bind calls send only data rows to the subclass's *Super methods. Every data row has
 * view type 0. Each change to the data or footer is followed by notifyDataSetChanged.
 */
package com.dorviria.zg.ui.listView.recyclerView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带底部加载视图的RecyclerView适配器，子类只处理数据项。
 */
public abstract class RecyclerLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A reserved type value that the data rows, all type 0, never use.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Subclasses read items by position from this list; position i here is adapter position i
     * because the footer comes last.
     */
    protected List<T> mDataList = new ArrayList<T>();
    private View mFooterView;

    public abstract RecyclerView.ViewHolder onCreateViewHolderSuper(ViewGroup parent, int viewType);

    public abstract void onBindViewHolderSuper(RecyclerView.ViewHolder holder, int position);

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public boolean isHasFooter() {
        return mFooterView != null;
    }

    public void removeFooterView() {
        mFooterView = null;
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        // A null list makes ArrayList.addAll throw a NullPointerException.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a footer give 11, and the footer is at position 10.
        return mDataList.size() + (isHasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position size is only reachable when a footer exists, because getItemCount leaves that
        // slot out otherwise.
        return position == mDataList.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, so the footer is detached from its previous parent
            // before it is wrapped in a new holder.
            if (mFooterView.getParent() != null) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            // The anonymous subclass exists because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        return onCreateViewHolderSuper(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind.
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindViewHolderSuper(holder, position);
        }
    }

    /**
     * 网格布局时底部视图占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager is read when the adapter is attached, so it must be set on the
        // RecyclerView before the adapter for the footer to span.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans the footer takes 3 and each data item 1.
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
