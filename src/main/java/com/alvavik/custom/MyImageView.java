/*
 * Image view that fills itself with a stored color, draws its image on top, then outlines its
 * measured area with a black border when a positive stroke width is set. The setters store the
 * value and invalidate so onDraw repaints with it.
 */
package com.alvavik.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    Paint strokePaint = new Paint();
    int width = 0;
    int height = 0;
    int strokeWidth;
    int bgColor;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        bgColor = Color.TRANSPARENT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size offered by the parent's specs, which onDraw uses as the border's bounds.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Filling before super.onDraw keeps the image above the color and the border above both.
        canvas.drawColor(bgColor);
        super.onDraw(canvas);
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawRect(new Rect(0, 0, width, height), strokePaint);
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }
}
