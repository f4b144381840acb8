/*
 * Click handler that reports onVisibilityChange(false) to the LiveMultiCameraGraidView's listener.
 * It does nothing when no listener is set.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class GraidClickListener implements View.OnClickListener{
	final LiveMultiCameraGraidView graidView;

	GraidClickListener(final LiveMultiCameraGraidView graidView) {
        this.graidView = graidView;
    }
	
	@Override
	public void onClick(final View v) {
        if( graidView.listener != null ) {
        	graidView.listener.onVisibilityChange(false);
        }
	}

}
