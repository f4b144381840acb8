package com.tencent.qqlive.mediaplayer.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Captures with the system's media retriever: the frame nearest the position is read from the
 * video's URL or file on a pool thread.
 */
class PlayerImageCapture implements IPlayerImageCapture {

	private static final String TAG = "MediaPlayerMgr";
	public static final int ERR_OPEN = 1;
	public static final int ERR_NO_FRAME = 2;

	private static final AtomicInteger mNextId = new AtomicInteger(0);
	private final Context mContext;

	PlayerImageCapture(Context context) {
		mContext = context;
	}

	@Override
	public int CaptureImageWithPosition(final CaptureMediaImageListener listener, View view, final String url,
			int seekPosition, final long position, final int width, final int height, int searchRange) {
		if (listener == null || TextUtils.isEmpty(url)) {
			return -1;
		}
		final int id = mNextId.incrementAndGet();
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				long start = SystemClock.elapsedRealtime();
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				Bitmap frame = null;
				try {
					if (url.startsWith("http://") || url.startsWith("https://")) {
						retriever.setDataSource(url, new HashMap<String, String>());
					} else {
						retriever.setDataSource(url);
					}
					frame = retriever.getFrameAtTime(position * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				} catch (Exception e) {
					LogUtil.printTag("PlayerImageCapture.java", 0, 10, TAG, "capture failed: " + e.toString());
					listener.onCaptureFailed(id, ERR_OPEN);
					return;
				} finally {
					try {
						retriever.release();
					} catch (Exception e) {
						// already released
					}
				}
				if (frame == null) {
					listener.onCaptureFailed(id, ERR_NO_FRAME);
					return;
				}
				if (width > 0 && height > 0) {
					frame = Bitmap.createScaledBitmap(frame, width, height, true);
				}
				listener.onCaptureSucceed(id, position, frame.getWidth(), frame.getHeight(), frame,
						(int) (SystemClock.elapsedRealtime() - start));
			}
		});
		return id;
	}
}
