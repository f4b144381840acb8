/*
 * Receives image-load callbacks for thumbnails requested by PushNotifier.dispatchNotification and
 * finishes the deferred notification. Each callback finds the waiting PushItem in the notifier's
 * pendingItems map by URL and removes it. Only a completed load shows the notification, after
 * optional cropping; failed or cancelled loads drop the item, so no notification appears.
 */
package com.tencent.qqlive.services.push;

import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.AppLog;

class ThumbnailListener implements ImageLoadListener {

	final PushNotifier notifier;

	ThumbnailListener(PushNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void requestFailed(String url) {
		AppLog.error("PushNotifier", "thumbnailRequestFailed");
		notifier.pendingItems.remove(url);
	}

	@Override
	public void requestCompleted(ImageResult result) {
		// An unknown URL is ignored, so a second completion for the same URL shows nothing.
		if (notifier.pendingItems.containsKey(result.getUrl())) {
			PushItem extraNotifierItem = null;
			extraNotifierItem = notifier.pendingItems.remove(result.getUrl());

			if (extraNotifierItem == null) {
				return;
			} else if (extraNotifierItem.needsRoundCrop) {
				extraNotifierItem.thumbnail = PushNotifier.cropBitmap(result.bitmap);
			} else {
				extraNotifierItem.thumbnail = result.bitmap;
			}
			notifier.showNotification((extraNotifierItem));
		}
	}

	@Override
	public void requestCancelled(String url) {
		notifier.pendingItems.remove(url);
	}
}
