/*
 * Header for XListView, stacked vertically. A container holds the hint and time text, and its
 * layout height is the pulled height that XListView reads and sets. A "no data" notice sits below
 * the container and is shown or hidden on its own, whatever the pull state.
 */
package com.dorviria.zg.ui.listView;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XListView 的头部：下拉时露出的刷新提示，以及无数据时的提示。
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private TextView mHintView;
    private TextView mTimeView;
    private TextView mNoDataView;

    public XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 至少 1 像素高，列表总把头部当作第 0 个子 View 摆放
        setMinimumHeight(1);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mTimeView = new TextView(context);
        mContainer.addView(mHintView);
        mContainer.addView(mTimeView);
        // Starts at height 0, so nothing of the pull area shows until setVisibleHeight grows it.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mNoDataView = new TextView(context);
        mNoDataView.setGravity(Gravity.CENTER);
        mNoDataView.setText("暂无数据");
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        mNoDataView.setPadding(0, pad, 0, pad);
        // Hidden until showNoData(true).
        mNoDataView.setVisibility(GONE);
        addView(mNoDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        if (state == STATE_READY) {
            mHintView.setText("松开刷新数据");
        } else if (state == STATE_REFRESHING) {
            mHintView.setText("正在加载...");
        } else {
            mHintView.setText("下拉刷新");
        }
    }

    public void setTime(String time) {
        // The caller supplies text that is already formatted; only the prefix is added.
        mTimeView.setText("最后更新：" + time);
    }

    public void setVisibleHeight(int height) {
        // Negative heights from upward drags are clamped, e.g. -15 becomes 0.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Returns the last height requested through the layout params, not the laid-out height, so
        // it is current right after setVisibleHeight.
        return mContainer.getLayoutParams().height;
    }

    public void showNoData(boolean show) {
        mNoDataView.setVisibility(show ? VISIBLE : GONE);
    }
}
