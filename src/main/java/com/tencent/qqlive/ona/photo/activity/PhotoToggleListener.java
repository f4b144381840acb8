/*
 * Shows or hides PhotoPreviewActivity's top bar and doodle toolbar together on each gallery tap.
 * The activity's showToolbar flag records which state is showing.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemClickListener;

class PhotoToggleListener implements OnItemClickListener{

    final PhotoPreviewActivity activity;
	
	PhotoToggleListener(PhotoPreviewActivity activity){
	    this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position and view are ignored, so any tap flips both bars.
		if(activity.showToolbar)
		{
			activity.showToolbar = false;
		    activity.doodleToolbar.setVisibility(View.INVISIBLE);
		    activity.topBar.setVisibility(View.INVISIBLE);
		}else
		{
			activity.showToolbar = true;
		    activity.topBar.setVisibility(View.VISIBLE);
			activity.doodleToolbar.setVisibility(View.VISIBLE);
		}
	}

}
