package com.tencent.qqlive.ona.photo.activity;

import android.view.View;

class DeleteClickListener implements android.view.View.OnClickListener {

	final PhotoPreviewDeleteActivity activity;

	DeleteClickListener(PhotoPreviewDeleteActivity photopreviewdeleteactivity) {
		super();
		activity = photopreviewdeleteactivity;
	}

	public void onClick(View view) {
		if (activity.photoPaths == null || activity.selectedIndex < 0 || activity.selectedIndex >= activity.photoPaths.size()) {
			return;
		}
		// An index outside the list deletes nothing. After removal the same index shows the next
		// photo, or wraps to 0 when the last one was removed. Removing index 2 of 3 leaves 2 items
		// with selection 0.
		String s = activity.photoPaths.remove(activity.selectedIndex);
		activity.deletePhotoFile(s); 
		// An empty list is returned and the activity finishes. The title and adapter updates below
		// still run.
		if (activity.photoPaths.isEmpty()) {
			activity.selectedIndex = 0;
			activity.onBackPressed();
		} else {
			activity.selectedIndex = activity.photoPaths.size()>activity.selectedIndex?activity.selectedIndex:0;
		} 
		activity.updateTitle();
		activity.adapter.notifyDataSetChanged();
		activity.gallery.setSelection(activity.selectedIndex);
	}

}
