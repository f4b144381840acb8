/*
 * Paints a dark, translucent backdrop over its bounds in three parts: a top band that fades from
 * transparent to dark, a solid dark middle, and a bottom band that fades back to transparent. Each
 * band is 120 dp tall, and createGradientBitmap renders both bands into new bitmaps on every draw.
 * setAlpha and setColorFilter change the two shared paints, so they affect all three parts. The
 * intrinsic size follows the ratio of the screen's short side to its long side.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;

public class GradientBackgroundDrawable extends Drawable {
    private Context context;
    private Paint   shadePaint;
    private Paint   gradientPaint;
    private float   aspectRatio;

    public GradientBackgroundDrawable(Context context) {
        this.context = context;

        int screenWidth = DisplayUtils.getScreenWidth(this.context);
        int screenHeight = DisplayUtils.getScreenHeight(this.context);

        // XOR swap of width and height, so that width always holds the longer side and the ratio
        // is the same in either orientation.
        if (screenWidth < screenHeight) {
            screenWidth ^= screenHeight;
            screenHeight ^= screenWidth;
            screenWidth ^= screenHeight;
        }

        // Short side over long side, for example 1080 / 1920 = 0.5625; getIntrinsicHeight uses it
        // to scale the fixed width.
        aspectRatio = (float) screenHeight / screenWidth;
        AppLog.info("PlayerBottomDrawable", "rate = " + aspectRatio);

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        int heightPx = DisplayUtils.dpToPx(context, 120);
        // Nothing is drawn unless the bounds are taller than the two 120 dp bands together and
        // have a positive width, which keeps the middle rectangle from getting a zero or negative
        // height.
        if (rect != null && rect.bottom > heightPx * 2 && rect.right > 0) {
            Rect gradientRect = new Rect(0, 0, rect.right, heightPx);

            // 上部渐变
            Bitmap gradientTopBitmap = createGradientBitmap(gradientRect, 0, 0xb2_000_000,
                    Orientation.TOP_BOTTOM);
            // The source and destination rectangles are the same size, so the band bitmap is
            // copied without scaling.
            canvas.drawBitmap(gradientTopBitmap, gradientRect, new RectF(0, 0, rect.right, heightPx),
                    gradientPaint);

            // 中部
            shadePaint.setColor(Color.parseColor("#b2000000"));
            // setColor resets the paint's alpha, so the alpha from setAlpha, still held by
            // gradientPaint, is folded back in; for example, colour alpha 178 and paint alpha 128
            // give 178 * 128 / 255 = 89.
            shadePaint.setAlpha(Color.alpha(shadePaint.getColor()) * gradientPaint.getAlpha() / 255);
            // The middle fills from the bottom edge of the top band to the top edge of the bottom
            // band.
            canvas.drawRect(new Rect(0, heightPx, rect.right, rect.bottom - heightPx), shadePaint);

            // 下部渐变
            Bitmap gradientBottomBitmap = createGradientBitmap(gradientRect, 0xb2_000_000, 0,
                    Orientation.TOP_BOTTOM);
            // The bottom band has the same source size but fades from dark to transparent, and it
            // sits flush with the bottom edge.
            canvas.drawBitmap(gradientBottomBitmap, gradientRect, new RectF(0, rect.bottom
                    - heightPx, rect.right, rect.bottom), gradientPaint);
        }
    }

    /**
     * Renders a two-colour linear gradient from topColor to endColor, in the given orientation,
     * into a new ARGB_8888 bitmap of rect's width and height.
     */
    private Bitmap createGradientBitmap(Rect rect, int topColor, int endColor,
            Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[] {
                topColor, endColor
        });
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); // default,
                                                                            // LINEAR_GRADIENT
        gradientDrawable.setSize(rect.right - rect.left, rect.bottom - rect.top);
        gradientDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        
        Bitmap bitmap = Bitmap.createBitmap(rect.right - rect.left, rect.bottom
                - rect.top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.draw(canvas);
        
        return bitmap;
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints share one alpha; draw applies it again to the shade colour after each colour
        // reset.
        shadePaint.setAlpha(alpha);
        gradientPaint.setAlpha(alpha);
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadePaint.setColorFilter(colorFilter);
        gradientPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because every part is drawn with partial or zero alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The width is a fixed 30 pixels, and the height scales it by the screen ratio; for
        // example, 30 * 0.5625 truncates to 16.
        return 30;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (30 * aspectRatio);
    }
}
