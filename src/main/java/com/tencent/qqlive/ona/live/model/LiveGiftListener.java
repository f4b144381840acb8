/*
 * Contract through which LiveGiftManager reports gift-list loads and gift applications. It calls
 * both methods from tasks posted to the main looper.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

import java.util.ArrayList;

public interface LiveGiftListener {
    void onGiftListLoaded(int errType, ArrayList<LiveGiftItem> giftItems, String title, String des, int freeGiftCount, ActionBarInfo topicBarInfo);
    void onApplyGiftResult(int errType, LiveGiftItem giftItem, long rank);
}
