package com.tencent.qqlive.views;

import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.tvoem.R;

/**
 * Image load listener for the tips view. A finished load is posted to the view to show and size
 * the bitmap. A cancelled or failed load shows the default tips drawable.
 */
class TipsImageRequestListener implements ImageLoadListener{
    final CommonTipsView tipsView;
	
	TipsImageRequestListener(CommonTipsView view){
		tipsView = view;
	}
	
	@Override
	public void requestCompleted(final ImageResult imageResult) {
		// Posting through the view runs the bitmap and layout update on the view's UI thread.
		tipsView.post(new TipsImageSizeRunnable(this, imageResult));
	}

	@Override
	public void requestCancelled(String url) {
		tipsView.tipsImageView.setImageResource(R.drawable.selector_comm_tips);
	}

	@Override
	public void requestFailed(String url) {
		tipsView.tipsImageView.setImageResource(R.drawable.selector_comm_tips);
	}

		
}
