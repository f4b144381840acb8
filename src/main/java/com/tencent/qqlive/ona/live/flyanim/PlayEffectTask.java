/*
 * Deferred form of the animator's play path, queued while the effect page loads and run after
 * loading finishes. It notifies the callback, records the gift and actor as current, calls the
 * page's play function and cancels a pending hide.
 */
package com.tencent.qqlive.ona.live.flyanim;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.utils.AppLog;

class PlayEffectTask implements Runnable {
	final GiftAnimator owner;
	final LiveGiftItem item;
	final ActorInfo info;

	PlayEffectTask(final GiftAnimator owner, final LiveGiftItem item, final ActorInfo info) {
		this.owner = owner;
		this.item = item;
		this.info = info;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onEffectStart(item);
		}
		// Stored on the animator so a later share callback can replay the same effect.
		owner.giftItem = item;
		owner.actorInfo = info;
		String url = "javascript:onPlayEffect(" + toJsString(item.animation.animId) +
			"," + toJsString(info.actorId) + ")";
		AppLog.info("GiftAnimator", "onPlayEffect2Js:" + owner.giftItem.animation.animId
			+ "," + owner.actorInfo.actorId);
		if (owner.webView != null) {
			owner.webView.loadUrl(url);
		}
		owner.refreshHideTime();
	}

	private static String toJsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.append('\'').toString();
	}
}
