package com.tencent.qqlive.ona.player.plugin.bullet.view;

import android.graphics.Paint;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.util.DisplayUtils;

/**
 * Size of the view bullets are drawn in and the paint they are measured with. A bullet is measured
 * when it is attached, before it is released to move.
 */
public class BulletLayoutParams {
    private final int width;
    private final int height;
    private final float scale;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int attached;

    public BulletLayoutParams(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public float getViewWidth() {
        return width;
    }

    /** Measures the bullet's text in its type's text size. */
    public void attach(BaseBullet bullet) {
        paint.setTextSize(BulletConfigs.getConfigForType(bullet.getType()).getTextSize() * scale);
        String text = textOf(bullet);
        bullet.width = text == null ? 0 : paint.measureText(text);
        bullet.height = DisplayUtils.getLineHeight();
        attached++;
    }

    /**
     * What a bullet shows: its text ("nick:content" for a comment); tag holds a head or gift image
     * URL.
     */
    public static String textOf(BaseBullet bullet) {
        return bullet.text;
    }

    public void detach(BaseBullet bullet) {
        if (attached > 0) {
            attached--;
        }
    }
}
