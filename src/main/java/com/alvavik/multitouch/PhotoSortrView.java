package com.alvavik.multitouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the images it is given, each fitted and centred in the view at first. One finger drags
 * the image it lands on; two fingers scale it by the change of their distance and move it with
 * their midpoint. The last image added lies on top.
 */
public class PhotoSortrView extends View {

    public ArrayList<Img> mImages = new ArrayList<Img>();

    /** The image under the gesture, or null. */
    private Img mDragged;
    private float mLastX, mLastY, mLastSpan;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawable(Drawable drawable) {
        mImages.add(new Img(drawable));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Img img : mImages) {
            img.fitInto(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Img img : mImages) {
            img.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDragged = imageAt(event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            break;
        case MotionEvent.ACTION_MOVE:
            if (mDragged != null) {
                float x = mid(event, true), y = mid(event, false);
                mDragged.centerX += x - mLastX;
                mDragged.centerY += y - mLastY;
                if (event.getPointerCount() > 1 && mLastSpan > 0) {
                    mDragged.scale *= span(event) / mLastSpan;
                }
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDragged = null;
            return true;
        default:
            return false;
        }
        // Each gesture step is measured from where the fingers last were.
        mLastX = mid(event, true);
        mLastY = mid(event, false);
        boolean twoStayDown = event.getPointerCount() > 1 && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP;
        mLastSpan = twoStayDown ? span(event) : 0;
        return mDragged != null;
    }

    private Img imageAt(float x, float y) {
        for (int i = mImages.size() - 1; i >= 0; i--) {
            if (mImages.get(i).contains(x, y)) {
                return mImages.get(i);
            }
        }
        return null;
    }

    /** The midpoint of the fingers that stay down, across or down; a lifting finger is left out. */
    private static float mid(MotionEvent event, boolean across) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (!isLifting(event, i)) {
                sum += across ? event.getX(i) : event.getY(i);
                count++;
            }
        }
        return sum / count;
    }

    private static boolean isLifting(MotionEvent event, int index) {
        return event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == index;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** One image and where it lies: its centre in the view and its scale. */
    public class Img {

        private Drawable mDrawable;
        private float centerX, centerY, scale = 1f;
        private boolean placed;

        Img(Drawable drawable) {
            mDrawable = drawable;
            if (getWidth() > 0 && getHeight() > 0) {
                fitInto(getWidth(), getHeight());
            }
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        /** Shows another drawable in the same place and at the same scale. */
        public void setDrawable(Drawable drawable) {
            mDrawable = drawable;
            postInvalidate();
        }

        void fitInto(int viewWidth, int viewHeight) {
            if (placed) {
                return;
            }
            placed = true;
            centerX = viewWidth / 2f;
            centerY = viewHeight / 2f;
            int w = mDrawable.getIntrinsicWidth(), h = mDrawable.getIntrinsicHeight();
            if (w > 0 && h > 0) {
                scale = Math.min((float) viewWidth / w, (float) viewHeight / h);
            }
        }

        boolean contains(float x, float y) {
            float halfWidth = mDrawable.getIntrinsicWidth() * scale / 2, halfHeight = mDrawable.getIntrinsicHeight() * scale / 2;
            return Math.abs(x - centerX) <= halfWidth && Math.abs(y - centerY) <= halfHeight;
        }

        void draw(Canvas canvas) {
            int w = mDrawable.getIntrinsicWidth(), h = mDrawable.getIntrinsicHeight();
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.scale(scale, scale);
            mDrawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
