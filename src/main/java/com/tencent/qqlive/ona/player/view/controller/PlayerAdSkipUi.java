/*
 * Fills an ad-skip panel with a randomly chosen tip line and a star image. Tips are read once, at
 * construction, from the config entry vip_skip_ad_tips and split on '@'. Each refresh() picks one
 * tip, measures how tall it will render and shifts the panel's bottom margin to center it. It then
 * chooses the image from the current star theme, or uses a default drawable.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayerAdSkipUi {
    private Context context;
    private View rootView;
    private Random random;
    private TextView skipTipsView;
    /**
     * Holds one entry per '@'-separated segment. It stays empty when the config value is empty,
     * and refresh() then leaves the tip text unchanged.
     */
    private List<String> skipTips = new ArrayList();
    private TXImageView starImage;

    public PlayerAdSkipUi(Context context, View view) {
        this.context = context;
        this.rootView = view;
        this.random = new Random();
        this.skipTipsView = (TextView) this.rootView.findViewById(R.id.skip_tips);
        this.starImage = (TXImageView) this.rootView.findViewById(R.id.star_img);
        // Tips must be loaded here, because refresh() only reads the list.
        loadTips();
    }

    private void loadTips() {
        String configTips = AppConfig.getConfigTips("vip_skip_ad_tips", R.string.vip_skip_ad_tips);
        if (!TextUtils.isEmpty(configTips)) {
            // For example, "A@B" yields two tips and "A@@B" yields three with an empty middle one.
            // String.split keeps inner empty segments but drops trailing ones.
            String[] split = configTips.split("@");
            if (split != null) {
                int length = split.length;
                for (int i = 0; i < length; i++) {
                    this.skipTips.add(split[i]);
                }
            }
        }
    }

    public void refresh() {
        if (!this.skipTips.isEmpty()) {
            // One random index is used for both measuring and display, so the margin matches the
            // text that is shown.
            int nextInt = this.random.nextInt(this.skipTips.size());
            adjustTipOffset(this.skipTips.get(nextInt));
            this.skipTipsView.setText(this.skipTips.get(nextInt));
        }
        StarThemeInfo currentTheme = StarThemeManager.getInstance().getCurrentTheme();
        // With no theme, or a theme id of -1 or 0, the bundled default image is used.
        if (currentTheme == null || currentTheme.getThemeId() == Long.valueOf("-1").longValue() || currentTheme.getThemeId() == Long.valueOf("0").longValue()) {
            this.starImage.setImageResource(R.drawable.personalized_videogirl_2);
            return;
        }
        Map<String, String> tabImgs = currentTheme.getTabImgs();
        // With a null or empty image map the previous image is kept. Otherwise a random map value
        // is chosen, so which image each index gives depends on the map's iteration order.
        if (tabImgs != null && !tabImgs.isEmpty()) {
            this.starImage.setImageUrl((String) tabImgs.values().toArray()[this.random.nextInt(tabImgs.size())], ScalingUtils.ScaleType.FIT_CENTER, R.drawable.personalized_videogirl_2);
        }
    }

    private void adjustTipOffset(String str) {
        TextView textView = new TextView(this.context);
        textView.setText(str);
        textView.setMaxLines(2);
        // Measures an offscreen copy capped at two lines. The width is AT_MOST (Integer.MIN_VALUE
        // is the AT_MOST mode) the screen width minus 50dp on each side, and the height is
        // UNSPECIFIED. On a 1080px screen at 3x density the limit is 1080 - 300 = 780px.
        textView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(this.context) - (DisplayUtils.dpToPx(this.context, 50.0f) * 2), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
        int measuredHeight = textView.getMeasuredHeight();
        AppLog.verbose("PlayerAdSkipUiHelper", "Textheight = " + measuredHeight);
        // The panel's parent must give it RelativeLayout params, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
        // At 3x density 50dp is 150px, so a 90px tip gives a margin of 30px. A tip taller than
        // 150px makes the margin negative.
        if (layoutParams != null) {
            // Center the measured tip text vertically within a 50dp band
            layoutParams.bottomMargin = (DisplayUtils.dpToPx(this.context, 50.0f) - measuredHeight) / 2;
        }
        this.rootView.requestLayout();
    }
}
