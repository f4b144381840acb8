package com.tencent.qqlive.mediaplayer.screenshot;

import android.content.Context;

/**
 * Creates the image capture of the player.
 */
public class PlayerImageCaptureFactory {

	public static IPlayerImageCapture CreatePlayerImageCaptrue(Context context) {
		return new PlayerImageCapture(context);
	}
}
