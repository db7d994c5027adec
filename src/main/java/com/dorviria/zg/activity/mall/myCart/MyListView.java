/*
 * An XListView whose height grows to fit every row, so the list never scrolls on its own.
 */
package com.dorviria.zg.activity.mall.myCart;

import android.content.Context;
import android.util.AttributeSet;

import com.dorviria.zg.ui.listView.XListView;

/**
 * 购物车列表：按内容全部展开，每一组都有自己的子 View（第 0 个子 View 是头部）
 */
public class MyListView extends XListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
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
