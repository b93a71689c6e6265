/*
 * Keeps the selection as two fractions of the bar: it converts them to pixels for drawing and
 * touch, and to values of the bounds' type for the listener. A touch that starts within two thumb
 * radii of a thumb takes the gesture, and that thumb then follows the finger without passing the
 * other. Touches elsewhere are left to the parent. Sizes scale with density: 12 dp thumb radius, 4
 * dp bar height, and a default width of 200 dp.
 */
package com.dalroren.app.streaming.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A seek bar with two thumbs picking a range [min, max] inside the absolute range given to
 * setRangeValues. Values come back in the same Number type as the absolute bounds (Integer for
 * setRangeValues(500, 50000)); integral types are rounded. The listener hears every change while
 * a thumb is dragged and when it is released. Until setRangeValues is called the range is the
 * Integers 0 to 100.
 */
public class RangeSeekBar<T extends Number> extends ImageView {

    private static final int ACTIVE_COLOR = Color.parseColor("#1b76d3");
    private static final int INACTIVE_COLOR = Color.parseColor("#C8C8C8");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private final float lineHeight;

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * Double copies of the bounds used for all the arithmetic; the typed copies only pick the
     * result type.
     */
    private double absoluteMin;
    private double absoluteMax;
    /** Selected positions as fractions 0..1 of the bar. */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    /** 0 = none, 1 = min thumb, 2 = max thumb. */
    private int pressedThumb = 0;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        // The unchecked cast means the bounds stay Integers until the caller sets its own.
        setRangeValues((T) Integer.valueOf(0), (T) Integer.valueOf(100));
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Sets the absolute bounds and selects the whole range.
     */
    public void setRangeValues(T minValue, T maxValue) {
        // Bounds are not checked against each other; equal bounds make every value equal the
        // minimum. The listener is not called here.
        this.absoluteMinValue = minValue;
        this.absoluteMaxValue = maxValue;
        this.absoluteMin = minValue.doubleValue();
        this.absoluteMax = maxValue.doubleValue();
        normalizedMinValue = 0d;
        normalizedMaxValue = 1d;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /** Converts a bar fraction to a value of the bounds' type. */
    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        // E.g. bounds 500 to 50000 at 0.5 give 25250.
        double v = absoluteMin + normalized * (absoluteMax - absoluteMin);
        Number n;
        // The type is picked from the minimum bound's class; any type not listed yields a Double.
        if (absoluteMinValue instanceof Integer) {
            n = (int) Math.round(v);
        } else if (absoluteMinValue instanceof Long) {
            n = Math.round(v);
        } else if (absoluteMinValue instanceof Short) {
            n = (short) Math.round(v);
        } else if (absoluteMinValue instanceof Byte) {
            n = (byte) Math.round(v);
        } else if (absoluteMinValue instanceof Float) {
            n = (float) v;
        } else {
            n = v;
        }
        return (T) n;
    }

    private float barStart() {
        // The bar is inset by one thumb radius at each end so a thumb at 0 or 1 stays fully inside
        // the view.
        return getPaddingLeft() + thumbRadius;
    }

    private float barEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float normalizedToScreen(double normalized) {
        return (float) (barStart() + normalized * (barEnd() - barStart()));
    }

    private double screenToNormalized(float x) {
        float width = barEnd() - barStart();
        // Before layout the width can be 0 or negative, and any touch then maps to 0.
        if (width <= 0) {
            return 0d;
        }
        double result = (x - barStart()) / width;
        // Clamping keeps drags past either end at 0 or 1.
        return Math.min(1d, Math.max(0d, result));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (200 * density);
        // Any mode other than UNSPECIFIED takes the given width whole, including AT_MOST.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Thumb diameter plus 8 dp plus padding, e.g. 48 + 16 = 64 px before padding at density 2.
        int height = (int) (thumbRadius * 2 + 8 * density) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        // Whole bar, then the selected part.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(INACTIVE_COLOR);
        // Drawn before the active part so the selection covers it.
        canvas.drawRect(barStart(), centerY - lineHeight / 2, barEnd(), centerY + lineHeight / 2, paint);
        paint.setColor(ACTIVE_COLOR);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == 1);
        // The max thumb is drawn last, so it is on top when the thumbs overlap.
        drawThumb(canvas, maxX, centerY, pressedThumb == 2);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? ACTIVE_COLOR : Color.WHITE);
        // The radius is shrunk by 1 dp because the 2 dp stroke extends 1 dp outward, which keeps
        // the ring within thumbRadius.
        canvas.drawCircle(x, y, thumbRadius - density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(ACTIVE_COLOR);
        canvas.drawCircle(x, y, thumbRadius - density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == 0) {
                    // Not on a thumb: leave the gesture to the parent.
                    return false;
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops an enclosing scroller from taking the drag once a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouchEvent(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    trackTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != 0) {
                    trackTouchEvent(event);
                    setPressed(false);
                    pressedThumb = 0;
                    invalidate();
                    // Reports the release as a click to any click listener.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                pressedThumb = 0;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The thumb under x, or the nearer one when both are close; 0 if none is in reach. */
    private int thumbAt(float x) {
        // Distances are in pixels from each thumb's drawn centre.
        float minDistance = Math.abs(x - normalizedToScreen(normalizedMinValue));
        float maxDistance = Math.abs(x - normalizedToScreen(normalizedMaxValue));
        float reach = thumbRadius * 2;
        boolean minInReach = minDistance <= reach;
        boolean maxInReach = maxDistance <= reach;
        if (minInReach && maxInReach) {
            // Stacked thumbs: pick by side, so both can still be moved apart.
            if (minDistance == maxDistance) {
                // With the thumbs stacked, a touch to the left takes the min thumb and any other
                // takes the max. E.g. both at x = 100 and a touch at 90 picks min, so it can drag
                // left.
                return x < normalizedToScreen(normalizedMinValue) ? 1 : 2;
            }
            return minDistance < maxDistance ? 1 : 2;
        }
        if (minInReach) {
            return 1;
        }
        if (maxInReach) {
            return 2;
        }
        return 0;
    }

    private void trackTouchEvent(MotionEvent event) {
        double value = screenToNormalized(event.getX());
        double oldMin = normalizedMinValue;
        double oldMax = normalizedMaxValue;
        if (pressedThumb == 1) {
            // Each thumb is clamped by the other, so min never exceeds max.
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else if (pressedThumb == 2) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        }
        invalidate();
        // The listener is told of every real change, and on release even when nothing moved.
        if (listener != null && (oldMin != normalizedMinValue || oldMax != normalizedMaxValue
                || event.getActionMasked() == MotionEvent.ACTION_UP)) {
            listener.onRangeSeekBarValuesChanged(this, valueOf(normalizedMinValue),
                    valueOf(normalizedMaxValue));
        }
    }

    /**
     * Hears the selected range, in the bounds' Number type.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
