/*
 * Shows the drawable through one Matrix that every gesture edits in place. fitImageToView sets the
 * base scale and resets currentZoom whenever the picture or the view size changes. zoomBy and
 * one-finger drags then add scale and translation onto that matrix, and each change passes through
 * fixTranslation before it is applied. onTouchEvent feeds every event to both the pinch and tap
 * detectors and then handles dragging itself. It lets the parent intercept or not according to the
 * zoom and canScrollHorizontally.
 */
package com.dalroren.app.streaming.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for full-screen pictures: the picture starts fitted and centred; pinch zooms
 * (1x to MAX_ZOOM), one finger pans a zoomed picture, and a double tap toggles between fitted and
 * DOUBLE_TAP_ZOOM at the tapped point. The picture never leaves a gap at an edge it could cover.
 * While zoomed, horizontal drags go to the picture until it reaches its edge, after which a
 * parent ViewPager may take them.
 */
public class TouchImageView extends ImageView {

    /**
     * These limit currentZoom, not the raw matrix scale: 4 means four times the fitted size.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private Matrix matrix;
    /**
     * Scratch buffer for Matrix.getValues, reused so that moves do not allocate.
     */
    private final float[] values = new float[9];
    /** Zoom relative to the fitted picture. */
    private float currentZoom = 1f;
    /**
     * Last pointer position; each move pans by the difference from it.
     */
    private float lastX, lastY;
    private boolean dragging;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Comparing with 1.01 rather than 1 absorbs float drift after zooming back down,
                // so a nearly fitted picture counts as fitted.
                float target = currentZoom > 1.01f ? 1f : DOUBLE_TAP_ZOOM;
                // The factor is relative: at zoom 1 it is 2.5, and at zoom 3 it is 1/3, which
                // returns to fitted.
                zoomBy(target / currentZoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new picture is refitted, and the zoom is reset to 1.
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageToView();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToView();
    }

    /** Scales the picture to fit the view, centred, and resets the zoom. */
    private void fitImageToView() {
        if (matrix == null) {
            // Called from the superclass constructor, before init.
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        currentZoom = 1f;
        matrix.reset();
        // Without a drawable, a laid-out view or an intrinsic size, the identity matrix is applied
        // and nothing is scaled.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(matrix);
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // Example: a 2000x1000 picture in a 1080x1920 view gets scale min(0.54, 1.92) = 0.54. It
        // shows at 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                (viewHeight - drawableHeight * scale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = currentZoom * factor;
        // Clamping rewrites the factor too: at zoom 3 a factor of 2 would reach 6, so the factor
        // becomes 4/3 and the zoom stops at 4.
        if (newZoom > MAX_ZOOM) {
            factor = MAX_ZOOM / currentZoom;
            newZoom = MAX_ZOOM;
        } else if (newZoom < 1f) {
            factor = 1f / currentZoom;
            newZoom = 1f;
        }
        currentZoom = newZoom;
        // Scaling about the focus keeps the point under the fingers still; fixTranslation then
        // clamps any shift this causes.
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture covering the view along an axis where it is larger than the view, and
     * centred along an axis where it is smaller.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        // MSCALE_X already combines the fit scale and every zoom, so this is the picture's
        // on-screen width.
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float imageHeight = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float dx = correction(transX, getWidth(), imageWidth);
        float dy = correction(transY, getHeight(), imageHeight);
        if (dx != 0 || dy != 0) {
            matrix.postTranslate(dx, dy);
        }
    }

    /**
     * Returns the shift needed along one axis. With a 1000 view and 800 content, trans must be
     * 100. With 1500 content the allowed range is -500 to 0, so trans -600 gives +100 and trans 50
     * gives -50.
     */
    private static float correction(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f - trans;
        }
        float min = viewSize - contentSize;
        if (trans < min) {
            return min - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        // At fitted zoom the view never claims horizontal scrolling, so a pager can take swipes
        // freely.
        if (drawable == null || currentZoom <= 1.01f) {
            return false;
        }
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (imageWidth <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            // Content to the left is hidden while the left edge is off screen.
            return transX < -1f;
        }
        // The right side stays hidden while the picture's right edge lies beyond the view. The
        // 1-pixel margins keep float error at either edge from counting as scrollable.
        return transX + imageWidth > getWidth() + 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag handling, so pinches and double taps are
        // recognised whatever the switch does.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                // A zoomed picture claims the gesture from the start; the parent gets it back only
                // at an edge.
                if (currentZoom > 1.01f && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Restart the drag from the remaining finger so the picture does not jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning follows one finger only and pauses during a pinch, so the two gestures
                // do not fight.
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (currentZoom > 1.01f) {
                        // A drag with dx > 0 moves right and would reveal content on the left, so
                        // it counts as at an edge when nothing is hidden on that side.
                        boolean atEdge = (dx > 0 && !canScrollHorizontally(-1))
                                || (dx < 0 && !canScrollHorizontally(1));
                        // Only a mostly horizontal drag at an edge is released to the parent;
                        // vertical pans stay with the picture.
                        if (atEdge && Math.abs(dx) > Math.abs(dy) && getParent() != null) {
                            // Let a parent pager take the swipe.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        // The pan is applied even after release and then clamped, so the picture
                        // cannot leave its bounds.
                        matrix.postTranslate(dx, dy);
                        fixTranslation();
                        setImageMatrix(matrix);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Always returns true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        // Reached from onSingleTapConfirmed, so a click fires only when the tap does not begin a
        // double tap.
        return super.performClick();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch always claims the touch stream, even at fitted zoom.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the change since the previous event, so repeated calls compound
            // into the whole pinch.
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
