/*
 * Crops the view's drawable to an ellipse that fills the view bounds. onDraw draws the drawable
 * into an offscreen layer, then draws a black oval bitmap over it with the DST_IN transfer mode,
 * which keeps drawn pixels only where the oval is opaque, and restores the layer onto the view.
 * The oval mask is cached in maskBitmap and reused across draws, and loadImage requests a picture
 * for this view through ImageCache.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqlive.ona.image.ImageCache;

public class CircularImageView extends ImageView {
    private Paint maskPaint;
    private Bitmap maskBitmap;
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    
    Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);        
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);        
    }

    public CircularImageView(Context context) {
        super(context);        
    }

    /**
     * Returns a view-sized ARGB_8888 bitmap holding an anti-aliased opaque black oval, or null if
     * the allocation runs out of memory; only the oval's alpha matters to the DST_IN mask.
     */
    public Bitmap createCircleBitmap() {
    	Bitmap output = null;
		try {
			output = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
			        Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			canvas.drawOval(new RectF(0, 0, this.getWidth(), this.getHeight()),
			        paint);
		} catch (OutOfMemoryError e) {
			if (output != null && !output.isRecycled()) {
				output.recycle();
			}
			output = null;
		}
		return output;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // -1 means no layer has been saved yet, so the catch block restores only a layer that
        // saveLayer actually pushed.
        int sc = -1;
        try {       	
	        if (maskPaint == null) {
	            maskPaint = new Paint();
	            maskPaint.setFilterBitmap(false);
	            maskPaint.setXfermode(CircularImageView.maskXfermode);
	        }
	        // Drawing into a separate layer confines DST_IN to this view's pixels instead of
	        // clearing what the parent already drew behind it.
	        sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
	                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
	                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
	        // The drawable is stretched to the full view size directly, without the ImageView
	        // matrix, before masking.
	        drawable.setBounds(0, 0, getWidth(), getHeight());
	        drawable.draw(canvas);
	        // The mask is built once at the current size and reused. It is rebuilt after it
	        // has been recycled or when the view size changes.
	        if (maskBitmap == null || maskBitmap.isRecycled()
	                || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
	        	maskBitmap = createCircleBitmap();
	        }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
	        canvas.restoreToCount(sc);
        } catch (Exception e) {
        	if (sc != -1) {
        		canvas.restoreToCount(sc);
        	}
        	StringBuilder message = new StringBuilder();
            message.append("Failed to draw circular image: ").append(e);
            System.out.println("localStringBuilder==" + message);
        }
        

    }   

    /**
     * The URL is stored as the view tag before the request is made, and the callback is given this
     * view.
     */
    public void loadImage(String url) {
    	this.setTag(url);
        ImageCache.getInstance().loadImage(url,
                new ImageRequestCallback(this));
    }
}
