/*
 * An XListView whose height grows to fit every row, so it can sit inside a scrolling parent.
 */
package com.dorviria.zg.activity.mall.order;

import android.content.Context;
import android.util.AttributeSet;

import com.dorviria.zg.ui.listView.XListView;

/**
 * 确认单的商品列表：放在滚动布局中，按内容全部展开
 */
public class MyOrderListView extends XListView {

	public MyOrderListView(Context context) {
		super(context);
	}

	public MyOrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its size in 30 bits, so Integer.MAX_VALUE >> 2 is the largest size
		// it can hold, and AT_MOST with it makes the list measure all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
