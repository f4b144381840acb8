package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.component.login.ui.LoginDialogs;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.model.CheckDownloadCopyrightModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.tvoem.R;

public class DownloadAuthHelper {
    /**
     * Host activity for the dialogs. setActivity can swap it, and a null or finishing activity
     * suppresses every dialog below.
     */
    Activity activity;
    /**
     * Created on the first requestPayInfo and reused afterwards, so modelListener is attached to
     * it only once. PayLoadListener reads the results from it.
     */
    CheckDownloadCopyrightModel payRequest;

    /**
     * Single slot for the pending request's callback. A second request before the first finishes
     * replaces it, and PayLoadListener clears it after one delivery.
     */
    PayResultCallback payCallback;
    PayResultCallback downloadCallback;

    boolean busy = false;

    // 支付请求结果回调
    private LoadFinishListener modelListener = new PayLoadListener(this);

    // 登录回调
    TickVipListener loginListener = new PayLoginListener(this);


    // 内容数据
    String itemId;
    String itemName;
    String itemSource;

    // 内容类型
    int itemKind;

    public DownloadAuthHelper(Activity activity){
        this.activity = activity;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * 获取支付信息接口
     */
    public void requestPayInfo(String cid, String vid, String lid, PayResultCallback callback) {
        // Stored before the request starts, so the callback is already in place whenever the model
        // reports back.
        payCallback = callback;
        if(payRequest == null) {
            payRequest = new CheckDownloadCopyrightModel();
            payRequest.addListener(modelListener);
        }
        // cid, vid and lid are passed as given; there is no empty or null check here.
        payRequest.checkDownloadCopyright(0, cid, vid, lid);
    }

    /**
     * 设置内容项信息
     */
    public void setItemInfo(String itemId, String itemName, String source, int kind) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemSource = source;
        this.itemKind = kind;
    }

    /**
     * 入口方法 开始下载权限检查
     */
    public void startDownloadCheck(String cid, String vid, String lid, int kind, PayResultCallback callback) {
        // Only login state decides the branch. On the logged-out path no pay-info request is made
        // until the user acts on the prompt.
        if(!LoginManager.getInstance().isLoggedIn()) {
            showNoLoginDialog(cid, vid, lid, kind, callback);
        }else {
            loginThenDownload(cid, vid, lid, kind, callback);
        }
    }


    // 登录后请求支付信息
    final void loginThenDownload(String cid, String vid, String lid, int kind, PayResultCallback callback) {
        // The loading indicator goes up before the request. The wrapper gets this helper, the
        // caller's callback, the three ids and kind.
        LoginDialogs.showLoading(true);
        requestPayInfo(cid, vid, lid, new ChainedPayCallback(this, callback, cid, vid, lid, kind));
    }

    // 未登录
    final void showNoLoginDialog(String cid, String vid, String lid, int kind, PayResultCallback callback) {
        if(activity != null && !activity.isFinishing()) {
            // The tip key depends on kind: 7 switches to the second key and resource, and every
            // other kind, 0 included, keeps the default.
            String content = AppConfig.getConfigTips("download_no_login_tips", R.string.download_no_login);
            if(kind == 7){
                content = AppConfig.getConfigTips("download_pay_no_login_tips", R.string.pay_no_login);
            }
            // Button labels come from the application context's resources, not from the activity.
            Resources resources = QQLiveApplication.getAppContext().getResources();
            // The login action sits in the NEGATIVE slot with a DownloadLoginClickListener. The
            // POSITIVE slot, labelled cancel, has no listener.
            if(activity != null)
                new CustomDialogBuilder(activity).setMessage(content).setTitle("").
                    setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.login),
                            new DownloadLoginClickListener(this, cid, vid, lid, kind, callback)).
                        setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.cancel),null).show();
        }
    }

    // 弹出非VIP提示框
    final void showNoVipDialog(String cid, String vid, String lid, int kind, PayResultCallback callback) {
        if(activity != null && !activity.isFinishing()) {
            // Same kind rule as the login prompt: 7 selects the pay-specific key.
            String notVipTips= AppConfig.getConfigTips("download_no_vip_tips", R.string.download_no_vip);
            if(kind == 7){
                notVipTips = AppConfig.getConfigTips("download_pay_logined_no_vip_tips", R.string.pay_logined_no_vip);
            }
            // The buy-VIP action is on NEGATIVE with a VipDownloadClickListener. POSITIVE shows
            // the "no" resource and has no listener.
            if(activity != null)
                new CustomDialogBuilder(activity).setTitle("").setMessage(notVipTips).
                        setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.no, null).
                        setButtonText(DialogInterface.BUTTON_NEGATIVE,R.string.text_payvip,
                        new VipDownloadClickListener(this, kind, cid, vid, lid, callback)).show();
        }
    }

    // 弹出使用点券弹窗
    final void showTicketDialog(String cid, String vid, String lid, PayResultCallback callback) {
        if(activity != null && !activity.isFinishing()) {
            // 点券数量
            int ticket = LoginManager.getInstance().getTickTotal();
            String tips = "";
            // A count of zero or below means there are no tickets to use. The prompt then offers
            // VIP instead, and its wording and button label depend on whether the user is already
            // VIP.
            if(ticket <= 0) {
                String payVip = "";
                // Both VIP branches attach the same PayClickListener and differ only in their
                // texts.
                if (LoginManager.getInstance().isVip()) {
                    tips = AppConfig.getConfigTips("download_no_ticket_vip_tips", R.string.download_no_ticket);
                    payVip = QQLiveApplication.getAppContext().getResources().getString(R.string.text_continuepayvip);
                } else {
                    tips = AppConfig.getConfigTips("download_no_ticket_no_vip_tips", R.string.download_no_vip);
                    payVip = QQLiveApplication.getAppContext().getResources().getString(R.string.text_payvip);
                }
                if (activity != null)
                    new CustomDialogBuilder(activity).setTitle("").setMessage(tips).
                            setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.no, null).
                            setButton(DialogInterface.BUTTON_NEGATIVE, payVip,
                            new PayClickListener(this, cid, vid, lid, callback)).show();
            }else {
                // With at least one ticket, the count is passed to getConfigTips as an extra
                // argument; for 3 tickets, 3 goes in. The action becomes a TicketPayClickListener.
                tips = AppConfig.getConfigTips("download_tickets_tips", R.string.download_ticket, ticket);
                new CustomDialogBuilder(activity).setTitle("").setMessage(tips).
                        setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.no, null).
                        setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.use_ticket_pay,
                        new TicketPayClickListener(this, cid, vid, lid, callback)).show();
            }
        }
    }

    // 弹出现金购买弹窗
    final void showPayDialog(String cid, String vid, String lid, PayResultCallback callback) {
        if(activity != null && !activity.isFinishing()) {
            // The wording is fixed and ignores kind and ticket count. The confirm button carries a
            // MoneyPayClickListener with the same ids and callback.
            String tips = AppConfig.getConfigTips("download_pay_tips", R.string.pay_logined);
            new CustomDialogBuilder(activity).setTitle("").setMessage(tips).
                    setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.no,null).
                    setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.download_pay,
                    new MoneyPayClickListener(this, cid, vid, lid, callback)).show();
        }
    }
}
