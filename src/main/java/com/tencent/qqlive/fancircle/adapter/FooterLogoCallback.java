/*
 * Receives the result of the footer logo load: a bitmap that arrived is wrapped in a drawable and
 * shown in the holder's logoView, while a failed or empty load shows the built-in footer logo
 * instead.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;
import com.tencent.tvoem.R;

class FooterLogoCallback implements ImageLoadCallback {

    final FooterItemHolder holder;

    FooterLogoCallback(FooterItemHolder holder){
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(boolean isSuccess, Bitmap bitmap) {
        if (isSuccess && bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            holder.logoView.setImageDrawable(drawable);
        } else {
            holder.logoView.setImageResource(R.drawable.fancircle_footer_logo);
        }
    }
}
