/*
 * Shows a bar avatar as a round image once its load finishes: a failed or empty result is replaced
 * by the default round-circle drawable, and the bitmap either way is rounded by
 * PictureUtil.toRoundedBitmap before being set on the holder's avatarView.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;
import com.tencent.tvoem.R;

class StarAvatarCallback implements ImageLoadCallback {

    final StarItemHolder holder;

    StarAvatarCallback(StarItemHolder holder){
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(boolean isSuccess, Bitmap bitmap){
        Bitmap b = bitmap;
        if (!isSuccess || b == null) {
            b = PictureUtil.resourceToBitmap(holder.avatarView, holder.context,R.drawable.fancircle_round_circle_default);
        }

        Bitmap roundBitmap = PictureUtil.toRoundedBitmap(b);
        BitmapDrawable drawable = new BitmapDrawable(roundBitmap);
        holder.avatarView.setImageDrawable(drawable);
    }
}
