/*
 * The chosen colour lives in four fields, mHue, mSat, mVal and mAlpha, and getColor builds the
 * ARGB int from them. onMeasure picks a size, onLayout places the three panel rectangles inside
 * the padding, and onDraw paints the gradients and markers from those fields. A touch selects a
 * panel with panelAt on down. moveTo then turns each position into a value through fraction, tells
 * the listener and redraws. setColor sets the fields from outside and can skip the listener.
 */
package com.alvavik.mycolorpickerdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user pick a colour by touch: a square for saturation (left to right, 0 to 1) and value
 * (top to bottom, 1 to 0), a bar on its right for hue (top to bottom, 0 to 360 degrees) and, when
 * shown, a bar below them for alpha (left to right, 0 to 255). A touch that starts in one of them
 * keeps changing that one while it moves, clamped to its edges.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * mTouchPanel keeps the panel the current touch started in; PANEL_NONE makes the view ignore
     * the touch until the next down.
     */
    private static final int PANEL_NONE = 0, PANEL_SAT_VAL = 1, PANEL_HUE = 2, PANEL_ALPHA = 3;

    /**
     * Sizes are given in dp and multiplied by density; at density 2 the bars are 60 px wide and
     * the spacing is 20 px.
     */
    private final float mDensity;
    private final float mBarSize;
    private final float mSpacing;

    /**
     * With hue 360, saturation 0 and value 0 at the start, getColor gives opaque black until
     * setColor or a touch changes it.
     */
    private float mHue = 360f;
    private float mSat = 0f;
    private float mVal = 0f;
    private int mAlpha = 0xff;
    private boolean mShowAlphaPanel;
    private int mTouchPanel = PANEL_NONE;

    private OnColorChangedListener mListener;

    private final RectF mSatValRect = new RectF();
    private final RectF mHueRect = new RectF();
    private final RectF mAlphaRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBarSize = 30 * mDensity;
        mSpacing = 10 * mDensity;
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        mMarkerPaint.setStrokeWidth(2 * mDensity);
        mMarkerPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        if (mShowAlphaPanel != visible) {
            mShowAlphaPanel = visible;
            requestLayout();
            invalidate();
        }
    }

    private int getColor() {
        // The alpha comes from mAlpha, not from the HSV array, so alpha changes leave hue,
        // saturation and value as they are.
        return Color.HSVToColor(mAlpha, new float[] { mHue, mSat, mVal });
    }

    /**
     * With callback false the fields and the drawing change but the listener is not told, so a
     * caller can set an initial colour without hearing it back.
     */
    public void setColor(int color, boolean callback) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mAlpha = Color.alpha(color);
        mHue = hsv[0];
        mSat = hsv[1];
        mVal = hsv[2];
        if (callback && mListener != null) {
            mListener.onColorChanged(getColor());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit the view asks for 300 dp, which is 600 px at density 2.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (300 * mDensity);
        }
        // The square takes what the hue bar leaves of the width.
        int height = (int) (width - mBarSize - mSpacing + getPaddingLeft() - getPaddingRight()
                + (mShowAlphaPanel ? mSpacing + mBarSize : 0));
        // resolveSize keeps the computed height unless the parent fixes it or caps it lower.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float l = getPaddingLeft(), t = getPaddingTop();
        float r = right - left - getPaddingRight(), b = bottom - top - getPaddingBottom();
        // The alpha bar takes its height plus spacing from the bottom only when shown; otherwise
        // the square and the hue bar reach the bottom padding.
        float alphaSpace = mShowAlphaPanel ? mSpacing + mBarSize : 0;
        mHueRect.set(r - mBarSize, t, r, b - alphaSpace);
        mSatValRect.set(l, t, mHueRect.left - mSpacing, b - alphaSpace);
        // The alpha rectangle is set even when hidden, but panelAt and onDraw both check
        // mShowAlphaPanel before using it.
        mAlphaRect.set(l, b - mBarSize, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saturation and value: white to the hue left to right, darkened to black downwards.
        int hueColor = Color.HSVToColor(new float[] { mHue, 1f, 1f });
        // MULTIPLY of a top-to-bottom white-to-black gradient with a left-to-right white-to-hue
        // gradient leaves white at top left, the pure hue at top right and black along the bottom.
        Shader valShader = new LinearGradient(0, mSatValRect.top, 0, mSatValRect.bottom, Color.WHITE, Color.BLACK,
                Shader.TileMode.CLAMP);
        Shader satShader = new LinearGradient(mSatValRect.left, 0, mSatValRect.right, 0, Color.WHITE, hueColor,
                Shader.TileMode.CLAMP);
        mPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(mSatValRect, mPaint);
        // For example, saturation 0.5 and value 0.25 put the marker halfway across and three
        // quarters of the way down.
        canvas.drawCircle(mSatValRect.left + mSat * mSatValRect.width(),
                mSatValRect.top + (1 - mVal) * mSatValRect.height(), 5 * mDensity, mMarkerPaint);

        // Seven stops at 0, 60, ..., 360 degrees; with null positions they are spread evenly, so
        // the bar starts and ends on red and matches the 0 to 360 mapping in moveTo.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
        }
        mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(mHueRect, mPaint);
        // A hue of 180 puts the two-density-pixel marker at the middle of the bar.
        float hueY = mHueRect.top + mHue / 360f * mHueRect.height();
        canvas.drawRect(mHueRect.left, hueY - mDensity, mHueRect.right, hueY + mDensity, mMarkerPaint);

        if (mShowAlphaPanel) {
            // The current alpha is forced to full so the bar runs from the fully transparent
            // colour to the opaque one, whatever alpha is chosen.
            int opaque = getColor() | 0xff000000;
            mPaint.setShader(new LinearGradient(mAlphaRect.left, 0, mAlphaRect.right, 0, opaque & 0x00ffffff, opaque,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(mAlphaRect, mPaint);
            float alphaX = mAlphaRect.left + mAlpha / 255f * mAlphaRect.width();
            canvas.drawRect(alphaX - mDensity, mAlphaRect.top, alphaX + mDensity, mAlphaRect.bottom, mMarkerPaint);
        }
        // mPaint is shared by every panel, so its shader is cleared once drawing ends.
        mPaint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The panel is chosen only on down; later moves keep changing it even outside its
            // rectangle, and fraction clamps the value to the edges.
            mTouchPanel = panelAt(x, y);
        }
        if (mTouchPanel == PANEL_NONE) {
            // Returning false on a down outside every panel means the view gets no further events
            // of that gesture.
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            moveTo(x, y);
        }
        // A cancel ends the touch without applying its position, while an up applies its position
        // first.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouchPanel = PANEL_NONE;
        }
        return true;
    }

    private int panelAt(float x, float y) {
        if (mSatValRect.contains(x, y)) {
            return PANEL_SAT_VAL;
        } else if (mHueRect.contains(x, y)) {
            return PANEL_HUE;
        } else if (mShowAlphaPanel && mAlphaRect.contains(x, y)) {
            return PANEL_ALPHA;
        }
        return PANEL_NONE;
    }

    private void moveTo(float x, float y) {
        if (mTouchPanel == PANEL_SAT_VAL) {
            mSat = fraction(x, mSatValRect.left, mSatValRect.right);
            mVal = 1f - fraction(y, mSatValRect.top, mSatValRect.bottom);
        } else if (mTouchPanel == PANEL_HUE) {
            // A touch one quarter of the way down the hue bar gives 90 degrees.
            mHue = 360f * fraction(y, mHueRect.top, mHueRect.bottom);
        } else if (mTouchPanel == PANEL_ALPHA) {
            // A touch at the middle gives 255 × 0.5 = 127.5, which rounds to 128.
            mAlpha = Math.round(255 * fraction(x, mAlphaRect.left, mAlphaRect.right));
        }
        if (mListener != null) {
            mListener.onColorChanged(getColor());
        }
        invalidate();
    }

    /** Where v lies between from and to, from 0 to 1, clamped at both ends. */
    private static float fraction(float v, float from, float to) {
        // For example, v 150 between 100 and 300 gives 0.25, and v 50 gives 0.
        return Math.max(0f, Math.min(1f, (v - from) / (to - from)));
    }
}
