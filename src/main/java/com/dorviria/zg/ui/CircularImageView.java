/*
 * An ImageView that clips its drawing to the largest circle that fits the view, and that can load
 * a remote image through PicassoUtils.
 */
package com.dorviria.zg.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorviria.zg.img.PicassoUtils;

/**
 * 圆形头像: 内容裁成内切圆显示
 */
public class CircularImageView extends ImageView {

    private final Path clip = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载网络图片
     */
    public void setImageUrl(String url) {
        PicassoUtils.PicassoLoadImage(getContext(), this, url);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, so a 200 by 100 view gets a circle of radius 50
        // centered at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after the image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
