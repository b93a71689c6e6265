/*
 * Draws the view's drawable as a centred circular crop instead of the usual rectangle. onDraw
 * turns the drawable into a Bitmap through toBitmap and builds a shader whose matrix scales and
 * shifts that bitmap to cover the circle. It then paints one circle with that shader. Drawables
 * that are not bitmaps are rendered once into an offscreen bitmap, which is kept until a different
 * drawable arrives.
 */
package com.dalroren.app.streaming.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to a circle: the picture is scaled to cover the
 * largest circle that fits inside the padding, centred.
 */
public class RoundedImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across frames and reset before each draw, so earlier scales do not compound.
     */
    private final Matrix shaderMatrix = new Matrix();
    /** Last non-bitmap drawable drawn, and its rendering, so it is not redrawn on every frame. */
    private Drawable renderedDrawable;
    private Bitmap renderedBitmap;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            // A drawable that cannot be turned into a bitmap falls back to ordinary rectangular
            // drawing.
            super.onDraw(canvas);
            return;
        }

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a 200x120 content box the diameter is 120, so the circle touches the top and bottom
        // padding.
        float diameter = Math.min(contentWidth, contentHeight);
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // Centre-crop the picture onto the circle.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        // Example: a diameter of 100 and a 200x400 bitmap give scale max(0.5, 0.25) = 0.5, so the
        // picture becomes 100x200. It is shifted so its centre lands on (cx, cy), and the circle
        // shows its middle 100x100.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
                cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == renderedDrawable && renderedBitmap != null) {
            return renderedBitmap;
        }
        // Drawables without an intrinsic size, such as plain colours, are rendered at the view's
        // size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's own bounds are saved and restored, so rendering it here does not move it
        // for other drawing.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        // Only the latest drawable is cached; switching to another drawable renders again.
        renderedDrawable = drawable;
        renderedBitmap = bitmap;
        return bitmap;
    }
}
