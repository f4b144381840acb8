/*
 * Static navigation for the photo picker screens. Each launch method packs caller names, limits
 * and paths into intent extras under fixed string keys, then starts the target activity.
 * returnPhotos closes the loop: it restarts the caller named in the class and package extras with
 * the chosen paths, or, when those names are missing, hands the paths to the one-shot
 * replaceCallback. A process-wide static list of screenshot infos is also kept here; duplicates
 * are filtered by cover URL.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.photo.util.PhotoSession;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

public class PhotoNavigator {
	// 缓存的截图信息
	public static ArrayList<SingleScreenShotInfo> sharedScreenShots = null;
	/**
	 * Set by launchAlbumList and used by returnPhotos when no caller class is given. It is cleared
	 * after one use, and being static it holds the listener until then.
	 */
	public static PhotoReplaceListener replaceCallback = null;

	/**
	 * Input that CommonUtils.isEmpty reports empty is ignored. Otherwise the shared list is
	 * created on first use, which mergeScreenShots relies on, and the shots are merged in.
	 */
	public static void addScreenShots(ArrayList<SingleScreenShotInfo> screenShots) {
		if (!CommonUtils.isEmpty(screenShots)) {

			if (sharedScreenShots == null) {
				sharedScreenShots = new ArrayList<SingleScreenShotInfo>();
			}

			mergeScreenShots(screenShots);
		}
	}

	public static ArrayList<SingleScreenShotInfo> getScreenShots() {
		return sharedScreenShots;
	}

	/**
	 * Into an empty shared list every shot is copied as is, duplicates included. Otherwise a shot
	 * is added only if no stored shot has the same non-null cover URL. Example: stored covers [a,
	 * b] and incoming [b, c, c, no-cover] add one c and the no-cover shot, giving four entries.
	 */
	private static void mergeScreenShots(ArrayList<SingleScreenShotInfo> screenShots) {
		if (CollectionUtils.isEmpty(sharedScreenShots)) {
			sharedScreenShots.addAll(screenShots);
		} else {
			// 检查已有的截图是否已存入sharedScreenshots
			for (SingleScreenShotInfo shot : screenShots) {
				boolean shotExists = false;
				for (SingleScreenShotInfo oldShot : sharedScreenShots) {
					if (shot.getCoverUrl() != null && shot.getCoverUrl().equals(oldShot.getCoverUrl())) {
						shotExists = true;
						break;
					}
				}
				// 如果未存入sharedScreenshots则加入，否则不做处理
				if (!shotExists) {
					sharedScreenShots.add(shot);
				}
			}
		}

	}

	/**
	 * Drops the list itself, so getScreenShots returns null until addScreenShots runs again.
	 */
	public static void clearScreenShots() {
		if (sharedScreenShots != null) {
			sharedScreenShots.clear();
			sharedScreenShots = null;
		}
	}

	public static void launchPhotoList(Activity activity, String initActivityClassName, String initActivityPackageName,
			int maxSelectedNum, String fixedSelectedHint, boolean directBackMode) {
		final Intent intent = new Intent();
		intent.setClass(activity, PhotoListActivity.class);
		PhotoNavigator.launchPhotoListWithIntent(activity, initActivityClassName, initActivityPackageName,
				maxSelectedNum, fixedSelectedHint, directBackMode, intent, null);
	}

	/**
	 * Sets the same extras as launchPhotoListWithIntent plus a preset path list, but it does not
	 * update PhotoSession.
	 */
	public static void launchPhotoListWithPaths(Activity activity, String initActivityClassName,
			String initActivityPackageName, int maxSelectedNum, String fixedSelectedHint, boolean directBackMode,
			ArrayList<String> arrayList) {
		final Intent intent = new Intent();
		intent.setClass(activity, PhotoListActivity.class);
		intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", initActivityClassName);
		intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", initActivityPackageName);
		intent.putExtra("PhotoConst.MAXUM_SELECTED_NUM", maxSelectedNum);
		intent.putExtra("PhotoConst.FIXED_MAXUM_SELECTED_TIPS", fixedSelectedHint);
		intent.putExtra("preview_photo_exparam", "action_photo_list");
		intent.putExtra("PhotoConst.IS_SINGLE_DERECTBACK_MODE", directBackMode);
		intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", arrayList);
		activity.startActivity(intent);
	}
	
	/**
	 * Fills an intent built by the caller, so the caller chooses the target class. The
	 * "preview_photo_exparam" value set here is later copied onto the return intent by
	 * returnPhotos.
	 */
	public static void launchPhotoListWithIntent(Activity activity, String initActivityClassName,
			String initActivityPackageName, int maxSelectedNum, String fixedSelectedHint, boolean directBackMode,Intent intent,Boolean isNeedScrollToOldPositon) {

		intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", initActivityClassName);
		intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", initActivityPackageName);
		intent.putExtra("PhotoConst.MAXUM_SELECTED_NUM", maxSelectedNum);
		intent.putExtra("PhotoConst.FIXED_MAXUM_SELECTED_TIPS", fixedSelectedHint);
		intent.putExtra("preview_photo_exparam", "action_photo_list");
		// Any non-null argument, true or false, stores the extra as false, and null leaves it
		// unset.
		if (isNeedScrollToOldPositon != null) {
			intent.putExtra("PhotoConst.IS_NEED_SCROLL_TO_OLD_POSITION", false);
		}

		intent.putExtra("PhotoConst.IS_SINGLE_DERECTBACK_MODE", directBackMode);
		activity.startActivity(intent);
		PhotoSession.updateSession(activity, false, true);
	}

	/**
	 * The caller is read from the class and package extras of the finishing activity's own intent,
	 * so only screens started with those extras can return to it.
	 */
	public static void returnPhotos(Activity activity, ArrayList<String> selectedPhotos,
			ArrayList<SingleScreenShotInfo> replaceResultPhotos) {
		Intent intent = new Intent();

		String targetClass = activity.getIntent().getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");
		String targetPackage = activity.getIntent().getStringExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME");

		// When both names are present the caller is restarted. CLEAR_TOP with SINGLE_TOP finishes
		// the screens above an existing instance and delivers the paths to its onNewIntent.
		if (!TextUtils.isEmpty(targetPackage) && !TextUtils.isEmpty(targetClass)) {
			if (activity.getIntent().hasExtra("preview_photo_exparam")) {
				intent.putExtra("preview_photo_exparam",
						activity.getIntent().getStringExtra("preview_photo_exparam"));
			}
			intent.setClassName(targetPackage, targetClass);

			intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPhotos);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if(replaceResultPhotos!=null && !replaceResultPhotos.isEmpty()){
				intent.putParcelableArrayListExtra("PhotoConst.PHOTO_REPLACE_PHOTOS", replaceResultPhotos);
			}
			activity.startActivity(intent);
		} else if (replaceCallback != null) {
			replaceCallback.replacePhotos(selectedPhotos,replaceResultPhotos);
			replaceCallback = null;
		}
		// This screen finishes in every case.
		activity.finish();
		PhotoSession.updateSession(activity, false, true);

	}

	public static void returnPhotos(Activity activity, ArrayList<String> selectedPhotos) {
		returnPhotos(activity, selectedPhotos, null);
	}

	/**
	 * A null or empty path list does nothing, and selectedIndex is passed on without a range
	 * check.
	 */
	public static void launchDeletePreview(Activity activity, String initActivityClassName,
			String initActivityPackageName, ArrayList<String> photoPaths, String exparam,int selectedIndex) {
		if (photoPaths != null && photoPaths.size() > 0) {
			Intent intent = new Intent();

			intent.setClass(activity, PhotoPreviewDeleteActivity.class);
			intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", initActivityClassName);
			intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", initActivityPackageName);
			intent.putExtra("preview_photo_exparam", exparam);
			intent.putExtra("PhotoConst.PHOTO_SELECTED_ID", selectedIndex);
			
			intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", photoPaths);
			activity.startActivity(intent);
			PhotoSession.updateSession(activity, false, true);
		}
	}
	
	
	/**
	 * Uses the same guard; PhotoPreviewAdapter later matches thumbPaths to photos by position.
	 */
	public static void launchPreview(Activity activity, String initActivityClassName,
			String initActivityPackageName, ArrayList<String> photoPaths,
			ArrayList<String> thumbPaths,ArrayList<String> selectedPhotos,String exparam,int selectedIndex,int maxSelectedNum ) {
		if (photoPaths != null && photoPaths.size() > 0) {
			Intent intent = new Intent();

			intent.setClass(activity, PhotoPreviewActivity.class);
			intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", initActivityClassName);
			intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", initActivityPackageName);
			intent.putExtra("preview_photo_exparam", exparam);
			intent.putExtra("PhotoConst.PHOTO_SELECTED_ID", selectedIndex);
			intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", photoPaths);
			intent.putStringArrayListExtra("from_thumb_photo_paths", thumbPaths);
			intent.putExtra("PhotoConst.PHOTO_MAX_SELECT", maxSelectedNum);
			intent.putStringArrayListExtra("PhotoConst.PHOTO_SELECTED_PATHS", selectedPhotos);
			activity.startActivity(intent);
			PhotoSession.updateSession(activity, false, true);
		}
	}

	public static void launchAlbumList(Activity activity, int maxSelectedNum, String fixedSelectedHint,
			PhotoReplaceListener callBack) {

		// The callback is stored before launching because null class and package names leave
		// replaceCallback as the only way back in returnPhotos.
		replaceCallback = callBack;

		final Intent intent = new Intent();
		intent.setClass(activity, AlbumListActivity.class);
		PhotoNavigator.launchPhotoListWithIntent(activity, null, null, maxSelectedNum, fixedSelectedHint, true, intent,
				null);

	}

}
