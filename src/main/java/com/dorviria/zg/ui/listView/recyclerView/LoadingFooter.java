/*
 * Bottom row for a RecyclerView list: a small ProgressBar next to a TextView, centered with 10dp
 * padding. setState records the state, sets visibility for the whole footer, and picks the spinner
 * visibility and text for that state.
 */
package com.dorviria.zg.ui.listView.recyclerView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * RecyclerView列表底部的加载状态：正常、加载中、已到底。
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    /**
     * Kept so getState can report the last state set.
     */
    private State mState = State.Normal;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Fills the width so the centered content sits in the middle of the list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setPadding(pad, 0, 0, 0);
        addView(mTextView);
        // Starts visible in the Normal state.
        setState(State.Normal, true);
    }

    public State getState() {
        return mState;
    }

    public void setState(State status) {
        // Always shows the footer.
        setState(status, true);
    }

    /**
     * @param showView 是否显示底部视图
     */
    public void setState(State status, boolean showView) {
        mState = status;
        // When hidden, the state and text are still updated, so showing it later displays the
        // right content.
        setVisibility(showView ? VISIBLE : GONE);
        switch (status) {
            case Loading:
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("已经到底了");
                break;
            // Covers Normal: no spinner and the pull-up hint.
            default:
                mProgressBar.setVisibility(GONE);
                mTextView.setText("上拉加载更多");
                break;
        }
    }
}
