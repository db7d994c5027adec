/*
 * Pull-to-refresh container that puts a zero-height TextView header above the content.
 * onInterceptTouchEvent takes over a downward drag once it passes the touch slop and the content
 * can't scroll further up. onTouchEvent then grows the header by half the drag. On release at or
 * past 60dp it enters the refreshing state, holds the header open and calls the listener. While
 * refreshing, both touch methods decline every event, so nothing else happens until stopRefresh
 * clears the flag and collapses the header.
 */
package com.dorviria.zg.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新布局: 内容(第一个子 View)在顶部时下拉露出头部, 拉够松开后回调 OnRefreshListener, 直到 stopRefresh()
 */
public class XRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(XRefreshLayout pullToRefreshLayout);
    }

    private final TextView header;
    private final int refreshHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing = false;
    /**
     * -1 means no start point is recorded for the current gesture.
     */
    private float downY = -1;
    /**
     * Empty until setRefreshTime is called; while empty the header shows only the hint.
     */
    private String time = "";

    public XRefreshLayout(Context context) {
        this(context, null);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Index 0 keeps the header above whatever children are added later, so the content ends up
        // at index 1.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Pull distance needed to refresh and the header height held while refreshing, e.g. 120 px
        // at density 2.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(long time) {
        // Only stores the formatted text; it appears the next time setHeaderHeight runs.
        this.time = "最后更新：" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0, "下拉刷新");
    }

    private boolean contentAtTop() {
        // With no content child, the layout counts as at the top, so a pull is always allowed.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Steals the gesture only once it moves down by more than the slop from a recorded
                // down, so taps and upward scrolls stay with the content.
                return downY >= 0 && ev.getY() - downY > touchSlop && contentAtTop();
            default:
                // Up, cancel and any other action, such as a second finger, clear downY, so later
                // moves in that gesture aren't intercepted.
                downY = -1;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // If no down was recorded, the current point becomes the start, so the pull begins
                // at 0.
                if (downY < 0) {
                    downY = ev.getY();
                }
                // Halving the drag gives a resistance effect: a 250 px drag gives 125 px, which
                // passes 120 px at density 2 and shows "松开刷新".
                int pulled = (int) ((ev.getY() - downY) / 2);
                setHeaderHeight(pulled, pulled >= refreshHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The decision uses the height already applied, not the last finger position; a
                // cancel always collapses.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && header.getLayoutParams().height >= refreshHeight;
                downY = -1;
                if (release) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight, "正在刷新...");
                    if (listener != null) {
                        // Called with the header already pinned at refreshHeight; the listener
                        // must eventually call stopRefresh.
                        listener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0, "下拉刷新");
                }
                return true;
        }
        return false;
    }

    private void setHeaderHeight(int height, String hint) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // An upward drag produces a negative height, which is clamped to 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
        header.setText(time.length() == 0 ? hint : hint + "\n" + time);
    }
}
