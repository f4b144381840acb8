/*
 * Decides whether a video may play, or which purchase or login prompt to show, through a chain of
 * asynchronous requests. checkPayState starts each check. Free states finish at once. Otherwise a
 * logged-in user gets a user-info refresh, whose result in onGetUserVIPInfoFinish requests pay
 * info, and a logged-out user gets the pay-info request directly. onPayInfoLoaded may go on to a
 * ticket-list request, and the price-cloud path launches payment with this object as callback.
 * Every callback branches on fields stored by checkPayState (cid, vid, payStatus, optionType,
 * vipUserInfo) and on the last loaded prices. The package-private runnables read and write these
 * fields on the shared main-looper handler; release unregisters and cancels everything.
 */
package com.tencent.qqlive.ona.model.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pay.api.APPayResponseInfo;
import com.pay.api.IAPPayGameServiceCallBack;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.Map;

public class PayLogicModel implements IAPPayGameServiceCallBack, TickVipListener, PayCallback {
    /**
     * Delay in milliseconds before the single retry for error codes 1002 and 15005; the config
     * default is 200.
     */
    private final int errorRetryDelay;
    /**
     * Cleared on every checkPayState and set only by onGetUserVIPInfoFinish, so while it is null
     * onPayInfoLoaded takes the non-VIP branches.
     */
    private VipUserInfo vipUserInfo;
    /**
     * Upper bound on VideoPayRetryRunnable.retryCount while polling after a successful payment;
     * the config default is 10.
     */
    final int maxRetryTimes;
    final int retryRefreshDelay;
    /**
     * All runnables in this package post here, which is why release can drop every pending one
     * with a single null-token call.
     */
    final Handler handler;
    Activity activity;
    boolean hasTicket;
    int payStatus;
    /**
     * Created lazily by PayResultRunnable2 after a successful payment; while it is retrying,
     * pay-info failures are rescheduled through it instead of being reported.
     */
    VideoPayRetryRunnable retryTask;
    String cid;
    String vid;
    int optionType;
    /**
     * Counts the one-time retry for codes 1002 and 15005; PayRetryRunnable increments it, and
     * checkPayState and release zero it.
     */
    int retryCount;
    private String vipPrice;
    public String singlePrice;
    private int tickTotal;
    int priceType;
    int freeType;
    PayLogicListener listener;
    /**
     * Replaced on every checkPayState that gets past the listener and id checks.
     * requestPriceCloud, requestTicketTrade and several callbacks dereference it, so such a check
     * must have run first.
     */
    VideoPayModel payInfoRequester;

    public PayLogicModel() {
        // The main looper makes the payment-service callbacks and the retries run on the same
        // thread as the UI listener.
        this.handler = new Handler(Looper.getMainLooper());
        this.maxRetryTimes = AppConfig.getConfig("pay_logic_paysucc_videofaile_try_max_times", 10);
        this.retryRefreshDelay = AppConfig.getConfig("pay_logic_paysucc_videofaile_refresh_delay", 500);
        this.errorRetryDelay = AppConfig.getConfig("pay_logic_error_videopay_refresh_delay", 200);
        this.retryCount = 0;
        this.vipUserInfo = null;
        this.singlePrice = "";
        this.vipPrice = "";
    }

    /**
     * Unregisters first so no login event restarts a check, then stops the retry loop and cancels
     * in-flight requests. Clearing listener makes any callback that still arrives a no-op, because
     * each of them checks the listener before calling it.
     */
    public void release() {
        LoginManager.getInstance().removeLoginListener(this);
        if(this.retryTask != null) {
            this.retryTask.reset();
        }

        if(this.payInfoRequester != null) {
            this.payInfoRequester.cancelRequests();
        }

        this.listener = null;
        this.activity = null;
        this.retryCount = 0;
        // A null token removes every pending callback and message on this handler, including
        // posted PayRetryRunnable, VideoPayRetryRunnable and payment-result runnables.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    // Pay states that require a payment or login check before playback
    public static boolean isPayRequired(int payState) {
        // For example, isPayRequired(3) is false and isPayRequired(99) is true; checkPayState
        // tests the same set inline.
        return payState == 4 || payState == 5 || payState == 6 || payState == 7 || payState == 99;
    }

    /**
     * Precondition: setListener must have been called, otherwise only the retry state and activity
     * are reset. Each call restarts the whole chain with fresh ids, so it is also the re-entry
     * point after a login cancel, a logout or a payment result with code 2.
     */
    public void checkPayState(String cid, String vid, int payStatus, int optionType, Activity activity) {
        AppLog.info("PayLogicModel", "checkPayState:cid" + cid + ",vid:" + vid + ",payStatus:" + payStatus + ",optionType:" + optionType + ",activity:" + activity);
        if(this.retryTask != null) {
            this.retryTask.reset();
        }

        this.retryCount = 0;
        this.activity = activity;
        if(this.listener != null) {
            // One null id is enough to proceed; only both null fails, with code -802 at stage 0.
            if(cid == null && vid == null) {
                AppLog.info("PayLogicModel", "checkPayState:cid:null,vid:null,null finished errCode:-802");
                this.listener.showPayResult(-802, 0, -1, 0);
            } else {
                LoginManager.getInstance().addLoginListener(this);
                this.payStatus = payStatus;
                this.cid = cid;
                this.vid = vid;
                this.optionType = optionType;
                // Dropping the old VIP info makes onPayInfoLoaded treat the user as non-VIP until
                // onGetUserVIPInfoFinish stores fresh info.
                this.vipUserInfo = null;
                if(this.payInfoRequester != null) {
                    // The old requester is detached before cancelling, so a response already in
                    // flight cannot call back into this check.
                    this.payInfoRequester.setListener((PayCallback)null);
                    this.payInfoRequester.cancelRequests();
                }

                this.payInfoRequester = new VideoPayModel();
                this.payInfoRequester.setListener(this);
                // Any state other than 4, 5, 6, 7 or 99 plays at once. freeType comes from the
                // last loaded pay info, so it is 0 before any load.
                if(this.payStatus != 4 && this.payStatus != 5 && this.payStatus != 6 && this.payStatus != 7 && this.payStatus != 99) {
                    AppLog.info("PayLogicModel", "checkPayState:free to play");
                    this.listener.showPayResult(0, 0, 0, this.freeType);
                } else if(!LoginManager.getInstance().isLoggedIn()) {
                    if(this.payStatus == 4 || this.payStatus == 5 || this.payStatus == 7 || this.payStatus == 6) {
                        if(this.listener != null) {
                            AppLog.info("PayLogicModel", "onGetUserVIPInfoFinish:request pay info Show Loading!");
                            this.listener.onChange(2);
                        }

                        this.payInfoRequester.requestVideoPayInfo(cid, vid, optionType, this.payStatus);
                    } else {
                        this.listener.showLogin(this.payStatus == 4, "", "", this.priceType, this.hasTicket);
                        AppLog.info("PayLogicModel", "checkPayState:Show Login");
                    }
                } else {
                    this.listener.hideLoading();
                    this.listener.onChange(1);
                    AppLog.info("PayLogicModel", "checkPayState:get vip info Show Loading!");
                    LoginManager.getInstance().refreshUserInfo();
                }

            }
        }
    }

    /**
     * Shows loading step 8 before launching login; the outcome arrives through onLoginFinish or
     * onLoginCancel, since checkPayState registered this object.
     */
    public void requestLogin(Activity activity, LoginSource source) {
        if(this.listener != null) {
            this.listener.onChange(8);
            AppLog.info("PayLogicModel", "userLogin:request login Show Loading");
        }

        LoginManager.getInstance().startLoginActivity(activity, source);
    }

    /**
     * Unlike the other request methods it sends no onChange. The result lands in
     * onPriceCloudLoaded, which launches the single-video payment.
     */
    public void requestPriceCloud() {
        if(this.listener != null) {
            AppLog.info("PayLogicModel", "userLogin:get price cloud Show Loading");
        }

        this.payInfoRequester.requestPriceCloud(this.cid, this.vid, this.optionType);
    }

    /**
     * The trade result lands in onTicketTradeFinished, which re-queries pay info to confirm it.
     */
    public void requestTicketTrade() {
        if(this.listener != null) {
            this.listener.onChange(5);
            AppLog.info("PayLogicModel", "userLogin:request ticket trade Show Loading");
        }

        this.payInfoRequester.requestTicketTrade("", this.cid, this.vid, 0);
    }

    /**
     * Error codes are first offered to the post-payment retry loop, then to the one-time retry,
     * and are otherwise reported at stage 2. On success only payState 0, 1 and 2 are valid. VIP
     * users play on 1 or 2 and are offered tickets or single pay on 0. Non-VIP users play only on
     * 1 and are otherwise routed by login, priceType, payStatus and optionType.
     */
    @Override
    public void onPayInfoLoaded(int requestId, int errCode, int payState, String singlePrice, String vipPrice, int canUsedCount, int freeType, int priceType, boolean hasTicket, Map<Integer, ActionBarInfo> actionBarInfoMap, Map<Integer, String> copywriteMap) {
        AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:" + requestId + ":errCode=" + errCode + ";payStatus=" + this.payStatus + ";payState=" + payState + ";singlePrice=" + singlePrice + ";vipPrice=" + vipPrice + ";canUsedCount=" + canUsedCount);
        if(this.listener != null) {
            // The total is read before branching but is used only by showOpenVip.
            int ticketTotal = TickListInfoModel.getInstance().getTicketTotal();
            if(errCode != 0) {
                AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:error");
                // canRetry is true only while a post-payment poll is active, so ordinary checks
                // skip this branch.
                if(this.retryTask != null && this.retryTask.canRetry()) {
                    this.retryTask.scheduleRetry(errCode);
                } else if((errCode == 1002 || errCode == 15005) && this.retryCount < 1) {
                    this.listener.onChange(4);
                    this.handler.postDelayed(new PayRetryRunnable(this), (long)this.errorRetryDelay);
                    MTAReport.reportUserEvent("video_jce_paylogic_videopay_retry", new String[]{"pay_cid", this.cid, "pay_vid", this.vid, "optionType", String.valueOf(this.optionType), "code", String.valueOf(errCode)});
                } else {
                    this.listener.showPayResult(errCode, 2, -1, 0);
                }
            } else {
                // The prices are stored before payState is validated, so later prompts (ticket
                // list, login) use the newest values even when this load is rejected.
                this.singlePrice = singlePrice;
                this.vipPrice = vipPrice;
                this.freeType = freeType;
                this.priceType = priceType;
                this.hasTicket = hasTicket;
                // Any payState outside 0 to 2 is treated as a failure with code -702, unless the
                // post-payment poll can try again.
                if(payState != 0 && payState != 1 && payState != 2) {
                    AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:error");
                    if(this.retryTask != null && this.retryTask.canRetry()) {
                        this.retryTask.scheduleRetry(payState);
                    } else {
                        this.listener.showPayResult(-702, 2, -1, 0);
                    }
                } else {
                    // A valid answer ends any post-payment poll, removing its pending post.
                    if(this.retryTask != null) {
                        this.retryTask.reset();
                    }

                    if(this.vipUserInfo != null && this.vipUserInfo.isVip) {
                        if(payState != 1 && payState != 2) {
                            if(this.payStatus == 99) {
                                this.listener.showTickList(this.payStatus, actionBarInfoMap, copywriteMap, this.hasTicket);
                            } else if(this.optionType == 0) {
                                if(this.payStatus == 7) {
                                    this.listener.showSinglePay(this.vipPrice, this.singlePrice, this.priceType, this.hasTicket);
                                } else {
                                    AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:get tick list  Show Loading!");
                                    this.listener.onChange(4);
                                    this.payInfoRequester.requestTickListInfo();
                                }
                            } else if(this.optionType == 1) {
                                AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish: show single price");
                                this.listener.showSinglePay(this.vipPrice, singlePrice, this.priceType, this.hasTicket);
                            }
                        } else {
                            AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:success");
                            this.listener.showPayResult(0, 2, payState, freeType);
                        }
                    } else if(payState == 1) {
                        AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:to play");
                        this.listener.showPayResult(0, 2, payState, freeType);
                    } else if(this.priceType == 0 && !LoginManager.getInstance().isLoggedIn()) {
                        this.listener.showLogin(this.payStatus == 4, this.vipPrice, this.singlePrice, this.priceType, this.hasTicket);
                    } else if(this.payStatus == 99) {
                        this.listener.showTickList(this.payStatus, actionBarInfoMap, copywriteMap, this.hasTicket);
                    } else if(this.payStatus == 7) {
                        this.listener.showVipPay(this.vipPrice, this.singlePrice, true, this.priceType, this.hasTicket);
                    } else if(this.payStatus == 6) {
                        AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:to open vip");
                        this.listener.showOpenVip(ticketTotal, this.priceType, this.hasTicket);
                    } else if(this.optionType == 0) {
                        if(this.hasTicket && LoginManager.getInstance().isLoggedIn()) {
                            AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:get tick list Show Loading!");
                            this.listener.onChange(4);
                            this.payInfoRequester.requestTickListInfo();
                        } else {
                            this.listener.showVipPay(this.vipPrice, this.singlePrice, true, this.priceType, this.hasTicket);
                        }
                    } else if(this.optionType == 1) {
                        AppLog.info("PayLogicModel", "onVideoPayInfoLoadFinish:show open vip and single pay");
                        this.listener.showVipPay(this.vipPrice, this.singlePrice, false, this.priceType, this.hasTicket);
                    }
                }
            }
        }

    }

    @Override
    public void onPriceCloudLoaded(int requestId, int errCode, String token, String urlParams) {
        AppLog.info("PayLogicModel", "onPriceCloudLoadFinish:requestId:" + requestId + ",errCode:" + errCode + ",token:" + (TextUtils.isEmpty(token) ? "" : "***") + ",url_params:" + urlParams);
        if(errCode != 0) {
            if(this.listener != null) {
                AppLog.info("PayLogicModel", "onPriceCloudLoadFinish:error");
                this.listener.showPayResult(errCode, 3, -1, 0);
            }
        } else if(TextUtils.isEmpty(urlParams)) {
            if(this.listener != null) {
                AppLog.info("PayLogicModel", "onPriceCloudLoadFinish:error");
                this.listener.showPayResult(-701, 3, -1, 0);
            }
        } else {
            if(this.listener != null) {
                AppLog.info("PayLogicModel", "onPriceCloudLoadFinish:to pay Show Loading!");
                this.listener.onChange(9);
            }

            // Payment is launched only while an activity is held, so after release it is skipped.
            // The result returns through PayGameServiceCallBack or PayGameNeedLogin.
            if(this.activity != null) {
                AppLog.info("PayLogicModel", "onPriceCloudLoadFinish:pay");
                AndroidPayHelper.launchSinglePay(this.activity, urlParams, this);
            }

        }
    }

    @Override
    public void onTicketListLoaded(int errCode, int total) {
        AppLog.info("PayLogicModel", "onTickListInfoLoadFinish:errCode:" + errCode + ",total:" + total);
        this.tickTotal = total;
        if(errCode != 0) {
            if(this.listener != null) {
                AppLog.info("PayLogicModel", "onTickListInfoLoadFinish:error");
                this.listener.showPayResult(errCode, 4, -1, 0);
            }
        } else if(this.listener != null) {
            if(this.vipUserInfo != null && this.vipUserInfo.isVip) {
                if(total > 0) {
                    AppLog.info("PayLogicModel", "onTickListInfoLoadFinish:show ticket");
                    this.listener.showTicketCount(total, true, this.priceType, this.hasTicket);
                } else {
                    AppLog.info("PayLogicModel", "onTickListInfoLoadFinish:show renuwal vip and pay");
                    this.listener.showVipTicket(this.payStatus, this.vipUserInfo.isVip, this.vipPrice, this.priceType, this.hasTicket);
                }
            } else if(total > 0) {
                AppLog.info("PayLogicModel", "onTickListInfoLoadFinish:show ticket");
                this.listener.showTicketCount(total, false, this.priceType, this.hasTicket);
            } else {
                AppLog.info("PayLogicModel", "onTickListInfoLoadFinish:show renuwal vip and pay");
                this.listener.showVipPay(this.vipPrice, this.singlePrice, this.payStatus == 4, this.priceType, this.hasTicket);
            }
        }

    }

    @Override
    public void onTicketTradeFinished(int requestId, int errCode, String errMsg) {
        AppLog.info("PayLogicModel", "onTicketTradeLoadFinish:requestId:" + requestId + ",errCode:" + errCode + ",errMsg:" + errMsg);
        if(errCode != 0) {
            if(this.listener != null) {
                AppLog.info("PayLogicModel", "onTicketTradeLoadFinish:error");
                this.listener.showPayResult(errCode, 5, -1, 0);
            }
        } else {
            if(this.listener != null) {
                AppLog.info("PayLogicModel", "onTicketTradeLoadFinish:get pay info Show Loading!");
                this.listener.onChange(2);
            }

            this.payInfoRequester.requestVideoPayInfo(this.cid, this.vid, this.optionType, this.payStatus);
            LoginManager.getInstance().refreshTickList();
        }

    }

    @Override
    public void onRefreshTokenFinish(boolean isSuccess, int source, int errorCode) {
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int source, int errCode, String errMsg) {
        if(isSuccess) {
            AppLog.info("PayLogicModel", "onQQLoginFinish:errCode:" + errCode);
            if(errCode == 0) {
                if(this.listener != null) {
                    AppLog.info("PayLogicModel", "onQQLoginFinish:wait for vip info Show Loading!");
                }
            } else if(this.listener != null) {
                AppLog.info("PayLogicModel", "onQQLoginFinish:error");
                this.listener.showPayResult(errCode, 8, -1, 0);
            }
        }

    }

    @Override
    public void onLoginCancel(boolean isSuccess, int source) {
        AppLog.info("PayLogicModel", "onQQLoginCancel");
        this.checkPayState(this.cid, this.vid, this.payStatus, this.optionType, this.activity);
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int source, int errCode) {
        AppLog.info("PayLogicModel", "onQQLogoutFinish");
        this.checkPayState(this.cid, this.vid, this.payStatus, this.optionType, this.activity);
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        AppLog.info("PayLogicModel", "onGetUserVIPInfoFinish:" + errCode);
        if(errCode == 0) {
            this.vipUserInfo = LoginManager.getInstance().getVipUserInfo();
            if(this.vipUserInfo == null) {
                if(this.listener != null) {
                    AppLog.info("PayLogicModel", "onGetUserVIPInfoFinish:error");
                    this.listener.showPayResult(-703, 1, -1, 0);
                }
            } else {
                if(this.listener != null) {
                    AppLog.info("PayLogicModel", "onGetUserVIPInfoFinish:request pay info Show Loading!");
                    this.listener.onChange(2);
                }

                this.payInfoRequester.requestVideoPayInfo(this.cid, this.vid, this.optionType, this.payStatus);
            }
        } else if(this.listener != null) {
            AppLog.info("PayLogicModel", "onGetUserVIPInfoFinish:error");
            this.listener.showPayResult(errCode, 1, -1, 0);
        }

    }

    @Override
    public void onGetTickTotalFinish(int total) {
    }

    @Override
    public void PayGameServiceCallBack(APPayResponseInfo payResponse) {
        this.handler.post(new PayResultRunnable2(this, payResponse));
    }

    @Override
    public void PayGameNeedLogin() {
        this.handler.post(new LoginPromptRunnable(this));
    }

    /**
     * Must be set before checkPayState, which does nothing without a listener.
     */
    public void setListener(PayLogicListener listener) {
        this.listener = listener;
    }

    /**
     * The keys are the stage numbers this class passes as showPayResult's second argument: 0 for
     * the id check, 1 user info, 2 pay info, 3 price cloud, 4 ticket list, 5 ticket trade, 7
     * payment result and 8 login. Unknown codes get the default message.
     */
    public static String getErrorMessage(int errCode) {
        String result = "";
        switch(errCode) {
            case 0:
                result = "初始化失败";
                break;
            case 1:
                result = "获取用户会员信息失败";
                break;
            case 2:
                result = "查询影片付费信息失败";
                break;
            case 3:
                result = "获取支付凭证失败";
                break;
            case 4:
                result = "获取可用券信息失败";
                break;
            case 5:
                result = "用券支付失败";
                break;
            case 6:
                result = "开通会员失败";
                break;
            case 7:
                result = "单片支付失败";
                break;
            case 8:
                result = "请求QQ登陆失败";
                break;
            case 9:
                result = "支付失败";
                break;
            case 10:
                result = "获取直播电子票信息失败";
                break;
            default:
                result = "执行失败";
        }

        return result;
    }
}
