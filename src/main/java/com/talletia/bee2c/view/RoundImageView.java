/*
 * Draws the image as a circle inscribed in the padded content area. onDraw gets a bitmap from
 * toBitmap, builds a matrix that scales it to cover the circle's diameter and centres it, and
 * paints the circle through a BitmapShader using that matrix. The paint and matrix are reused from
 * draw to draw, while the shader is made anew on each draw.
 */
package com.talletia.bee2c.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片按中心裁剪后画在一个内切圆中
 */
public class RoundImageView extends ImageView {
    /**
     * Anti-aliased so the circle's edge is smooth; its shader is replaced on every draw.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix mMatrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no image, or when padding leaves no room.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        // A BitmapDrawable can hold no bitmap; then ImageView's own drawing is used instead.
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        float diameter = Math.min(width, height);
        // Scale so the shorter side of the picture fills the circle, then centre it.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        // Example: content 100x80 and bitmap 200x100 give diameter 80 and scale max(0.4, 0.8) =
        // 0.8, so the image is 160x80 with left = paddingLeft - 30 and top = paddingTop, centred
        // on the circle.
        float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(left, top);
        // The scaled image covers the circle's whole square, so CLAMP's stretched edge pixels are
        // not reached inside the circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, diameter / 2f, mPaint);
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise each call renders the drawable
     * into a new ARGB_8888 bitmap.
     */
    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (colours, shapes, placeholders) are drawn at their own size, or at this
        // view's size when they have none.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
