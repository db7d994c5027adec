/*
 * Footer for XListView: one centered TextView whose text shows the loading state; hide and show
 * toggle only that text view.
 */
package com.dorviria.zg.ui.listView;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XListView 的底部：点击或上拉时加载更多。hide() 收起，show() 恢复。
 */
public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 2;

    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mHintView.setPadding(0, pad, 0, pad);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // Any state other than STATE_LOADING shows the normal "查看更多" text.
        mHintView.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
    }

    public void hide() {
        mHintView.setVisibility(GONE);
    }

    public void show() {
        mHintView.setVisibility(VISIBLE);
    }
}
