/*
 * Small working replacement for the maker's AdaptiveTextView (com.bradevan.widget, not in the
 * tree): a one-line TextView whose text size shrinks below the size it is given (down to a third
 * of it) when the text would not fit its width.
 */
package com.bradevan.widget.textView;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

public class AdaptiveTextView extends TextView {

    private float wantedSize;

    public AdaptiveTextView(Context context) {
        super(context);
        setMaxLines(1);
        wantedSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        wantedSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth());
    }

    private void fit(int width) {
        if (wantedSize <= 0) {
            return; // still in the TextView constructor
        }
        float size = wantedSize;
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available > 0) {
            TextPaint paint = new TextPaint(getPaint());
            String text = getText().toString();
            paint.setTextSize(size);
            while (size > wantedSize / 3 && paint.measureText(text) > available) {
                size -= 1;
                paint.setTextSize(size);
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
