/*
 * Creates a full-screen translucent overlay that shows one guide picture chosen by a page number
 * passed to the constructor. The constructor first sets the layout and background, then adds the
 * image for pages 1 to 4. Pages 1 and 2 use full-size, center-cropped images. Pages 3 and 4 use
 * small images pinned to the top-right corner with dp margins. Any other number leaves only the
 * background and logs the value.
 */
package com.tencent.qqlive.fancircle.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.doodle.util.DisplayUtil;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class UserHelperView extends RelativeLayout {
    
    private int pageIndex = 0;

    public UserHelperView(Context context, int pageIndex) {
        super(context);
        // Layout and background are applied before any image is added, so even an unknown page
        // number still produces a full-screen overlay.
        setupLayout(context);

        // The constructor parameter, not the pageIndex field, picks the picture; the field keeps
        // its initial 0.
        switch (pageIndex) {
            case 1:
                addFindIcon(context);
                break;
            case 2:
                addMyIcon(context);
                break;
            case 3:
                addJoinIcon(context);
                break;
            case 4:
                addWriteIcon(context);
                break;
            default:
                AppLog.verbose("NewUserHelpView", "wrong type: " + pageIndex);
                break;
        }
    }

    private void setupLayout(Context context) {
        // MATCH_PARENT in both directions makes the overlay cover the whole parent it is added to.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        setBackgroundColor(context.getResources().getColor(R.color.helper_transparent_background));
    }

    private void addFindIcon(Context context) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.fancircle_user_helper_find);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        // CENTER_CROP scales the picture to cover the whole view, cropping the overflow instead of
        // leaving empty bands.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv);
    }

    private void addMyIcon(Context context) {
        ImageView mIv = new ImageView(context);
        mIv.setImageResource(R.drawable.fancircle_user_helper_my);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIv.setLayoutParams(layoutParams);
        mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mIv);
    }

    private void addJoinIcon(Context context) {
        ImageView jIv = new ImageView(context);
        jIv.setImageResource(R.drawable.fancircle_user_helper_join);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted with DisplayUtil.dipToPx, so the offset from the
        // top-right corner keeps the same physical size across screen densities.
        layoutParams.setMargins(0, DisplayUtil.dipToPx(10), DisplayUtil.dipToPx(15), 0);
        // Both rules together pin the image to the top-right corner of the overlay.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        jIv.setLayoutParams(layoutParams);
        addView(jIv);
    }

    private void addWriteIcon(Context context) {
        ImageView wIv = new ImageView(context);
        wIv.setImageResource(R.drawable.fancircle_user_helper_write);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Same top-right placement as the join image, but 5dp from the top and 30dp from the right
        // edge.
        layoutParams.setMargins(0, DisplayUtil.dipToPx(5), DisplayUtil.dipToPx(30), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wIv.setLayoutParams(layoutParams);
        addView(wIv);
    }
}
