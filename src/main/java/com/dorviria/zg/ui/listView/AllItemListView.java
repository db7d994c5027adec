/*
 * ListView that makes itself tall enough for all its rows so it can sit inside another scrolling
 * list without scrolling by itself.
 */
package com.dorviria.zg.ui.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目的 ListView (放在另一个列表的头部时不自己滚动)
 */
public class AllItemListView extends ListView {

    public AllItemListView(Context context) {
        super(context);
    }

    public AllItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits can hold; under
        // AT_MOST, ListView measures every row and uses their total height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
