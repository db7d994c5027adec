/*
 * Small working replacement for the Android-PullToRefresh library, which no registry serves: a
 * vertical layout holding the refreshable view with an indicator hidden above it and one below.
 * Pulling past the view's start (or end, by Mode) shows the indicator; releasing it once it is
 * fully shown keeps it shown and calls the OnRefreshListener until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each indicator is a plain centred TextView whose text alone changes. Every move back, whether on
 * release short of a full pull or in onRefreshComplete, jumps at once with scrollTo, whereas the
 * library's loading layouts show images and animate the scroll back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two modes exist here. The library's Mode also has DISABLED, BOTH and
     * MANUAL_REFRESH_ONLY, and it uses BOTH to allow pulling at either end.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int indicatorHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private CharSequence lastUpdatedLabel;
    private boolean dragging;
    private boolean refreshing;
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = createIndicator(context);
        footer = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        // The indicators sit just outside the visible area; pulling scrolls one of them in.
        setPadding(0, -indicatorHeight, 0, -indicatorHeight);
        updateIndicators(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
                updateIndicators(false);
            }
        };
    }

    public final void onRefreshComplete() {
        refreshing = false;
        scrollTo(0, 0);
        updateIndicators(false);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isPullStarted(ev.getY() - initialY)) {
                    dragging = true;
                    initialY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return mode == Mode.PULL_FROM_START ? isReadyForPullStart() : isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isPullStarted(ev.getY() - initialY)) {
                    dragging = true;
                    initialY = ev.getY();
                }
                if (dragging) {
                    float pulled = (ev.getY() - initialY) / FRICTION;
                    int distance = (int) Math.min(2 * indicatorHeight,
                            Math.max(0, mode == Mode.PULL_FROM_START ? pulled : -pulled));
                    scrollTo(0, mode == Mode.PULL_FROM_START ? -distance : distance);
                    updateIndicators(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(getScrollY()) >= indicatorHeight) {
                        startRefreshing();
                    } else {
                        scrollTo(0, 0);
                        updateIndicators(false);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isPullStarted(float diff) {
        if (mode == Mode.PULL_FROM_START) {
            return diff > touchSlop && isReadyForPullStart();
        }
        return -diff > touchSlop && isReadyForPullEnd();
    }

    private void startRefreshing() {
        refreshing = true;
        scrollTo(0, mode == Mode.PULL_FROM_START ? -indicatorHeight : indicatorHeight);
        updateIndicators(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void updateIndicators(boolean loading) {
        boolean release = Math.abs(getScrollY()) >= indicatorHeight;
        String label = lastUpdatedLabel == null ? "" : "\n" + lastUpdatedLabel;
        header.setText((loading ? "正在刷新..." : release ? "松开刷新" : "下拉刷新") + label);
        footer.setText((loading ? "正在加载..." : release ? "松开加载更多" : "上拉加载更多") + label);
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        return indicator;
    }
}
