/*
 * Exposes app features to JavaScript running in the H5 page. Each @JsApiMethod method takes the
 * page's JSONObject params and a JsCallback, and most reply through the base-class helpers,
 * usually with an {"errCode","errMsg","result"} envelope. Work that finishes later (login, share,
 * WeChat pay) parks its callback in callbackMap under a fixed key. The listener methods this class
 * implements later take that callback out and answer it, and may also publish H5Message events to
 * listeners the page has registered. Listeners are attached to the share and login singletons in
 * the constructors and detached in onDestroy. UI-touching work is posted through handler, and
 * image downloads run on the thread pool.
 */
package com.tencent.qqlive.jsapi.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.WXLoginFacade;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.component.login.account.WXUserAccount;
import com.tencent.qqlive.component.pay.WXPayCallback;
import com.tencent.qqlive.component.pay.WXPayManager;
import com.tencent.qqlive.jsapi.acitvity.H5Activity;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.game.manager.DownloadTaskListener;
import com.tencent.qqlive.ona.location.LocationListener;
import com.tencent.qqlive.ona.location.LocationManager;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.TvoemUrlResolver;
import com.tencent.qqlive.ona.offlinecache.activity.CacheChoiceActivity;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.LBSInfo;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareListener;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareCancelListener;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.usercenter.activity.AccountActivity;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.ona.web.DebugWebView;
import com.tencent.qqlive.ona.web.OutWebInterfaceListener;
import com.tencent.qqlive.ona.web.QQLiveWebViewManager;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides serving page calls, this object is itself the WeChat pay, login/VIP and share listener,
 * so results from those subsystems come back through the override methods below.
 */
public class InteractJSApi extends BaseJsApi
  implements WXPayCallback, TickVipListener, ShareListener
{
  /**
   * Keys for callbackMap. Most of the code writes the same literals ("pay_wx", "login", "share")
   * instead of these constants, so renaming a key means changing those literals too.
   */
  protected static final String CALLBACK_PAY_WX = "pay_wx";
  protected static final String CALLBACK_TYPE_LOGIN = "login";
  protected static final String CALLBACK_TYPE_SHARE = "share";
  /**
   * Values that getWebCore reports as "webCore" in getDeviceInfo; getWebCore returns the same
   * literals directly.
   */
  protected static final String WEBCORE_SYS = "sys";
  protected static final String WEBCORE_X5 = "x5";
  /**
   * Context for toasts, intents, dialogs and finish(); setActivity can replace it. Only some
   * methods (openView, launch3rdApp, close, goCacheChoice, goBack) test it for null before use.
   */
  public Activity activity;
  /**
   * Created on the first download3rdApp call and registered with ApkDownloadManager once; later
   * calls reuse it, so progress events are forwarded for every task started from this object.
   */
  protected DownloadTaskListener apkDownloadListener;
  /**
   * Holds at most one pending callback per key, because HashMap.put replaces any earlier entry. A
   * second login or share started before the first finishes leaves the earlier callback
   * unanswered.
   */
  protected HashMap<String, JsCallback> callbackMap = new HashMap();
  /**
   * Built in the constructor, so it posts to the looper of the thread that created this object.
   * Share, login and pay requests, and the saveImage replies, run there after the calling method
   * returns.
   */
  Handler handler;
  /**
   * Set only by loginTV when the login type is 0, and cleared by loginQQ and loginWX. While true,
   * onLoginFinishInCurrentScene ignores login results that are not for the main account.
   */
  private boolean isLoginNeedMainAccount = false;
  /**
   * Optional host hook set through setOnWebInterfaceListener. Only setMoreInfo uses it, to pass
   * the share mode and share content on to the host.
   */
  protected OutWebInterfaceListener onWebInterfaceListener;
  /**
   * Stays null until the page calls setMoreInfo. openToolsDialog falls back to default grid flags
   * and an empty ShareData while it is null.
   */
  protected ShareControl shareControl;
  /**
   * Optional host override for closeH5, showH5 and hideH5. When its method returns true, the
   * default handling on the web view is skipped.
   */
  protected JsApiWebViewOperation webViewOperationInterface;
  /**
   * Created lazily by getIWXAPI and then reused for every pay request.
   */
  protected IWXAPI wxapi;

  /**
   * Registers this object as a share and login listener right away. The matching onDestroy call is
   * what removes it from both singletons again.
   */
  public InteractJSApi(Activity activity, WebView webView)
  {
    super(webView);
    this.activity = activity;
    this.handler = new Handler();
    registerListener();
  }

  /**
   * Variant for pages hosted by a QQLiveWebViewManager. getWebCore, goBack, closeH5, showH5 and
   * hideH5 check whether webView or mWebViewManager is set to decide which one to drive.
   */
  public InteractJSApi(Activity activity, QQLiveWebViewManager webViewManager)
  {
    super(webViewManager);
    this.activity = activity;
    this.handler = new Handler();
    registerListener();
  }

  /**
   * Swaps only the context. Listener registrations and handler keep the thread and looper they
   * were created with.
   */
  public void setActivity(Activity activity)
  {
    this.activity = activity;
  }

  private void registerListener()
  {
    ShareSessionManager.getInstance().addListener(this);
    LoginManager.getInstance().addLoginListener(this);
  }

  private void unregisterListener()
  {
    ShareSessionManager.getInstance().removeListener(this);
    LoginManager.getInstance().removeLoginListener(this);
  }

  /**
   * Runs the base teardown first, then detaches from the share and login singletons so they stop
   * calling back into a destroyed page.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterListener();
  }

  /**
   * The "content" key must be present; a present but empty value still shows an empty toast and
   * reports success.
   */
  @JsApiMethod
  public void toast(JSONObject params, JsCallback callback)
  {
    if ((params == null) || (!params.has("content")))
    {
      callbackParamError(callback);
      return;
    }
    Toast.makeText(this.activity, params.optString("content"), Toast.LENGTH_SHORT).show();
    callbackSuccessToH5(callback);
  }

  /**
   * Echoes params.content straight back through the callback without the usual envelope. A missing
   * content arrives as an empty string, because optString returns "" for an absent key.
   */
  @JsApiMethod
  public void testCallback(JSONObject params, JsCallback callback)
  {
    if ((callback == null) || (params == null))
      return;
    try
    {
      callback.apply(params.optString("content"));
    }
    catch (JsCallback.JsCallbackException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Overload for pages that pass no callback. The result then reaches the page only through the
   * onActionLoginFinish event.
   */
  @JsApiMethod
  public void actionLogin(JSONObject params)
  {
    actionLogin(params, null);
  }

  @JsApiMethod
  public void actionLogin(JSONObject params, JsCallback callback)
  {
    // The reported state is "bind" when the current login type is 1, otherwise "login"; this
    // report is sent even when the params turn out to be invalid.
    String loginState = LoginManager.getInstance().getLoginType() == 1 ? "bind" : "login";
    MTAReport.reportUserEvent("video_jce_vip_btn_click", "state", loginState);
    String type = null;
    if (params != null)
      type = params.optString("type");
    // The check compares exact lowercase strings, so "QQ" or "Wx" fail here with a parameter
    // error; the toLowerCase calls below never change an accepted value.
    if ((TextUtils.isEmpty(type)) || ((!"qq".equals(type)) && (!"wx".equals(type)) && (!"tv".equals(type))))
    {
      callbackParamError(callback);
      return;
    }
    // The callback has to be stored before dispatch, because onLoginFinish picks its path by
    // whether the "login" key exists at that moment.
    if (callback != null)
      this.callbackMap.put("login", callback);
    if ("qq".equals(type.toLowerCase()))
      loginQQ();
    else if ("wx".equals(type.toLowerCase()))
      loginWX();
    else if ("tv".equals(type.toLowerCase()))
      loginTV();
  }

  /**
   * With login type 0, starts the login screen and requires the result to be for the main account.
   * Any other type only opens the account screen, and the stored callback waits for a later login
   * event.
   */
  private void loginTV()
  {
    if (LoginManager.getInstance().getLoginType() == 0)
    {
      LoginManager.getInstance().startLoginActivity(this.activity, LoginSource.H5);
      MTAReport.reportUserEvent("video_jce_usercenter_login_view_click", "login_type", "my_account");
      this.isLoginNeedMainAccount = true;
      return;
    }
    this.activity.startActivity(new Intent(this.activity, AccountActivity.class));
  }

  /**
   * If QQ is already logged in, answers the stored callback at once with getQQUserInfo (code 0)
   * and shows a toast. Otherwise it starts QQ login, and onLoginFinish delivers the result.
   */
  private void loginQQ()
  {
    this.isLoginNeedMainAccount = false;
    // Posted rather than run inline, so the check and any login UI happen on the handler's thread
    // after actionLogin returns.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (LoginManager.getInstance().isQQLoggedIn())
        {
          JsCallback pendingCallback = InteractJSApi.this.getAndRemoveCallBack("login");
          if (pendingCallback != null)
            InteractJSApi.this.callbackToH5(pendingCallback, 0, "", InteractJSApi.this.getQQUserInfo().toString());
          Toast.makeText(InteractJSApi.this.activity, InteractJSApi.this.activity.getString(R.string.login_success_h5_qq), Toast.LENGTH_SHORT).show();
          return;
        }
        LoginManager.getInstance().loginWithQQ(InteractJSApi.this.activity, LoginSource.H5, false);
      }
    });
  }

  /**
   * If WeChat is already logged in, replies with {"loginResult":0,"userInfo":{...}}. This nests
   * user info one level deeper than the QQ path and the later onLoginFinish reply.
   */
  private void loginWX()
  {
    this.isLoginNeedMainAccount = false;
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The callback is taken out of the map before the logged-in check. When login is actually
        // started here, onLoginFinish finds no "login" key and reports only through the
        // onActionLoginFinish event.
        JsCallback pendingCallback = InteractJSApi.this.getAndRemoveCallBack("login");
        if (LoginManager.getInstance().isWxLoggedIn())
        {
          if (pendingCallback != null)
            try
            {
              JSONObject json = new JSONObject();
              json.put("loginResult", 0);
              json.put("userInfo", InteractJSApi.this.getWXUserInfo());
              InteractJSApi.this.callbackToH5(pendingCallback, 0, "", json.toString());
            }
            catch (JSONException e)
            {
              InteractJSApi.this.callbackAppErro(pendingCallback);
            }
          Toast.makeText(InteractJSApi.this.activity, AppConfig.getConfig("webview_wxlogined_tip", "微信已登录"), Toast.LENGTH_SHORT).show();
          return;
        }
        LoginManager.getInstance().loginWithWx(InteractJSApi.this.activity, LoginSource.H5, false);
      }
    });
  }

  /**
   * Login type 2 fills type "qq", type 1 fills "wx", and any other type leaves result as {}. A
   * failure while building or sending falls back to a fixed "app error" reply.
   */
  @JsApiMethod
  public void getMainUserInfo(JsCallback callback)
  {
    if (callback == null)
      return;
    try
    {
      int loginType = LoginManager.getInstance().getLoginType();
      JSONObject json = new JSONObject();
      if (2 == loginType)
      {
        json.put("type", "qq");
        json.put("userInfo", getQQUserInfo());
      }
      else if (1 == loginType)
      {
        json.put("type", "wx");
        json.put("userInfo", getWXUserInfo());
      }
      // errCode reflects only whether anyone is logged in, so a logged-out user gets errCode 1
      // with an empty result rather than an exception.
      int errCode = LoginManager.getInstance().isLoggedIn() ? 0 : 1;
      String response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(errCode), "", json.toString() });
      callback.apply(response);
    }
    catch (Exception e)
    {
      callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  /**
   * Expects params.type as an array, for example ["qq","wx"]. If only QQ is logged in, the result
   * is {"qq":{...}} with errCode 0. Unknown entries are skipped, and if no entry is "qq" or "wx"
   * the reply is a parameter error.
   */
  @JsApiMethod
  public void getUserInfo(JSONObject params, JsCallback callback)
  {
    if (callback == null)
      return;
    JSONObject json = new JSONObject();
    String response;
    if (params != null)
    {
      // Default reply that is kept if a JSONException escapes the loop below.
      response = "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}";
      int found = 0;
      try
      {
        JSONArray types = params.optJSONArray("type");
        if (types != null)
        {
          for (int index = 0; index < types.length(); index++)
          {
            String type = types.optString(index);
            if ("qq".equals(type.toLowerCase()))
            {
              if (LoginManager.getInstance().isQQLoggedIn())
                json.put("qq", getQQUserInfo());
            }
            else
            {
              if (!"wx".equals(type.toLowerCase()))
                continue;
              if (LoginManager.getInstance().isWxLoggedIn())
                json.put("wx", getWXUserInfo());
            }
            // This is reached for any "qq" or "wx" entry even when that account is logged out. A
            // recognised type with no login therefore yields errCode 0 and an empty result.
            found = 1;
          }
        }
        if (found != 0)
          response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", json.toString() });
        else
          response = "{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}";
      }
      catch (JSONException e)
      {
      }
    }
    else
    {
      response = "{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}";
    }
    try
    {
      callback.apply(response);
    }
    catch (JsCallback.JsCallbackException e)
    {
      callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
      e.printStackTrace();
    }
  }

  /**
   * Returns uin, nickname and headImgUrl for the QQ account. It returns an empty object when QQ is
   * not logged in or no account is stored, and drops to an empty object if any put fails, so
   * callers always get a JSONObject.
   */
  protected JSONObject getQQUserInfo()
  {
    JSONObject json = new JSONObject();
    if (LoginManager.getInstance().isQQLoggedIn())
    {
      try
      {
        QQAccount account = LoginManager.getInstance().getQQAccountInfo();
        if (account != null)
        {
          json.put("uin", account.getUin());
          json.put("nickname", account.getNickName());
          json.put("headImgUrl", account.getHeadImgUrl());
        }
      }
      catch (JSONException e)
      {
        json = new JSONObject();
      }
    }
    return json;
  }

  /**
   * Same contract as getQQUserInfo for the WeChat account, with openId in place of uin. It is
   * public, so code outside this class can reuse it.
   */
  public JSONObject getWXUserInfo()
  {
    JSONObject json = new JSONObject();
    if (LoginManager.getInstance().isWxLoggedIn())
    {
      try
      {
        WXUserAccount account = LoginManager.getInstance().getWxAccountInfo();
        if (account != null)
        {
          json.put("nickname", account.getNickName());
          json.put("headImgUrl", account.getHeadImgUrl());
          json.put("openId", account.getOpenId());
        }
      }
      catch (JSONException e)
      {
        json = new JSONObject();
      }
    }
    return json;
  }

  /**
   * For each entry of params.type, "qq" and "wx" add the login key from LoginManager and "tv" adds
   * buildVuserCookie. Unknown entries, or a missing type array, still produce errCode 0 with
   * whatever was collected, possibly {}.
   */
  @JsApiMethod
  public void getCookie(JSONObject params, JsCallback callback)
  {
    if (callback == null)
      return;
    try
    {
      if (params != null)
      {
        JSONObject json = new JSONObject();
        JSONArray types = params.optJSONArray("type");
        if (types != null)
        {
          for (int index = 0; index < types.length(); index++)
          {
            String type = types.optString(index);
            if ("qq".equals(type.toLowerCase()))
              json.put("qq", LoginManager.getInstance().getQQLoginKey());
            else if ("wx".equals(type.toLowerCase()))
              json.put("wx", LoginManager.getInstance().getWxLoginKey());
            else if ("tv".equals(type.toLowerCase()))
              json.put("tv", LoginManager.getInstance().buildVuserCookie());
          }
        }
        String response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", json.toString() });
        callback.apply(response);
      }
      else
      {
        callback.apply("{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}");
      }
    }
    catch (Exception e)
    {
      callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  /**
   * Picks the cookie for the current login type: 2 gives qq, 1 gives wx. With any other type the
   * reply is errCode 0 and an empty result.
   */
  @JsApiMethod
  public void getMainCookie(JsCallback callback)
  {
    if (callback == null)
      return;
    try
    {
      int loginType = LoginManager.getInstance().getLoginType();
      JSONObject json = new JSONObject();
      if (2 == loginType)
      {
        json.put("type", "qq");
        json.put("cookie", LoginManager.getInstance().getQQLoginKey());
      }
      else if (1 == loginType)
      {
        json.put("type", "wx");
        json.put("cookie", LoginManager.getInstance().getWxLoginKey());
      }
      String response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", json.toString() });
      callback.apply(response);
    }
    catch (Exception e)
    {
      callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  /**
   * At least one of cid, vid or lid must be non-empty. The rest become empty strings in the detail
   * URL.
   */
  @JsApiMethod
  public void actionPlay(JSONObject params, JsCallback callback)
  {
    if (params == null)
    {
      callbackParamError(callback);
      return;
    }
    String vid = params.optString("vid");
    String cid = params.optString("cid");
    String lid = params.optString("lid");
    if ((TextUtils.isEmpty(cid)) && (TextUtils.isEmpty(vid)) && (TextUtils.isEmpty(lid)))
    {
      callbackParamError(callback);
      return;
    }
    Action action = new Action();
    action.url = ("tvoem://v.qq.com/VideoDetailActivity?cid=" + cid + "&vid=" + vid + "&lid=" + lid);
    ActionManager.doAction(action, this.activity);
    callbackSuccessToH5(callback);
  }

  /**
   * version is a fixed literal here; it is not read from the package manager, so it has to be
   * changed by hand when the app version changes.
   */
  @JsApiMethod
  public void getAppInfo(JsCallback callback)
  {
    if (callback == null)
      return;
    try
    {
      JSONObject json = new JSONObject();
      json.put("pkgName", TencentVideo.getPackageName());
      json.put("version", "4.3.1.9677");
      json.put("buildVersion", DeviceUtils.productId);
      json.put("installTime", DeviceUtils.getAppModifiedTime());
      String response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", json.toString() });
      callback.apply(response);
      return;
    }
    catch (Exception e)
    {
      callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  /**
   * Collects identifiers from DeviceUtils and GUIDManager plus the web core name from getWebCore.
   * Any exception, for example from a DeviceUtils getter, is turned into the generic "app error"
   * reply.
   */
  @JsApiMethod
  public void getDeviceInfo(JsCallback callback)
  {
    if (callback == null)
      return;
    try
    {
      JSONObject json = new JSONObject();
      json.put("deviceId", DeviceUtils.getAndroidId());
      json.put("guid", GUIDManager.getInstance().getGuid());
      json.put("imei", DeviceUtils.getImei());
      json.put("imsi", DeviceUtils.getImei());
      json.put("mac", DeviceUtils.getMacAddress());
      json.put("deviceName", DeviceUtils.getDeviceModel());
      json.put("webCore", getWebCore());
      String response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", json.toString() });
      callback.apply(response);
      return;
    }
    catch (Exception e)
    {
      callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  /**
   * A plain webView always counts as "sys". A manager of type 1 whose view is a DebugWebView
   * exposing an X5 extension gives "x5", and every other manager gives "sys". When neither is set
   * the result is the empty string.
   */
  private String getWebCore()
  {
    if (this.webView != null)
      return "sys";
    if (this.mWebViewManager != null)
    {
      if (this.mWebViewManager.getType() == 1)
      {
        if ((this.mWebViewManager.getView() instanceof DebugWebView))
        {
          if (((DebugWebView)this.mWebViewManager.getView()).getX5WebViewExtension() != null)
            return "x5";
        }
        return "sys";
      }
      return "sys";
    }
    return "";
  }

  /**
   * result is a JSON string literal, for example "qq", so the page receives a quoted string rather
   * than an object. A type other than 1 or 2 gives "".
   */
  @JsApiMethod
  public void getMainLoginType(JsCallback callback)
  {
    if (callback == null)
      return;
    try
    {
      int loginType = LoginManager.getInstance().getLoginType();
      String typeName = "";
      if (2 == loginType)
        typeName = "qq";
      else if (1 == loginType)
        typeName = "wx";
      String response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", "\"" + typeName + "\"" });
      callback.apply(response);
    }
    catch (Exception e)
    {
      callbackToH5(callback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  /**
   * Shows the share/tools grid. Without setMoreInfo only the refresh flag is enabled. A tapped
   * icon shares the page's stored ShareData, or an empty one, and the result comes back through
   * the share listener methods.
   */
  @JsApiMethod
  public void openToolsDialog(final JsCallback callback)
  {
    ShareIconDialog dialog = new ShareIconDialog(this.activity);
    // The hasShare and hasRefresh flags from setMoreInfo pick which grid items show; hasFollow and
    // hasCircle are not used here.
    if (this.shareControl != null)
    {
      dialog.setGridState(false);
      dialog.setGridFlags(this.shareControl.hasShare, false, this.shareControl.hasRefresh, false);
    }
    else
    {
      dialog.setGridFlags(false, false, true, false);
    }
    dialog.setListener(new ShareCancelListener()
    {
      @Override
      public void onShareCancel()
      {
        // Cancel answers the callback directly with code 0 and does not remove it from
        // callbackMap. It raises onToolsDialogClose only if the page listens for it.
        InteractJSApi.this.callbackToH5(callback, 0, "share dialog cancel", "{}");
        if (InteractJSApi.this.isExistListener("onToolsDialogClose"))
          InteractJSApi.this.publishMessageToH5(new H5Message("event", "onToolsDialogClose", "{}"));
      }

      @Override
      public boolean onShareIconClick(int shareType, ShareIcon shareIcon)
      {
        ShareData shareData;
        if ((InteractJSApi.this.shareControl != null) && (InteractJSApi.this.shareControl.shareData != null))
          shareData = InteractJSApi.this.shareControl.shareData;
        else
          shareData = new ShareData();
        // style 1 from setMoreInfo's shareInfo selects the dialog UI; any other value, or no
        // shareControl, selects the editable activity.
        ShareUIData.UIType uiType = (InteractJSApi.this.shareControl != null) && (InteractJSApi.this.shareControl.style == 1) ? ShareUIData.UIType.Dialog : ShareUIData.UIType.ActivityEdit;
        ShareUIData shareUIData = new ShareUIData(uiType, false, false, false);
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, shareType, shareData, shareUIData);
        return true;
      }
    });
    // The show event is published before dialog.show(), so the page is told before the dialog
    // appears, whether or not it registered a listener.
    publishMessageToH5(new H5Message("event", "onToolsDialogShow", "{}"));
    dialog.show();
    // Stored after the dialog is shown. callbackShare later removes it and answers with the share
    // result.
    if (callback != null)
      this.callbackMap.put("share", callback);
  }

  /**
   * Builds ShareData from the page's flat params, with a single imageUrl wrapped in a list and
   * coverId/videoId as cid/vid. It then shares with type code 104. Missing string keys become ""
   * and payType defaults to 0.
   */
  @JsApiMethod
  public void shareWeixinTimeline(JSONObject params, JsCallback callback)
  {
    String imageUrl = params.optString("imageUrl");
    ArrayList imageUrls = new ArrayList();
    imageUrls.add(imageUrl);
    final ShareData shareData = new ShareData(params.optString("title"), params.optString("subTitle"), params.optString("singleTitle"), params.optString("content"), params.optString("contentTail"), imageUrls, params.optString("url"));
    shareData.setSyncCircle(params.optBoolean("isSyncCircle", false));
    shareData.setCid(params.optString("coverId"));
    shareData.setVid(params.optString("videoId"));
    shareData.setPayType(params.optInt("payType"));
    ShareUIData.UIType uiType;
    if ("dialog".equals(params.optString("uiType")))
      uiType = ShareUIData.UIType.Dialog;
    else
      uiType = ShareUIData.UIType.ActivityEdit;
    boolean hasSyncButton = params.optBoolean("hasSyncButton", false);
    boolean isEditable = params.optBoolean("isEditable", false);
    boolean isForeScreenShare = params.optBoolean("isForeScreenShare", false);
    final ShareUIData shareUIData = new ShareUIData(uiType, hasSyncButton, isEditable, isForeScreenShare);
    // Stored before posting so that the share listener callbacks, which call callbackShare, can
    // find it.
    if (callback != null)
      this.callbackMap.put("share", callback);
    // The share starts on the handler's thread after this method returns; the JS call itself gets
    // no immediate reply.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, 104, shareData, shareUIData);
      }
    });
  }

  /**
   * Same field mapping and UI defaults as shareWeixinTimeline, but shares with type code 105.
   */
  @JsApiMethod
  public void shareWeixinUser(JSONObject params, JsCallback callback)
  {
    String imageUrl = params.optString("imageUrl");
    ArrayList imageUrls = new ArrayList();
    imageUrls.add(imageUrl);
    final ShareData shareData = new ShareData(params.optString("title"), params.optString("subTitle"), params.optString("singleTitle"), params.optString("content"), params.optString("contentTail"), imageUrls, params.optString("url"));
    shareData.setSyncCircle(params.optBoolean("isSyncCircle", false));
    shareData.setCid(params.optString("coverId"));
    shareData.setVid(params.optString("videoId"));
    shareData.setPayType(params.optInt("payType"));
    ShareUIData.UIType uiType;
    if ("dialog".equals(params.optString("uiType")))
      uiType = ShareUIData.UIType.Dialog;
    else
      uiType = ShareUIData.UIType.ActivityEdit;
    boolean hasSyncButton = params.optBoolean("hasSyncButton", false);
    boolean isEditable = params.optBoolean("isEditable", false);
    boolean isForeScreenShare = params.optBoolean("isForeScreenShare", false);
    final ShareUIData shareUIData = new ShareUIData(uiType, hasSyncButton, isEditable, isForeScreenShare);
    if (callback != null)
      this.callbackMap.put("share", callback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, 105, shareData, shareUIData);
      }
    });
  }

  /**
   * Shares with type code 106. Unlike the sibling share methods, it reads the ids from params
   * "cid" and "vid" instead of "coverId" and "videoId".
   */
  @JsApiMethod
  public void shareQQUser(JSONObject params, JsCallback callback)
  {
    String imageUrl = params.optString("imageUrl");
    ArrayList imageUrls = new ArrayList();
    imageUrls.add(imageUrl);
    final ShareData shareData = new ShareData(params.optString("title"), params.optString("subTitle"), params.optString("singleTitle"), params.optString("content"), params.optString("contentTail"), imageUrls, params.optString("url"));
    shareData.setSyncCircle(params.optBoolean("isSyncCircle", false));
    // Pages calling this method must send "cid"/"vid"; "coverId"/"videoId" are ignored here.
    shareData.setCid(params.optString("cid"));
    shareData.setVid(params.optString("vid"));
    shareData.setPayType(params.optInt("payType"));
    ShareUIData.UIType uiType;
    if ("dialog".equals(params.optString("uiType")))
      uiType = ShareUIData.UIType.Dialog;
    else
      uiType = ShareUIData.UIType.ActivityEdit;
    boolean hasSyncButton = params.optBoolean("hasSyncButton", false);
    boolean isEditable = params.optBoolean("isEditable", false);
    boolean isForeScreenShare = params.optBoolean("isForeScreenShare", false);
    final ShareUIData shareUIData = new ShareUIData(uiType, hasSyncButton, isEditable, isForeScreenShare);
    if (callback != null)
      this.callbackMap.put("share", callback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, 106, shareData, shareUIData);
      }
    });
  }

  /**
   * Same mapping and defaults as shareWeixinTimeline, shared with type code 101.
   */
  @JsApiMethod
  public void shareSinaWeibo(JSONObject params, JsCallback callback)
  {
    String imageUrl = params.optString("imageUrl");
    ArrayList imageUrls = new ArrayList();
    imageUrls.add(imageUrl);
    final ShareData shareData = new ShareData(params.optString("title"), params.optString("subTitle"), params.optString("singleTitle"), params.optString("content"), params.optString("contentTail"), imageUrls, params.optString("url"));
    shareData.setSyncCircle(params.optBoolean("isSyncCircle", false));
    shareData.setCid(params.optString("coverId"));
    shareData.setVid(params.optString("videoId"));
    shareData.setPayType(params.optInt("payType"));
    ShareUIData.UIType uiType;
    if ("dialog".equals(params.optString("uiType")))
      uiType = ShareUIData.UIType.Dialog;
    else
      uiType = ShareUIData.UIType.ActivityEdit;
    boolean hasSyncButton = params.optBoolean("hasSyncButton", false);
    boolean isEditable = params.optBoolean("isEditable", false);
    boolean isForeScreenShare = params.optBoolean("isForeScreenShare", false);
    final ShareUIData shareUIData = new ShareUIData(uiType, hasSyncButton, isEditable, isForeScreenShare);
    if (callback != null)
      this.callbackMap.put("share", callback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, 101, shareData, shareUIData);
      }
    });
  }

  /**
   * Same mapping and defaults as shareWeixinTimeline, shared with type code 103.
   */
  @JsApiMethod
  public void shareTxWeibo(JSONObject params, JsCallback callback)
  {
    String imageUrl = params.optString("imageUrl");
    ArrayList imageUrls = new ArrayList();
    imageUrls.add(imageUrl);
    final ShareData shareData = new ShareData(params.optString("title"), params.optString("subTitle"), params.optString("singleTitle"), params.optString("content"), params.optString("contentTail"), imageUrls, params.optString("url"));
    shareData.setSyncCircle(params.optBoolean("isSyncCircle", false));
    shareData.setCid(params.optString("coverId"));
    shareData.setVid(params.optString("videoId"));
    shareData.setPayType(params.optInt("payType"));
    ShareUIData.UIType uiType;
    if ("dialog".equals(params.optString("uiType")))
      uiType = ShareUIData.UIType.Dialog;
    else
      uiType = ShareUIData.UIType.ActivityEdit;
    boolean hasSyncButton = params.optBoolean("hasSyncButton", false);
    boolean isEditable = params.optBoolean("isEditable", false);
    boolean isForeScreenShare = params.optBoolean("isForeScreenShare", false);
    final ShareUIData shareUIData = new ShareUIData(uiType, hasSyncButton, isEditable, isForeScreenShare);
    if (callback != null)
      this.callbackMap.put("share", callback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, 103, shareData, shareUIData);
      }
    });
  }

  /**
   * Same mapping as shareWeixinTimeline with type code 102, except isForeScreenShare defaults to
   * true here.
   */
  @JsApiMethod
  public void shareQzone(JSONObject params, JsCallback callback)
  {
    String imageUrl = params.optString("imageUrl");
    ArrayList imageUrls = new ArrayList();
    imageUrls.add(imageUrl);
    final ShareData shareData = new ShareData(params.optString("title"), params.optString("subTitle"), params.optString("singleTitle"), params.optString("content"), params.optString("contentTail"), imageUrls, params.optString("url"));
    shareData.setSyncCircle(params.optBoolean("isSyncCircle", false));
    shareData.setCid(params.optString("coverId"));
    shareData.setVid(params.optString("videoId"));
    shareData.setPayType(params.optInt("payType"));
    ShareUIData.UIType uiType;
    if ("dialog".equals(params.optString("uiType")))
      uiType = ShareUIData.UIType.Dialog;
    else
      uiType = ShareUIData.UIType.ActivityEdit;
    boolean hasSyncButton = params.optBoolean("hasSyncButton", false);
    boolean isEditable = params.optBoolean("isEditable", false);
    boolean isForeScreenShare = params.optBoolean("isForeScreenShare", true);
    final ShareUIData shareUIData = new ShareUIData(uiType, hasSyncButton, isEditable, isForeScreenShare);
    if (callback != null)
      this.callbackMap.put("share", callback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, 102, shareData, shareUIData);
      }
    });
  }

  /**
   * Shares with type code 201. Here both isEditable and isForeScreenShare default to true when the
   * page omits them.
   */
  @JsApiMethod
  public void shareVideoCircle(JSONObject params, JsCallback callback)
  {
    String imageUrl = params.optString("imageUrl");
    ArrayList imageUrls = new ArrayList();
    imageUrls.add(imageUrl);
    final ShareData shareData = new ShareData(params.optString("title"), params.optString("subTitle"), params.optString("singleTitle"), params.optString("content"), params.optString("contentTail"), imageUrls, params.optString("url"));
    shareData.setSyncCircle(params.optBoolean("isSyncCircle", false));
    shareData.setCid(params.optString("coverId"));
    shareData.setVid(params.optString("videoId"));
    shareData.setPayType(params.optInt("payType"));
    ShareUIData.UIType uiType;
    if ("dialog".equals(params.optString("uiType")))
      uiType = ShareUIData.UIType.Dialog;
    else
      uiType = ShareUIData.UIType.ActivityEdit;
    boolean hasSyncButton = params.optBoolean("hasSyncButton", false);
    boolean isEditable = params.optBoolean("isEditable", true);
    boolean isForeScreenShare = params.optBoolean("isForeScreenShare", true);
    final ShareUIData shareUIData = new ShareUIData(uiType, hasSyncButton, isEditable, isForeScreenShare);
    if (callback != null)
      this.callbackMap.put("share", callback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareSessionManager.getInstance().share(InteractJSApi.this.activity, 201, shareData, shareUIData);
      }
    });
  }

  /**
   * Only three URL forms are turned into in-app actions. Any other non-empty or empty url is
   * silently ignored and still reported as success.
   */
  @JsApiMethod
  public void openView(JSONObject params, JsCallback callback)
  {
    if (this.activity == null)
    {
      callbackAppErro(callback);
      return;
    }
    if ((params == null) || (!params.has("url")))
    {
      callbackParamError(callback);
      return;
    }
    String url = params.optString("url");
    if (!TextUtils.isEmpty(url))
    {
      String actionUrl;
      if (url.startsWith("tenvideo2://?"))
        actionUrl = TvoemUrlResolver.resolveUrl("tvoem" + url.substring(9));
      else if (url.startsWith("txvideo://v.qq.com/"))
        actionUrl = url.replace("txvideo://v.qq.com/", "tvoem://v.qq.com/");
      else if (url.startsWith("tvoem://v.qq.com/"))
        actionUrl = url;
      else
        actionUrl = null;
      if (!TextUtils.isEmpty(actionUrl))
      {
        Action action = new Action();
        action.url = actionUrl;
        ActionManager.doAction(action, this.activity);
      }
    }
    // Success means only that the URL was accepted, not that any action ran.
    callbackSuccessToH5(callback);
  }

  /**
   * reload comes from the base class; success is reported right after it is called, not when the
   * page finishes loading.
   */
  @JsApiMethod
  public void refreshPage(JsCallback callback)
  {
    reload();
    callbackSuccessToH5(callback);
  }

  /**
   * Requires the "vid" key. When its value is non-empty, opens the download screen through a fixed
   * action URL; an empty vid still gets a success reply without navigation.
   */
  @JsApiMethod
  public void downloadVideo(JSONObject params, JsCallback callback)
  {
    if ((params == null) || (!params.has("vid")))
    {
      callbackParamError(callback);
      return;
    }
    if (!TextUtils.isEmpty(params.optString("vid")))
    {
      String definition = params.optString("definition");
      if (TextUtils.isEmpty(definition))
        SettingManager.getDownloadDefinition().getKey();
      else
        VideoDefinition.fromKey(definition).getKey();
      Action action = new Action();
      action.url = "tvoem://v.qq.com/DownloadActivity";
      ActionManager.doAction(action, this.activity);
    }
    callbackSuccessToH5(callback);
  }

  /**
   * Replies {"installed":true} or {"installed":false} inside the standard envelope. A missing or
   * empty pkgName gives a parameter error, and no callback means nothing happens.
   */
  @JsApiMethod
  public void isInstalled(JSONObject params, JsCallback callback)
  {
    if (callback == null)
      return;
    String packageName = null;
    if ((params != null) && (params.has("pkgName")))
      packageName = params.optString("pkgName");
    if (!TextUtils.isEmpty(packageName))
    {
      String result = "{\"installed\":" + isAppInstalled(packageName) + "}";
      String response = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", result });
      callbackToH5(callback, response);
      return;
    }
    String errorResponse = "{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}";
    callbackToH5(callback, errorResponse);
  }

  /**
   * getApplicationInfo throws NameNotFoundException for an unknown package; that exception is the
   * only signal used to return false.
   */
  private boolean isAppInstalled(String packageName)
  {
    try
    {
      this.activity.getPackageManager().getApplicationInfo(packageName, 0);
      return true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    return false;
  }

  /**
   * With no activity the call returns without any reply. A package that is not installed still
   * gets a success reply without launching anything.
   */
  @JsApiMethod
  public void launch3rdApp(JSONObject params, JsCallback callback)
  {
    if (this.activity == null)
      return;
    String packageName = null;
    if ((params != null) && (params.has("pkgName")))
      packageName = params.optString("pkgName");
    if (!TextUtils.isEmpty(packageName))
    {
      if (isAppInstalled(packageName))
        this.activity.startActivity(this.activity.getPackageManager().getLaunchIntentForPackage(packageName));
      callbackSuccessToH5(callback);
      return;
    }
    callbackParamError(callback);
  }

  /**
   * result.state is the raw integer from VcSystemInfo.getNetWorkType, passed through without
   * mapping to names.
   */
  @JsApiMethod
  public void getNetworkState(JsCallback callback)
  {
    if (callback == null)
      return;
    int networkType = VcSystemInfo.getNetWorkType(this.activity);
    callbackToH5(callback, 0, "", "{\"state\":" + networkType + "}");
  }

  /**
   * The params are ignored; this overload only lets pages call getLocation with or without an
   * argument object.
   */
  @JsApiMethod
  public void getLocation(JSONObject params, JsCallback callback)
  {
    getLocation(callback);
  }

  /**
   * The reply comes asynchronously from LocationManager. Failures pass LocationManager's own
   * errCode and message straight through.
   */
  @JsApiMethod
  public void getLocation(final JsCallback callback)
  {
    LocationManager.requestLocation(this.activity, new LocationListener()
    {
      @Override
      public void onResult(LBSInfo lbs)
      {
        // A null LBSInfo sends no reply at all. poiName and address are inserted between quotes
        // without escaping, and lon/lat as raw numbers.
        if (lbs != null)
        {
          String location = "{\"poiName\":\"" + lbs.poiName + "\", \"lon\":" + lbs.lon + "," + "\"lat\":" + lbs.lat + "," + "\"address\":\"" + lbs.address + "\"}";
          InteractJSApi.this.callbackToH5(callback, 0, "", location);
        }
      }

      @Override
      public void onFailed(int errCode, String msg)
      {
        InteractJSApi.this.callbackToH5(callback, errCode, msg, "{}");
      }
    });
  }

  /**
   * Downloads the image at params.url into the Download folder of external storage, replies
   * {"filePath":...}, then opens the file with an image viewer. Errors reply through
   * callbackAppErro.
   */
  @JsApiMethod
  public void saveImage(JSONObject params, final JsCallback callback)
  {
    if (params == null)
    {
      callbackParamError(callback);
      return;
    }
    final String imageUrl = params.optString("url");
    if (TextUtils.isEmpty(imageUrl))
    {
      callbackParamError(callback);
      return;
    }
    // The extension is everything after the last dot and must be exactly .png, .jpg or .gif
    // (case-sensitive). "x/a.jpg" passes, while "x/a.jpg?s=1" gives ".jpg?s=1" and is rejected, as
    // is a URL with no dot at all.
    int dotIndex = imageUrl.lastIndexOf(".");
    if ((dotIndex < 0) || (!isSupportedUploadFileType(imageUrl.substring(dotIndex))))
    {
      callbackToH5(callback, 1, "no supported file", "{}");
      return;
    }
    // The network and file I/O run on the shared thread pool, so the page reply has to be posted
    // back through handler below.
    ThreadPoolManager.getInstance().execute(new Runnable()
    {
      @Override
      public void run()
      {
        String storageDir = Environment.getExternalStorageDirectory().toString();
        String extension = imageUrl.substring(imageUrl.lastIndexOf("."));
        // The file name is the current epoch milliseconds plus the URL's extension, for example
        // Download/1700000000000.png. Two saves in the same millisecond with the same extension
        // would share a name.
        final String filePath = storageDir + "/Download/" + new Date().getTime() + extension;
        File file = null;
        boolean saved;
        try
        {
          HttpURLConnection connection = (HttpURLConnection)new URL(imageUrl).openConnection();
          connection.setRequestMethod("GET");
          connection.setConnectTimeout(10000);
          InputStream input = connection.getInputStream();
          file = new File(storageDir + "/Download");
          if (!file.exists())
            file.mkdirs();
          file = new File(filePath);
          FileOutputStream output = new FileOutputStream(file);
          byte[] buffer = new byte[512];
          while (true)
          {
            int count = input.read(buffer);
            if (count == -1)
              break;
            output.write(buffer, 0, count);
          }
          output.close();
          input.close();
          saved = true;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          saved = false;
        }
        if (saved)
        {
          final File savedFile = file;
          // Posted so the callback and startActivity run on the handler's thread rather than the
          // pool thread.
          InteractJSApi.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              InteractJSApi.this.callbackToH5(callback, 0, "", "{\"filePath\":\"" + filePath + "\"}");
              Intent intent = new Intent("android.intent.action.VIEW");
              intent.setDataAndType(Uri.fromFile(savedFile), "image/*");
              InteractJSApi.this.activity.startActivity(intent);
            }
          });
          return;
        }
        // Any exception from connect, read, mkdirs or write lands here as a generic app error.
        InteractJSApi.this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            InteractJSApi.this.callbackAppErro(callback);
          }
        });
      }
    });
  }

  /**
   * Exact, case-sensitive comparison, so ".JPG" or ".jpeg" are not accepted.
   */
  private boolean isSupportedUploadFileType(String extension)
  {
    return (".png".equals(extension)) || (".jpg".equals(extension)) || (".gif".equals(extension));
  }

  /**
   * Opens the system image picker inside a chooser. It is started with startActivity, not for a
   * result, and the callback is not invoked here.
   */
  @JsApiMethod
  public void uploadPic(JsCallback callback)
  {
    Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    Intent chooser = Intent.createChooser(pickIntent, "选择图片");
    this.activity.startActivity(chooser);
  }

  /**
   * Returns the VIP info's jsonData verbatim as the result. A logged-out user, missing info or
   * null jsonData all reply "{}" with code 0.
   */
  @JsApiMethod
  public void getPayVip(JsCallback callback)
  {
    if (callback == null)
      return;
    VipUserInfo localVipUserInfo = null;
    if (LoginManager.getInstance().isLoggedIn())
      localVipUserInfo = LoginManager.getInstance().getVipUserInfo();
    String str = "{}";
    if (localVipUserInfo != null)
    {
      str = "{}";
      if (localVipUserInfo.jsonData != null)
        str = localVipUserInfo.jsonData;
    }
    callbackToH5(callback, 0, "", str);
  }

  /**
   * Replies {"num":n}. n is 0 when logged out, and a negative total from LoginManager is also
   * clamped to 0.
   */
  @JsApiMethod
  public void getTicketNum(JsCallback callback)
  {
    if (callback == null)
      return;
    int i = 0;
    if (LoginManager.getInstance().isLoggedIn())
      i = LoginManager.getInstance().getTickTotal();
    if (i < 0)
      i = 0;
    callbackToH5(callback, 0, "", "{\"num\":" + i + "}");
  }

  /**
   * Each call replaces shareControl with a fresh one, so flags and share data from an earlier call
   * do not carry over. Null params leave the old shareControl in place, and the call still reports
   * success.
   */
  @JsApiMethod
  public void setMoreInfo(JSONObject params, JsCallback callback)
  {
    if (params != null)
    {
      this.shareControl = new ShareControl();
      this.shareControl.hasRefresh = params.optBoolean("hasRefresh", false);
      this.shareControl.hasFollow = params.optBoolean("hasFollow", false);
      this.shareControl.hasShare = params.optBoolean("hasShare", false);
      this.shareControl.hasCircle = params.optBoolean("hasCircle", false);
      if (this.onWebInterfaceListener != null)
        this.onWebInterfaceListener.setShareMode(this.shareControl.hasShare ? 1 : 0);
      JSONObject shareInfo = params.optJSONObject("shareInfo");
      if (shareInfo != null)
      {
        // Only style 1 changes behaviour later: openToolsDialog then uses the dialog share UI.
        this.shareControl.style = shareInfo.optInt("style", 0);
        String title = shareInfo.optString("title", "");
        String subTitle = shareInfo.optString("subTitle", "");
        String singleTitle = shareInfo.optString("singleTitle", "");
        String imageUrl = shareInfo.optString("imageUrl", "");
        String url = shareInfo.optString("url", "");
        ArrayList pictures = null;
        JSONArray picList = shareInfo.optJSONArray("picList");
        if (picList != null)
        {
          int count = picList.length();
          pictures = new ArrayList(count);
          // picList entries that are not objects, or that have an empty imgUrl, are skipped, so
          // pictures may end up shorter than picList or empty.
          for (int index = 0; index < count; index++)
          {
            JSONObject picture = picList.optJSONObject(index);
            if (picture != null)
            {
              String imgUrl = picture.optString("imgUrl");
              String thumbUrl = picture.optString("thumbUrl");
              if (!TextUtils.isEmpty(imgUrl))
                pictures.add(new ShareData.Picture(imgUrl, thumbUrl));
            }
          }
        }
        if (this.onWebInterfaceListener != null)
          this.onWebInterfaceListener.shareContent(title, subTitle, imageUrl, url);
        ShareData shareData = new ShareData();
        shareData.setTitle(title);
        shareData.setSubtitle(subTitle);
        shareData.setImageUrl(imageUrl);
        shareData.setUrl(url);
        shareData.setSingleTitle(singleTitle);
        // An empty picture list is not set, which leaves ShareData's own default pictures
        // untouched.
        if (!CommonUtils.isEmpty(pictures))
          shareData.setPictures(pictures);
        this.shareControl.shareData = shareData;
      }
    }
    callbackSuccessToH5(callback);
  }

  /**
   * Returns null when nothing is pending. Removing the entry guarantees a stored callback is
   * answered at most once through this path.
   */
  public JsCallback getAndRemoveCallBack(String key)
  {
    JsCallback pendingCallback = (JsCallback)this.callbackMap.get(key);
    if (pendingCallback != null)
      this.callbackMap.remove(key);
    return pendingCallback;
  }

  /**
   * All six share listener methods funnel into callbackShare. They differ only in the errCode and
   * message they pass.
   */
  @Override
  public void onShareSuccess(int shareType, ShareData shareData, ShareUIData uiData)
  {
    callbackShare(shareType, 0, "");
  }

  @Override
  public void onShareFailed(int errorCode, int shareType, ShareData shareData, ShareUIData uiData)
  {
    callbackShare(shareType, errorCode, "share failed");
  }

  /**
   * Cancellation is reported with errCode 0, the same as success; only errMsg "share canceled"
   * tells the two apart.
   */
  @Override
  public void onShareCanceled(int shareType, ShareData shareData, ShareUIData uiData)
  {
    callbackShare(shareType, 0, "share canceled");
  }

  @Override
  public void onAuthenticationFailed(int errorCode, int shareType, ShareData shareData, ShareUIData uiData)
  {
    callbackShare(shareType, errorCode, "authentication failed");
  }

  /**
   * Login cancellation during a share uses errCode 1, while the failure variants forward the
   * subsystem's own errorCode.
   */
  @Override
  public void onLoginCanceled(int shareType, ShareData shareData, ShareUIData uiData)
  {
    callbackShare(shareType, 1, "login canceled");
  }

  @Override
  public void onLoginFailed(int errorCode, int shareType, ShareData shareData, ShareUIData uiData)
  {
    callbackShare(shareType, errorCode, "login failed");
  }

  /**
   * Answers the pending "share" callback with {"type":...}, with shareType mapped to a name by
   * WebUtils. It also publishes onShareFinish with the same envelope when the page listens for
   * that event. With no pending callback, callbackToH5 is still called with null.
   */
  private void callbackShare(int shareType, int errCode, String errMsg)
  {
    JsCallback pendingCallback = getAndRemoveCallBack("share");
    String result = "{\"type\":\"" + WebUtils.getShareStringType(shareType) + "\"}";
    callbackToH5(pendingCallback, errCode, errMsg, result);
    if (isExistListener("onShareFinish"))
    {
      String eventData = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(errCode), errMsg, result });
      H5Message message = new H5Message("event", "onShareFinish", eventData);
      publishMessageToH5(message);
    }
  }

  /**
   * Both VIP and ticket refresh results call the page's reinit function, whatever errCode says.
   */
  @Override
  public void onGetUserVIPInfoFinish(int errCode)
  {
    reinitH5();
  }

  @Override
  public void onGetTickTotalFinish(int errCode)
  {
    reinitH5();
  }

  /**
   * A pending "login" callback means the login was started by this page. Otherwise the login came
   * from elsewhere and only an event is sent.
   */
  @Override
  public void onLoginFinish(boolean isMainAccount, int loginType, int errCode, String errInfo)
  {
    if (this.callbackMap.containsKey("login"))
      onLoginFinishInCurrentScene(isMainAccount, loginType, errCode, errInfo);
    else
      onLoginFinishOutside(isMainAccount, loginType, errCode, errInfo);
    // Cookies are synced to the web view after every login result, success or not.
    WebUtils.synCookies(this.activity);
  }

  /**
   * Answers the pending callback with the fresh user info for the account type and then publishes
   * onActionLoginFinish. A login type other than 1 or 2 does nothing and leaves the callback
   * pending.
   */
  private void onLoginFinishInCurrentScene(boolean isMainAccount, int loginType, int errCode, String errInfo)
  {
    // Returning here keeps the callback in the map, so a later main-account result can still
    // answer it.
    if ((this.isLoginNeedMainAccount) && (!isMainAccount))
      return;
    JsCallback wxCallback;
    if (loginType == 1)
    {
      wxCallback = getAndRemoveCallBack("login");
      if (wxCallback != null)
        callbackToH5(wxCallback, errCode, errInfo, getWXUserInfo().toString());
      publishLoginFinishMessageForWX(errCode, errInfo, isMainAccount);
      return;
    }
    if (loginType == 2)
    {
      JsCallback qqCallback = getAndRemoveCallBack("login");
      if (qqCallback != null)
        callbackToH5(qqCallback, errCode, errInfo, getQQUserInfo().toString());
      publishLoginFinishMessageForQQ(errCode, errInfo, isMainAccount);
      return;
    }
  }

  /**
   * Same event as the in-scene path, minus the callback answer. Other login types publish nothing.
   */
  private void onLoginFinishOutside(boolean isMainAccount, int loginType, int errCode, String errInfo)
  {
    if (loginType == 1)
    {
      publishLoginFinishMessageForWX(errCode, errInfo, isMainAccount);
      return;
    }
    if (loginType == 2)
    {
      publishLoginFinishMessageForQQ(errCode, errInfo, isMainAccount);
      return;
    }
  }

  /**
   * Builds onActionLoginFinish for QQ. errInfo is placed inside quotes in the envelope without
   * escaping.
   */
  private void publishLoginFinishMessageForQQ(int errCode, String errInfo, boolean isMainAccount)
  {
    try
    {
      JSONObject json = new JSONObject();
      json.put("isMainAccount", isMainAccount);
      json.put("type", "qq");
      // userInfo is stored as a string of JSON rather than a nested object, so the page must parse
      // it again.
      json.put("userInfo", getQQUserInfo().toString());
      String eventData = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(errCode), errInfo, json.toString() });
      H5Message message = new H5Message("event", "onActionLoginFinish", eventData);
      publishMessageToH5(message);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * WeChat counterpart of publishLoginFinishMessageForQQ; userInfo is likewise a JSON string.
   */
  private void publishLoginFinishMessageForWX(int errCode, String errInfo, boolean isMainAccount)
  {
    try
    {
      JSONObject json = new JSONObject();
      json.put("isMainAccount", isMainAccount);
      json.put("type", "wx");
      json.put("userInfo", getWXUserInfo().toString());
      String eventData = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(errCode), errInfo, json.toString() });
      H5Message message = new H5Message("event", "onActionLoginFinish", eventData);
      publishMessageToH5(message);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Replies to any pending login callback with errCode 2 and a quoted string result, then
   * publishes onActionLoginFinish with errCode 2. Login types other than 1 and 2 are reported as
   * "tv".
   */
  @Override
  public void onLoginCancel(boolean isMainAccount, int loginType)
  {
    JsCallback pendingCallback = getAndRemoveCallBack("login");
    callbackToH5(pendingCallback, 2, "", "\"login canceled\"");
    String typeName;
    if (loginType == 1)
      typeName = "wx";
    else if (loginType == 2)
      typeName = "qq";
    else
      typeName = "tv";
    String result = "{\"type\":\"" + typeName + "\"}";
    String eventData = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(2), "", result });
    H5Message message = new H5Message("event", "onActionLoginFinish", eventData);
    publishMessageToH5(message);
  }

  /**
   * Both helpers call a named function in the page through the base class's callJSFunction.
   */
  public void reloadH5()
  {
    callJSFunction("reload");
  }

  public void reinitH5()
  {
    callJSFunction("reinit");
  }

  /**
   * Logout is reported with errCode 99 to any pending login callback and as onActionLogoutFinish,
   * with the same type mapping as onLoginCancel. Cookies are then synced so the web view drops the
   * old session.
   */
  @Override
  public void onLogoutFinish(boolean isMainAccount, int loginType, int errCode)
  {
    JsCallback pendingCallback = getAndRemoveCallBack("login");
    String typeName;
    if (loginType == 1)
      typeName = "wx";
    else if (loginType == 2)
      typeName = "qq";
    else
      typeName = "tv";
    callbackToH5(pendingCallback, 99, "", "{\"isMainAccount\":" + isMainAccount + ",\"type\":\"" + typeName + "\"}");
    String eventData = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(99), "", "{\"isMainAccount\":" + isMainAccount + ",\"type\":\"" + typeName + "\"}" });
    H5Message message = new H5Message("event", "onActionLogoutFinish", eventData);
    publishMessageToH5(message);
    WebUtils.synCookies(this.activity);
  }

  /**
   * Cookies are re-synced only when the token refresh succeeds (errCode 0).
   */
  @Override
  public void onRefreshTokenFinish(boolean isReconcile, int loginType, int errCode)
  {
    if (errCode == 0)
      WebUtils.synCookies(this.activity);
  }

  /**
   * Success is reported after finish() is requested; finish only schedules the activity to close.
   */
  @JsApiMethod
  public void close(JsCallback callback)
  {
    if (this.activity != null)
    {
      this.activity.finish();
      callbackSuccessToH5(callback);
      return;
    }
    callbackAppErro(callback);
  }

  /**
   * Opens the cache choice screen for params.vid, passing lid, cid, title and focusId (as
   * "videoid") as extras. Null params or no activity return without any reply.
   */
  @JsApiMethod
  public void goCacheChoice(JSONObject params, JsCallback callback)
  {
    if ((params == null) || (this.activity == null))
      return;
    String vid = params.optString("vid");
    if (TextUtils.isEmpty(vid))
    {
      callbackParamError(callback);
      return;
    }
    Intent intent = new Intent(this.activity, CacheChoiceActivity.class);
    intent.putExtra("vid", vid);
    intent.putExtra("lid", params.optString("lid"));
    intent.putExtra("cid", params.optString("cid"));
    intent.putExtra("videoid", params.optString("focusId"));
    intent.putExtra("title", params.optString("title"));
    this.activity.startActivity(intent);
    callbackSuccessToH5(callback);
  }

  /**
   * downloadUrl, packageName, appName and iconUrl must be non-empty, while channel may be empty.
   * The task is started through ApkDownloadManager, and state and progress changes are forwarded
   * as page events.
   */
  @JsApiMethod
  public void download3rdApp(JSONObject params, JsCallback callback)
  {
    String downloadUrl = params.optString("downloadUrl");
    String packageName = params.optString("packageName");
    String appName = params.optString("appName");
    String iconUrl = params.optString("iconUrl");
    String channel = params.optString("channel");
    if ((TextUtils.isEmpty(downloadUrl)) || (TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(appName)) || (TextUtils.isEmpty(iconUrl)))
    {
      callbackParamError(callback);
      return;
    }
    // Guarded so the listener is created and registered only once per instance, which avoids
    // duplicate events for each download.
    if (this.apkDownloadListener == null)
    {
      this.apkDownloadListener = new DownloadTaskListener()
      {
        @Override
        public void onDownloadTaskStateChanged(String url, String packageName, int state, int progress, String extra, String message)
        {
          if (InteractJSApi.this.isExistListener("onDownloadTaskStateChanged"))
            try
            {
              JSONObject json = new JSONObject();
              json.put("packageName", packageName);
              json.put("state", state);
              // The event's errorCode and errorMessage fields carry the listener's progress and
              // extra arguments.
              json.put("errorCode", progress);
              json.put("errorMessage", extra);
              H5Message h5Message = new H5Message("event", "onDownloadTaskStateChanged", json.toString());
              InteractJSApi.this.publishMessageToH5(h5Message);
              return;
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
        }

        @Override
        public void onDownloadTaskProgressChanged(String url, String packageName, int progress)
        {
          if (InteractJSApi.this.isExistListener("onDownloadTaskProgressChanged"))
            try
            {
              JSONObject json = new JSONObject();
              json.put("packageName", packageName);
              json.put("progress", progress);
              H5Message h5Message = new H5Message("event", "onDownloadTaskProgressChanged", json.toString());
              InteractJSApi.this.publishMessageToH5(h5Message);
              return;
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
        }
      };
      ApkDownloadManager.getInstance().addTaskListener(this.apkDownloadListener);
    }
    ApkDownloadManager.getInstance().startTaskRecorded(packageName, downloadUrl, appName, iconUrl, null, channel, false);
    callbackSuccessToH5(callback);
  }

  /**
   * Cancels by download URL, the same key download3rdApp started the task with; an empty URL gives
   * a parameter error.
   */
  @JsApiMethod
  public void cancelDowload3rdApp(JSONObject params, JsCallback callback)
  {
    String downloadUrl = params.optString("downloadUrl");
    if (TextUtils.isEmpty(downloadUrl))
    {
      callbackParamError(callback);
      return;
    }
    ApkDownloadManager.getInstance().cancelTask(downloadUrl);
    callbackSuccessToH5(callback);
  }

  /**
   * Pauses by download URL. The same URL passed to download3rdApp identifies the task.
   */
  @JsApiMethod
  public void pauseDowload3rdApp(JSONObject params, JsCallback callback)
  {
    String downloadUrl = params.optString("downloadUrl");
    if (TextUtils.isEmpty(downloadUrl))
    {
      callbackParamError(callback);
      return;
    }
    ApkDownloadManager.getInstance().pauseTask(downloadUrl);
    callbackSuccessToH5(callback);
  }

  /**
   * Setter for the host hook used by setMoreInfo; passing null turns that forwarding off.
   */
  public void setOnWebInterfaceListener(OutWebInterfaceListener listener)
  {
    this.onWebInterfaceListener = listener;
  }

  /**
   * Checks that WeChat is installed (otherwise shows the install dialog and replies 1) and that a
   * network is available (otherwise replies 404). It then sends a PayReq built from the page's
   * fields, and onWXPayFinish answers the stored callback.
   */
  @JsApiMethod
  public void pullWXPay(final JSONObject params, JsCallback callback)
  {
    if (!WXLoginFacade.isWXAppInstalled())
    {
      WXLoginFacade.showInstallDialog(this.activity);
      callbackToH5(callback, 1, "wx not found", "{}");
      return;
    }
    if (!VcSystemInfo.isNetworkAvailable(this.activity))
    {
      callbackToH5(callback, 404, "no network", "{}");
      return;
    }
    String str1 = params.optString("partnerid");
    String str2 = params.optString("prepayid");
    String str3 = params.optString("noncestr");
    String str4 = params.optString("timestamp");
    // package defaults to "Sign=WXPay" when the page omits it; the other fields default to "".
    String str5 = params.optString("package", "Sign=WXPay");
    String str6 = params.optString("sign");
    final PayReq localPayReq = new PayReq();
    localPayReq.appId = "YOUR_WX_APP_ID";
    localPayReq.partnerId = str1;
    localPayReq.prepayId = str2;
    localPayReq.packageValue = str5;
    localPayReq.nonceStr = str3;
    localPayReq.timeStamp = str4;
    localPayReq.sign = str6;
    // The callback is stored and this object registered with WXPayManager before the request is
    // sent, so the pay result cannot arrive before anyone is listening.
    this.callbackMap.put("pay_wx", callback);
    WXPayManager.getInstance().addCallback(this);
    // Posted so that getIWXAPI creation and sendReq run on the handler's thread.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        InteractJSApi.this.getIWXAPI().sendReq(localPayReq);
      }
    });
  }

  /**
   * Creates the WeChat API once against the application context and registers the app id. Later
   * calls return the same instance.
   */
  protected IWXAPI getIWXAPI()
  {
    if (this.wxapi == null)
    {
      this.wxapi = WXAPIFactory.createWXAPI(QQLiveApplication.getAppContext(), "YOUR_WX_APP_ID");
      this.wxapi.registerApp("YOUR_WX_APP_ID");
    }
    return this.wxapi;
  }

  /**
   * Forwards WeChat's result code unchanged as errCode, then unregisters from WXPayManager so
   * later payments from other pages do not reach this object.
   */
  @Override
  public void onWXPayFinish(int paramInt)
  {
    JsCallback pendingCallback = getAndRemoveCallBack("pay_wx");
    callbackToH5(pendingCallback, paramInt, "", "{}");
    WXPayManager.getInstance().removeCallback(this);
  }

  /**
   * Opens the URL in a new H5Activity, URL-encoding it into the Html5Activity action string passed
   * as the "actionUrl" extra. Success sends no reply; only a missing or empty url triggers the
   * parameter error.
   */
  @JsApiMethod
  public void openUrl(JSONObject params, JsCallback callback)
  {
    String url = null;
    if ((params != null) && (params.has("url")))
      url = params.optString("url");
    if (!TextUtils.isEmpty(url))
    {
      String actionUrl = "tvoem://v.qq.com/Html5Activity?url=" + UriCodec.encodeNullSafe(url);
      Intent intent = new Intent(this.activity, H5Activity.class);
      intent.putExtra("actionUrl", actionUrl);
      this.activity.startActivity(intent);
      return;
    }
    callbackParamError(callback);
  }

  /**
   * Goes back in whichever web view is present. If that lands on about:blank, or there is no
   * history, the activity's back handling runs instead. Success is always reported.
   */
  @JsApiMethod
  public void goBack(JsCallback callback)
  {
    if ((this.webView != null) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      if (("about:blank".equals(this.webView.getUrl())) && (this.activity != null))
        this.activity.onBackPressed();
    }
    else if ((this.mWebViewManager != null) && (this.mWebViewManager.canGoBack()))
    {
      this.mWebViewManager.goBack();
      if (("about:blank".equals(this.mWebViewManager.getUrl())) && (this.activity != null))
        this.activity.onBackPressed();
    }
    else if (this.activity != null)
    {
      this.activity.onBackPressed();
    }
    callbackSuccessToH5(callback);
  }

  /**
   * The host's closeH5InJsapi gets the first chance. Otherwise the plain WebView is removed from
   * its parent before being destroyed, or the manager destroys its view. Any exception, such as a
   * missing parent, turns into an app error reply.
   */
  @JsApiMethod
  public void closeH5(JsCallback callback)
  {
    if ((this.webViewOperationInterface != null) && (this.webViewOperationInterface.closeH5InJsapi()))
    {
      callbackSuccessToH5(callback);
      return;
    }
    try
    {
      if (this.webView != null)
      {
        ((ViewGroup)this.webView.getParent()).removeView(this.webView);
        // Runs after the view is detached from its parent, so destroy is called on a view no
        // longer in the layout.
        this.webView.removeAllViews();
        this.webView.destroy();
      }
      else if (this.mWebViewManager != null)
      {
        this.mWebViewManager.destroyView();
      }
    }
    catch (Exception e)
    {
      callbackAppErro(callback);
      return;
    }
    callbackSuccessToH5(callback);
  }

  /**
   * The host override is tried first; otherwise the web view or manager is made visible. Success
   * is reported either way.
   */
  @JsApiMethod
  public void showH5(JsCallback callback)
  {
    if ((this.webViewOperationInterface != null) && (this.webViewOperationInterface.showH5InJsapi()))
    {
      callbackSuccessToH5(callback);
      return;
    }
    if (this.webView != null)
      this.webView.setVisibility(View.VISIBLE);
    else if (this.mWebViewManager != null)
      this.mWebViewManager.setVisible(true);
    callbackSuccessToH5(callback);
  }

  /**
   * Mirror of showH5. GONE also removes the view from layout, not just from drawing.
   */
  @JsApiMethod
  public void hideH5(JsCallback callback)
  {
    if ((this.webViewOperationInterface != null) && (this.webViewOperationInterface.hideH5InJsapi()))
    {
      callbackSuccessToH5(callback);
      return;
    }
    if (this.webView != null)
      this.webView.setVisibility(View.GONE);
    else if (this.mWebViewManager != null)
      this.mWebViewManager.setVisible(false);
    callbackSuccessToH5(callback);
  }

  /**
   * Passing null restores the default close, show and hide handling.
   */
  public void setWebViewOperationInterface(JsApiWebViewOperation operation)
  {
    this.webViewOperationInterface = operation;
  }

  /**
   * Each method returns true when the host handled the operation itself, which tells the calling
   * method to skip its default handling.
   */
  public static abstract interface JsApiWebViewOperation
  {
    public abstract boolean closeH5InJsapi();

    public abstract boolean hideH5InJsapi();

    public abstract boolean showH5InJsapi();
  }

  /**
   * Per-page share settings filled by setMoreInfo and read by openToolsDialog.
   */
  class ShareControl
  {
    public boolean hasCircle;
    public boolean hasFollow;
    public boolean hasRefresh;
    public boolean hasShare;
    public ShareData shareData;
    public int style;

    ShareControl()
    {
    }
  }
}
