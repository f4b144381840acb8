/*
 * Renders the buy/subscribe panel shown over a live seat map and switches it between a login
 * prompt, pay buttons (single price, VIP offer, both, or a task), an attend button with success
 * text, and a loading spinner. A LiveAttentPresenter set through setLiveAttentController is asked
 * to refreshView from fillDataToView and after a successful attend, and the public show* methods
 * choose which views are visible. setData caches pay status, attend text and both prices, which
 * the pay-button methods use as labels or fallbacks. A BooleanResultCallback receives true when a
 * login or pay state is entered or on logout, and false when the panel hides itself.
 */
package com.tencent.qqlive.ona.live;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveTicketInfo;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.BooleanResultCallback;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.SmallLoadingView;
import com.tencent.tvoem.R;

import java.util.List;
import java.util.Map;

/**
 *
 * 在直播时座位图上  显示的购买，订阅  view .包括折扣显示，状态显示
 */
public class LiveAttentView extends RelativeLayout implements VideoAttentOptionListener {

    /**
     * Spinner switched off by the state methods that show a button and after a failed pay check;
     * showLoadingView switches it on.
     */
    protected SmallLoadingView loadingView;
    protected TextView lotteryBtn;// 在线抽奖按钮
    public TextView attentBtnTxt;
    protected TextView loginTxt;

    /**
     * Container made visible together with the two pay buttons; the attend and success states hide
     * it.
     */
    protected View ticketBuyLayout;
    protected TXImageView ticketIcon;
    protected View ticketInfo;
    protected TextView ticketsName;
    protected TextView ticketsTime;

    /**
     * Besides the original price, this view also carries the single-pay, task and login-prompt
     * texts.
     */
    protected TextView origPriceTxt; // 原价
    protected TextView priceTxt; //现价

    /**
     * Null means the default look (black login text); when set, floatThemeColor must be a colour
     * string that Color.parseColor accepts, or fillStyle throws IllegalArgumentException.
     */
    protected UIStyle mStyle;

    /**
     * Cached by setData; showPayBtn uses them directly and showOpenVIPBtnAndSiglePayBtn falls back
     * to them when its arguments are empty.
     */
    protected String mOrigPrice;
    protected String mVipPrice;

    /**
     * The value 99 makes showPayBtn show a single task/login text instead of prices.
     */
    protected int mPayStatus;  //订阅阶段
    /**
     * Gets onResult(true) when a login or pay state appears or on logout, and onResult(false) when
     * the panel hides itself after a ticket or a completed pay check.
     */
    private BooleanResultCallback mEventListener;
    protected String mAttentTxt;

    /**
     * Cleared in onDetachedFromWindow; while null, fillDataToView and showAttentBtn skip all
     * presenter calls.
     */
    public LiveAttentPresenter mController;
    public VideoAttentItem attentItem;

    public LinearLayout freeShareTxt;
    protected LinearLayout ticketsShareTxt;
    public LinearLayout buyShareTxt;

    /**
     * Built once per view and reused by every state switch, so swapping a button's state only
     * rebinds the listener and never allocates.
     */
    private OnClickListener loginClick = new LoginClickListener(this);
    private OnClickListener reTryClick = new RetryClickListener(this);
    private OnClickListener singlePayClick = new SinglePayClickListener(this);
    private OnClickListener openVipClick = new VipServiceClickListener(this);
    ShareIconDialogListener mShowShareIconDlgListener; // 分享弹窗

    public LiveAttentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiveAttentView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Padding is the themed 10dp spacing, or 20 px if the attribute is missing, with half of
        // it at top and bottom; for 20 that gives 20 left/right and 10 top/bottom.
        int interval = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
        this.setPadding(interval, interval / 2, interval, interval / 2);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout directly, so the findViewById calls
        // below search the newly added children.
        View view = inflater.inflate(R.layout.ona_layout_live_attent_info, this);
        loadingView = (SmallLoadingView) view.findViewById(R.id.loading_view);
        attentBtnTxt = (TextView) view.findViewById(R.id.attent_btn_text);
        freeShareTxt = (LinearLayout) view.findViewById(R.id.free_btn_share_tv);
        loginTxt = (TextView) view.findViewById(R.id.tips_login);
        ticketBuyLayout = view.findViewById(R.id.ticket_btn_layout);
        origPriceTxt = (TextView) view.findViewById(R.id.info_buy);
        priceTxt = (TextView) view.findViewById(R.id.info_vip);
        buyShareTxt = (LinearLayout) view.findViewById(R.id.buy_btn_share_tv);
        ticketIcon = (TXImageView) view.findViewById(R.id.ticket_icon);
        ticketInfo = view.findViewById(R.id.ticket_info);
        ticketsName = (TextView) view.findViewById(R.id.tickets_name);
        ticketsTime = (TextView) view.findViewById(R.id.tickets_time);
        lotteryBtn = (TextView) view.findViewById(R.id.lottery_titel);// 初始化在线抽奖按钮
        ticketsShareTxt = (LinearLayout) view.findViewById(R.id.ticket_btn_share_tv);
        // One listener instance serves all three share views, since they open the same share
        // dialog.
        ShareIconClickListener shareIconclickListener = new ShareIconClickListener(this);
        freeShareTxt.setOnClickListener(shareIconclickListener);
        ticketsShareTxt.setOnClickListener(shareIconclickListener);
        buyShareTxt.setOnClickListener(shareIconclickListener);
    }

    public void setThemeStyle(UIStyle style) {
        this.mStyle = style;
    }

    public void setLiveAttentController(LiveAttentPresenter attentController) {
        this.mController = attentController;
    }

    public void setData(int payStatus, String attentTxt, String origPrice, String vipPrice) {
        this.mPayStatus = payStatus;
        this.mAttentTxt = attentTxt;
        this.mOrigPrice = origPrice;
        this.mVipPrice = vipPrice;
    }

    public void setVideoAttentItem(VideoAttentItem attentItem) {
        this.attentItem = attentItem;
    }

    public void setOnLivePopEventListener(BooleanResultCallback listener) {
        this.mEventListener = listener;
    }

    /**
     * Must run after setThemeStyle and setData, because fillStyle reads mStyle and showPayBtn
     * reads the cached status and prices.
     */
    public void fillDataToView() {
        fillStyle();
        String login = getResources().getString(R.string.login_right_now);
        String txt = getResources().getString(R.string.login_now_4_rights, login);
        SpannableString colorStr = new SpannableString(txt);
        int startIndex = AppUtils.getStartIndex(txt, login);
        int endIndex = AppUtils.getEndIndex(startIndex, login);

        // The bounds check skips styling when the login phrase isn't found in the formatted text,
        // since setSpan throws for a negative or out-of-range index; the text is still shown
        // unstyled.
        if (startIndex >= 0 && endIndex > startIndex && endIndex <= txt.length()) {
            colorStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            colorStr.setSpan(new UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        loginTxt.setText(colorStr);
        loginTxt.setOnClickListener(loginClick);
        // The pay buttons go up with afterLogin false before refreshView, so the panel shows
        // something clickable until the presenter settles on the real state.
        if (mController != null) {
            // 重试，重新判断方式, 显示购买按钮
            showPayBtn(false);
            mController.refreshView();
        }
    }


    protected void fillStyle() {
        if (mStyle != null) {
            loginTxt.setTextColor(Color.WHITE);
            loadingView.setBackgroundColor(Color.parseColor(mStyle.floatThemeColor));
        } else {
            loginTxt.setTextColor(Color.BLACK);
        }
    }

    /**
     * isSucced sets the button's selected state and picks between a green, click-free success
     * label and an orange, clickable prompt; isVipPending only changes the wording between the buy
     * and attend variants.
     */
    public void showAttentBtn(boolean isSucced) {
        loginTxt.setVisibility(GONE);
        ticketBuyLayout.setVisibility(GONE);
        ticketIcon.setVisibility(GONE);
        ticketInfo.setVisibility(GONE);
        loadingView.setLoading(false);
        attentBtnTxt.setSelected(isSucced);
        attentBtnTxt.setVisibility(VISIBLE);
        if (mController != null && mController.isVipPending()) {
            if (isSucced) {
                attentBtnTxt.setText(getResources().getString(R.string.buy_succeed_4_alert));
                attentBtnTxt.setBackgroundResource(R.drawable.button_green);
                // On success the presenter is told first and then asked to refresh; the click
                // listener is cleared so a finished attend can't be triggered again.
                if (mController != null) {
                    mController.refreshAttentSuccess();
                    mController.refreshView();
                }
                attentBtnTxt.setOnClickListener(null);
            } else {
                // An empty mAttentTxt falls back to the book_right_now string, so the prompt is
                // never just the prefix.
                attentBtnTxt.setText("购买成功，" + (!TextUtils.isEmpty(mAttentTxt) ? mAttentTxt : getResources().getString(R.string.book_right_now)));
                attentBtnTxt.setBackgroundResource(R.drawable.button_orange);
                attentBtnTxt.setOnClickListener(getOnAttentClick());
            }
        } else {
            if (isSucced) {
                attentBtnTxt.setText(getResources().getString(R.string.attent_succeed_4_alert2));
                attentBtnTxt.setBackgroundResource(R.drawable.button_green);
                if (mController != null) {
                    mController.refreshAttentSuccess();
                    mController.refreshView();
                }
                attentBtnTxt.setOnClickListener(null);
            } else {
                if (mController != null && mController.isVipPaid()) {
                    attentBtnTxt.setText("会员免费观看，" + (!TextUtils.isEmpty(mAttentTxt) ? mAttentTxt : getResources().getString(R.string.book_right_now)));
                } else {
                    attentBtnTxt.setText(!TextUtils.isEmpty(mAttentTxt) ? mAttentTxt : getResources().getString(R.string.book_right_now));
                }
                attentBtnTxt.setBackgroundResource(R.drawable.button_orange);
                attentBtnTxt.setOnClickListener(getOnAttentClick());
            }
        }

    }

    /**
     * A new listener per call; subclasses may override it to change what the attend button does.
     */
    protected OnClickListener getOnAttentClick() {
        return new AttentButtonClickListener(this);
    }

    public void showAttentSuccess(LiveTicketInfo ticketinfo) {
        loadingView.setLoading(false);
        loginTxt.setVisibility(GONE);
        ticketBuyLayout.setVisibility(GONE);
        // A null ticket keeps the panel visible with success text; a ticket goes to showTicket,
        // which in this class hides the whole view instead of showing ticket details.
        if (ticketinfo == null) {
            attentBtnTxt.setVisibility(VISIBLE);
            ticketIcon.setVisibility(GONE);
            ticketInfo.setVisibility(GONE);
            if (mController != null && mController.isVipPending()) {
                attentBtnTxt.setText(getResources().getString(R.string.buy_succeed_4_alert));
            } else {
                attentBtnTxt.setText(getResources().getString(R.string.attent_succeed_4_alert2));
            }
            attentBtnTxt.setSelected(true);
        } else {
            showTicket(ticketinfo);
        }
    }

    // 购买后展示
    protected void showTicket(LiveTicketInfo ticketInfo) {
        // Subclasses may override this to show the ticket; here the panel disappears and the
        // callback gets false.
        setVisibility(View.GONE);
        if (mEventListener != null) {
            mEventListener.onResult(false, null);
        }
    }

    public void onCheckPayStateFinish(int errorCode, int isPay, int feeID) {
        // Any nonzero error only stops the spinner and leaves the previous state on screen; isPay
        // isn't consulted here, only feeID is passed on.
        if (errorCode != 0) {
            loadingView.setLoading(false);
        } else {
            onCheckFinish(feeID);
        }
    }

    protected void onCheckFinish(int feeId) {
        setVisibility(View.GONE);
        if (mEventListener != null) {
            mEventListener.onResult(false, null);
        }
    }

    public void showLoginBtn() {
        // The callback fires first, so its owner learns a login is needed before the views change.
        onNeedPayCallBack();
        loadingView.setLoading(false);
        attentBtnTxt.setVisibility(GONE);
        freeShareTxt.setVisibility(GONE);
        loginTxt.setVisibility(VISIBLE);
        ticketBuyLayout.setVisibility(GONE);
        ticketIcon.setVisibility(GONE);
        ticketInfo.setVisibility(GONE);
        // showPayBtn makes the button row visible again and binds reTryClick, so the loginClick
        // bindings below must come after it to take effect.
        showPayBtn(false);
        loginTxt.setOnClickListener(loginClick);
        priceTxt.setOnClickListener(loginClick);
        origPriceTxt.setOnClickListener(loginClick);
    }

    /**
     * Unlike the other pay states this one doesn't call onNeedPayCallBack; both price buttons end
     * up on reTryClick.
     */
    public void showAfterLoginBeforeGetVip() {
        loadingView.setLoading(false);
        attentBtnTxt.setVisibility(GONE);
        freeShareTxt.setVisibility(GONE);
        loginTxt.setVisibility(GONE);
        ticketBuyLayout.setVisibility(VISIBLE);
        ticketIcon.setVisibility(GONE);
        ticketInfo.setVisibility(GONE);
        showPayBtn(true);
        priceTxt.setOnClickListener(reTryClick);
        origPriceTxt.setOnClickListener(reTryClick);
    }

    //显示两个购买按钮
    public void showPayBtn(boolean afterLogin) {
        // Both buttons retry through reTryClick. A status of 99 gives one task/login text;
        // otherwise the original price is labelled and the VIP button appears only when its price
        // is non-empty and differs as an exact string, e.g. orig "6元", vip "0元" gives "开通会员免费看",
        // while vip "6元" hides it.
        ticketBuyLayout.setVisibility(VISIBLE);
        origPriceTxt.setBackgroundResource(R.drawable.button_orange);
        origPriceTxt.setVisibility(VISIBLE);
        origPriceTxt.setOnClickListener(reTryClick);
        if (mPayStatus == 99) {
            if (afterLogin) {
                origPriceTxt.setText(getResources().getString(R.string.tastLoginInRight));
            } else {
                origPriceTxt.setText(getResources().getString(R.string.tastLoginNoDiscountRight));
            }
            priceTxt.setVisibility(View.GONE);
        } else {
            // A missing original price formats as an empty string, so the label still renders with
            // just the template text.
            String orgPrice = TextUtils.isEmpty(mOrigPrice) ? "" : mOrigPrice;
            origPriceTxt.setText(getResources().getString(R.string.ticket_buy, orgPrice));

            String vipPrice = TextUtils.isEmpty(mVipPrice) ? "" : mVipPrice;

            if (!TextUtils.isEmpty(vipPrice) && !orgPrice.equals(vipPrice)) {
                priceTxt.setVisibility(VISIBLE);
                if (isFree(vipPrice)) {
                    priceTxt.setText("开通会员免费看");
                } else {
                    priceTxt.setText(getResources().getString(R.string.ticket_buy_open_vip, vipPrice));
                }
                priceTxt.setBackgroundResource(R.drawable.button_red);
                priceTxt.setOnClickListener(reTryClick);
            } else {
                priceTxt.setVisibility(View.GONE);
            }
        }
    }

    //显示两个购买按钮
    public void showOpenVIPBtnAndSiglePayBtn(String vipPrice, String origPrice) {
        // Arguments win over the cached prices, which win over "". With origPrice "6元" and
        // vipPrice "3元" the orange button buys once and the red button opens VIP showing "3元";
        // equal prices leave only the single-pay button.
        onNeedPayCallBack();
        loadingView.setLoading(false);
        attentBtnTxt.setVisibility(GONE);
        freeShareTxt.setVisibility(GONE);
        loginTxt.setVisibility(GONE);
        ticketBuyLayout.setVisibility(VISIBLE);
        ticketIcon.setVisibility(GONE);
        ticketInfo.setVisibility(GONE);

        String pPrice = TextUtils.isEmpty(origPrice) ? (TextUtils.isEmpty(mOrigPrice) ? "" : mOrigPrice) : origPrice;
        if (isFree(pPrice)) {
            origPriceTxt.setText("免费看");
        } else {
            origPriceTxt.setText(getResources().getString(R.string.ticket_buy, pPrice));
        }
        origPriceTxt.setBackgroundResource(R.drawable.button_orange);
        origPriceTxt.setVisibility(VISIBLE);
        origPriceTxt.setOnClickListener(singlePayClick);

        String pVipPrice = TextUtils.isEmpty(vipPrice) ? (TextUtils.isEmpty(mVipPrice) ? "" : mVipPrice) : vipPrice;
        // Prices are compared untrimmed here, so "6元" and "6元 " count as different and both
        // buttons show.
        if (!TextUtils.isEmpty(pVipPrice) && !pPrice.equals(pVipPrice)) {
            priceTxt.setVisibility(VISIBLE);
            if (isFree(pVipPrice)) {
                priceTxt.setText("开通会员免费看");
            } else {
                priceTxt.setText(getResources().getString(R.string.ticket_buy_open_vip, pVipPrice));
            }
            priceTxt.setBackgroundResource(R.drawable.button_red);
            priceTxt.setOnClickListener(openVipClick);
        } else {
            priceTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Only the VIP button stays; its label is formatted with the fixed "0元", so it always
     * advertises a free VIP view.
     */
    public void showOpenVIPBtn() {
        onNeedPayCallBack();
        loadingView.setLoading(false);
        attentBtnTxt.setVisibility(GONE);
        freeShareTxt.setVisibility(GONE);
        loginTxt.setVisibility(GONE);
        ticketBuyLayout.setVisibility(VISIBLE);
        ticketIcon.setVisibility(GONE);
        ticketInfo.setVisibility(GONE);
        origPriceTxt.setVisibility(View.GONE);

        priceTxt.setVisibility(VISIBLE);
        priceTxt.setText(getResources().getString(R.string.ticket_buy_open_vip, "0元"));
        priceTxt.setOnClickListener(openVipClick);
    }

    /**
     * Three cases. Both prices empty hides both buttons, though the button row stays visible.
     * Prices equal after trim, or only one price present, give one single-pay button. Otherwise one button shows the VIP price
     * with the original price struck through.
     */
    public void showSiglePayBtn(String vipPrice, String origPrice) {
        // Callers needn't pre-check prices; empty ones are sorted out by the three branches below.
        onNeedPayCallBack();
        loadingView.setLoading(false);
        attentBtnTxt.setVisibility(GONE);
        freeShareTxt.setVisibility(GONE);
        loginTxt.setVisibility(GONE);
        ticketBuyLayout.setVisibility(VISIBLE);
        ticketIcon.setVisibility(GONE);
        ticketInfo.setVisibility(GONE);
        if (CollectionUtils.isEmpty(vipPrice) && CollectionUtils.isEmpty(origPrice)) {
            priceTxt.setVisibility(View.GONE);
            origPriceTxt.setVisibility(View.GONE);
        } else if (CollectionUtils.isEmpty(vipPrice) || CollectionUtils.isEmpty(origPrice) || vipPrice.trim().equals(origPrice.trim())) {
            origPriceTxt.setVisibility(VISIBLE);
            priceTxt.setVisibility(View.GONE);
            // With only one price present, that price is used; with both present and equal after
            // trim, the original is used.
            String singlePrice = CollectionUtils.isEmpty(origPrice) ? vipPrice : origPrice;
            // isFree matches exact literals, so the price is trimmed first; " 0元" still becomes
            // "免费".
            String orgPrice = isFree(singlePrice.trim()) ? "免费" : singlePrice;
            String free = orgPrice + getResources().getString(R.string.ticket_buy_raw);
            origPriceTxt.setText(free);
            origPriceTxt.setOnClickListener(singlePayClick);
        } else {
            origPriceTxt.setVisibility(View.GONE);
            priceTxt.setVisibility(VISIBLE);
            // The original price is padded with spaces so the strike-through and 12dp size cover a
            // clear segment after the tab, e.g. vip "3元", orig "6元" gives the vip_charge label,
            // "3元", a tab, then the struck-through origin label with " 6元 ".
            String buyPrice = getResources().getString(R.string.ticket_buy_orgin) + " " + origPrice + " ";
            String openVip = getResources().getString(R.string.vip_charge) + vipPrice + "\t" + buyPrice;
            SpannableString ss = new SpannableString(openVip);
            int startIndex = AppUtils.getStartIndex(openVip, buyPrice);
            int endIndex = AppUtils.getEndIndex(startIndex, buyPrice);
            // Styling is skipped if the segment isn't located within the text, avoiding an
            // out-of-range setSpan.
            if (startIndex >= 0 && endIndex > startIndex && endIndex <= openVip.length()) {
                ss.setSpan(new StrikethroughSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(12, true), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            priceTxt.setText(ss);
            priceTxt.setOnClickListener(singlePayClick);
        }
    }

    /**
     * Label order: barinfo.title, then attentBtnInfo entry 3 when the title is empty, then the
     * tastLoginInRight string; the click listener receives barinfo even when it is null.
     */
    public void showTaskPayBth(ActionBarInfo barinfo, Map<Integer, String> attentBtnInfo) {
        onNeedPayCallBack();
        loadingView.setLoading(false);
        attentBtnTxt.setVisibility(GONE);
        freeShareTxt.setVisibility(GONE);
        loginTxt.setVisibility(GONE);
        ticketBuyLayout.setVisibility(VISIBLE);
        ticketIcon.setVisibility(GONE);
        ticketInfo.setVisibility(GONE);
        origPriceTxt.setVisibility(View.VISIBLE);
        priceTxt.setVisibility(View.GONE);
        final String attentTxt;
        String taskTxt = "";
        if (barinfo != null) {
            taskTxt = barinfo.title;
        }
        // 没有从 barinfo 拿到任务文案，就从 attentBtnInfo 中取

        if (!CommonUtils.isEmpty(attentBtnInfo) && TextUtils.isEmpty(taskTxt)) {
            taskTxt = attentBtnInfo.get(3);
        }
        attentTxt = TextUtils.isEmpty(taskTxt) ? getResources().getString(R.string.tastLoginInRight) : taskTxt;

        origPriceTxt.setText(attentTxt);
        origPriceTxt.setOnClickListener(new AttentActionClickListener(this, barinfo));
    }

    private void onNeedPayCallBack() {
        if (mEventListener != null) {
            mEventListener.onResult(true, null);
        }
    }

    public void showLoadingView() {
        loadingView.setLoading(true);
    }

    /**
     * Sends the same true signal as entering a pay or login state.
     */
    public void onLogOut() {
        if (mEventListener != null) {
            mEventListener.onResult(true, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing this view from the VideoAttentModel singleton's listeners and dropping the
        // presenter after release stops callbacks from reaching a detached view; a new presenter
        // must be set before reuse.
        super.onDetachedFromWindow();
        VideoAttentModel.getInstance().removeListener(this);
        if (mController != null) {
            mController.setView(null);
            mController.release();
            mController = null;
        }
    }

    @Override
    public void onVideoAttentOptionStated(int errCode, List<VideoAttentItem> data) {
        // Failed results are ignored; post queues the refresh on the view's UI thread, whatever
        // thread delivered the callback.
        if (errCode == 0) {
            post(new AttentStateRefreshTask(this));
        }
    }

    /**
     * Only "0元", "0.0元", "0.00元" and "免费" count as free, with no trimming or numeric parsing;
     * empty or null gives false.
     */
    protected boolean isFree(String price) {
        if (!TextUtils.isEmpty(price)) {
            if (price.equals("0元") || price.equals("0.0元") || price.equals("0.00元") || price.equals("免费")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // 付费按钮点击的MTA上报
    protected void reportMtaReport(String vidpayClick) {
        // Sends one user event with buyType set to the caller's string.
        MTAReport.reportUserEvent("video_jce_on_live_buy_click", "buyType", vidpayClick);
    }

    public void setmShowShareIconDlgListener(ShareIconDialogListener mShowShareIconDlgListener) {
        this.mShowShareIconDlgListener = mShowShareIconDlgListener;
    }

}
