package com.tencent.qqlive.views;

import android.widget.LinearLayout;

import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

/**
 * Shows a loaded bitmap in the tips image view. If the view has layout params, it sizes the view
 * to a fixed width with the height scaled to keep the bitmap's aspect ratio.
 */
class TipsImageSizeRunnable implements Runnable{
	
    final TipsImageRequestListener listener;
	final ImageResult response;
	
	TipsImageSizeRunnable(TipsImageRequestListener owner,ImageResult result){
		listener = owner;
		response = result;
	}
	
	@Override
	public void run() {
		listener.tipsView.tipsImageView.setImageBitmap(response.bitmap);
		
		// The cast requires the image view's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listener.tipsView.tipsImageView.getLayoutParams();

		if(lp != null){
			// Width is the smaller screen side minus a styled dimension, with 288 as the default
			// passed for that dimension.
			lp.width = DisplayUtils.getMinScreenSize(listener.tipsView.getContext()) - DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_144}, 288);
			// Keeps the aspect ratio. For example, a width of 432 and a 600×300 bitmap give 432 *
			// 300 / 600 = 216.
			lp.height = lp.width * response.bitmap.getHeight() / response.bitmap.getWidth();
			listener.tipsView.tipsImageView.setLayoutParams(lp);
		} 
	}
}
