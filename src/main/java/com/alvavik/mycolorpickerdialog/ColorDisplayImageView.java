/*
 * Image view that keeps the last color passed to setBackgroundColor, so the shown color can be
 * read back.
 */
package com.alvavik.mycolorpickerdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that remembers the background color set on it.
 */
public class ColorDisplayImageView extends ImageView
{
    private int mColor;

    public ColorDisplayImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor( int color )
    {
        mColor = color;

        super.setBackgroundColor(color);
    }

    /**
     * Returns the last value recorded by setBackgroundColor, or 0 if none was recorded.
     */
    public int getBackGroundColor()
    {
        return mColor;
    }
}
