/*
 * Callbacks through which PayLogicModel drives the pay screen. onChange reports a loading step.
 * showPayResult ends a check with an error code and a stage number. The show* methods ask the
 * screen to offer login, VIP, ticket or single-purchase choices, using the prices the model last
 * loaded.
 */
package com.tencent.qqlive.ona.model.pay;

import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;

import java.util.Map;

public interface PayLogicListener {
    void onChange(int onceId);

    void showPayResult(int errCode, int onceId, int payState, int freeType);

    void showOpenVip(int totalTickets, int priceType, boolean hasTicket);

    void showTickList(int payStatus, Map<Integer, ActionBarInfo> map, Map<Integer, String> map2, boolean hasTicket);

    void showTicketCount(int totalTickets, boolean vipStatus, int priceType, boolean hasTicket);

    void showVipTicket(int payStatus, boolean vipStatus, String vipPrice, int priceType, boolean hasTicket);

    void showSinglePay(String vipPrice, String price, int priceType, boolean hasTicket);

    void showVipPay(String vipPrice, String price, boolean vipStatus, int priceType, boolean hasTicket);

    /**
     * The model passes allowAny as true only when its payStatus is 4, and LoginPromptRunnable
     * always passes false.
     */
    void showLogin(boolean allowAny, String vipPrice, String price, int priceType, boolean hasTicket);

    void hideLoading();

    void refreshVideoInfo();
}
