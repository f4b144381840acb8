/*
 * Renders one feed item of type ONAEnterTip as either a tip row (icon plus one line of text) or a
 * game row (icon, title, optional subtitle). SetData hides both rows and clears the click
 * listener. It keeps each label that has text in mConfigTips, then branches on tipType to
 * updateVip, updateGame, updateUtopia or updateNomal. updateVip picks a tip key from login state,
 * VIP status and the calendar-day gap to the VIP end time. It registers this view as a login
 * listener so login, logout and VIP-info callbacks run it again, and the view unregisters on
 * detach. updateUtopia asks the download manager for an app's state, and
 * TipViewDownloadStateListener then fills tip "1" or "0".
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAEnterTip;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 它是一个提示视图，为的是提供入口以增加用户下一步所要进行的动作。
 * 例如提示vip续费等...
 * 
 */
public class ONAEnterTipView extends LinearLayout implements IONAView, TickVipListener {

    /**
     * Values compared against mData.tipType in SetData; any other value falls through to
     * updateNomal.
     */
    private static final int TYPE_VIP = 10;
    private static final int TYPE_GAME = 20;
    private static final int TYPE_UTOPIA = 30;

    private View vipLayout;
    private TXImageView vipIcon;
    private TextView tips;


    private View gameLayout;
    private TXImageView gameIcon;
    private TextView gameTitle;
    private TextView gameSubTitle;

    /**
     * Set only by SetData; updateVip and the other fill methods read it without a null check, so
     * they rely on SetData having stored a tip first.
     */
    ONAEnterTip mData;
    ActionClickListener mActionListener;
    private DraweeImageOptions mLeftIconParams;
    private int mMinHeight;
    /**
     * Label key to tip, holding only entries whose value is non-null with non-empty text; cleared
     * at the start of every SetData so keys from a previous item never match.
     */
    private Map<String,IconTagText> mConfigTips=new HashMap<String,IconTagText>();
    

    /**
     * Horizontal padding in pixels from the theme attribute, with 26 as the fallback when the
     * attribute is absent.
     */
    private final int DIP_13 =DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26);

    
    public ONAEnterTipView(Context context) {
        super(context);
        init(context, null);
    }

    public ONAEnterTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);

        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        View containerView = (View)LayoutInflater.from(context).inflate(R.layout.ona_enter_tips_view, this);
        vipLayout = containerView.findViewById(R.id.hollywood_group);
        vipIcon = (TXImageView)vipLayout.findViewById(R.id.vip_icon);
        tips = (TextView) vipLayout.findViewById(R.id.tv_tips);

        gameLayout = containerView.findViewById(R.id.game_group);
        gameIcon = (TXImageView) gameLayout.findViewById(R.id.game_image);
        gameTitle = (TextView) gameLayout.findViewById(R.id.games_title);
        gameSubTitle = (TextView) gameLayout.findViewById(R.id.games_subtitle);

        // Image options shared by updateNomal and updateUtopia for the tip icon loaded from
        // mData.urls.
        mLeftIconParams = new DraweeImageOptions();
        mLeftIconParams.fadeDuration = R.raw.logo_default_small;
        mLeftIconParams.loadingEnabled = true;
        mLeftIconParams.placeholderScaleType = ScalingUtils.ScaleType.FIT_XY;
        mLeftIconParams.scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        // Minimum height passed with mLeftIconParams when loading the tip icon; the fallback is 40
        // when the theme lacks the attribute.
        mMinHeight =DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_20 }, 40);
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mActionListener = listener;
    }

    @Override
    public void SetData(Object data) {
        
        // Null or foreign data is ignored, leaving whatever the view showed before.
        if(data!=null&&data instanceof ONAEnterTip){
            mData=(ONAEnterTip)data;
            // Resetting both rows and the click listener first keeps a reused view from showing
            // the previous item's content or click target.
            vipLayout.setVisibility(View.GONE);
            gameLayout.setVisibility(View.GONE);
            mConfigTips.clear();
            setOnClickListener(null);
            
            if(!CollectionUtils.isEmpty(mData.labels)){
                String key="";
                IconTagText iconTip=null;
                // Builds a log line such as "[1=text][force_all=text]" from the kept labels;
                // entries without text are dropped here and are never matched later.
                for(Entry<String, IconTagText> iconTips:mData.labels.entrySet()){
                    iconTip=iconTips.getValue();
                    if(iconTip!=null&&!TextUtils.isEmpty(iconTip.text)){
                        key=key+"["+iconTips.getKey()+"="+iconTip.text+"]";
                        mConfigTips.put(iconTips.getKey(), iconTip);
                    }
                }
                
                AppLog.info("ONAEnterTipView", key);
            }
            // With no urls, no lines and no usable labels, both rows stay GONE and padding is
            // zeroed, so the item takes no space.
            if(CollectionUtils.isEmpty(mData.urls)&&CollectionUtils.isEmpty(mData.lines)&&CollectionUtils.isEmpty(mConfigTips)){
                setPadding(0, 0, 0, 0);
            }else{
                // The item-level click is attached only when a listener and an action URL exist;
                // the fill methods below may later replace it with a tip-specific listener.
                if (mActionListener != null && mData.action != null && !TextUtils.isEmpty(mData.action.url)) {
                    setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            mActionListener.onActionClick(mData.action, v, mData);
                            
                        }
                    });
                    
                }

                if (mData.tipType == TYPE_VIP) {
                    updateVip();
                } else if (mData.tipType == TYPE_GAME) {
                    updateGame();
                } else if(mData.tipType==TYPE_UTOPIA){
                updateUtopia();
                } else {
                    updateNomal();
                }
                }
        }
    }
    /**
     * Shows one tip in the VIP row; key is used only for logging. A click runs the tip's own
     * action, or opens the VIP page when there is none, then reports the click. For date-based
     * tips (showTime > 0) it also saves showTime and reruns updateVip, so isShowOneDay hides that
     * tip for the rest of the day.
     */
    private void fillVipTips(String key,final IconTagText tip,final long showTime){
        AppLog.info("ONAEnterTipView", "命中："+key);
        tips.setText(tip.text);
        if(!CollectionUtils.isEmpty(tip.markLabelList)){
          // Only the mark label at position 5 supplies the icon; when it is missing or has no
          // image URL, the default VIP icon is used.
          MarkLabel markLabel =MarkLabelView.findLabelByPosition(tip.markLabelList,5);

            if (markLabel != null && !TextUtils.isEmpty(markLabel.markImageUrl)) {
                vipIcon.setImageUrl(markLabel.markImageUrl,ScalingUtils.ScaleType.FIT_CENTER,R.drawable.icon_vip_unorder, false);
            } else {
                vipIcon.setImageResource(R.drawable.icon_vip_middle);
            }
            
        }else{
            vipIcon.setImageResource(R.drawable.icon_vip_middle);
        }

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(tip.action!=null&&!TextUtils.isEmpty(tip.action.url)&&mActionListener!=null){

                    mActionListener.onActionClick(tip.action, v, null);
                    
                }else{
                    // Fallback when the tip has no action URL or no listener was set.
                    PageLauncher.openVipPageForService(getContext(), -1, false,
                                                       Intent.FLAG_ACTIVITY_SINGLE_TOP, 4, 4);
                }
                MTAReport.reportUserEvent("hollywood_openvip_click",
                                          "jump_from", CriticalPathLog.getFrom(), "openfrom", String.valueOf(6));
                
                // Callers pass a server time in seconds only for the "to_past_N", "pasted_N" and
                // built-in expiry tips; every other tip passes 0, so clicking it records nothing.
                if(showTime>0)
                {
                    saveShowRecord(showTime);
                    updateVip();
                }
                
            }
        });
    }
    
    /**
     * Fills the tip row from the tip stored under key; when the key is absent, nothing changes. A
     * click listener is installed only when the tip has an action URL; otherwise the one set by
     * SetData, if any, stays in place. It is called by updateUtopia and by the download state
     * callback.
     */
    final  void fillEnterTips(String key){
        IconTagText tip=mConfigTips.get(key);
        if(tip!=null){
            tips.setText(tip.text);
            if(!CollectionUtils.isEmpty(tip.markLabelList)){
              MarkLabel markLabel =MarkLabelView.findLabelByPosition(tip.markLabelList,5);

                if (markLabel != null && !TextUtils.isEmpty(markLabel.markImageUrl)) {
                    vipIcon.setImageUrl(markLabel.markImageUrl,ScalingUtils.ScaleType.FIT_CENTER,R.drawable.icon_vip_middle, false);
                } else {
                    vipIcon.setImageResource(R.drawable.icon_vip_middle);
                }
                
            }else{
                vipIcon.setImageResource(R.drawable.icon_vip_middle);
            }
            if(tip.action!=null&&!TextUtils.isEmpty(tip.action.url)){
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(mActionListener!=null)mActionListener.onActionClick(tip.action, v, null);
                           
                        }
                    
                });
                
            }
        }
       
        
    }
    /**
     * True when the saved show time, in seconds, falls on the same GMT calendar day as the server
     * time. A missing or zero record gives false, so date-based tips can show.
     */
    private boolean isShowOneDay(){
        SharedPreferences sp=AppUtils.getAppSharedPreferences();
        long endTime=sp.getLong(ONAEnterTip.class.getSimpleName()+"_"+TYPE_VIP,0);
        
        if( endTime>0){
            
            long endTimeStamp=endTime*1000L;
            // mData.serverTime is in seconds and is converted to milliseconds; when it is 0 or
            // negative the device clock is used instead.
            long serverTime =mData.serverTime>0?(mData.serverTime*1000L):(System.currentTimeMillis());
            int betweenDays= getBetweenDays(endTimeStamp,serverTime);
            if(betweenDays==0){
                return true;
        }
        }
        return false;
    }
    /**
     * Stores seconds under "ONAEnterTip_" plus TYPE_VIP, the same key isShowOneDay reads; commit
     * writes synchronously.
     */
    final  void saveShowRecord(long showTime) {
        SharedPreferences sp=AppUtils.getAppSharedPreferences();
        Editor edit=sp.edit();
       
        edit.putLong(ONAEnterTip.class.getSimpleName()+"_"+TYPE_VIP, showTime).commit();
        
        
    }
     /**
      * Tries tip keys in priority order and fills the first match: "force_all"; when logged out,
      * "1"; when logged in, "force_logon". For a VIP it tries "to_past_N" or a built-in due-today
      * text, then "3". For a non-VIP it tries "pasted_N" or a built-in expired-today text, then
      * "2" or a string resource. The non-VIP path always shows something, so the final "0"
      * fallback is reached only when logged out without "1", or on the VIP path with no match.
      */
     final void updateVip() {
        boolean isShow=false;
        
       LoginManager loginMgr =  LoginManager.getInstance();
       
       // Added on every call; the only removal is in onDetachedFromWindow.
       loginMgr.addLoginListener(this);
     if (!CollectionUtils.isEmpty(mConfigTips)&& mConfigTips.containsKey("force_all")){
         fillVipTips("force_all",mConfigTips.get("force_all"),0);
         isShow=true;
     }else  if(!loginMgr.isLoggedIn()){                    
      if (!CollectionUtils.isEmpty(mConfigTips)&& mConfigTips.containsKey("1")) {
        fillVipTips("1",mConfigTips.get("1"),0);
        isShow=true;
      }
    }else  if (!CollectionUtils.isEmpty(mConfigTips)&& mConfigTips.containsKey("force_logon")) {
        fillVipTips("force_logon",mConfigTips.get("force_logon"),0);
        isShow=true;
    }
   else{
        VipUserInfo vipInfo = loginMgr.getVipUserInfo();
        if (vipInfo != null && vipInfo.isVip) {
            // Server time in seconds, matching the seconds in vipInfo.endTime; falls back to the
            // device clock.
            long serverTime =mData.serverTime>0?mData.serverTime:(System.currentTimeMillis()/1000);
            
            // Membership still runs; betweenDays counts GMT calendar days until expiry. For
            // example, an expiry three calendar days ahead selects the key "to_past_3".
            if (vipInfo.endTime >= serverTime) {
                    int betweenDays= getBetweenDays(vipInfo.endTime*1000,serverTime*1000);

                    if (!CollectionUtils.isEmpty(mConfigTips)&& mConfigTips.containsKey("to_past_"+betweenDays)&&!isShowOneDay()) {
                        
                        fillVipTips("to_past_"+betweenDays,mConfigTips.get("to_past_"+betweenDays),serverTime);
                        isShow=true;

                    }
                    // A built-in text covers expiry today when the server sends no matching dated
                    // tip, still limited to once per day through isShowOneDay.
                    if(!isShow&&(betweenDays==0)&&!isShowOneDay()){
                        fillVipTips("客户端写死今天即将到期",new IconTagText("会员身份今天到期，续费延长服务",null,null,null),serverTime);
                        isShow=true;
                    }

                
            }
            if(!isShow&&!CollectionUtils.isEmpty(mConfigTips)&& mConfigTips.containsKey("3")) {
                fillVipTips("3",mConfigTips.get("3"),0);
                isShow=true;
            }

        }else{
            // Reported for every non-VIP, including when no VIP info is available.
            MTAReport.reportUserEvent("hollywood_channel_vip_show","vip_show_type", "notvip");
            if (vipInfo != null&&!vipInfo.isVip) {
                long serverTime =mData.serverTime>0?mData.serverTime:(System.currentTimeMillis()/1000);

                // A positive end time at or before now means the membership has lapsed;
                // betweenDays is days since expiry. For example, expiry yesterday selects
                // "pasted_1".
                if (vipInfo.endTime > 0&&(vipInfo.endTime<=serverTime)) {
                    int betweenDays= getBetweenDays(vipInfo.endTime*1000,serverTime*1000);

                    if (!CollectionUtils.isEmpty(mConfigTips)&& mConfigTips.containsKey("pasted_"+betweenDays)&&!isShowOneDay()) {                
                        fillVipTips("pasted_"+betweenDays,mConfigTips.get("pasted_"+betweenDays),serverTime);
                        isShow=true;

                    }
                    
                    if(!isShow&&betweenDays==0&&!isShowOneDay()){
                        fillVipTips("客户端写死今天已到期",new IconTagText("会员身份今天到期，续费延长服务",null,null,null),serverTime);
                        isShow=true;
                    }
                }
               
            }
            if(!isShow){
                if (!CollectionUtils.isEmpty(mConfigTips)&&mConfigTips.containsKey("2")) {
                    fillVipTips("2",mConfigTips.get("2"),0);
                    isShow=true;
                }else{
                    fillVipTips("非会员默认",new IconTagText(getResources().getString(R.string.hollywood_channel_guid_tips),null,null,null),0);
                    isShow=true;
                }
            }
            
          }
        }
        // Last fallback, reached only by the cases described at updateVip.
        if(!isShow&&!CollectionUtils.isEmpty(mConfigTips)&& mConfigTips.containsKey("0")) {
            fillVipTips("0",mConfigTips.get("0"),0);
            isShow=true;
        }
      // Padding is applied only when a tip is shown; otherwise the row is hidden and padding keeps
      // its previous value.
      if(isShow){
          vipLayout.setVisibility(VISIBLE);
          setPadding(DIP_13, 0, DIP_13, 0);
      }else{
          vipLayout.setVisibility(GONE);
      }
    }

    /**
     * Returns early with the game row still hidden when there are neither URLs nor lines. The
     * first URL gives the icon (default game icon if empty). The first line replaces the default
     * title when non-empty. The second line, when non-empty, shows as the subtitle; otherwise the
     * subtitle stays GONE.
     */
    private void updateGame() {
        if (CollectionUtils.isEmpty(mData.urls) && CollectionUtils.isEmpty(mData.lines)) {
            return;
        }

        setPadding(DIP_13, DIP_13, DIP_13, 0);
        gameLayout.setVisibility(View.VISIBLE);
        String iconUrl = null;
        if (!CollectionUtils.isEmpty(mData.urls)) {
            iconUrl = mData.urls.get(0);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            gameIcon.setImageUrl(iconUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.game_hot_icon);
        } else {
            gameIcon.setImageResource(R.drawable.game_hot_icon);
        }
        gameTitle.setText(R.string.game_default_channel_entrance_title);
        gameSubTitle.setVisibility(View.GONE);

        if (!CollectionUtils.isEmpty(mData.lines)) {
            if (!TextUtils.isEmpty(mData.lines.get(0))) {
                gameTitle.setText(mData.lines.get(0));
            }
            if (mData.lines.size() > 1 && !TextUtils.isEmpty(mData.lines.get(1))) {
                gameSubTitle.setVisibility(View.VISIBLE);
                gameSubTitle.setText(mData.lines.get(1));
            }
        }
    }

    /**
     * Needs at least one URL or line. It shows the tip row with the first URL as the icon and the
     * first line as text; an empty string is passed when either is missing.
     */
    private void updateNomal() {
        if (CollectionUtils.isEmpty(mData.urls) && CollectionUtils.isEmpty(mData.lines)) {
            return;
        }

        setPadding(DIP_13, 0, DIP_13, 0);
        vipLayout.setVisibility(VISIBLE);

        vipIcon.setImageUrl(CollectionUtils.isEmpty(mData.urls) ? "" : mData.urls.get(0), mLeftIconParams, mMinHeight);
        tips.setText(!CollectionUtils.isEmpty(mData.lines) && !TextUtils.isEmpty(mData.lines.get(0))  ? mData.lines.get(0) : "");
    }

    /**
     * Requires at least one configured label. It shows the first line first; then either the
     * download state callback or the direct call below overwrites it through fillEnterTips when
     * that tip key exists.
     */
    private void updateUtopia() {
        if (CollectionUtils.isEmpty(mConfigTips)) {
            return;
        }

        vipLayout.setVisibility(VISIBLE);
        
        setPadding(DIP_13, 0, DIP_13, 0);
        vipIcon.setImageUrl(CollectionUtils.isEmpty(mData.urls) ? "" : mData.urls.get(0), mLeftIconParams, mMinHeight);
        tips.setText(!CollectionUtils.isEmpty(mData.lines) && !TextUtils.isEmpty(mData.lines.get(0)) ? mData.lines.get(0)
                : "");

        if (mData.apkInfo != null && !TextUtils.isEmpty(mData.apkInfo.packageName)) {
            ApkDownloadManager apkDownloadManager = ApkDownloadManager.getInstance();
            // The callback holds this view only weakly and picks tip "1" or "0" from the reported
            // state.
            apkDownloadManager.checkDownloadState(mData.apkInfo.packageName,
                    mData.apkInfo.downloadUrl, new TipViewDownloadStateListener(this));
        } else {
            fillEnterTips("0");
        }
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onLoginFinish(boolean isSuccess, int loginType, int loginResult,String message) {
        // Re-evaluates only when loginResult is non-zero; a zero result leaves the tip unchanged.
        if(loginResult!=0){
            updateVip();
        }
        
    }

    @Override
    public void onLoginCancel(boolean isSuccess, int loginType) {
        
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int loginType, int loginResult) {
        updateVip();
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        updateVip();
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
        
    }

    /**
     * Unregistering here stops login callbacks from running updateVip on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        LoginManager loginMgr =  LoginManager.getInstance();
        loginMgr.removeLoginListener(this);
        super.onDetachedFromWindow();
    }
    
    
    /**
     * 获得天数差，以GMT+0作为基准时区
     */
    private   int    getBetweenDays(long firstOne,long secondOne){
        Date dateFirst=new Date(Math.min(firstOne,secondOne));
        Date dateSecond=new Date(Math.max(firstOne,secondOne));
        
        Calendar compareFirst=Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+0"));
        Calendar compareSecond=Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+0"));  
        
        compareFirst.setTime(dateFirst);  
        compareSecond.setTime(dateSecond); 
        
        int day=compareSecond.get(Calendar.DAY_OF_YEAR)-compareFirst.get(Calendar.DAY_OF_YEAR);

        int firstYear=compareFirst.get(Calendar.YEAR);
        int secondYear=compareSecond.get(Calendar.YEAR);
        for(int fromYear=firstYear;fromYear<secondYear;fromYear++){
            // Advancing compareFirst's year after each step makes getActualMaximum return each
            // crossed year's own length, 365 or 366.
            day=day+compareFirst.getActualMaximum(Calendar.DAY_OF_YEAR);
            compareFirst.set(Calendar.YEAR,compareFirst.get(Calendar.YEAR)+1);
            
        }
        
        return day;
    }
    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        // Returns null without data, or when the item has neither lines nor labels.
        if (mData == null || (CollectionUtils.isEmpty(mData.lines) && CollectionUtils.isEmpty(mData.lines) && CollectionUtils
                .isEmpty(mData.labels))) {
            return null;
        }
        ArrayList<AKeyValue> posterExposureReport = new ArrayList<AKeyValue>();
        // Without server-supplied parameters, a default string carries the tip type; tipType 10,
        // for example, ends in "event_type=10".
        if (TextUtils.isEmpty(mData.reportParams)) {
            posterExposureReport.add(new AKeyValue(
                    "page_module_items_explore_38",
                    "event_id=page_module_items_explore&modtype=38&event_type=" + mData.tipType));
        } else {
            posterExposureReport.add(new AKeyValue("page_module_items_explore_38", mData.reportParams));
        }
        
        return posterExposureReport;
    }

    @Override
    public int getPlayerViewExposureArea(int expParam1, int expParam2, int expParam3) {
        return 0;
    }
    @Override
    public boolean launchVideoPlayer(int expParam1, int expParam2, int expParam3) {
        return false;
    }

    @Override
    public int getPlayerViewDimension(int index) {
        return 0;
    }
    @Override
    public void onRefreshTokenFinish(boolean loggedIn, int errCode, int platformEvent) {
    }
    @Override
    public void setConfig(Map<String, String> config) {
        
    }
}
