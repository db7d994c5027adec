/*
 * A plain ListView whose height grows to fit every row, so it can sit inside a dialog's scrolling
 * content without its own scrolling.
 */
package com.dorviria.zg.activity.repai.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 选择商品属性弹框中的属性列表：不自行滚动，高度随全部行展开。
 */
public class RePaiProductDetailSkusListView extends ListView {

    public RePaiProductDetailSkusListView(Context context) {
        super(context);
    }

    public RePaiProductDetailSkusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in 30 bits, so Integer.MAX_VALUE >> 2 is the largest size
        // it can hold, and AT_MOST with it makes the list measure all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
