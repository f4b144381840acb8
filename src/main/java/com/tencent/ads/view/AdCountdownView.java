/*
 * Builds the overlay strip shown on top of an ad: a row with a two-digit countdown and, once
 * skipping is enabled, a separator, skip text and skip icon, plus an optional scrolling notice
 * beside it. The constructor uses its flags and AdConfig/AdConfig2 to decide which parts exist and
 * what the skip text says. The countdown digits start INVISIBLE and the skip parts start GONE.
 * Callers change the view through the post methods, which queue small Runnables on the view so the
 * setters run on the UI thread with the value captured at post time. The skipEnabled flag gates
 * every later change to the skip text.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdConfig2;
import com.tencent.ads.utility.AdUtils;

class AdCountdownView extends RelativeLayout {
    private CountdownDigitsView countdownDigits;
    private TextView countdownText;
    private FrameLayout skipContainer;
    private ImageView skipIcon;
    private LinearLayout container;
    private TextView separator;
    private TextView skipText;
    /**
     * Set to true only by enableSkip and never reset; setSkipText and updateSkipCountdown do
     * nothing while it is false.
     */
    private boolean skipEnabled = false;
    private RelativeLayout warnerLayout;
    private FrameLayout warnerTipContainer;

    /**
     * Holds the value passed to postCountdown, so the queued update uses the number from post time
     * and not from run time.
     */
    private class CountdownUpdater implements Runnable {
        private final int value;

        CountdownUpdater(int value) {
            this.value = value;
        }

        @Override
        public void run() {
            AdCountdownView.this.updateCountdown(this.value);
        }
    }

    private class MarqueeTipView extends TextView {
        MarqueeTipView(Context context) {
            super(context);
        }

        // Always report focus so the marquee keeps scrolling.
        @Override
        public boolean isFocused() {
            return true;
        }

    }

    private class SkipCountdownUpdater implements Runnable {
        private final int value;

        SkipCountdownUpdater(int value) {
            this.value = value;
        }

        @Override
        public void run() {
            AdCountdownView.this.updateSkipCountdown(this.value);
        }
    }

    private class VisibilityUpdater implements Runnable {
        private final int visibility;

        VisibilityUpdater(int visibility) {
            this.visibility = visibility;
        }

        @Override
        public void run() {
            AdCountdownView.this.setVisibility(this.visibility);
        }
    }

    /**
     * isForRollAd adds the leading label and rules out the notice; isCountdown selects the
     * seconds-until-close skip text; isCountdownOver enables skipping at once; isVip, isCopyright
     * and isContent choose texts.
     */
    AdCountdownView(Context context, boolean isForRollAd,
            boolean ignoredFlag, boolean isVip, boolean showWarner,
            boolean isCopyright, boolean isContent, boolean isCountdown,
            boolean isCountdownOver) {
        super(context);
        int skipPos = AdConfig.getInstance().getTrueViewSkipPos();
        // Every size here is a dp value multiplied by AdUtils.sDensity and truncated to whole
        // pixels.
        int paddingOfLeft = (int) (8 * AdUtils.sDensity);
        int paddingOfRight = (int) (0 * AdUtils.sDensity);
        int paddingForTip = (int) (12 * AdUtils.sDensity);
        int paddingForIcon = (int) (5 * AdUtils.sDensity);
        int paddingY = (int) (4 * AdUtils.sDensity);
        // Example at density 2: paddingY is 8 px and padding1dot5X is 12 px; at density 1.5 they
        // are 6 and 9 px.
        int padding1dot5X = (int) (paddingY * 1.5F);

        this.container = new LinearLayout(getContext());
        // The notice layout's rule near the end of the constructor refers to id 1, so this id must
        // stay unique among this view's children.
        this.container.setId(1);
        this.container.setGravity(Gravity.CENTER_VERTICAL);
        this.container.setOrientation(0);
        TextView remainingLabel;
        LinearLayout.LayoutParams remainingParams;
        if (isForRollAd) {
            remainingLabel = new TextView(getContext());
            remainingLabel.setTextColor(-1);
            remainingLabel.setText("广告剩余");
            remainingLabel.setGravity(Gravity.CENTER);
            remainingLabel.setTextSize(1, 14.0F);
            remainingParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            remainingParams.rightMargin = (int) (4.0F * AdUtils.sDensity);
            this.container.addView(remainingLabel, remainingParams);
        }
        // Two digits, so values are zero-padded, e.g. 5 is drawn as 05.
        this.countdownDigits = new CountdownDigitsView(getContext(), 2);
        this.countdownDigits.setPadding(0, padding1dot5X, 0, padding1dot5X);
        this.container.addView(this.countdownDigits,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Kept INVISIBLE and not GONE because updateCountdown only reveals a view that is
        // INVISIBLE, so the first countdown value makes the digits appear.
        this.countdownDigits.setVisibility(View.INVISIBLE);

        this.warnerLayout = null;
        // The notice is built only for non-roll ads with showWarner set and the AdConfig2 selector
        // enabled; otherwise warnerLayout stays null, and the end of the constructor checks for
        // that.
        if ((!isForRollAd) && (showWarner)
                && (AdConfig2.getInstance().isSelectorEnabled())) {
            this.warnerLayout = new RelativeLayout(getContext());
            this.warnerLayout.setGravity(21);
            MarqueeTipView tipView = new MarqueeTipView(
                    getContext());
            // The icon container's rules below refer to id 201 to line up with this tip view.
            tipView.setId(201);

            float roundRadius = 50.0F;
            // RoundRectShape takes eight radii, an x/y pair for each corner; all are 50 px
            // unscaled, which gives a pill-shaped background.
            float[] round = new float[]{roundRadius, roundRadius,
                    roundRadius, roundRadius, roundRadius, roundRadius,
                    roundRadius, roundRadius};
            RoundRectShape rrs = new RoundRectShape(round, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(rrs);
            shapeDrawable.getPaint().setColor(0x88000000);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

            tipView.setBackgroundDrawable(shapeDrawable);
            tipView.setTextColor(-1);
            // When neither isCopyright nor isContent is set, the tip keeps no text.
            if (isCopyright) {
                tipView.setText("应版权方要求，会员无法跳过该片广告");
            } else if (isContent) {
                tipView.setText("应内容方要求，会员无法跳过该片广告");
            }
            tipView.setSingleLine();
            tipView.setGravity(Gravity.CENTER);
            tipView.setTextSize(1, 14.0F);
            tipView.setPadding(paddingForTip, paddingY,
                    paddingForTip, paddingY);
            tipView
                    .setEllipsize(TextUtils.TruncateAt.MARQUEE);
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tipParams.addRule(0, 101);
            this.warnerLayout.addView(tipView,
                    tipParams);
            if (isCopyright) {
                this.warnerTipContainer = new FrameLayout(getContext());
                this.warnerTipContainer.setId(101);
                this.warnerTipContainer.setPadding(paddingForIcon, 0,
                        paddingForIcon, 0);

                Bitmap warnerBitmap = AdUtils.bitmapFromAssets(
                        getContext(), "images/ad_warner_tip.png");
                ImageView warnerIcon = new ImageView(getContext());
                warnerIcon.setImageBitmap(warnerBitmap);
                warnerIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams warnerIconParams = new FrameLayout.LayoutParams(
                        (int) (22 * AdUtils.sDensity),
                        (int) (22 * AdUtils.sDensity));
                warnerIconParams.gravity = Gravity.CENTER;

                this.warnerTipContainer.addView(warnerIcon,
                        warnerIconParams);
                // The height is 0 and is left to the rules below, two of which refer to the tip
                // view's id 201.
                RelativeLayout.LayoutParams warnerContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                warnerContainerParams.addRule(11);
                warnerContainerParams.addRule(6, 201);
                warnerContainerParams.addRule(8, 201);
                this.warnerLayout.addView(this.warnerTipContainer,
                        warnerContainerParams);
            }
        }

        this.separator = new TextView(getContext());
        this.separator.setTextColor(0x33ffffff);
        this.separator.setText("|");
        this.separator.setGravity(Gravity.CENTER);
        this.separator.setTextSize(1, 14.0F);
        int halfPaddingY = (int) (4 * AdUtils.sDensity) / 2;
        // Adds an extra 1.5 dp, rounded, to the bottom padding; skipText below gets the same
        // padding values.
        this.separator.setPadding(paddingY, padding1dot5X, 0,
                padding1dot5X + Math.round(1.5F * AdUtils.sDensity));

        this.skipText = new TextView(getContext());
        this.skipText.setTextColor(-1);
        String skipStr;
        // With isCountdown, the text is a seconds-until-close message when the configured skip
        // position is positive, else the final close text. Otherwise the first non-empty value
        // wins: AdConfig2's chid, then AdConfig's skip text, then the VIP text, then the default.
        // Example: isCountdown with skip position 5 formats 5 into the message.
        if (isCountdown) {
            if (skipPos > 0)
                skipStr = String.format("你可在%d秒后关闭广告", skipPos);
            else
                skipStr = "关闭广告";
        } else if (!TextUtils.isEmpty(AdConfig2.getInstance().getChid())) {
            skipStr = AdConfig2.getInstance().getChid();
        } else if (!TextUtils.isEmpty(AdConfig.getInstance()
                .getSkipAdText())) {
            skipStr = AdConfig.getInstance().getSkipAdText();
        } else if (isVip) {
            skipStr = "会员跳过广告";
        } else {
            skipStr = "跳过广告";
        }

        this.skipText.setText(skipStr);
        this.skipText.setGravity(Gravity.CENTER);
        this.skipText.setTextSize(1, 14.0F);
        this.skipText.setPadding(paddingY, padding1dot5X, 0,
                padding1dot5X + Math.round(1.5F * AdUtils.sDensity));

        // The icon is square and 3 dp smaller than a digit cell; at density 2 that is 30 − 6 = 24
        // px.
        int skipIconSize = CountdownDigitsView.digitHeight
                - (int) (3.0F * AdUtils.sDensity);
        Bitmap skipBitmap = AdUtils.bitmapFromAssets(getContext(),
                "images/ad_trueview_skip.png");
        this.skipIcon = new ImageView(getContext());
        this.skipIcon.setImageBitmap(skipBitmap);
        this.skipIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams skipIconParams = new FrameLayout.LayoutParams(
                skipIconSize, skipIconSize);
        skipIconParams.gravity = Gravity.CENTER;
        this.skipContainer = new FrameLayout(getContext());
        this.skipContainer.setPadding(paddingOfLeft, paddingOfRight,
                paddingOfRight, paddingOfRight);
        this.skipContainer.addView(this.skipIcon, skipIconParams);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                -2, -1);
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
                -2, -2);
        this.container.addView(this.separator, wrapParams);
        this.container.addView(this.skipText, wrapParams);
        this.container.addView(this.skipContainer, llp);

        // The skip parts start GONE so they take no space until enableSkip shows them.
        this.separator.setVisibility(View.GONE);
        this.skipText.setVisibility(View.GONE);
        this.skipContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(11);
        containerParams.rightMargin = Math.round(4.0F * AdUtils.sDensity);

        containerParams.addRule(15);
        addView(this.container, containerParams);
        // This is the only call to the private enableSkip, so skipping is enabled only for views
        // built with isCountdownOver set.
        if (isCountdownOver) {
            enableSkip();
        }
        if (this.warnerLayout != null) {
            RelativeLayout.LayoutParams warnerLayoutParams = new RelativeLayout.LayoutParams(
                    0, -2);
            warnerLayoutParams.addRule(9);
            warnerLayoutParams.addRule(0, 1);
            warnerLayoutParams.addRule(15);
            warnerLayoutParams.topMargin = Math
                    .round(4.0F * AdUtils.sDensity);
            if (this.warnerTipContainer == null)
                warnerLayoutParams.rightMargin = Math
                        .round(4.0F * AdUtils.sDensity);
            addView(this.warnerLayout, warnerLayoutParams);
        }
    }

    /**
     * Without force, a view is set GONE only if isShown reports it as showing. Before their first
     * value the digits are INVISIBLE, so they are left INVISIBLE and the next updateCountdown
     * reveals them. With force, both views become GONE, which updateCountdown does not undo.
     */
    void hideIndicators(boolean force) {
        if ((this.separator.isShown()) || (force))
            this.separator.setVisibility(View.GONE);
        if ((this.countdownDigits.isShown()) || (force))
            this.countdownDigits.setVisibility(View.GONE);
    }

    boolean isSkipEnabled() {
        return this.skipEnabled;
    }

    /**
     * A view is revealed only from INVISIBLE, so views set GONE elsewhere stay hidden while their
     * value keeps changing. Example: 7 is shown as 07 in both the text and the digit images.
     */
    void updateCountdown(int countdown) {
        if (this.countdownText != null) {
            this.countdownText.setText(String.format("%02d", countdown));
            if (this.countdownText.getVisibility() == View.INVISIBLE)
                this.countdownText.setVisibility(View.VISIBLE);
        }
        if (this.countdownDigits != null) {
            this.countdownDigits.setNumber(countdown);
            if (this.countdownDigits.getVisibility() == View.INVISIBLE)
                this.countdownDigits.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View.post runs the updater on the UI thread, so this can be called from a playback or timer
     * thread.
     */
    void postCountdown(int countdown) {
        post(new CountdownUpdater(countdown));
    }

    /**
     * Ignored while skipping is not enabled, so the text chosen in the constructor stays as it is.
     */
    void setSkipText(String text) {
        if (this.skipEnabled) {
            this.skipText.setText(text);
        }
    }

    /**
     * A positive count formats the seconds message; zero or below switches to the final close text
     * and reveals the skip icon. The whole method is guarded by skipEnabled, so nothing changes
     * while skipping is off.
     */
    void updateSkipCountdown(int countdown) {
        if (this.skipEnabled)
            if (countdown > 0) {
                setSkipText(String.format("你可在%d秒后关闭广告", countdown));
            } else {
                setSkipText("关闭广告");
                this.skipContainer.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Uses the same queued pattern as postCountdown, with the count fixed at post time.
     */
    void postSkipCountdown(int countdown) {
        post(new SkipCountdownUpdater(countdown));
    }

    /** Hides the countdown digits (GONE, which updateCountdown leaves alone) or brings them back. */
    void setSeekBarHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        if (this.countdownText != null)
            this.countdownText.setVisibility(visibility);
        if (this.countdownDigits != null)
            this.countdownDigits.setVisibility(visibility);
    }

    /**
     * Queues setVisibility for the whole overlay; the argument is a View visibility constant.
     */
    void postVisibility(int visibility) {
        post(new VisibilityUpdater(visibility));
    }

    void setWarnerClickListener(View.OnClickListener listener) {
        if (this.warnerTipContainer != null)
            this.warnerTipContainer.setOnClickListener(listener);
    }

    /**
     * The text and the icon get the same listener, so a tap on either one triggers it.
     */
    void setSkipClickListener(View.OnClickListener listener) {
        if (this.skipText != null)
            this.skipText.setOnClickListener(listener);
        if (this.skipContainer != null)
            this.skipContainer.setOnClickListener(listener);
    }

    /**
     * The guard makes a repeat call a no-op. The icon is shown here only when the configured skip
     * position is 0; otherwise it appears once updateSkipCountdown reaches zero or below.
     */
    private void enableSkip() {
        if (!this.skipEnabled) {
            this.skipEnabled = true;
            this.separator.setVisibility(View.VISIBLE);
            this.skipText.setVisibility(View.VISIBLE);
            if (AdConfig.getInstance().getTrueViewSkipPos() == 0)
                this.skipContainer.setVisibility(View.VISIBLE);
        }
    }
}
