package com.tencent.qqlive.views;

import com.tencent.qqlive.ona.image.ImageResult;

/**
 * Shows the loaded bitmap only if the image view's tag still equals the result's url, so a view
 * re-tagged for another image keeps its own image.
 */
class ImageTagMatchRunnable implements Runnable{

	final ImageRequestCallback holder;
	final ImageResult response;
	
	ImageTagMatchRunnable(ImageRequestCallback h, ImageResult res){
		holder = h;
		response = res;
	}
	
	@Override
	public void run() {
        if(response.getUrl().equals(holder.imageView.getTag())){ 
			holder.imageView.setImageBitmap(response.bitmap);
		}
	}

}
