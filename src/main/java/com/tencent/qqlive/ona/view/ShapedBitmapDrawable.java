package com.tencent.qqlive.ona.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;

/**
 * A Bitmap-based Drawable implementation which supports auto shaped corner.
 * 
 */
public class ShapedBitmapDrawable extends Drawable {

    // used to cache the input bitmap
    private final Bitmap bitmap;

    // used to paint bitmap strictly
    private final BitmapShader shader;
    
    // paint mainly for shader
    private final Paint paint;
    
    // used to transform bitmap-based materials
    private final Matrix matrix;
    
    // shape of the drawn area
    private final TXImageShape shape;
    
    // cached area mainly for constant canvas drawing
    private final RectF rect;

    // width and height used on `drawRoundRect`
    private int diameter, width, height;
    
    // width and height responsible to original size of bitmap
    private final int bitmapWidth;
    private final int bitmapHeight;
    
    /**
     * Construct a shaped bitmap with shape identifier.
     * 
     * @param bitmap
     *            quoted bitmap
     * @param shape
     *            shape of corner, such as round-corner/circle
     */
    public ShapedBitmapDrawable(Bitmap bitmap, TXImageShape shape) {
        // bitmap must be non-null. Its width and height are read once here and used for scaling
        // and intrinsic size.
        this.bitmap = bitmap;
        // CLAMP only affects pixels outside the bitmap, and the matrix below stretches the bitmap
        // to cover the bounds.
        shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.shape = shape;
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        matrix = new Matrix();
        rect = new RectF();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        width = bounds.width();
        height = bounds.height();
        matrix.reset();
        // Each axis is scaled independently, so aspect ratio is not kept, e.g. a 200x100 bitmap in
        // 100x100 bounds scales 0.5 by 1.0.
        matrix.postScale((float) width / bitmapWidth, (float) height / bitmapHeight);
        matrix.postTranslate(bounds.left, bounds.top); // move to right position
        paint.getShader().setLocalMatrix(matrix);
        // ROUND_CORNER fills the bounds. Other shapes use a centred square of the shorter side,
        // e.g. 300x200 at (0,0) gives diameter 200 and rect (50,0,250,200).
        switch (shape) {
        case ROUND_CORNER:
            rect.set(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
            break;
        default:
            diameter = Math.min(width, height);
            rect.set(bounds.left + (width - diameter) / 2, bounds.top + (height - diameter) / 2, bounds.left + (width + diameter) / 2, bounds.top + (height + diameter) / 2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Radii larger than half the rect are scaled down by the canvas. So ROUND_CORNER draws an
        // ellipse filling the bounds, and other shapes draw a circle.
        switch (shape) {
        case ROUND_CORNER:
            /*
             * radiusX = width, radiusY = height
             */
            canvas.drawRoundRect(rect, width, height, paint);
            break;
        default:
            canvas.drawRoundRect(rect, diameter, diameter, paint);
        }
    }

    @Override
    public int getOpacity() {
        // Always translucent, since pixels outside the shape stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the bitmap's pixel size.
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    /**
     * 获取所承载的位图实例。
     * 
     * @return 位图实例
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

}
