package com.alvavik.custom;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that lowers its text size, one pixel at a time, while its text would not fit the
 * height it was laid out with. When the text fits, the size given by setTextSize stays.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    /** The size last given, in pixels; the text is never shown larger. */
    private float mTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    /** New text is measured at the given size again, and lowered at the next layout if need be. */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // A view of fixed size is not laid out again for new text by itself.
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width > 0 && height > 0) {
            resizeText(width, height);
        }
    }

    private void resizeText(int width, int height) {
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = mTextSize;
        while (size - 1 >= minSize && textHeight(paint, size, width) > height) {
            size -= 1;
        }
        if (size != getTextSize()) {
            // TextView's own setter, so that the given size is kept.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private int textHeight(TextPaint paint, float size, int width) {
        CharSequence text = getText();
        paint.setTextSize(size);
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding()).build().getHeight();
    }
}
