/*
 * Slide-up panel showing exactly two vote options, each with a title and a 90 dp square image.
 * showOptions fills the two slots from the first usable options and hides the panel if fewer than
 * two qualify. Tapping a slot hides the panel with that option, and the close button hides it
 * without one. Each hide through hidePanelWithSelection while the panel is shown reports false and
 * the selection to visibilityCallback; suppressAnimation, raised by the animation listeners while
 * a slide runs, makes calls during it skip animating.
 */
package com.tencent.qqlive.ona.live;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.utils.BooleanResultCallback;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class LivePopVotePanel extends RelativeLayout {
    private TextView titleView;
    private View hideButton;
    /**
     * Slot views at keys 0 and 1; the title and image arrays share these keys.
     */
    private SparseArray<View> itemLayouts = new SparseArray<View>(2);
    private SparseArray<TextView> itemTitles = new SparseArray<TextView>(2);
    private SparseArray<TXImageView> itemImages = new SparseArray<TXImageView>(2);
    private BooleanResultCallback visibilityCallback;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    boolean suppressAnimation = false;

    public LivePopVotePanel(Context context) {
        super(context);
        initView(context, null);
    }

    public LivePopVotePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hidePanel(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void initView(Context context, AttributeSet attrs) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ona_layout_live_pop_vote_panel, this);

        // Every option image is set to 90 dp converted to rounded pixels.
        int imageSize = DisplayUtils.dpToPxRounded(context, 90);

        titleView = (TextView) contentView.findViewById(R.id.pop_title);
        hideButton = contentView.findViewById(R.id.pop_hide);
        itemLayouts.put(0, contentView.findViewById(R.id.itemLayout1));
        itemLayouts.put(1, contentView.findViewById(R.id.itemLayout2));

        // Exactly two slots, so itemLayout1 and itemLayout2 must both exist in the layout.
        for (int i = 0; i < 2; i++) {
            View itemLayout = itemLayouts.get(i);
            TextView titleView = (TextView) itemLayout.findViewById(R.id.voice_title);
            itemTitles.put(i, titleView);

            TXImageView imageView = (TXImageView) itemLayout.findViewById(R.id.voice_image);
            itemImages.put(i, imageView);

            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
            }
        }

        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setAnimationListener(new VotePanelShowListener(this));
        showAnimation.setDuration(250);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setAnimationListener(new VotePanelHideListener(this));
        hideAnimation.setDuration(100);

        if (hideButton != null) {
            hideButton.setOnClickListener(new VotePanelCloseListener(this));
        }
    }

    public void setVisibilityCallback(BooleanResultCallback callback) {
        visibilityCallback = callback;
    }

    /**
     * An empty list hides and reports false. Otherwise it shows the panel, then scans for options
     * with a non-empty id and image URL, filling the slots in order and stopping after two; for
     * example, [no image, A, B, C] fills the slots with A and B.
     */
    public void showOptions(ArrayList<LiveVoteOptionInfo> options) {
        if (CollectionUtils.isEmpty(options)) {
            setVisibility(GONE);

            if (visibilityCallback != null) {
                visibilityCallback.onResult(false, null);
            }
        } else {
            if (!isShown()) {
                setVisibility(VISIBLE);

                if (!suppressAnimation) {
                    startAnimation(showAnimation);
                }
            }

            int length = options.size();
            int found = 0;
            for (int i = 0; i < length && found < 2; i++) {
                LiveVoteOptionInfo option = options.get(i);
                if (option != null && !TextUtils.isEmpty(option.optionId) && !TextUtils.isEmpty(option.imageUrl)) {
                    itemImages.get(found).setImageUrl(option.imageUrl, R.raw.default_bg_transparent, true);
                    itemTitles.get(found).setText(option.title);
                    // Each slot gets a new listener that carries its option and replaces the
                    // previous one.
                    itemLayouts.get(found).setOnClickListener(new VoteOptionClickListener(this, option));
                    found++;
                }
            }

            // With fewer than two usable options the panel goes GONE without calling
            // visibilityCallback.
            if (found < 2) {
                setVisibility(GONE);
            }
        }
    }

    public void hidePanel(boolean fromClick) {
        hidePanelWithSelection(fromClick, null);
    }

    /**
     * Acts only while the panel is shown and always reports, passing the chosen option or null.
     */
    public void hidePanelWithSelection(boolean fromClick, LiveVoteOptionInfo selection) {
        if (isShown()) {
            if (visibilityCallback != null) {
                visibilityCallback.onResult(false, selection);
            }

            if (fromClick && !suppressAnimation) {
                startAnimation(hideAnimation);
            } else {
                // Going GONE directly also clears suppressAnimation.
                setVisibility(GONE);
                suppressAnimation = false;
            }
        }
    }
}
