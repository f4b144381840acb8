/*
 * Treats a hide event on the poster icon view as a load failure and forwards it to the view's
 * listener when one is set. Show events do nothing.
 */
package com.tencent.qqlive.ona.view;

class PosterIconLoadListener implements VisibilityListener {

	private final VideoPosterIconView posterIconView;

	PosterIconLoadListener(VideoPosterIconView posterIconView) {
		this.posterIconView = posterIconView;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {
		if (null != this.posterIconView.listener) {
			this.posterIconView.listener.onLoadFail();
		}
	}

}
