/*
 * Lets the hosting screen follow the adapter: list results are passed on unchanged, the gift about
 * to be applied is reported, and the apply outcome carries a null gift and actor on failure.
 */
package com.tencent.qqlive.ona.live.adapter;

import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

import java.util.ArrayList;

public interface GiftAdapterCallback {
    public void onGiftListLoaded(int errCode, ArrayList<LiveGiftItem> items, String title,
            String subTitle, int giftCount, ActionBarInfo actionBarInfo);

    public void onGiftSelected(LiveGiftItem gift);

	public void onGiftApplied(LiveGiftItem item, ActorInfo starInfo, long pointtime);
}
