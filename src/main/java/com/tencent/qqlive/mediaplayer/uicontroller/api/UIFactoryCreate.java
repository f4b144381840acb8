package com.tencent.qqlive.mediaplayer.uicontroller.api;

/**
 * Builds the SDK's control bar; it keeps the folder its images are read from.
 */
public class UIFactoryCreate {

	private static String mAssetsPath = null;

	public static void initPlayerAssets(String path) {
		mAssetsPath = path;
	}

	public static String getPlayerAssetsPath() {
		return mAssetsPath;
	}
}
