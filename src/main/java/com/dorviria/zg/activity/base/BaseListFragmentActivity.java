/*
 * Base for list activities, built the same way as the list fragment base. init looks up the
 * ListView with id android.R.id.list, creates a ListPage whose adapter binds rows through
 * bindView, calls initListView, attaches the XListView listeners and triggers onRefresh.
 * Subclasses load an inclusive start..end range in loadData and report the whole loaded list and
 * the total through appendData.
 */
package com.dorviria.zg.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorviria.zg.common.CommonAdapter;
import com.dorviria.zg.ui.listView.XListView;

import java.util.List;

/**
 * 列表页面基类: 布局中 id 为 android.R.id.list 的列表, 用 CommonAdapter 和 bindView 显示数据
 */
public abstract class BaseListFragmentActivity<T> extends BaseFragmentActivity implements CommonAdapter.ViewBinder<T>,
        XListView.IXListViewListener {

    private final int itemLayoutId;
    private ListPage<T> listPage;

    public BaseListFragmentActivity(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // init runs after setContentView in the base onCreate, so the list is already in the
        // content view here.
        ListView listView = (ListView) findViewById(android.R.id.list);
        listPage = new ListPage<T>(this, listView, this, itemLayoutId);
        initListView(listView);
        listPage.attach(this);
        onRefresh();
    }

    protected void initListView(ListView listView) {
    }

    /**
     * 加载 start 到 end 的数据, 结果交给 appendData
     */
    protected abstract void loadData(int start, int end, long timestamp);

    public int getCount() {
        return listPage.getCount();
    }

    /**
     * 显示 data (已加载的全部数据); data 为 null 时保留原数据
     */
    public void appendData(int total, List<T> data, long timestamp) {
        listPage.appendData(total, data);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at index 0 and covers one page, ending at PAGE_SIZE - 1.
        loadData(0, CommonAdapter.PAGE_SIZE - 1, System.currentTimeMillis());
    }

    @Override
    public void onLoadMore() {
        // The next range starts at the current row count: with 10 rows and a page size of 10 it is
        // 10..19.
        loadData(getCount(), getCount() + CommonAdapter.PAGE_SIZE - 1, System.currentTimeMillis());
    }

    @Override
    public abstract void bindView(Context context, View view, T item, int position);
}
