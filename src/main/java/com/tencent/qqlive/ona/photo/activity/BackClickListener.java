/*
 * Click listener that sends a tap on the delete preview's back button to the activity's
 * onBackPressed, which returns the current photo list.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

    final PhotoPreviewDeleteActivity activity;
	
	BackClickListener(PhotoPreviewDeleteActivity photopreviewdeleteactivity)
	{
	    super();
	    activity = photopreviewdeleteactivity;
	}

	public void onClick(View view)
	{
		activity.onBackPressed();
	}
}
