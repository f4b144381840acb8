package com.tencent.qqlive.mediaplayer.screenshot;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Takes a picture of a video at a position.
 */
public interface IPlayerImageCapture {

	/**
	 * The result of a capture, by the id CaptureImageWithPosition returned.
	 */
	interface CaptureMediaImageListener {
		void onCaptureSucceed(int id, long position, int width, int height, Bitmap bitmap, int costTime);

		void onCaptureFailed(int id, int errCode);
	}

	/**
	 * Starts a capture of url at position (ms), scaled to width x height when both are above 0;
	 * the answer goes to the listener. Returns the capture id, or below 0 when it cannot start.
	 */
	int CaptureImageWithPosition(CaptureMediaImageListener listener, View view, String url, int seekPosition,
			long position, int width, int height, int searchRange);
}
