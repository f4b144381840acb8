/*
 * Keeps PhotoPreviewDeleteActivity's selectedIndex in step with the gallery and refreshes its "n /
 * total" title on each selection change.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemSelectedListener;

class DeleteGallerySelectListener implements OnItemSelectedListener {

    final PhotoPreviewDeleteActivity activity;
	
	DeleteGallerySelectListener(PhotoPreviewDeleteActivity photopreviewdeleteactivity)
	{
	    super();
	    activity = photopreviewdeleteactivity;
	}

    @Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
    	// The index must be set before updateTitle, which reads it.
    	activity.selectedIndex = position;
    	activity.updateTitle();
	}

	/**
	 * When nothing is selected, selectedIndex keeps its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
