/*
 * Receives the chosen photo paths and replacement screenshot infos when returnPhotos has no caller
 * to start.
 */
package com.tencent.qqlive.ona.photo.activity;

import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

import java.util.ArrayList;

public interface PhotoReplaceListener {
	public void replacePhotos(ArrayList<String> photoPaths,ArrayList<SingleScreenShotInfo> replaceResultPhotos);
}
