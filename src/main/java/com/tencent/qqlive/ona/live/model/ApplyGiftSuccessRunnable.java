/*
 * Main-thread task run when an apply-gift reply arrives. It first merges the returned gift into
 * the manager's cached list, then passes error code -11 to the login action router, and finally
 * notifies the listeners through ApplyGiftSuccessCallback. The merge comes before the notification
 * so that listeners who read the cached list already see the updated counts and prices.
 */
package com.tencent.qqlive.ona.live.model;

import com.tencent.qqlive.component.login.LoginActionRouter;
import com.tencent.qqlive.ona.protocol.jce.ApplyGiftResponse;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

class ApplyGiftSuccessRunnable implements Runnable{
    final LiveGiftManager owner;
    final ApplyGiftResponse response;

    ApplyGiftSuccessRunnable(LiveGiftManager owner, ApplyGiftResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if(owner.giftItems != null && response.giftItem != null){
            for(LiveGiftItem item:owner.giftItems){
                    // Items are matched by productId only, and cached items with a null productId
                    // are skipped. Each match is updated in place, so anyone holding the list from
                    // getGiftItems sees the new values without getting a new list.
                    if(item.productId != null && item.productId.equals(response.giftItem.productId)){
                        item.addupStepCount = response.giftItem.addupStepCount;
                        item.animation = response.giftItem.animation;
                        item.canUsedCount = response.giftItem.canUsedCount;
                        item.des = response.giftItem.des;
                        item.iconUrl = response.giftItem.iconUrl;
                        item.payStatus = response.giftItem.payStatus;
                        item.price = response.giftItem.price;
                        item.title = response.giftItem.title;
                        item.payFlag = response.giftItem.payFlag;
                        item.payDes = response.giftItem.payDes;
                        item.payPrice = response.giftItem.payPrice;
                        item.activityId = response.giftItem.activityId;

                    }
            }
        }
        // This check runs whether or not the merge above found a match, and it runs before any
        // listener is called.
        if (response.errCode == -11) {
            LoginActionRouter.dispatchAction(-11);
        }
        owner.listeners.forEach(new ApplyGiftSuccessCallback(this));
    }
}
