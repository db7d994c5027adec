/*
 * Dot indicator for a ViewPager: it draws realCount dots centered in a row and fills the one for
 * the current page. It registers itself on the pager, stores the raw selected position and reduces
 * it modulo realCount. Every pager event is passed on to the listener set through
 * setOnPageChangeListener, so the caller gets pager events there instead of registering its own.
 */
package com.dorviria.zg.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点: realCount 个点, 当前页 (position % realCount) 为实心; 页面事件转给 setOnPageChangeListener 设置的监听
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels; the view's height and the dot spacing are derived from it.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int realCount;
    /**
     * The raw pager position, which can exceed realCount for a looping pager.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        paintFill.setColor(0xFFFFFFFF);
        paintStroke.setColor(0x88FFFFFF);
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Unregisters from the previous pager so events aren't received from two.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Takes the pager's current position so the first draw is right before any page is
        // selected.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getCurrentPage() {
        // Guards against division by zero; e.g. position 7 with 5 dots gives dot 2.
        return realCount == 0 ? 0 : currentPage % realCount;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a dot's diameter plus a radius of margin above and below, plus padding;
        // resolveSize lets the parent's limit apply.
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        // Always takes the full width offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or one dot draws nothing.
        if (realCount <= 1) {
            return;
        }
        float gap = radius * 3;
        // Centers the row: at density 2 the radius is 6 and the gap 18, so 5 dots in 300 px start
        // at x 114 and end at 186.
        float left = (getWidth() - gap * (realCount - 1)) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < realCount; i++) {
            canvas.drawCircle(left + gap * i, cy, radius, i == getCurrentPage() ? paintFill : paintStroke);
        }
    }
}
