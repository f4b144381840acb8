package com.tencent.qqlive.jsapi.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.tencent.qqlive.ona.share.ShareManager2;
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

public class InteractJSApi extends BaseJsApi
  implements WXPayCallback, TickVipListener, ShareListener
{
  protected static final String CALLBACK_PAY_WX = "pay_wx";
  protected static final String CALLBACK_TYPE_LOGIN = "login";
  protected static final String CALLBACK_TYPE_SHARE = "share";
  protected static final String WEBCORE_SYS = "sys";
  protected static final String WEBCORE_X5 = "x5";
  public Activity activity;
  protected DownloadTaskListener apkDownloadListener;
  protected HashMap<String, JsCallback> callbackMap = new HashMap();
  Handler handler;
  private boolean isLoginNeedMainAccount = false;
  protected OutWebInterfaceListener onWebInterfaceListener;
  protected ShareControl shareControl;
  protected JsApiWebViewOperation webViewOperationInterface;
  protected IWXAPI wxapi;

  public InteractJSApi(Activity paramActivity, WebView paramWebView)
  {
    super(paramWebView);
    this.activity = paramActivity;
    this.handler = new Handler();
    registerListener();
  }

  public InteractJSApi(Activity paramActivity, QQLiveWebViewManager paramQQLiveWebViewManager)
  {
    super(paramQQLiveWebViewManager);
    this.activity = paramActivity;
    this.handler = new Handler();
    registerListener();
  }

  public void setActivity(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  private void registerListener()
  {
    ShareManager2.getInstance().addListener(this);
    LoginManager.getInstance().addLoginListener(this);
  }

  private void unregisterListener()
  {
    ShareManager2.getInstance().removeListener(this);
    LoginManager.getInstance().removeLoginListener(this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterListener();
  }

  @JsApiMethod
  public void toast(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if ((paramJSONObject == null) || (!paramJSONObject.has("content")))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    Toast.makeText(this.activity, paramJSONObject.optString("content"), 0).show();
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void testCallback(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if ((paramJsCallback == null) || (paramJSONObject == null))
      return;
    try
    {
      paramJsCallback.apply(paramJSONObject.optString("content"));
    }
    catch (JsCallback.JsCallbackException localJsCallbackException)
    {
      localJsCallbackException.printStackTrace();
    }
  }

  @JsApiMethod
  public void actionLogin(JSONObject paramJSONObject)
  {
    actionLogin(paramJSONObject, null);
  }

  @JsApiMethod
  public void actionLogin(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str2 = LoginManager.getInstance().getLoginType() == 1 ? "bind" : "login";
    MTAReport.reportUserEvent("video_jce_vip_btn_click", "state", str2);
    String str1 = null;
    if (paramJSONObject != null)
      str1 = paramJSONObject.optString("type");
    if ((TextUtils.isEmpty(str1)) || ((!"qq".equals(str1)) && (!"wx".equals(str1)) && (!"tv".equals(str1))))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    if (paramJsCallback != null)
      this.callbackMap.put("login", paramJsCallback);
    if ("qq".equals(str1.toLowerCase()))
      loginQQ();
    else if ("wx".equals(str1.toLowerCase()))
      loginWX();
    else if ("tv".equals(str1.toLowerCase()))
      loginTV();
  }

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

  private void loginQQ()
  {
    this.isLoginNeedMainAccount = false;
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (LoginManager.getInstance().isQQLoggedIn())
        {
          JsCallback localJsCallback = InteractJSApi.this.getAndRemoveCallBack("login");
          if (localJsCallback != null)
            InteractJSApi.this.callbackToH5(localJsCallback, 0, "", InteractJSApi.this.getQQUserInfo().toString());
          Toast.makeText(InteractJSApi.this.activity, InteractJSApi.this.activity.getString(R.string.login_success_h5_qq), 0).show();
          return;
        }
        LoginManager.getInstance().loginWithQQ(InteractJSApi.this.activity, LoginSource.H5, false);
      }
    });
  }

  private void loginWX()
  {
    this.isLoginNeedMainAccount = false;
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        JsCallback localJsCallback = InteractJSApi.this.getAndRemoveCallBack("login");
        if (LoginManager.getInstance().isWxLoggedIn())
        {
          if (localJsCallback != null)
            try
            {
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("loginResult", 0);
              localJSONObject.put("userInfo", InteractJSApi.this.getWXUserInfo());
              InteractJSApi.this.callbackToH5(localJsCallback, 0, "", localJSONObject.toString());
            }
            catch (JSONException localJSONException)
            {
              InteractJSApi.this.callbackAppErro(localJsCallback);
            }
          Toast.makeText(InteractJSApi.this.activity, AppConfig.getConfig("webview_wxlogined_tip", "微信已登录"), 0).show();
          return;
        }
        LoginManager.getInstance().loginWithWx(InteractJSApi.this.activity, LoginSource.H5, false);
      }
    });
  }

  @JsApiMethod
  public void getMainUserInfo(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    try
    {
      int i = LoginManager.getInstance().getLoginType();
      JSONObject localJSONObject = new JSONObject();
      if (2 == i)
      {
        localJSONObject.put("type", "qq");
        localJSONObject.put("userInfo", getQQUserInfo());
      }
      else if (1 == i)
      {
        localJSONObject.put("type", "wx");
        localJSONObject.put("userInfo", getWXUserInfo());
      }
      int j = LoginManager.getInstance().isLoggedIn() ? 0 : 1;
      String str = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(j), "", localJSONObject.toString() });
      paramJsCallback.apply(str);
    }
    catch (Exception localException)
    {
      callbackToH5(paramJsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  @JsApiMethod
  public void getUserInfo(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    JSONObject localJSONObject = new JSONObject();
    String str1;
    if (paramJSONObject != null)
    {
      str1 = "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}";
      int j = 0;
      try
      {
        JSONArray localJSONArray = paramJSONObject.optJSONArray("type");
        if (localJSONArray != null)
        {
          for (int k = 0; k < localJSONArray.length(); k++)
          {
            String str4 = localJSONArray.optString(k);
            if ("qq".equals(str4.toLowerCase()))
            {
              if (LoginManager.getInstance().isQQLoggedIn())
                localJSONObject.put("qq", getQQUserInfo());
            }
            else
            {
              if (!"wx".equals(str4.toLowerCase()))
                continue;
              if (LoginManager.getInstance().isWxLoggedIn())
                localJSONObject.put("wx", getWXUserInfo());
            }
            j = 1;
          }
        }
        if (j != 0)
          str1 = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", localJSONObject.toString() });
        else
          str1 = "{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}";
      }
      catch (JSONException localJSONException)
      {
      }
    }
    else
    {
      str1 = "{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}";
    }
    try
    {
      paramJsCallback.apply(str1);
    }
    catch (JsCallback.JsCallbackException localJsCallbackException)
    {
      callbackToH5(paramJsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
      localJsCallbackException.printStackTrace();
    }
  }

  protected JSONObject getQQUserInfo()
  {
    JSONObject localJSONObject = new JSONObject();
    if (LoginManager.getInstance().isQQLoggedIn())
    {
      try
      {
        QQAccount localQQAccount = LoginManager.getInstance().getQQAccountInfo();
        if (localQQAccount != null)
        {
          localJSONObject.put("uin", localQQAccount.getUin());
          localJSONObject.put("nickname", localQQAccount.getNickName());
          localJSONObject.put("headImgUrl", localQQAccount.getHeadImgUrl());
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONObject = new JSONObject();
      }
    }
    return localJSONObject;
  }

  public JSONObject getWXUserInfo()
  {
    JSONObject localJSONObject = new JSONObject();
    if (LoginManager.getInstance().isWxLoggedIn())
    {
      try
      {
        WXUserAccount localWXUserAccount = LoginManager.getInstance().getWxAccountInfo();
        if (localWXUserAccount != null)
        {
          localJSONObject.put("nickname", localWXUserAccount.getNickName());
          localJSONObject.put("headImgUrl", localWXUserAccount.getHeadImgUrl());
          localJSONObject.put("openId", localWXUserAccount.getOpenId());
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONObject = new JSONObject();
      }
    }
    return localJSONObject;
  }

  @JsApiMethod
  public void getCookie(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    try
    {
      if (paramJSONObject != null)
      {
        JSONObject localJSONObject = new JSONObject();
        JSONArray localJSONArray = paramJSONObject.optJSONArray("type");
        if (localJSONArray != null)
        {
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            String str2 = localJSONArray.optString(i);
            if ("qq".equals(str2.toLowerCase()))
              localJSONObject.put("qq", LoginManager.getInstance().getQQLoginKey());
            else if ("wx".equals(str2.toLowerCase()))
              localJSONObject.put("wx", LoginManager.getInstance().getWxLoginKey());
            else if ("tv".equals(str2.toLowerCase()))
              localJSONObject.put("tv", LoginManager.getInstance().buildVuserCookie());
          }
        }
        String str1 = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", localJSONObject.toString() });
        paramJsCallback.apply(str1);
      }
      else
      {
        paramJsCallback.apply("{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}");
      }
    }
    catch (Exception localException)
    {
      callbackToH5(paramJsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  @JsApiMethod
  public void getMainCookie(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    try
    {
      int i = LoginManager.getInstance().getLoginType();
      JSONObject localJSONObject = new JSONObject();
      if (2 == i)
      {
        localJSONObject.put("type", "qq");
        localJSONObject.put("cookie", LoginManager.getInstance().getQQLoginKey());
      }
      else if (1 == i)
      {
        localJSONObject.put("type", "wx");
        localJSONObject.put("cookie", LoginManager.getInstance().getWxLoginKey());
      }
      String str = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", localJSONObject.toString() });
      paramJsCallback.apply(str);
    }
    catch (Exception localException)
    {
      callbackToH5(paramJsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  @JsApiMethod
  public void actionPlay(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (paramJSONObject == null)
    {
      callbackParamError(paramJsCallback);
      return;
    }
    String str1 = paramJSONObject.optString("vid");
    String str2 = paramJSONObject.optString("cid");
    String str3 = paramJSONObject.optString("lid");
    if ((TextUtils.isEmpty(str2)) && (TextUtils.isEmpty(str1)) && (TextUtils.isEmpty(str3)))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    Action localAction = new Action();
    localAction.url = ("tvoem://v.qq.com/VideoDetailActivity?cid=" + str2 + "&vid=" + str1 + "&lid=" + str3);
    ActionManager.doAction2(localAction, this.activity);
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void getAppInfo(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("pkgName", TencentVideo.getPackageName());
      localJSONObject.put("version", "4.3.1.9677");
      localJSONObject.put("buildVersion", DeviceUtils.productId);
      localJSONObject.put("installTime", DeviceUtils.getAppModifiedTime());
      String str = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", localJSONObject.toString() });
      paramJsCallback.apply(str);
      return;
    }
    catch (Exception localException)
    {
      callbackToH5(paramJsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  @JsApiMethod
  public void getDeviceInfo(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("deviceId", DeviceUtils.getAndroidId());
      localJSONObject.put("guid", GUIDManager.getInstance().getGuid());
      localJSONObject.put("imei", DeviceUtils.getImei());
      localJSONObject.put("imsi", DeviceUtils.getImei());
      localJSONObject.put("mac", DeviceUtils.getMacAddress());
      localJSONObject.put("deviceName", DeviceUtils.getDeviceModel());
      localJSONObject.put("webCore", getWebCore());
      String str = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", localJSONObject.toString() });
      paramJsCallback.apply(str);
      return;
    }
    catch (Exception localException)
    {
      callbackToH5(paramJsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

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

  @JsApiMethod
  public void getMainLoginType(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    try
    {
      int i = LoginManager.getInstance().getLoginType();
      String str1 = "";
      if (2 == i)
        str1 = "qq";
      else if (1 == i)
        str1 = "wx";
      String str2 = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", "\"" + str1 + "\"" });
      paramJsCallback.apply(str2);
    }
    catch (Exception localException)
    {
      callbackToH5(paramJsCallback, "{\"errCode\":1, \"errMsg\":\"app error\", \"result\":{}}");
    }
  }

  @JsApiMethod
  public void openToolsDialog(final JsCallback paramJsCallback)
  {
    ShareIconDialog localShareIconDialog = new ShareIconDialog(this.activity);
    if (this.shareControl != null)
    {
      localShareIconDialog.setGridState(false);
      localShareIconDialog.setGridFlags(this.shareControl.hasShare, false, this.shareControl.hasRefresh, false);
    }
    else
    {
      localShareIconDialog.setGridFlags(false, false, true, false);
    }
    localShareIconDialog.setListener(new ShareCancelListener()
    {
      @Override
      public void onShareCancel()
      {
        InteractJSApi.this.callbackToH5(paramJsCallback, 0, "share dialog cancel", "{}");
        if (InteractJSApi.this.isExistListener("onToolsDialogClose"))
          InteractJSApi.this.publishMessageToH5(new H5Message("event", "onToolsDialogClose", "{}"));
      }

      @Override
      public boolean onShareIconClick(int paramAnonymousInt, ShareIcon paramAnonymousShareIcon)
      {
        ShareData localShareData;
        if ((InteractJSApi.this.shareControl != null) && (InteractJSApi.this.shareControl.shareData != null))
          localShareData = InteractJSApi.this.shareControl.shareData;
        else
          localShareData = new ShareData();
        ShareUIData.UIType localUIType = (InteractJSApi.this.shareControl != null) && (InteractJSApi.this.shareControl.style == 1) ? ShareUIData.UIType.Dialog : ShareUIData.UIType.ActivityEdit;
        ShareUIData localShareUIData = new ShareUIData(localUIType, false, false, false);
        ShareManager2.getInstance().share(InteractJSApi.this.activity, paramAnonymousInt, localShareData, localShareUIData);
        return true;
      }
    });
    publishMessageToH5(new H5Message("event", "onToolsDialogShow", "{}"));
    localShareIconDialog.show();
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
  }

  @JsApiMethod
  public void shareWeixinTimeline(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("imageUrl");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(str);
    final ShareData localShareData = new ShareData(paramJSONObject.optString("title"), paramJSONObject.optString("subTitle"), paramJSONObject.optString("singleTitle"), paramJSONObject.optString("content"), paramJSONObject.optString("contentTail"), localArrayList, paramJSONObject.optString("url"));
    localShareData.setSyncCircle(paramJSONObject.optBoolean("isSyncCircle", false));
    localShareData.setCid(paramJSONObject.optString("coverId"));
    localShareData.setVid(paramJSONObject.optString("videoId"));
    localShareData.setPayType(paramJSONObject.optInt("payType"));
    ShareUIData.UIType localUIType;
    if ("dialog".equals(paramJSONObject.optString("uiType")))
      localUIType = ShareUIData.UIType.Dialog;
    else
      localUIType = ShareUIData.UIType.ActivityEdit;
    boolean bool1 = paramJSONObject.optBoolean("hasSyncButton", false);
    boolean bool2 = paramJSONObject.optBoolean("isEditable", false);
    boolean bool3 = paramJSONObject.optBoolean("isForeScreenShare", false);
    final ShareUIData localShareUIData = new ShareUIData(localUIType, bool1, bool2, bool3);
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareManager2.getInstance().share(InteractJSApi.this.activity, 104, localShareData, localShareUIData);
      }
    });
  }

  @JsApiMethod
  public void shareWeixinUser(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("imageUrl");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(str);
    final ShareData localShareData = new ShareData(paramJSONObject.optString("title"), paramJSONObject.optString("subTitle"), paramJSONObject.optString("singleTitle"), paramJSONObject.optString("content"), paramJSONObject.optString("contentTail"), localArrayList, paramJSONObject.optString("url"));
    localShareData.setSyncCircle(paramJSONObject.optBoolean("isSyncCircle", false));
    localShareData.setCid(paramJSONObject.optString("coverId"));
    localShareData.setVid(paramJSONObject.optString("videoId"));
    localShareData.setPayType(paramJSONObject.optInt("payType"));
    ShareUIData.UIType localUIType;
    if ("dialog".equals(paramJSONObject.optString("uiType")))
      localUIType = ShareUIData.UIType.Dialog;
    else
      localUIType = ShareUIData.UIType.ActivityEdit;
    boolean bool1 = paramJSONObject.optBoolean("hasSyncButton", false);
    boolean bool2 = paramJSONObject.optBoolean("isEditable", false);
    boolean bool3 = paramJSONObject.optBoolean("isForeScreenShare", false);
    final ShareUIData localShareUIData = new ShareUIData(localUIType, bool1, bool2, bool3);
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareManager2.getInstance().share(InteractJSApi.this.activity, 105, localShareData, localShareUIData);
      }
    });
  }

  @JsApiMethod
  public void shareQQUser(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("imageUrl");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(str);
    final ShareData localShareData = new ShareData(paramJSONObject.optString("title"), paramJSONObject.optString("subTitle"), paramJSONObject.optString("singleTitle"), paramJSONObject.optString("content"), paramJSONObject.optString("contentTail"), localArrayList, paramJSONObject.optString("url"));
    localShareData.setSyncCircle(paramJSONObject.optBoolean("isSyncCircle", false));
    localShareData.setCid(paramJSONObject.optString("cid"));
    localShareData.setVid(paramJSONObject.optString("vid"));
    localShareData.setPayType(paramJSONObject.optInt("payType"));
    ShareUIData.UIType localUIType;
    if ("dialog".equals(paramJSONObject.optString("uiType")))
      localUIType = ShareUIData.UIType.Dialog;
    else
      localUIType = ShareUIData.UIType.ActivityEdit;
    boolean bool1 = paramJSONObject.optBoolean("hasSyncButton", false);
    boolean bool2 = paramJSONObject.optBoolean("isEditable", false);
    boolean bool3 = paramJSONObject.optBoolean("isForeScreenShare", false);
    final ShareUIData localShareUIData = new ShareUIData(localUIType, bool1, bool2, bool3);
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareManager2.getInstance().share(InteractJSApi.this.activity, 106, localShareData, localShareUIData);
      }
    });
  }

  @JsApiMethod
  public void shareSinaWeibo(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("imageUrl");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(str);
    final ShareData localShareData = new ShareData(paramJSONObject.optString("title"), paramJSONObject.optString("subTitle"), paramJSONObject.optString("singleTitle"), paramJSONObject.optString("content"), paramJSONObject.optString("contentTail"), localArrayList, paramJSONObject.optString("url"));
    localShareData.setSyncCircle(paramJSONObject.optBoolean("isSyncCircle", false));
    localShareData.setCid(paramJSONObject.optString("coverId"));
    localShareData.setVid(paramJSONObject.optString("videoId"));
    localShareData.setPayType(paramJSONObject.optInt("payType"));
    ShareUIData.UIType localUIType;
    if ("dialog".equals(paramJSONObject.optString("uiType")))
      localUIType = ShareUIData.UIType.Dialog;
    else
      localUIType = ShareUIData.UIType.ActivityEdit;
    boolean bool1 = paramJSONObject.optBoolean("hasSyncButton", false);
    boolean bool2 = paramJSONObject.optBoolean("isEditable", false);
    boolean bool3 = paramJSONObject.optBoolean("isForeScreenShare", false);
    final ShareUIData localShareUIData = new ShareUIData(localUIType, bool1, bool2, bool3);
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareManager2.getInstance().share(InteractJSApi.this.activity, 101, localShareData, localShareUIData);
      }
    });
  }

  @JsApiMethod
  public void shareTxWeibo(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("imageUrl");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(str);
    final ShareData localShareData = new ShareData(paramJSONObject.optString("title"), paramJSONObject.optString("subTitle"), paramJSONObject.optString("singleTitle"), paramJSONObject.optString("content"), paramJSONObject.optString("contentTail"), localArrayList, paramJSONObject.optString("url"));
    localShareData.setSyncCircle(paramJSONObject.optBoolean("isSyncCircle", false));
    localShareData.setCid(paramJSONObject.optString("coverId"));
    localShareData.setVid(paramJSONObject.optString("videoId"));
    localShareData.setPayType(paramJSONObject.optInt("payType"));
    ShareUIData.UIType localUIType;
    if ("dialog".equals(paramJSONObject.optString("uiType")))
      localUIType = ShareUIData.UIType.Dialog;
    else
      localUIType = ShareUIData.UIType.ActivityEdit;
    boolean bool1 = paramJSONObject.optBoolean("hasSyncButton", false);
    boolean bool2 = paramJSONObject.optBoolean("isEditable", false);
    boolean bool3 = paramJSONObject.optBoolean("isForeScreenShare", false);
    final ShareUIData localShareUIData = new ShareUIData(localUIType, bool1, bool2, bool3);
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareManager2.getInstance().share(InteractJSApi.this.activity, 103, localShareData, localShareUIData);
      }
    });
  }

  @JsApiMethod
  public void shareQzone(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("imageUrl");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(str);
    final ShareData localShareData = new ShareData(paramJSONObject.optString("title"), paramJSONObject.optString("subTitle"), paramJSONObject.optString("singleTitle"), paramJSONObject.optString("content"), paramJSONObject.optString("contentTail"), localArrayList, paramJSONObject.optString("url"));
    localShareData.setSyncCircle(paramJSONObject.optBoolean("isSyncCircle", false));
    localShareData.setCid(paramJSONObject.optString("coverId"));
    localShareData.setVid(paramJSONObject.optString("videoId"));
    localShareData.setPayType(paramJSONObject.optInt("payType"));
    ShareUIData.UIType localUIType;
    if ("dialog".equals(paramJSONObject.optString("uiType")))
      localUIType = ShareUIData.UIType.Dialog;
    else
      localUIType = ShareUIData.UIType.ActivityEdit;
    boolean bool1 = paramJSONObject.optBoolean("hasSyncButton", false);
    boolean bool2 = paramJSONObject.optBoolean("isEditable", false);
    boolean bool3 = paramJSONObject.optBoolean("isForeScreenShare", true);
    final ShareUIData localShareUIData = new ShareUIData(localUIType, bool1, bool2, bool3);
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareManager2.getInstance().share(InteractJSApi.this.activity, 102, localShareData, localShareUIData);
      }
    });
  }

  @JsApiMethod
  public void shareVideoCircle(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("imageUrl");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(str);
    final ShareData localShareData = new ShareData(paramJSONObject.optString("title"), paramJSONObject.optString("subTitle"), paramJSONObject.optString("singleTitle"), paramJSONObject.optString("content"), paramJSONObject.optString("contentTail"), localArrayList, paramJSONObject.optString("url"));
    localShareData.setSyncCircle(paramJSONObject.optBoolean("isSyncCircle", false));
    localShareData.setCid(paramJSONObject.optString("coverId"));
    localShareData.setVid(paramJSONObject.optString("videoId"));
    localShareData.setPayType(paramJSONObject.optInt("payType"));
    ShareUIData.UIType localUIType;
    if ("dialog".equals(paramJSONObject.optString("uiType")))
      localUIType = ShareUIData.UIType.Dialog;
    else
      localUIType = ShareUIData.UIType.ActivityEdit;
    boolean bool1 = paramJSONObject.optBoolean("hasSyncButton", false);
    boolean bool2 = paramJSONObject.optBoolean("isEditable", true);
    boolean bool3 = paramJSONObject.optBoolean("isForeScreenShare", true);
    final ShareUIData localShareUIData = new ShareUIData(localUIType, bool1, bool2, bool3);
    if (paramJsCallback != null)
      this.callbackMap.put("share", paramJsCallback);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ShareManager2.getInstance().share(InteractJSApi.this.activity, 201, localShareData, localShareUIData);
      }
    });
  }

  @JsApiMethod
  public void openView(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (this.activity == null)
    {
      callbackAppErro(paramJsCallback);
      return;
    }
    if ((paramJSONObject == null) || (!paramJSONObject.has("url")))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    String str1 = paramJSONObject.optString("url");
    if (!TextUtils.isEmpty(str1))
    {
      String str2;
      if (str1.startsWith("tenvideo2://?"))
        str2 = TvoemUrlResolver.resolveUrl("tvoem" + str1.substring(9));
      else if (str1.startsWith("txvideo://v.qq.com/"))
        str2 = str1.replace("txvideo://v.qq.com/", "tvoem://v.qq.com/");
      else if (str1.startsWith("tvoem://v.qq.com/"))
        str2 = str1;
      else
        str2 = null;
      if (!TextUtils.isEmpty(str2))
      {
        Action localAction = new Action();
        localAction.url = str2;
        ActionManager.doAction2(localAction, this.activity);
      }
    }
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void refreshPage(JsCallback paramJsCallback)
  {
    reload();
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void downloadVideo(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if ((paramJSONObject == null) || (!paramJSONObject.has("vid")))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    if (!TextUtils.isEmpty(paramJSONObject.optString("vid")))
    {
      String str = paramJSONObject.optString("definition");
      if (TextUtils.isEmpty(str))
        SettingManager.getDownloadDefinition().getKey();
      else
        VideoDefinition.fromKey(str).getKey();
      Action localAction = new Action();
      localAction.url = "tvoem://v.qq.com/DownloadActivity";
      ActionManager.doAction2(localAction, this.activity);
    }
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void isInstalled(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    String str1 = null;
    if ((paramJSONObject != null) && (paramJSONObject.has("pkgName")))
      str1 = paramJSONObject.optString("pkgName");
    if (!TextUtils.isEmpty(str1))
    {
      String str3 = "{\"installed\":" + isAppInstalled(str1) + "}";
      String str4 = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(0), "", str3 });
      callbackToH5(paramJsCallback, str4);
      return;
    }
    String str2 = "{\"errCode\":1, \"errMsg\":\"param error\", \"result\":{}}";
    callbackToH5(paramJsCallback, str2);
  }

  private boolean isAppInstalled(String paramString)
  {
    try
    {
      this.activity.getPackageManager().getApplicationInfo(paramString, 0);
      return true;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    return false;
  }

  @JsApiMethod
  public void launch3rdApp(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (this.activity == null)
      return;
    String str1 = null;
    if ((paramJSONObject != null) && (paramJSONObject.has("pkgName")))
      str1 = paramJSONObject.optString("pkgName");
    if (!TextUtils.isEmpty(str1))
    {
      if (isAppInstalled(str1))
        this.activity.startActivity(this.activity.getPackageManager().getLaunchIntentForPackage(str1));
      callbackSuccessToH5(paramJsCallback);
      return;
    }
    callbackParamError(paramJsCallback);
  }

  @JsApiMethod
  public void getNetworkState(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    int i = VcSystemInfo.getNetWorkType(this.activity);
    callbackToH5(paramJsCallback, 0, "", "{\"state\":" + i + "}");
  }

  @JsApiMethod
  public void getLocation(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    getLocation(paramJsCallback);
  }

  @JsApiMethod
  public void getLocation(final JsCallback paramJsCallback)
  {
    LocationManager.requestLocation(this.activity, new LocationListener()
    {
      @Override
      public void onResult(LBSInfo paramAnonymousLBSInfo)
      {
        if (paramAnonymousLBSInfo != null)
        {
          String str = "{\"poiName\":\"" + paramAnonymousLBSInfo.poiName + "\", \"lon\":" + paramAnonymousLBSInfo.lon + "," + "\"lat\":" + paramAnonymousLBSInfo.lat + "," + "\"address\":\"" + paramAnonymousLBSInfo.address + "\"}";
          InteractJSApi.this.callbackToH5(paramJsCallback, 0, "", str);
        }
      }

      @Override
      public void onFailed(int paramAnonymousInt, String paramAnonymousString)
      {
        InteractJSApi.this.callbackToH5(paramJsCallback, paramAnonymousInt, paramAnonymousString, "{}");
      }
    });
  }

  @JsApiMethod
  public void saveImage(JSONObject paramJSONObject, final JsCallback paramJsCallback)
  {
    if (paramJSONObject == null)
    {
      callbackParamError(paramJsCallback);
      return;
    }
    final String str1 = paramJSONObject.optString("url");
    if (TextUtils.isEmpty(str1))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    int i = str1.lastIndexOf(".");
    if ((i < 0) || (!isSupportedUploadFileType(str1.substring(i))))
    {
      callbackToH5(paramJsCallback, 1, "no supported file", "{}");
      return;
    }
    ThreadPoolManager.getInstance().execute(new Runnable()
    {
      @Override
      public void run()
      {
        String str2 = Environment.getExternalStorageDirectory().toString();
        String str3 = str1.substring(str1.lastIndexOf("."));
        final String str4 = str2 + "/Download/" + new Date().getTime() + str3;
        File localFile = null;
        boolean bool;
        try
        {
          HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(str1).openConnection();
          localHttpURLConnection.setRequestMethod("GET");
          localHttpURLConnection.setConnectTimeout(10000);
          InputStream localInputStream = localHttpURLConnection.getInputStream();
          localFile = new File(str2 + "/Download");
          if (!localFile.exists())
            localFile.mkdirs();
          localFile = new File(str4);
          FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
          byte[] arrayOfByte = new byte[512];
          while (true)
          {
            int j = localInputStream.read(arrayOfByte);
            if (j == -1)
              break;
            localFileOutputStream.write(arrayOfByte, 0, j);
          }
          localFileOutputStream.close();
          localInputStream.close();
          bool = true;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          bool = false;
        }
        if (bool)
        {
          final File localFile2 = localFile;
          InteractJSApi.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              InteractJSApi.this.callbackToH5(paramJsCallback, 0, "", "{\"filePath\":\"" + str4 + "\"}");
              Intent localIntent = new Intent("android.intent.action.VIEW");
              localIntent.setDataAndType(Uri.fromFile(localFile2), "image/*");
              InteractJSApi.this.activity.startActivity(localIntent);
            }
          });
          return;
        }
        InteractJSApi.this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            InteractJSApi.this.callbackAppErro(paramJsCallback);
          }
        });
      }
    });
  }

  private boolean isSupportedUploadFileType(String paramString)
  {
    return (".png".equals(paramString)) || (".jpg".equals(paramString)) || (".gif".equals(paramString));
  }

  @JsApiMethod
  public void uploadPic(JsCallback paramJsCallback)
  {
    Intent localIntent1 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    Intent localIntent2 = Intent.createChooser(localIntent1, "选择图片");
    this.activity.startActivity(localIntent2);
  }

  @JsApiMethod
  public void getPayVip(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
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
    callbackToH5(paramJsCallback, 0, "", str);
  }

  @JsApiMethod
  public void getTicketNum(JsCallback paramJsCallback)
  {
    if (paramJsCallback == null)
      return;
    int i = 0;
    if (LoginManager.getInstance().isLoggedIn())
      i = LoginManager.getInstance().getTickTotal();
    if (i < 0)
      i = 0;
    callbackToH5(paramJsCallback, 0, "", "{\"num\":" + i + "}");
  }

  @JsApiMethod
  public void setMoreInfo(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (paramJSONObject != null)
    {
      this.shareControl = new ShareControl();
      this.shareControl.hasRefresh = paramJSONObject.optBoolean("hasRefresh", false);
      this.shareControl.hasFollow = paramJSONObject.optBoolean("hasFollow", false);
      this.shareControl.hasShare = paramJSONObject.optBoolean("hasShare", false);
      this.shareControl.hasCircle = paramJSONObject.optBoolean("hasCircle", false);
      if (this.onWebInterfaceListener != null)
        this.onWebInterfaceListener.setShareMode(this.shareControl.hasShare ? 1 : 0);
      JSONObject localJSONObject = paramJSONObject.optJSONObject("shareInfo");
      if (localJSONObject != null)
      {
        this.shareControl.style = localJSONObject.optInt("style", 0);
        String str1 = localJSONObject.optString("title", "");
        String str2 = localJSONObject.optString("subTitle", "");
        String str3 = localJSONObject.optString("singleTitle", "");
        String str4 = localJSONObject.optString("imageUrl", "");
        String str5 = localJSONObject.optString("url", "");
        ArrayList localArrayList = null;
        JSONArray localJSONArray = localJSONObject.optJSONArray("picList");
        if (localJSONArray != null)
        {
          int i = localJSONArray.length();
          localArrayList = new ArrayList(i);
          for (int j = 0; j < i; j++)
          {
            JSONObject localJSONObject2 = localJSONArray.optJSONObject(j);
            if (localJSONObject2 != null)
            {
              String str6 = localJSONObject2.optString("imgUrl");
              String str7 = localJSONObject2.optString("thumbUrl");
              if (!TextUtils.isEmpty(str6))
                localArrayList.add(new ShareData.Picture(str6, str7));
            }
          }
        }
        if (this.onWebInterfaceListener != null)
          this.onWebInterfaceListener.shareContent(str1, str2, str4, str5);
        ShareData localShareData = new ShareData();
        localShareData.setTitle(str1);
        localShareData.setSubtitle(str2);
        localShareData.setImageUrl(str4);
        localShareData.setUrl(str5);
        localShareData.setSingleTitle(str3);
        if (!CommonUtils.isEmpty(localArrayList))
          localShareData.setPictures(localArrayList);
        this.shareControl.shareData = localShareData;
      }
    }
    callbackSuccessToH5(paramJsCallback);
  }

  public JsCallback getAndRemoveCallBack(String paramString)
  {
    JsCallback localJsCallback = (JsCallback)this.callbackMap.get(paramString);
    if (localJsCallback != null)
      this.callbackMap.remove(paramString);
    return localJsCallback;
  }

  @Override
  public void onShareSuccess(int paramInt, ShareData paramShareData, ShareUIData paramShareUIData)
  {
    callbackShare(paramInt, 0, "");
  }

  @Override
  public void onShareFailed(int paramInt1, int paramInt2, ShareData paramShareData, ShareUIData paramShareUIData)
  {
    callbackShare(paramInt2, paramInt1, "share failed");
  }

  @Override
  public void onShareCanceled(int paramInt, ShareData paramShareData, ShareUIData paramShareUIData)
  {
    callbackShare(paramInt, 0, "share canceled");
  }

  @Override
  public void onAuthenticationFailed(int paramInt1, int paramInt2, ShareData paramShareData, ShareUIData paramShareUIData)
  {
    callbackShare(paramInt2, paramInt1, "authentication failed");
  }

  @Override
  public void onLoginCanceled(int paramInt, ShareData paramShareData, ShareUIData paramShareUIData)
  {
    callbackShare(paramInt, 1, "login canceled");
  }

  @Override
  public void onLoginFailed(int paramInt1, int paramInt2, ShareData paramShareData, ShareUIData paramShareUIData)
  {
    callbackShare(paramInt2, paramInt1, "login failed");
  }

  private void callbackShare(int paramInt1, int paramInt2, String paramString)
  {
    JsCallback localJsCallback = getAndRemoveCallBack("share");
    String str1 = "{\"type\":\"" + WebUtils.getShareStringType(paramInt1) + "\"}";
    callbackToH5(localJsCallback, paramInt2, paramString, str1);
    if (isExistListener("onShareFinish"))
    {
      String str2 = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(paramInt2), paramString, str1 });
      H5Message localH5Message = new H5Message("event", "onShareFinish", str2);
      publishMessageToH5(localH5Message);
    }
  }

  @Override
  public void onGetUserVIPInfoFinish(int paramInt)
  {
    reinitH5();
  }

  @Override
  public void onGetTickTotalFinish(int paramInt)
  {
    reinitH5();
  }

  @Override
  public void onLoginFinish(boolean paramBoolean, int paramInt1, int paramInt2, String paramString)
  {
    if (this.callbackMap.containsKey("login"))
      onLoginFinishInCurrentScene(paramBoolean, paramInt1, paramInt2, paramString);
    else
      onLoginFinishOutside(paramBoolean, paramInt1, paramInt2, paramString);
    WebUtils.synCookies(this.activity);
  }

  private void onLoginFinishInCurrentScene(boolean paramBoolean, int paramInt1, int paramInt2, String paramString)
  {
    if ((this.isLoginNeedMainAccount) && (!paramBoolean))
      return;
    JsCallback localJsCallback1;
    if (paramInt1 == 1)
    {
      localJsCallback1 = getAndRemoveCallBack("login");
      if (localJsCallback1 != null)
        callbackToH5(localJsCallback1, paramInt2, paramString, getWXUserInfo().toString());
      publishLoginFinishMessageForWX(paramInt2, paramString, paramBoolean);
      return;
    }
    if (paramInt1 == 2)
    {
      JsCallback localJsCallback2 = getAndRemoveCallBack("login");
      if (localJsCallback2 != null)
        callbackToH5(localJsCallback2, paramInt2, paramString, getQQUserInfo().toString());
      publishLoginFinishMessageForQQ(paramInt2, paramString, paramBoolean);
      return;
    }
  }

  private void onLoginFinishOutside(boolean paramBoolean, int paramInt1, int paramInt2, String paramString)
  {
    if (paramInt1 == 1)
    {
      publishLoginFinishMessageForWX(paramInt2, paramString, paramBoolean);
      return;
    }
    if (paramInt1 == 2)
    {
      publishLoginFinishMessageForQQ(paramInt2, paramString, paramBoolean);
      return;
    }
  }

  private void publishLoginFinishMessageForQQ(int paramInt, String paramString, boolean paramBoolean)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("isMainAccount", paramBoolean);
      localJSONObject.put("type", "qq");
      localJSONObject.put("userInfo", getQQUserInfo().toString());
      String str = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(paramInt), paramString, localJSONObject.toString() });
      H5Message localH5Message = new H5Message("event", "onActionLoginFinish", str);
      publishMessageToH5(localH5Message);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  private void publishLoginFinishMessageForWX(int paramInt, String paramString, boolean paramBoolean)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("isMainAccount", paramBoolean);
      localJSONObject.put("type", "wx");
      localJSONObject.put("userInfo", getWXUserInfo().toString());
      String str = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(paramInt), paramString, localJSONObject.toString() });
      H5Message localH5Message = new H5Message("event", "onActionLoginFinish", str);
      publishMessageToH5(localH5Message);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  @Override
  public void onLoginCancel(boolean paramBoolean, int paramInt)
  {
    JsCallback localJsCallback = getAndRemoveCallBack("login");
    callbackToH5(localJsCallback, 2, "", "\"login canceled\"");
    String str1;
    if (paramInt == 1)
      str1 = "wx";
    else if (paramInt == 2)
      str1 = "qq";
    else
      str1 = "tv";
    String str2 = "{\"type\":\"" + str1 + "\"}";
    String str3 = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(2), "", str2 });
    H5Message localH5Message = new H5Message("event", "onActionLoginFinish", str3);
    publishMessageToH5(localH5Message);
  }

  public void reloadH5()
  {
    callJSFunction("reload");
  }

  public void reinitH5()
  {
    callJSFunction("reinit");
  }

  @Override
  public void onLogoutFinish(boolean paramBoolean, int paramInt1, int paramInt2)
  {
    JsCallback localJsCallback = getAndRemoveCallBack("login");
    String str2;
    if (paramInt1 == 1)
      str2 = "wx";
    else if (paramInt1 == 2)
      str2 = "qq";
    else
      str2 = "tv";
    callbackToH5(localJsCallback, 99, "", "{\"isMainAccount\":" + paramBoolean + ",\"type\":\"" + str2 + "\"}");
    String str1 = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", new Object[] { Integer.valueOf(99), "", "{\"isMainAccount\":" + paramBoolean + ",\"type\":\"" + str2 + "\"}" });
    H5Message localH5Message = new H5Message("event", "onActionLogoutFinish", str1);
    publishMessageToH5(localH5Message);
    WebUtils.synCookies(this.activity);
  }

  @Override
  public void onRefreshTokenFinish(boolean paramBoolean, int paramInt1, int paramInt2)
  {
    if (paramInt2 == 0)
      WebUtils.synCookies(this.activity);
  }

  @JsApiMethod
  public void close(JsCallback paramJsCallback)
  {
    if (this.activity != null)
    {
      this.activity.finish();
      callbackSuccessToH5(paramJsCallback);
      return;
    }
    callbackAppErro(paramJsCallback);
  }

  @JsApiMethod
  public void goCacheChoice(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if ((paramJSONObject == null) || (this.activity == null))
      return;
    String str = paramJSONObject.optString("vid");
    if (TextUtils.isEmpty(str))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    Intent localIntent = new Intent(this.activity, CacheChoiceActivity.class);
    localIntent.putExtra("vid", str);
    localIntent.putExtra("lid", paramJSONObject.optString("lid"));
    localIntent.putExtra("cid", paramJSONObject.optString("cid"));
    localIntent.putExtra("videoid", paramJSONObject.optString("focusId"));
    localIntent.putExtra("title", paramJSONObject.optString("title"));
    this.activity.startActivity(localIntent);
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void download3rdApp(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str1 = paramJSONObject.optString("downloadUrl");
    String str2 = paramJSONObject.optString("packageName");
    String str3 = paramJSONObject.optString("appName");
    String str4 = paramJSONObject.optString("iconUrl");
    String str5 = paramJSONObject.optString("channel");
    if ((TextUtils.isEmpty(str1)) || (TextUtils.isEmpty(str2)) || (TextUtils.isEmpty(str3)) || (TextUtils.isEmpty(str4)))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    if (this.apkDownloadListener == null)
    {
      this.apkDownloadListener = new DownloadTaskListener()
      {
        @Override
        public void onDownloadTaskStateChanged(String paramAnonymousString1, String paramAnonymousString2, int paramAnonymousInt1, int paramAnonymousInt2, String paramAnonymousString3, String paramAnonymousString4)
        {
          if (InteractJSApi.this.isExistListener("onDownloadTaskStateChanged"))
            try
            {
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("packageName", paramAnonymousString2);
              localJSONObject.put("state", paramAnonymousInt1);
              localJSONObject.put("errorCode", paramAnonymousInt2);
              localJSONObject.put("errorMessage", paramAnonymousString3);
              H5Message localH5Message = new H5Message("event", "onDownloadTaskStateChanged", localJSONObject.toString());
              InteractJSApi.this.publishMessageToH5(localH5Message);
              return;
            }
            catch (JSONException localJSONException)
            {
              localJSONException.printStackTrace();
            }
        }

        @Override
        public void onDownloadTaskProgressChanged(String paramAnonymousString1, String paramAnonymousString2, int paramAnonymousInt)
        {
          if (InteractJSApi.this.isExistListener("onDownloadTaskProgressChanged"))
            try
            {
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("packageName", paramAnonymousString2);
              localJSONObject.put("progress", paramAnonymousInt);
              H5Message localH5Message = new H5Message("event", "onDownloadTaskProgressChanged", localJSONObject.toString());
              InteractJSApi.this.publishMessageToH5(localH5Message);
              return;
            }
            catch (JSONException localJSONException)
            {
              localJSONException.printStackTrace();
            }
        }
      };
      ApkDownloadManager.getInstance().addTaskListener(this.apkDownloadListener);
    }
    ApkDownloadManager.getInstance().startTaskRecorded(str2, str1, str3, str4, null, str5, false);
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void cancelDowload3rdApp(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("downloadUrl");
    if (TextUtils.isEmpty(str))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    ApkDownloadManager.getInstance().cancelTask(str);
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void pauseDowload3rdApp(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str = paramJSONObject.optString("downloadUrl");
    if (TextUtils.isEmpty(str))
    {
      callbackParamError(paramJsCallback);
      return;
    }
    ApkDownloadManager.getInstance().pauseTask(str);
    callbackSuccessToH5(paramJsCallback);
  }

  public void setOnWebInterfaceListener(OutWebInterfaceListener paramOutWebInterfaceListener)
  {
    this.onWebInterfaceListener = paramOutWebInterfaceListener;
  }

  @JsApiMethod
  public void pullWXPay(final JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    if (!WXLoginFacade.isWXAppInstalled())
    {
      WXLoginFacade.showInstallDialog(this.activity);
      callbackToH5(paramJsCallback, 1, "wx not found", "{}");
      return;
    }
    if (!VcSystemInfo.isNetworkAvailable(this.activity))
    {
      callbackToH5(paramJsCallback, 404, "no network", "{}");
      return;
    }
    String str1 = paramJSONObject.optString("partnerid");
    String str2 = paramJSONObject.optString("prepayid");
    String str3 = paramJSONObject.optString("noncestr");
    String str4 = paramJSONObject.optString("timestamp");
    String str5 = paramJSONObject.optString("package", "Sign=WXPay");
    String str6 = paramJSONObject.optString("sign");
    final PayReq localPayReq = new PayReq();
    localPayReq.appId = "YOUR_WX_APP_ID";
    localPayReq.partnerId = str1;
    localPayReq.prepayId = str2;
    localPayReq.packageValue = str5;
    localPayReq.nonceStr = str3;
    localPayReq.timeStamp = str4;
    localPayReq.sign = str6;
    this.callbackMap.put("pay_wx", paramJsCallback);
    WXPayManager.getInstance().addCallback(this);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        InteractJSApi.this.getIWXAPI().sendReq(localPayReq);
      }
    });
  }

  protected IWXAPI getIWXAPI()
  {
    if (this.wxapi == null)
    {
      this.wxapi = WXAPIFactory.createWXAPI(QQLiveApplication.getAppContext(), "YOUR_WX_APP_ID");
      this.wxapi.registerApp("YOUR_WX_APP_ID");
    }
    return this.wxapi;
  }

  @Override
  public void onWXPayFinish(int paramInt)
  {
    JsCallback localJsCallback = getAndRemoveCallBack("pay_wx");
    callbackToH5(localJsCallback, paramInt, "", "{}");
    WXPayManager.getInstance().removeCallback(this);
  }

  @JsApiMethod
  public void openUrl(JSONObject paramJSONObject, JsCallback paramJsCallback)
  {
    String str1 = null;
    if ((paramJSONObject != null) && (paramJSONObject.has("url")))
      str1 = paramJSONObject.optString("url");
    if (!TextUtils.isEmpty(str1))
    {
      String str2 = "tvoem://v.qq.com/Html5Activity?url=" + UriCodec.encodeNullSafe(str1);
      Intent localIntent = new Intent(this.activity, H5Activity.class);
      localIntent.putExtra("actionUrl", str2);
      this.activity.startActivity(localIntent);
      return;
    }
    callbackParamError(paramJsCallback);
  }

  @JsApiMethod
  public void goBack(JsCallback paramJsCallback)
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
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void closeH5(JsCallback paramJsCallback)
  {
    if ((this.webViewOperationInterface != null) && (this.webViewOperationInterface.closeH5InJsapi()))
    {
      callbackSuccessToH5(paramJsCallback);
      return;
    }
    try
    {
      if (this.webView != null)
      {
        ((ViewGroup)this.webView.getParent()).removeView(this.webView);
        this.webView.removeAllViews();
        this.webView.destroy();
      }
      else if (this.mWebViewManager != null)
      {
        this.mWebViewManager.destroyView();
      }
    }
    catch (Exception localException)
    {
      callbackAppErro(paramJsCallback);
      return;
    }
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void showH5(JsCallback paramJsCallback)
  {
    if ((this.webViewOperationInterface != null) && (this.webViewOperationInterface.showH5InJsapi()))
    {
      callbackSuccessToH5(paramJsCallback);
      return;
    }
    if (this.webView != null)
      this.webView.setVisibility(0);
    else if (this.mWebViewManager != null)
      this.mWebViewManager.setVisible(true);
    callbackSuccessToH5(paramJsCallback);
  }

  @JsApiMethod
  public void hideH5(JsCallback paramJsCallback)
  {
    if ((this.webViewOperationInterface != null) && (this.webViewOperationInterface.hideH5InJsapi()))
    {
      callbackSuccessToH5(paramJsCallback);
      return;
    }
    if (this.webView != null)
      this.webView.setVisibility(8);
    else if (this.mWebViewManager != null)
      this.mWebViewManager.setVisible(false);
    callbackSuccessToH5(paramJsCallback);
  }

  public void setWebViewOperationInterface(JsApiWebViewOperation paramJsApiWebViewOperation)
  {
    this.webViewOperationInterface = paramJsApiWebViewOperation;
  }

  public static abstract interface JsApiWebViewOperation
  {
    public abstract boolean closeH5InJsapi();

    public abstract boolean hideH5InJsapi();

    public abstract boolean showH5InJsapi();
  }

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
