/*
 * ListView with a pull-down refresh header and a load-more footer. onTouchEvent tracks raw finger
 * movement: a downward pull at the top grows the header, and release past 60dp calls onRefresh. An
 * upward drag while the last row is visible adds to mPulledUp, and release past 50 px calls
 * onLoadMore; a footer click does the same through startLoadMore. The caller ends each operation
 * with stopRefresh or stopLoadMore. The list registers itself as its own scroll listener and
 * forwards events to the listener the caller sets.
 */
package com.dorviria.zg.ui.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView。头部总是第 0 个子 View。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 滚动监听，下拉或上拉时另外回调 onXScrolling
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private final static float OFFSET_RADIO = 1.8f;
    /**
     * Raw pixels of upward drag, measured while the last row is visible, needed at release to
     * start loading.
     */
    private final static int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener mListViewListener;
    private AbsListView.OnScrollListener mScrollListener;
    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Makes sure the footer is added only once, however often setAdapter is called.
     */
    private boolean mIsFooterReady = false;
    /**
     * -1 means no previous point; onTouchEvent seeds it from the next event it sees.
     */
    private float mLastY = -1;
    private float mPulledUp = 0;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calls super directly because the overridden setOnScrollListener only stores the
        // listener.
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        // Registered as a non-selectable header, so it stays at list position 0 and doesn't react
        // as an item.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer text stays hidden until setPullLoadEnable(true).
        mFooterView.hide();
        // 60dp in pixels: the pull needed to refresh and the height the header holds while
        // refreshing.
        mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // The footer is attached when the first adapter is set, so the header always comes
            // before it.
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Collapses the header at once but leaves mPullRefreshing unchanged.
        if (!enable)
            mHeaderView.setVisibleHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Clears any unfinished load so a later pull or click can start a new one.
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.show();
        } else {
            mFooterView.hide();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        // Always collapses the header, even if no refresh was running.
        mHeaderView.setVisibleHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        // Only resets the text; the footer stays visible until setPullLoadEnable(false).
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
    }

    public void setRefreshTime(String time) {
        mHeaderView.setTime(time);
    }

    public void showNoDataView() {
        mHeaderView.showNoData(true);
    }

    public void hideNoDataView() {
        mHeaderView.showNoData(false);
    }

    public XListViewFooter getMFooterView() {
        return mFooterView;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The listener is stored, not registered, so this view keeps getting scroll events and
        // forwards them through onScroll and onScrollStateChanged.
        mScrollListener = l;
    }

    private void startLoadMore() {
        // Ignores a second trigger, from a click or a pull, while a load runs or when loading is
        // off.
        if (!mEnablePullLoad || mPullLoading)
            return;
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void invokeOnScrolling() {
        // Only listeners that implement OnXScrollListener get the extra callback during pulls.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // getAction is compared unmasked, so pointer events from a second finger take the default
        // branch like a release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down since the previous event.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is showing, an upward move shrinks it before the list scrolls;
                // setVisibleHeight clamps it at 0.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    int height = mHeaderView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO);
                    mHeaderView.setVisibleHeight(height);
                    // Example at density 2: the threshold is 120 px, so a header at 130 px shows
                    // STATE_READY.
                    mHeaderView.setState(height > mHeaderViewHeight ? XListViewHeader.STATE_READY
                            : XListViewHeader.STATE_NORMAL);
                    // Keeps the list pinned to its first row while the header changes size.
                    setSelection(0);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // deltaY is negative here, so this adds the upward distance.
                    mPulledUp -= deltaY;
                    invokeOnScrolling();
                }
                break;
            default:
                // Up, cancel and similar events finish the gesture and clear the last point.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && mHeaderView.getVisibleHeight() > 0) {
                    // Release past the same threshold that showed STATE_READY starts the refresh
                    // and snaps the header to exactly mHeaderViewHeight.
                    if (mEnablePullRefresh && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        mHeaderView.setVisibleHeight(mHeaderViewHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        mHeaderView.setVisibleHeight(0);
                    }
                }
                // Example: a 60 px upward drag ending with the last row in view is over 50 and
                // starts loading.
                if (mPulledUp > PULL_LOAD_MORE_DELTA && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                mPulledUp = 0;
                break;
        }
        // The parent handler always runs, so normal scrolling and item clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
