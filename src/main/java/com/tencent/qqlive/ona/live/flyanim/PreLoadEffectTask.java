/*
 * Queued while the effect page loads, this asks the page to preload one animation by id once
 * loading finishes; it does not touch the callback or the current gift.
 */
package com.tencent.qqlive.ona.live.flyanim;

import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

class PreLoadEffectTask implements Runnable {
	final GiftAnimator owner;
	final LiveGiftItem item;

	PreLoadEffectTask(final GiftAnimator owner, final LiveGiftItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		String url = "javascript:onPreLoadEffect(" + toJsString(item.animation.animId) +
			")";
		if (owner.webView != null) {
			owner.webView.loadUrl(url);
		}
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
