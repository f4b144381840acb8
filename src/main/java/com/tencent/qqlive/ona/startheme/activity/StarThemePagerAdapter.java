/*
 * Feeds a ViewPager one image page per URL in the list the activity supplies through setImageUrls.
 * Each page is a new TXImageView padded on both sides by the activity's starImageOffset and loaded
 * center-cropped with a default thumbnail. Pages are added to the pager when created and removed
 * when destroyed, and the page view itself is the key object the pager compares.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.List;

public class StarThemePagerAdapter extends PagerAdapter {
    final StarThemeSelectPopActivity activity;
    private List<String> imageUrls;

    public StarThemePagerAdapter(StarThemeSelectPopActivity activity) {
        this.activity = activity;
    }

    void setImageUrls(List<String> urls) {
        this.imageUrls = urls;
    }

    /**
     * Returns null instead of throwing when the list is null or empty or the position falls
     * outside it.
     */
    public String getImageUrl(int pos) {
        if (!CollectionUtils.isEmpty(this.imageUrls) && pos < imageUrls.size() && pos >= 0) {
            return this.imageUrls.get(pos);
        }
        return null;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(imageUrls) ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        TXImageView image = new TXImageView(this.activity);
        image.setPadding(activity.starImageOffset, 0, activity.starImageOffset, 0);
        image.setImageUrl(this.getImageUrl(position), ScalingUtils.ScaleType.CENTER_CROP, R.drawable.star_thumb_default, true);
        ((ViewPager)container).addView(image, 0);
        return image;
    }
}
