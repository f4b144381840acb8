/*
 * Shows or hides the top bar and doodle toolbar together on each gallery tap, using the activity's
 * barsVisible flag to track the current state. The tapped position is ignored.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemClickListener;

class DeleteToggleListener implements OnItemClickListener{

    final PhotoPreviewDeleteActivity activity;
	
	DeleteToggleListener(PhotoPreviewDeleteActivity photopreviewdeleteactivity)
	{
	    super();
	    activity = photopreviewdeleteactivity;
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Because INVISIBLE is used rather than GONE, the hidden bars keep their space in the
		// layout.
		if(activity.barsVisible)
		{
			activity.barsVisible = false;
		    activity.topBar.setVisibility(View.INVISIBLE);
		    activity.doodleToolbar.setVisibility(View.INVISIBLE);
		}else
		{
			activity.barsVisible = true;
		    activity.topBar.setVisibility(View.VISIBLE);
			activity.doodleToolbar.setVisibility(View.VISIBLE);
		}
	}

}
