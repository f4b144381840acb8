package com.tencent.qqlive.ona.player.plugin.bullet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;

/**
 * Sizes of the bullet layer and the system bars while bullets show in full screen.
 */
public class DisplayUtils {

    /** Height of one bullet row: the text height in the default size plus the row space. */
    public static float getLineHeight() {
        Paint paint = new Paint();
        paint.setTextSize(BulletConfigs.getDefaultConfig().getTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent + 2 * BulletConfigs.getDefaultConfig().getHalfRowSpace();
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSystemUi(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void setLowProfile(View view) {
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
