/*
 * Notified with the gift item just before its effect is sent to the page.
 */
package com.tencent.qqlive.ona.live.flyanim;

import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

public interface GiftEffectCallback {
	void onEffectStart(LiveGiftItem item);
}
