/*
 * Horizontally scrolling title bar: setTitles builds one padded TextView per title inside a
 * horizontal LinearLayout. The click listener given to setOnClickListener is stored and called
 * from each title, and buttonSelected colors the chosen title and scrolls it toward the center.
 * The ViewPager is used only to pick the initial selection in setTitles.
 */
package com.dorviria.zg.ui.viewpagescrollview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标题栏：每个标题一个TextView，点击标题时回调设置的OnClickListener（参数为该TextView）。
 */
public class PluginScrollView extends HorizontalScrollView {
    /**
     * The single direct child a HorizontalScrollView allows; it holds the title views.
     */
    private LinearLayout container;
    private ViewPager viewPager;
    private OnClickListener titleListener;

    public PluginScrollView(Context context) {
        this(context, null);
    }

    public PluginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTitles(String[] titles) {
        // Replaces all existing titles.
        container.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after setTitles still
                    // applies.
                    if (titleListener != null) titleListener.onClick(v);
                }
            });
            container.addView(tv);
        }
        // Without a pager, the first title is selected.
        buttonSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /** 点击监听设置在各标题上 */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Not passed to super, so clicks on the bar itself aren't handled.
        titleListener = l;
    }

    public void buttonSelected(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            // Every title is updated, so exactly one is marked when position is within range.
            tv.setSelected(i == position);
            tv.setTextColor(i == position ? Color.RED : Color.DKGRAY);
        }
        // Positions past the last title only clear the highlight and don't scroll.
        if (position < container.getChildCount()) {
            View selected = container.getChildAt(position);
            // Centers the title: in a 400 px bar, a 100 px title at x 500 scrolls to 350;
            // smoothScrollTo keeps the result within the scroll range.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }
}
