/*
 * Adapts the inherited live-follow view to the IONAView interface for an ONALiveAttent item. Its
 * overrides of the parent's hooks style the buttons, handle the follow tap, show ticket details
 * and report user events. The host binds data through SetData(obj, checkResult), which stores the
 * item, passes its follow item, title and prices to the parent, and refreshes the view; the
 * one-argument SetData does nothing. Most of the state used here, such as mController, attentItem,
 * mStyle and the child views, comes from the parent class. The overrides at the end of the class
 * each call the parent method first and then make buyShareTxt visible.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.live.LiveAttentView;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveTicketInfo;
import com.tencent.qqlive.ona.protocol.jce.ONALiveAttent;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONALiveAttentView extends LiveAttentView implements IONAView {

    /**
     * Used only by the ticket's lottery button; follow taps go through mController instead.
     */
    ActionClickListener mActionListener;

    public ONALiveAttentView(Context context) {
        super(context);
    }

    public ONALiveAttentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnActionListener(ActionClickListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    /**
     * Does nothing. Data binds only through the two-argument overload below, which also takes the
     * check result.
     */
    @Override
    public void SetData(Object obj) {}

    /**
     * The bound item. onCheckFinish shows this view only once it is set.
     */
    private ONALiveAttent structHolder;
    public void SetData(Object obj,int checkResult) {
        // The instance already bound is skipped, so a new checkResult passed along with the same
        // item has no effect.
        if (obj != null && obj instanceof ONALiveAttent && obj != structHolder) {
            this.structHolder = (ONALiveAttent) obj;
            setVideoAttentItem(structHolder.attentItem);
            setData(checkResult,structHolder.attentTitle,structHolder.origPrice,structHolder.price);
            fillDataToView();
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        super.setThemeStyle(style);
    }

    @Override
    protected void fillStyle() {
        // With a theme, the login text is white and the loading view takes the theme color if one
        // is given. Without a theme, the login text is black.
        if(mStyle != null){
            loginTxt.setTextColor(Color.WHITE);
            if (!TextUtils.isEmpty(mStyle.themeColor)) {
                loadingView.setBackgroundColor(Color.parseColor(mStyle.themeColor));
            }
        }else {
            loginTxt.setTextColor(Color.BLACK);
        }

        // The lottery button gets a background with a 100-pixel corner radius, filled with the
        // theme font color. Without a font color, the button keeps its existing background.
        if(mStyle!=null && !TextUtils.isEmpty(mStyle.fontColor)){
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(100);
            bgDrawable.setColor(Color.parseColor(mStyle.fontColor));
            lotteryBtn.setBackgroundDrawable(bgDrawable);
        }
        
    }

    @Override
    protected OnClickListener getOnAttentClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected follow button means the item is already followed, so later taps do
                // nothing. The first tap needs a controller and a follow item. It turns the button
                // green with the success text, shows the free share text, has the controller
                // refresh and record the follow, and reports the event once.
                if(mController != null && attentItem!=null && !attentBtnTxt.isSelected()){
                    attentBtnTxt.setSelected(true);
                    attentBtnTxt.setVisibility(View.VISIBLE);
                    freeShareTxt.setVisibility(View.VISIBLE);
                    attentBtnTxt.setText(getResources().getString(R.string.attent_succeed_4_alert));
                    attentBtnTxt.setBackgroundResource(R.drawable.button_green);
                    mController.refreshAttentSuccess();
                    mController.refreshView();
                    mController.setAttentItem(attentItem, true);
                    MTAReport.reportUserEvent("video_jce_before_live_attent");
                }
            }
        };

    }

    @Override
    protected void showTicket(final LiveTicketInfo info) {
        // A null ticket leaves the view unchanged.
        if(info!=null){
            // The ticket panel takes the place of the follow button and the free share text.
            attentBtnTxt.setVisibility(View.GONE);
            freeShareTxt.setVisibility(View.GONE);
            ticketIcon.setVisibility(View.VISIBLE);
            ticketInfo.setVisibility(View.VISIBLE);
            ticketIcon.setImageUrl(info.imageUrl, ScaleType.FIT_CENTER, R.raw.default_bg_transparent, true);

            if (!TextUtils.isEmpty(info.title)) {
                ticketsName.setVisibility(View.VISIBLE);
                // With a positive order count, the count and 张 are appended to the title, so a
                // title of "Tickets " with 3 gives "Tickets 3张". The range AppUtils returns for
                // the count is colored orange. The span is skipped if that range falls outside the
                // string.
                if (info.orderCount > 0){
                    String finalPrice = String.valueOf(info.orderCount);
                    String totalStr = info.title+finalPrice+"张";
                    SpannableString styledText = new SpannableString(totalStr);
                    int position = AppUtils.getStartIndex(totalStr, finalPrice);
                    int endPosition = AppUtils.getEndIndex(position, finalPrice);
                    if(position >= 0 && endPosition > position && endPosition <= totalStr.length()){
                        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), position, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ticketsName.setText(styledText);
                }else {
                    ticketsName.setText(info.title);
                }
            }
            else{
                ticketsName.setVisibility(View.GONE);
            }

            ticketsTime.setText(info.time);

            // The lottery button is shown in both branches. With an action URL it is clickable and
            // uses the alert text as its fallback title. Otherwise it uses the second alert text
            // and its click listener is cleared.
            if(info.btnAction != null && !TextUtils.isEmpty(info.btnAction.url)){
                lotteryBtn.setVisibility(View.VISIBLE);
                String lottoryTitle = TextUtils.isEmpty(info.btnTitle) ? getResources().getString(R.string.attent_succeed_4_alert) : info.btnTitle;
                lotteryBtn.setText(lottoryTitle);

                lotteryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is forwarded and reported only when a listener is set. null is
                        // passed as the item data.
                        if(mActionListener != null){
                            mActionListener.onActionClick(info.btnAction, v, null);
                            MTAReport.reportUserEvent("video_jce_before_live_lottery");
                        }
                    }
                });
            }else {
                lotteryBtn.setVisibility(View.VISIBLE);
                String lottoryTitle = TextUtils.isEmpty(info.btnTitle) ? getResources().getString(R.string.attent_succeed_4_alert2) : info.btnTitle;
                lotteryBtn.setText(lottoryTitle);
                lotteryBtn.setOnClickListener(null);
            }

            ticketsShareTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCheckFinish(int checkResult) {
        // Visibility depends only on whether an item is bound, not on checkResult. Once bound, the
        // view registers with VideoAttentModel and shows the follow button in the state the
        // controller reports, or as not followed when there is no controller.
        if (structHolder!=null) {
            this.setVisibility(View.VISIBLE);
            VideoAttentModel.getInstance().addListener(this);
            showAttentBtn(mController == null ? false : mController.checkAttentItem(attentItem));
        } else {
            this.setVisibility(View.GONE);
        }

    }

    /**
     * Called when the follow state changes; it only asks the controller to redraw.
     */
    public void onAttentChanged(boolean attented) {
        if(mController != null){
            mController.refreshView();
        }
    }

    @Override
    protected void reportMtaReport(String type) {
        // Purchase clicks are reported with the purchase type under the buyType key.
        MTAReport.reportUserEvent("video_jce_before_live_buy_click","buyType",type);
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> configMap) {}

    @Override
    public boolean launchVideoPlayer(int position, int pageId, int moduleId) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int position, int pageId, int moduleId) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int position) {
        return 0;
    }

    @Override
    public void showAfterLoginBeforeGetVip(){
        super.showAfterLoginBeforeGetVip();
        buyShareTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayBtn(boolean isUseVipPromotionPrice){
        super.showPayBtn(isUseVipPromotionPrice);
        buyShareTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOpenVIPBtnAndSiglePayBtn(String singlePayIcon,String promotionIcon){
        super.showOpenVIPBtnAndSiglePayBtn(singlePayIcon, promotionIcon);
        buyShareTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOpenVIPBtn(){
        super.showOpenVIPBtn();
        buyShareTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSiglePayBtn(String title,String promotionIcon){
        super.showSiglePayBtn(title, promotionIcon);
        buyShareTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTaskPayBth(ActionBarInfo actionBarInfo,Map<Integer,String>cachePriceMap){
        super.showTaskPayBth(actionBarInfo, cachePriceMap);
        buyShareTxt.setVisibility(View.VISIBLE);
    }
}
