/*
 * Base ImageLoadListener that ignores failures and cancellations, leaving only requestCompleted to
 * implement.
 */
package com.tencent.qqlive.ona.image;

public abstract class ImageLoadListenerAdapter implements ImageLoadListener{
	@Override
	public void requestFailed(String url) {
		
	}
	@Override
	public void requestCancelled(String url) {
		
	}
}
