/*
 * Receives doodle editor results for PhotoPreviewDeleteActivity. A saved doodle replaces the photo
 * at its position with the new file, and the updated list is then sent straight back to the
 * launching screen. Cancel and error change nothing.
 */
package com.tencent.qqlive.ona.photo.activity;

import com.tencent.qqlive.doodle.ui.DoodleResultCallback;
import com.tencent.qqlive.doodle.ui.StartDoodleManager.ReportInfo;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

class DoodleResultListener implements DoodleResultCallback {

	final PhotoPreviewDeleteActivity activity;

	DoodleResultListener(PhotoPreviewDeleteActivity photopreviewdeleteactivity) {
		super();
		activity = photopreviewdeleteactivity;
	}


	@Override
	public void onSaved(String newPath,int position,ReportInfo reportInfo) {
	    SingleScreenShotInfo screenShotInfo = new SingleScreenShotInfo(newPath,ImageFrom.DOODLE);
	    screenShotInfo.setReportInfo(reportInfo);
	    // Removing and then adding at the same index keeps the list's size and order. position
	    // must be a valid index, or remove throws.
	    String oldPath = activity.photoPaths.remove(position);
	    screenShotInfo.setCoverUrl(oldPath);
		activity.photoPaths.add(position,newPath);
		activity.adapter.notifyDataSetChanged();
		// returnPhotos finishes this screen, so the adapter refresh only matters until then.
		PhotoNavigator.returnPhotos(activity, activity.photoPaths);
	}


	@Override
	public void onCancelled(int position) {
		
	}


	@Override
	public void onError(int position) {
		
	}

}
