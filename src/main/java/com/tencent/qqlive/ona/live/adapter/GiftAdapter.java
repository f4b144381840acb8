/*
 * Shows a live actor's gifts in a list and turns a tap on a row's charge button into either
 * applying a gift the user already holds or starting a paid purchase. bindActorAndLoad gets a gift
 * model from LiveModelCache for the page, source type and extra id, listens to it and requests the
 * list, which arrives in onGiftListLoaded. GiftClickListener writes selectedGift, free and
 * selectedView before calling handleGiftClick. onApplyGiftResult and onSuccess read those fields
 * later, so they must stay set until the asynchronous result returns. Login, VIP and purchase-flow
 * callbacks reload the list or resume the flow, and GiftAdapterCallback passes list, selection and
 * apply events to the host.
 */
package com.tencent.qqlive.ona.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.LiveGiftListener;
import com.tencent.qqlive.ona.live.model.LiveGiftManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.property.PropertyPayListener;
import com.tencent.qqlive.ona.property.PropertyPurchaseFlow;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.ProductItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter implements TickVipListener, LiveGiftListener,
        PropertyPayListener {
    /**
     * Values stored in pendingAction: REQ_TYPE_PAY is set before login in handleGiftClick, and
     * REQ_TYPE_VIP is set by openVipPage and checked in onGetUserVIPInfoFinish.
     */
    public static final int REQ_TYPE_PAY = 2;
    public static final int REQ_TYPE_VIP = 1;
    /**
     * fromPage and showDialog pick the isFrom report value: 2 when both are true, 3 when only
     * fromPage is true, otherwise 1. showDialog also controls the loading dialog and the row
     * colors.
     */
    private final boolean fromPage;
    private final boolean showDialog;
    private final Context context;
    private int roomType = 1;
    private int sourceType;
    private String pageId;
    private String extraId;
    /**
     * Sent to both requestGiftList and applyGift as the count argument.
     */
    private int giftCount = 1;

    /**
     * Never null: it is cleared and refilled rather than replaced, so getView always reads this
     * same list.
     */
    private ArrayList<LiveGiftItem> giftList = new ArrayList<LiveGiftItem>();
    private ActorInfo actor;
    private String starId;
    /**
     * Zero means no action is waiting; login cancel, or logout with allCancel, sets it back to
     * zero.
     */
    private int pendingAction;

    /**
     * Package-private so GiftClickListener can record the tapped gift and view before
     * handleGiftClick runs.
     */
    LiveGiftItem selectedGift = null;
    /**
     * Reset to true on each tap and set to false in onSuccess before a purchased gift is applied,
     * so the apply report can tell the two cases apart.
     */
    boolean free = true;
    View selectedView = null;
    private LiveGiftManager giftModel;

    private GiftAdapterCallback callback;

    /**
     * Created lazily by showLoading and dropped by hideLoading, so the next show builds a fresh
     * dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Registers for login events at once; reset is the only place that unregisters, and no bind
     * registers again.
     */
    public GiftAdapter(Context context, boolean fromPage, boolean showDialog) {
        super();
        this.fromPage = fromPage;
        this.showDialog = showDialog;
        this.context = context;
        LoginManager.getInstance().addLoginListener(this);
    }

    /**
     * Same as bindActorAndLoad with a point time of 0.
     */
    public void bindActor(ActorInfo actor, String pageId, int sourceType, String extraId,
                          int roomType, int giftCount) {
        bindActorAndLoad(actor, pageId, sourceType, extraId, roomType, 0, giftCount);
    }

    /**
     * Returns silently when the actor has no id or when both pageId and extraId are empty.
     * Example: binding pageId "a" and then "b" with the same source type discards the first model;
     * binding "a" again keeps the model and only asks for the list again.
     */
    public void bindActorAndLoad(ActorInfo actor, String pageId, int sourceType, String extraId,
                                 int roomType, long pointTime, int giftCount) {
        if (actor == null || TextUtils.isEmpty(actor.actorId)
                || (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(extraId))) {
            return;
        }
        // A null pageId or extraId never counts as a change, even if a non-null value was bound
        // before.
        if ((this.sourceType != sourceType)
                || (pageId != null && !pageId.equals(this.pageId))
                || (extraId != null && !extraId.equals(this.extraId))) {
            if (giftModel != null) {
                giftModel.removeListener(this);
                giftModel = null;
            }
        }

        this.actor = actor;
        this.pageId = pageId;
        this.sourceType = sourceType;
        this.starId = this.actor.actorId;
        this.extraId = extraId;
        this.roomType = roomType;
        this.giftCount = giftCount;

        // A model is created only when none is held, so repeated binds to the same identity never
        // add this listener twice.
        if (giftModel == null) {
            giftModel = LiveModelCache.createIdentityModel(this.pageId, this.sourceType, this.extraId);
            giftModel.addListener(this);
        }

        // Sent on every bind; the answer comes back through onGiftListLoaded.
        giftModel.requestGiftList(this.starId, pointTime, this.giftCount);
    }

    /**
     * Detaches from the model and LoginManager, clears the identity and empties the list. The
     * giftModel reference stays, but the next bind with a non-empty pageId differs from "" and
     * replaces it.
     */
    public void reset() {
        if (giftModel != null) {
            giftModel.removeListener(this);
        }
        LoginManager.getInstance().removeLoginListener(this);
        this.actor = null;
        selectedGift = null;
        selectedView = null;
        pageId = "";
        sourceType = 0;
        starId = "";
        extraId = "";
        giftList.clear();
        notifyDataSetChanged();
    }

    public void setCallback(GiftAdapterCallback callback) {
        this.callback = callback;
    }

    public boolean isVip() {
        return LoginManager.getInstance().isVip();
    }

    /**
     * The resolved activity only gates the launch, which itself uses context. pendingAction is
     * recorded so that a later successful VIP info result reloads the list.
     */
    public void openVipPage(int action) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityStack.getTopActivity();
        }
        if (activity != null) {
            pendingAction = action;
            PageLauncher.openVipPageForService(context, -1, false,
                    Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    1,
                    6);
        }
    }

    /**
     * Uses context when it is an Activity, otherwise the top activity; does nothing when neither
     * exists.
     */
    public void startLogin() {
        if (context instanceof Activity) {
            LoginManager.getInstance().startLoginActivity((Activity) context, LoginSource.LIVE_PAY);
        } else {
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                LoginManager.getInstance().startLoginActivity(activity,
                        LoginSource.LIVE_PAY);
            }
        }
    }

    @Override
    public int getCount() {
        return CommonUtils.isEmpty(giftList) ? 0 : giftList.size();
    }

    /**
     * Returns null until a gift has been tapped. Otherwise returns the tapped view's window
     * position moved 100 px right and 100 px up, e.g. (40, 900) becomes (140, 800).
     */
    public int[] getAnchorLocation() {
        int[] loc = null;
        if (selectedView != null) {
            loc = new int[2];
            selectedView.getLocationInWindow(loc);
            if (loc != null && loc.length > 1) {
                loc[0] += 100;
                loc[1] -= 100;
            }
        }
        return loc;
    }

    /**
     * Returns null only for an empty list; a position outside a non-empty list throws from
     * ArrayList.get.
     */
    public LiveGiftItem getGift(int position) {
        return CommonUtils.isEmpty(giftList) ? null : giftList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GiftViewHolder holder = null;
        // A new row is inflated without a parent, and its views are found once and kept in the tag
        // for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ona_layout_gift_item, null);
            holder = new GiftViewHolder();
            holder.icon = (TXImageView) convertView.findViewById(R.id.item_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.item_subtitle);
            holder.chargeText = (TextView) convertView.findViewById(R.id.itme_charge);
            holder.bubbleText = (TextView) convertView.findViewById(R.id.itme_bubble);
            holder.chargeImage = (ImageView) convertView.findViewById(R.id.itme_charge_img);
            holder.chargeLayout = convertView.findViewById(R.id.charge_layout);
            holder.giftRoot = convertView.findViewById(R.id.gift_root_item);
            holder.splitLine = convertView.findViewById(R.id.gift_item_split);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        LiveGiftItem item = getGift(position);

        // The separator is hidden on the first row, so it appears only between rows.
        if (position == 0) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }

        // showDialog is final, so every row gets the same styling and recycled rows need no reset.
        if (!showDialog) {
            holder.titleText.setTextColor(Color.BLACK);
            holder.chargeText.setTextColor(Color.BLACK);
            holder.chargeLayout.setBackgroundResource(R.drawable.button_gray);
        }

        holder.icon.setImageUrl(item.iconUrl, R.raw.default_bg_transparent, true);
        holder.titleText.setText(item.title);
        holder.subtitleText.setText(item.des);
        // The listener is attached before the state branches; the branches that must not respond
        // clear it again.
        holder.chargeLayout.setOnClickListener(new GiftClickListener(this, item));
        // Row states: a positive count shows "give" with a count bubble; payStatus 0 with count 0
        // is disabled and not clickable; payStatus 0 with a negative count shows "give" with no
        // bubble; payStatus 1 with count 0 shows payDes, a currency icon and stays clickable;
        // anything else shows payDes and the icon but has no click handler.
        if (item.canUsedCount > 0) {
            holder.chargeText.setText(R.string.gift_gift_give);
            holder.chargeText.setEnabled(true);
            holder.bubbleText.setVisibility(View.VISIBLE);
            holder.bubbleText.setText("" + item.canUsedCount);
            holder.chargeImage.setVisibility(View.GONE);
            // 字体大小调整
            if (item.canUsedCount > 100) {
                holder.bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else if (item.canUsedCount > 10) {
                holder.bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                holder.bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
        } else if (item.payStatus == 0 && item.canUsedCount == 0) {
            holder.chargeText.setText(R.string.gift_gift_given);
            holder.chargeText.setEnabled(false);
            holder.bubbleText.setVisibility(View.GONE);
            holder.chargeImage.setVisibility(View.GONE);
            holder.chargeLayout.setOnClickListener(null);
        } else if (item.payStatus == 0 && item.canUsedCount < 0) {
            holder.chargeText.setText(R.string.gift_gift_give);
            holder.chargeText.setEnabled(true);
            holder.bubbleText.setVisibility(View.GONE);
            holder.chargeImage.setVisibility(View.GONE);
        } else if (item.payStatus == 1 && item.canUsedCount == 0) {
            holder.chargeText.setText(item.payDes);
            holder.chargeText.setEnabled(true);
            holder.bubbleText.setVisibility(View.GONE);
            // payFlag 1 shows the diamond icon; any other value shows the gold one.
            if (item.payFlag == 1) {
                holder.chargeImage.setImageResource(R.drawable.icon_diamond_usercenter);
            } else {
                holder.chargeImage.setImageResource(R.drawable.icon_gold_usercenter);
            }
            holder.chargeImage.setVisibility(View.VISIBLE);
        } else {
            holder.chargeText.setText(item.payDes);
            holder.chargeText.setEnabled(true);
            holder.bubbleText.setVisibility(View.GONE);
            holder.chargeLayout.setOnClickListener(null);
            if (item.payFlag == 1) {
                holder.chargeImage.setImageResource(R.drawable.icon_diamond_usercenter);
            } else {
                holder.chargeImage.setImageResource(R.drawable.icon_gold_usercenter);
            }
            holder.chargeImage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Falls back to the current activity when context is not an Activity. Any exception from
     * building or showing the dialog is ignored so the gift flow continues.
     */
    private void showLoading() {
        try {
            if (loadingDialog == null) {
                if (context instanceof Activity) {
                    loadingDialog = new LoadingDialog(context, "", true);
                } else {
                    loadingDialog = new LoadingDialog(ActivityStack.getCurrentActivity(), "", true);
                }
            }
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Reached from GiftClickListener after the selection fields are set. isCoin comes from
     * selectedGift: 3 when its payFlag is 2, otherwise 2. The method then takes one of three
     * paths: apply, pay, or login.
     */
    void handleGiftClick(View view, LiveGiftItem item) {
        int isFrom = 1;
        if (fromPage && showDialog) {
            isFrom = 2;
        } else if (fromPage && !showDialog) {
            isFrom = 3;
        }
        int isCoin = selectedGift != null && selectedGift.payFlag == 2 ? 3 : 2;
        // Does nothing when the item, its product id or the bound actor is missing.
        if (item == null || item.productId == null || actor == null) {
            return;
        }
        // 应用道具
        if (item.canUsedCount > 0 || (item.payStatus == 0 && item.canUsedCount < 0)) {
            // Covers items with a positive count and payStatus 0 items with a negative count,
            // which matches the rows getView leaves clickable with "give". onApplyGiftResult hides
            // the dialog.
            if (showDialog) {
                showLoading();
            }
            if (callback != null && selectedGift != null) {
                callback.onGiftSelected(selectedGift);
            }
            // Needs a prior successful bind, because giftModel is only set there.
            giftModel.applyGift(item.productId, actor.actorId, giftCount);
            MTAReport.reportUserEvent("video_jce_gift_click",
                    "eventfrom", fromPage ? "page" : "player",
                    "choice",
                    "apply","paytype", ""+item.payStatus,
                    "productId", item.productId, "isFrom", "" + isFrom, "isCoin", "" + isCoin);
            return;
        }
        // Only payStatus 1 items with a zero count and an activity id go on to purchase.
        if (item.payStatus != 1 || item.canUsedCount != 0 || TextUtils.isEmpty(item.activityId) ) {
            return;
        }
        // 付费购买道具
        if (LoginManager.getInstance().isLoggedIn()) {
            if (showDialog) {
                showLoading();
            }
            // Registered once per purchase; onSuccess, onCancel, onFailed and onError each remove
            // it again.
            PropertyPurchaseFlow.getInstance().addListener(this);
            ProductItem productItem = new ProductItem();
            // The order holds a single product with quantity 1.
            productItem.iProductNum = 1;
            productItem.strProductId = item.productId;
            ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();
            productItems.add(productItem);

            PropertyPurchaseFlow.getInstance().startPayWithItems(ActivityStack.findRunningTopActivity(),
                    item.activityId, 1, productItems,
                    roomType, sourceType, pageId, extraId);
            MTAReport.reportUserEvent("video_jce_gift_click",
                    "eventfrom", fromPage ? "page" : "player",
                    "choice",
                    "pay", "paytype", ""+item.payStatus,
                    "productId", item.productId, "isFrom", "" + isFrom, "isCoin", "" + isCoin);
        } else {
            // Sets the pending pay action and starts login only when context is an Activity;
            // otherwise nothing happens.
            if (context instanceof Activity) {
                pendingAction = REQ_TYPE_PAY;
                startLogin();
                MTAReport.reportUserEvent("video_jce_gift_click",
                        "eventfrom", fromPage ? "page" : "player",
                        "choice",
                        "login","paytype", ""+item.payStatus,
                        "productId", item.productId, "isFrom", "" + isFrom, "isCoin", "" + isCoin);
            }
        }
    }

    /**
     * Only result code 0 replaces the list, and a null or empty items leaves it empty. Other codes
     * keep the old rows but still refresh the view and are passed to the callback. A code of -11
     * also asks LoginManager to refresh the current login.
     */
    @Override
    public void onGiftListLoaded(int resultCode, ArrayList<LiveGiftItem> items, String title,
                                 String subTitle, int giftCount, ActionBarInfo actionBarInfo) {
        if (resultCode == 0) {
            giftList.clear();
            if (!CommonUtils.isEmpty(items)) {
                giftList.addAll(items);
            }
        }
        notifyDataSetChanged();
        if (resultCode == -11) {
            LoginManager.getInstance().refreshCurrentLogin();
        }
        if (callback != null) {
            callback.onGiftListLoaded(resultCode, items, title, subTitle, giftCount, actionBarInfo);
        }
    }

    @Override
    public void onApplyGiftResult(int errCode, LiveGiftItem item, long pointtime) {
        if (showDialog) {
            hideLoading();
        }
        if (errCode == 0) {
            if (selectedGift != null && !TextUtils.isEmpty(starId)) {
                int isFrom = 1;
                if (fromPage && showDialog) {
                    isFrom = 2;
                } else if (fromPage && !showDialog) {
                    isFrom = 3;
                }
                MTAReport.reportUserEvent("prop_gift_apply", "starId", starId,
                        "isFree", "" + free, "isVip", "" + LoginManager.getInstance().isVip(),
                        "productId", "" + selectedGift.productId, "isFrom", "" + isFrom);
                giftModel.setPointTime(giftModel.getPointTime() + selectedGift.addupStepCount);
            }
            if (callback != null && selectedGift != null && actor != null) {
                callback.onGiftApplied(selectedGift, actor, pointtime);
            }
            if (!CommonUtils.isEmpty(giftModel.getGiftItems())) {
                giftList.clear();
                giftList.addAll(giftModel.getGiftItems());
                notifyDataSetChanged();
            }
        } else {
            if (callback != null) {
                callback.onGiftApplied(null, null, pointtime);
            }
            ToastUtils.showToast(String.format("道具使用失败（%s）", errCode), Toast.LENGTH_SHORT);
            AppLog.info(
                    "LiveGiftAdapter",
                    String.format("onApplyLiveGiftFinish 道具使用失败（%s）", errCode)

            );
        }

    }

    @Override
    public void onLoginFinish(boolean isForceLogin, int loginCookie, int errCode, String token) {
        if (isForceLogin && errCode == 0 && !TextUtils.isEmpty(pageId)) {
            bindActor(actor, pageId, sourceType, extraId, roomType, giftCount);
        }
    }

    @Override
    public void onLoginCancel(boolean isForceLogin, int cookie) {
        pendingAction = 0;
    }

    @Override
    public void onLogoutFinish(boolean allCancel, int loginCookie, int errCode) {
        if (allCancel) {
            pendingAction = 0;
        }
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        if (errCode == 0 && pendingAction == REQ_TYPE_VIP
                && !TextUtils.isEmpty(pageId)) {
            bindActor(actor, pageId, sourceType, extraId, roomType, giftCount);
        }
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
    }

    @Override
    public void onRefreshTokenFinish(boolean isForceLogin, int loginCookie, int errCode) {
    }

    @Override
    public void onSuccess() {
        PropertyPurchaseFlow.getInstance().removeListener(this);

        if (actor != null) {
            if (selectedGift != null) {
                try {
                    if (showDialog) {
                        showLoading();
                    }
                } catch (Exception e) {
                }
                if (callback != null && selectedGift != null) {
                    callback.onGiftSelected(selectedGift);
                }
                free = false;
                if (selectedGift != null) {
                    giftModel.applyGift(selectedGift.productId, actor.actorId, giftCount);
                }
                int isFrom = 1;
                if (fromPage && showDialog) {
                    isFrom = 2;
                } else if (fromPage && !showDialog) {
                    isFrom = 3;
                }
                int isCoin = selectedGift.payFlag == 2 ? 3 : 2;

                MTAReport.reportUserEvent("prop_gift_income", "starId", starId == null ? "" : starId,
                        "isFree", "" + free, "isVip", "" + LoginManager.getInstance().isVip(),
                        "productId", "" + selectedGift.productId, "isFrom", "" + isFrom, "isCoin", "" + isCoin,
                        "isIncome", "" + selectedGift.payPrice);
            }
        }
        // Sent even when no actor or gift is selected; the product id is null in that case.
        MTAReport.reportUserEvent("video_jce_gift_pay_service_succ","pid", pageId, "productId", selectedGift == null ? null: selectedGift.productId);
    }

    @Override
    public void onCancel() {
        PropertyPurchaseFlow.getInstance().removeListener(this);
        if (showDialog) {
            hideLoading();
        }
        ToastUtils.showShort(R.string.live_gift_pay_cancel);
    }

    @Override
    public void onFailed(int resultCode) {
        PropertyPurchaseFlow.getInstance().removeListener(this);
        if (showDialog) {
            hideLoading();
        }
        if (resultCode != -10006 && resultCode != -10007) {
            ToastUtils.showShort(R.string.live_gift_pay_failed);
        }
    }

    @Override
    public void onError(int type, int errorCode) {
        PropertyPurchaseFlow.getInstance().removeListener(this);
        if (showDialog) {
            hideLoading();
        }
    }
}
