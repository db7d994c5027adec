/*
 * Holds a ListView and the CommonAdapter built for it, shared by the list fragment and list
 * activity bases. The adapter starts with no data. attach wires the XListView listener and sets
 * the adapter, and appendData replaces the contents and sets the load-more state from the total.
 */
package com.dorviria.zg.activity.base;

import android.content.Context;
import android.widget.ListView;

import com.dorviria.zg.common.CommonAdapter;
import com.dorviria.zg.ui.listView.XListView;

import java.util.List;

/**
 * BaseListFragment 和 BaseListFragmentActivity 共用: 列表和它的 CommonAdapter
 */
class ListPage<T> {

    private final ListView listView;
    private final CommonAdapter<T> adapter;

    ListPage(Context context, ListView listView, CommonAdapter.ViewBinder<T> binder, int itemLayoutId) {
        this.listView = listView;
        adapter = new CommonAdapter<T>(context, null, binder, itemLayoutId);
    }

    /**
     * 设置刷新和加载更多的监听, 显示 adapter
     */
    void attach(XListView.IXListViewListener listener) {
        if (listView instanceof XListView) {
            ((XListView) listView).setXListViewListener(listener);
        }
        listView.setAdapter(adapter);
    }

    int getCount() {
        return adapter.getCount();
    }

    /**
     * 显示 data (已加载的全部数据); data 为 null 时保留原数据
     */
    void appendData(int total, List<T> data) {
        // data is the whole loaded list, so the adapter is reset before appending rather than
        // adding to its current rows.
        if (data != null) {
            adapter.reset();
            adapter.appendAll(data);
        }
        adapter.setTotalSize(total);
        adapter.notifyDataSetChanged();
        // Load-more stays enabled only while fewer rows than total are held: 20 of 35 keeps it on,
        // 35 of 35 turns it off.
        if (listView instanceof XListView) {
            ((XListView) listView).setPullLoadEnable(adapter.getCount() < total);
        }
    }
}
