/*
 * Draws a loaded avatar into the holder's image view, cropped round. If loading fails or gives no
 * bitmap, the default placeholder drawable is first turned into a bitmap, so it is rounded in the
 * same way.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;
import com.tencent.tvoem.R;

class RelativeCircleImageCallback implements ImageLoadCallback {
	
	RelativeCircleImageCallback(RelativeCircleHolder holder){
		this.holder = holder;
	}
	
	final RelativeCircleHolder	holder;

	@Override
	public void onImageLoaded(final boolean success, final Bitmap bitmap) {
		Bitmap bm = bitmap;
		if(!success || bm == null){
			bm = PictureUtil.resourceToBitmap(holder.starImage, holder.context, R.drawable.fancircle_round_circle_default);
		}

		
        Bitmap roundImage = PictureUtil.toRoundedBitmap(bm);
        
        BitmapDrawable bdr = new BitmapDrawable(roundImage);
        holder.starImage.setImageDrawable(bdr);
	}

}
