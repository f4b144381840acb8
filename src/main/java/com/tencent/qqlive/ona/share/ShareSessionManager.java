/*
 * Holds one share session at a time for the whole app and routes each request, by shareType, to a
 * login flow, a dialog, ShareActivity or a channel manager. share() records the activity, type,
 * data and UI data; when a login is needed it registers itself as a login listener, and the login
 * callbacks call share() again with the recorded values. The outcome handlers act only while
 * shareType differs from -1: they may toast, hand each weakly held ShareListener a notifier, send
 * a report and then reset() the session. Notifiers read shareType, shareData and shareUIData while
 * they are visited, so reset() has to come last.
 */
package com.tencent.qqlive.ona.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.ShareToken;
import com.tencent.qqlive.ona.share.sinalogin.SinaLoginListener;
import com.tencent.qqlive.ona.share.sinalogin.SinaLoginManager;
import com.tencent.qqlive.ona.share.util.ShareUtil;
import com.tencent.qqlive.ona.shareui.CircleShareDialog;
import com.tencent.qqlive.ona.shareui.ShareActivity;
import com.tencent.qqlive.ona.shareui.ShareDialog;
import com.tencent.qqlive.ona.shareui.ShareTextDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class ShareSessionManager implements LoginListener, SinaLoginListener
{
 /**
  * Sentinel for shareType meaning that no session is pending; isSharing() compares against it and
  * reset() restores it.
  */
 private final int defaultShareType = -1;
 /**
  * Activity that started the current share; the login callbacks need it non-null and not finishing
  * to resume, and onShareFailed shows its toast only while it is set.
  */
 private Activity activity;
 /**
  * Set from outside and placed into every WriteCircleMsgInfo that buildCircleMsgInfo builds, until
  * replaced.
  */
 private ArrayList<CircleShortVideoUrl> circleVideoUrls;
 /**
  * Listeners are held in a WeakRefList; adding and removing are synchronized on this manager.
  */
 private WeakRefList<ShareListener> listeners;
 private ArrayList<SingleScreenShotInfo> screenShotInfos;

 /**
  * The notifier classes in this package read these fields directly when visited, so the fields
  * must still hold the session's values while listeners run.
  */
 ShareData shareData;
 ShareUIData shareUIData;
 int shareType;

 /**
  * volatile lets getInstance skip the lock once the instance exists while still seeing a fully
  * constructed object.
  */
 private static volatile ShareSessionManager instance;

 /**
  * Both strings are computed once, when the class is loaded.
  */
 public static final String videoSharePrefix = AppConfig.getConfigTips("video_share_prefix", R.string.video_share_prefix);
 public static final String videoShareSuffix = AppConfig.getConfigTips("video_share_suffix", R.string.video_share_suffix);

 private ShareSessionManager()
 {
  screenShotInfos = null;
  circleVideoUrls = null;
  listeners = new WeakRefList<ShareListener>();
  shareType = defaultShareType;
 }

 public static ShareSessionManager getInstance()
 {
  if (instance == null)
  {
   // The second null check inside the lock stops two threads that both saw null from each creating
   // a manager.
   synchronized (ShareSessionManager.class)
   {
    if (instance == null)
    {
     instance = new ShareSessionManager();
    }
   }
  }
  return instance;
 }

 public synchronized void addListener(ShareListener l)
 {
  listeners.add(l);
 }

 public synchronized void removeListener(ShareListener l)
 {
  listeners.remove(l);
 }

 public void setScreenShotInfos(ArrayList<SingleScreenShotInfo> screenShotInfos)
 {
  this.screenShotInfos = screenShotInfos;
 }

 public void setCircleVideoUrls(ArrayList<CircleShortVideoUrl> circleVideoUrls)
 {
  this.circleVideoUrls = circleVideoUrls;
 }

 /**
  * Records the session, then by shareType either starts a login (Sina for 101, loginWithQQ for 102
  * and 103, loginWithWx for 104 outside screen mode, the login activity for 201) or shows a
  * dialog, starts ShareActivity or hands off to another manager; an unlisted type only records
  * state and reports.
  */
 public synchronized void share(Activity activity, int shareType, ShareData data, ShareUIData uiData)
 {
  // With file logging on, the full call stack of each share request is logged.
  if(AppLog.isFileLogEnabled())
  {
   AppLog.verbose("ShareManager", "shareManager share");
   StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
   if(stackTrace != null)
   {
    int length = stackTrace.length;
    for(int i = 0; i < length; i++)
     AppLog.verbose("ShareManager", stackTrace[i].toString());

   }
  }
  this.activity = activity;
  this.shareType = shareType;
  if(data != null)
  {
   // The session keeps the result of data.copy(), while the dialogs, activity and managers below
   // receive data itself.
   shareData = data.copy();
  }
  shareUIData = uiData;
  switch(shareType)
  {
  case 101:
   // When the user is not logged in, only the Sina login starts here, and onLoginSuccess or
   // onLoginFailure later resumes or ends the session.
   if (!SinaLoginManager.getInstance().isLoggedIn())
   {
    SinaLoginManager.getInstance().addListener(this);
    SinaLoginManager.getInstance().login(activity);
   }
   else if (uiData.getUIType() == ShareUIData.UIType.Dialog)
   {
    showShareDialog(activity, shareType, data, uiData);
   }
   else if (uiData.getUIType() == ShareUIData.UIType.RichDialog)
   {
    showRichShareDialog(activity, shareType, data, uiData);
   }
   else if (data == null)
   {
    return;
   }
   else if (TextUtils.isEmpty(data.getVid()) && TextUtils.isEmpty(data.getAlternateText()))
   {
    // Only when both vid and alternate text are empty does this fall back to ShareActivity;
    // otherwise a circle message is built and sent.
    startShareActivity(activity, shareType, data, uiData);
   }
   else
   {
    WriteCircleMsgInfo msgInfo = buildCircleMsgInfo(data);
    if (msgInfo.circleShortVideoList != null) {}
    // A vid or a cid makes this Vod. Only when both are empty is the live stream id sent as shareContent.
    if (!TextUtils.isEmpty(data.getVid()) || !TextUtils.isEmpty(data.getCid()))
    {
     msgInfo.uiType = UIType.Vod;
    }
    else
    {
     msgInfo.uiType = UIType.Live;
     msgInfo.shareContent = data.getAlternateText();
    }
    ActionManager.startCommonShare(activity, msgInfo, null, 8);
   }
   break;
  case 103:
  case 102:
   // Both 102 and 103 need a QQ login first; onLoginFinish with type 2 resumes them.
   if (!LoginManager.getInstance().isQQLoggedIn())
   {
    LoginManager.getInstance().addLoginListener(this);
    LoginManager.getInstance().loginWithQQ(activity, LoginSource.SHARE, false);
   }
   else if (uiData.getUIType() == ShareUIData.UIType.Dialog)
   {
    showShareDialog(activity, shareType, data, uiData);
   }
   else if (uiData.getUIType() == ShareUIData.UIType.RichDialog)
   {
    showRichShareDialog(activity, shareType, data, uiData);
   }
   else if (data != null)
   {
    if (TextUtils.isEmpty(data.getVid()) && TextUtils.isEmpty(data.getAlternateText()))
    {
     startShareActivity(activity, shareType, data, uiData);
    }
    else
    {
     WriteCircleMsgInfo msgInfo = buildCircleMsgInfo(data);
     if (TextUtils.isEmpty(data.getVid()) && TextUtils.isEmpty(data.getCid()))
     {
      msgInfo.uiType = UIType.Live;
      msgInfo.shareContent = data.getAlternateText();
     }
     else
      msgInfo.uiType = UIType.Vod;
     ActionManager.startCommonShare(activity, msgInfo, null, shareType != 103 ? 2 : 4);
    }
   }
   else
   {
    // This return skips the report at the end, as every null-data return does.
    return;
   }
   break;
  case 104:
   // Screen sharing, or the config switch weixin_timeline_share_screen set to 1, sends 104
   // straight to WeixinShareManager with no login check; otherwise a Wx login comes first.
   if (uiData.isShareScreen() || AppConfig.getConfig("weixin_timeline_share_screen", 0) == 1)
   {
    if (data == null)
     return;
    WeixinShareManager.getInstance().share(shareType, data, uiData);
   }
   else
   {
    if (!LoginManager.getInstance().isWxLoggedIn())
    {
     LoginManager.getInstance().addLoginListener(this);
     LoginManager.getInstance().loginWithWx(activity, LoginSource.SHARE, false);
    }
    else if (uiData.getUIType() == ShareUIData.UIType.Dialog)
    {
     showShareDialog(activity, shareType, data, uiData);
    }
    else if (uiData.getUIType() == ShareUIData.UIType.RichDialog)
    {
     showRichShareDialog(activity, shareType, data, uiData);
    }
    else
    {
     startShareActivity(activity, shareType, data, uiData);
    }
   }
   break;

  case 105:
   // 105 never logs in or shows a dialog here and goes straight to WeixinShareManager when data
   // exists.
   if (data == null)
    return;
   WeixinShareManager.getInstance().share(shareType, data, uiData);
   break;
  case 201:
   // 201 uses the general login activity; onLoginFinish resumes it only after an automatic login.
   LoginManager loginManager = LoginManager.getInstance();
   if (!loginManager.isLoggedIn())
   {
    loginManager.addLoginListener(this);
    loginManager.startLoginActivity(activity,  LoginSource.CIRCLE);
   }
   else if (data == null)
   {
    return;
   }
   else
   {
    WriteCircleMsgInfo msgInfo = buildCircleMsgInfo(data);

    if ((TextUtils.isEmpty(data.getVid())) && (TextUtils.isEmpty(data.getCid())))
    {
     msgInfo.uiType = UIType.Live;
     msgInfo.shareContent = data.getAlternateText();
    } else {
     msgInfo.uiType = UIType.Vod;
    }
    ActionManager.startCommonShare(activity, msgInfo, null, 1);
   }
   break;
  case 106:
   if (data == null)
    return;
   // 106 is handed to ShareManager with the original activity and data.
   ShareManager.getInstance().share(activity, shareType, data, uiData);
   break;
  }
  // The report runs after every case that did not return early, including those that only started
  // a login; share_content_type comes from ShareUtil.getUrlParam on the stored copy's URL, and a
  // null or empty result becomes "".
  String share_content_type = null;
  if(shareData != null)
   share_content_type = ShareUtil.getUrlParam(shareData.getUrl(), "share_content_type");
  if(TextUtils.isEmpty(share_content_type))
   share_content_type = "";
  MTAReport.reportUserEvent("video_jce_share_common", new String[] {
   "sharetype", String.valueOf(shareType), "share_content_type", share_content_type
  });
 }

 /**
  * Builds the circle-share message: fills the ShareItem from data, or a new one when data has
  * none, with the fields it lacks, then adds the Sina access token, cid, vid, a timeline title and
  * the current video URLs and screenshots.
  */
 public WriteCircleMsgInfo buildCircleMsgInfo(ShareData data)
 {
  WriteCircleMsgInfo msgInfo = new WriteCircleMsgInfo();
  ShareItem sourceItem = data.getShareItem();
  ShareItem item = sourceItem;
  if (item == null)
  {
   item = new ShareItem();
  }

  if(android.text.TextUtils.isEmpty(item.circleShareKey))
   item.circleShareKey = data.getCircleShareKey();
  // The single title is rebuilt from data when the item has none: title "A" with subtitle "B"
  // gives "A B", an empty title with subtitle "B" gives " B", and both empty give "".
  if(sourceItem == null || android.text.TextUtils.isEmpty(sourceItem.shareSingleTitle))
  {
   String shareSingleTitle = "";
   if(!android.text.TextUtils.isEmpty(data.getTitle()))
    shareSingleTitle = data.getTitle();
   if(!android.text.TextUtils.isEmpty(data.getSubtitle()))
    shareSingleTitle = (new StringBuilder()).append(shareSingleTitle).append(" ").append(data.getSubtitle()).toString();
   item.shareSingleTitle = shareSingleTitle;
  }
  // A content tail already in the item is kept; otherwise ShareUtil.buildShareText(data) supplies
  // it.
  if(sourceItem == null || android.text.TextUtils.isEmpty(sourceItem.shareContentTail))
   item.shareContentTail = ShareUtil.buildShareText(data);
  if(android.text.TextUtils.isEmpty(item.shareContent))
   item.shareContent = msgInfo.shareTitle;
  if(android.text.TextUtils.isEmpty(item.shareTitle))
   item.shareTitle = data.getTitle();
  // shareSubtitle is always "" from here on, whatever the item held before.
  item.shareSubtitle = "";
  if(android.text.TextUtils.isEmpty(item.shareUrl))
   item.shareUrl = data.getUrl();

  msgInfo.shareItem = item;

  ShareToken shareToken = new ShareToken();
  shareToken.sinaAccessToken = SinaLoginManager.getInstance().getAccessToken();
  msgInfo.shareToken = shareToken;

  msgInfo.dataKey = item.circleShareKey;
  msgInfo.cid = data.getCid();
  msgInfo.vid =data.getVid();
  msgInfo.timeLineTitle = "";
  // shareSingleTitle wins; the fallback runs only when it is empty, and because shareSubtitle is
  // "", it gives "" when shareTitle is empty, or shareTitle plus a trailing space, so "X" becomes
  // "X ".
  if (!TextUtils.isEmpty(item.shareSingleTitle)){
   msgInfo.timeLineTitle = item.shareSingleTitle;
  }
  else {
   if(!android.text.TextUtils.isEmpty(item.shareTitle))
    msgInfo.timeLineTitle = item.shareTitle;

   if (android.text.TextUtils.isEmpty(msgInfo.timeLineTitle))
   {
    msgInfo.timeLineTitle = item.shareSubtitle;
   }
   else if(item.shareSubtitle != null)
   {
    msgInfo.timeLineTitle = (new StringBuilder()).append(msgInfo.timeLineTitle).append(" ").append(item.shareSubtitle).toString();
   }
  }
  msgInfo.posterUrl = data.getExtraData();
  msgInfo.playerVideoShotList = circleVideoUrls;
  msgInfo.playerScreenShotList = screenShotInfos;
  // Only share scene 10001 turns sync off; every other scene, 0 included, sets needSync to true.
  msgInfo.needSync = data.getShareScene() != 10001;
  return msgInfo;
 }

 public boolean isWeixinAvailable()
 {
  return WeixinShareManager.getInstance().isWxTimelineSupported();
 }

 public boolean isMobileQqAvailable()
 {
  return ShareManager.getInstance().isMobileQqInstalled();
 }

 /**
  * Both dialog helpers block dismissal by touching outside and get the caller's data, not the
  * stored copy.
  */
 private void showShareDialog(Activity activity, int shareType, ShareData data, ShareUIData uiData)
 {
  ShareTextDialog dialog = new ShareTextDialog(activity, R.style.SyncDialog);
  dialog.setCanceledOnTouchOutside(false);
  dialog.setShareData(shareType, data, uiData);
  dialog.show();
 }

 private void showRichShareDialog(Activity activity, int shareType, ShareData data, ShareUIData uiData)
 {
  ShareDialog dialog = new ShareDialog(activity, R.style.SyncDialog);
  dialog.setCanceledOnTouchOutside(false);
  dialog.setShareParams(shareType, data, uiData);
  dialog.show();
 }

 public synchronized void showCircleShareDialog(Activity activity, WriteCircleMsgInfo msgInfo)
 {
  CircleShareDialog dialog = new CircleShareDialog(activity, R.style.SyncDialog);
  dialog.setCanceledOnTouchOutside(false);
  dialog.setMsgInfo(msgInfo);
  dialog.show();
 }

 /**
  * Sends type, data and UI data to ShareActivity as intent extras under fixed keys, which the
  * activity must read under the same names.
  */
 private void startShareActivity(Activity activity, int shareType, ShareData data, ShareUIData uiData)
 {
  Intent intent = new Intent(activity, ShareActivity.class);
  intent.putExtra("SHARE_TYPE_KEY", shareType);
  intent.putExtra("SHARE_DATA_KEY", data);
  intent.putExtra("SHARE_UI_DATA_KEY", uiData);
  activity.startActivity(intent);
 }

 /**
  * True from share() until reset(); every outcome handler checks it, so a late or repeated
  * callback after the session has ended does nothing.
  */
 private boolean isSharing()
 {
  return shareType != defaultShareType;
 }

 /**
  * Clears the session; each outcome handler calls it last because the notifiers read these fields
  * while visiting.
  */
 private void reset()
 {
  shareType = defaultShareType;
  shareData = null;
  shareUIData = null;
  activity = null;
 }

 /**
  * Maps shareType to a localized channel name for the toasts; 201, -1 and any other type give "".
  */
 private String getShareChannelName()
 {
  String name = "";
  switch (shareType) {
   case 101:
    name = QQLiveApplication.getAppContext().getString(R.string.share_sina_blog);
    break;
   case 102:
    name = QQLiveApplication.getAppContext().getString(R.string.share_qzone);
    break;
   case 103:
    name = QQLiveApplication.getAppContext().getString(R.string.share_qq_weibo);
    break;
   case 104:
    name = QQLiveApplication.getAppContext().getString(R.string.share_weixin_circel);
    break;
   case 105:
    name = QQLiveApplication.getAppContext().getString(R.string.share_weixin_friend);
    break;
   case 106:
    name = QQLiveApplication.getAppContext().getString(R.string.share_mobile_qq);
    break;
   default:
    break;
  }

  return name;
 }

 public void onShareSuccess(ShareData data)
 {
  handleShareSuccess(data, null);
 }

 /**
  * Returns at once when no session is pending. The toast is skipped when data is null or its
  * source type is 16, and a non-empty msg replaces the default text built from the channel name.
  */
 public void handleShareSuccess(final ShareData data, String msg)
 {
  if (isSharing())
  {
   boolean show_share_success_tips = data != null;

   if (data != null)
   {
    if (data.getSourceType() == 16)
    {
     show_share_success_tips = false;
    }
   }

   if (show_share_success_tips)
   {
    if (!TextUtils.isEmpty(msg))
    {
     ToastUtils.showShort(msg);
    }
    else
    {
     // Any failure while formatting or showing the default toast is caught, so the listeners, the
     // report and reset() still run.
     try
     {
      ToastUtils.showShort(String.format(QQLiveApplication.getAppContext().getString(
        R.string.share_weixin_errcode_success), getShareChannelName()));
     }
     catch (Throwable t)
     {

     }
    }
   }


   // Listeners get data, the argument, while the report below reads the stored shareData.
   listeners.visitAll(new ShareSuccessNotifier(this, data));

   String share_content_type = null;
   if(shareData != null)
    share_content_type = ShareUtil.getUrlParam(shareData.getUrl(), "share_content_type");
   if(TextUtils.isEmpty(share_content_type))
    share_content_type = "";
   MTAReport.reportUserEvent("video_jce_share_common_success", "sharetype",
     String.valueOf(shareType), "share_content_type", share_content_type);
   reset();
  }
 }

 /**
  * Follows the success flow, but the toast appears only while activity is set, and with file
  * logging on the code is appended with no separator, so errorCode 5 adds "errCode:5".
  */
 public synchronized void onShareFailed(final int errorCode, String msg)
 {
  if (isSharing())
  {
   if (activity != null)
   {
    if (!TextUtils.isEmpty(msg))
    {
     ToastUtils.showShort(msg);
    }
    else
    {
     String errCodeStr = String.format(QQLiveApplication.getAppContext().getString(R.string.share_weixin_errcode_failed), getShareChannelName());
     if (AppLog.isFileLogEnabled())
      errCodeStr = errCodeStr + "errCode:" + errorCode;

     ToastUtils.showShort(errCodeStr);
    }
   }
   listeners.visitAll(new ShareFailedNotifier(this, errorCode));

   String share_content_type = null;
   if(shareData != null)
    share_content_type = ShareUtil.getUrlParam(shareData.getUrl(), "share_content_type");
   if(TextUtils.isEmpty(share_content_type))
    share_content_type = "";
   MTAReport.reportUserEvent("video_jce_share_common_fail", "sharetype", String.valueOf(shareType), "share_content_type", share_content_type);
   reset();
  }
 }

 public synchronized void onShareCanceled()
 {
  if (isSharing())
  {
   // The cancel toast is shown whether or not activity is set.
   ToastUtils.showShort(R.string.share_weixin_errcode_user_cancle);

   listeners.visitAll(new ShareCanceledNotifier(this));

   String share_content_type = null;
   if(shareData != null)
    share_content_type = ShareUtil.getUrlParam(shareData.getUrl(), "share_content_type");
   if(TextUtils.isEmpty(share_content_type))
    share_content_type = "";
   MTAReport.reportUserEvent("video_jce_share_common_cancel", "sharetype", String.valueOf(shareType), "share_content_type", share_content_type);
   reset();
  }
 }


 /**
  * Authentication failure, login cancel and login failure only notify listeners and reset, with no
  * toast and no report.
  */
 public synchronized void onAuthenticationFailed(final int errorCode)
 {
  if (isSharing())
  {
   listeners.visitAll(new AuthenticationFailedNotifier(this, errorCode));
   reset();
  }
 }

 private synchronized void onLoginCanceled()
 {
  if (isSharing())
  {
   listeners.visitAll(new LoginCanceledNotifier(this));
   reset();
  }
 }

 private synchronized void onLoginFailed(final int errorCode)
 {
  if (isSharing())
  {
   listeners.visitAll(new LoginFailedNotifier(this, errorCode));
   reset();
  }
 }

 @Override
 public void onLoginFinish(boolean isAutoLogin, int type, int errCode, String msg)
 {
  // Type 2 serves share types 102, 103 and 201, and type 1 serves 104 and 201. A successful login
  // with a live activity calls share() again with the stored activity, type, data and UI data.
  if (type == 2)
  {

   if (errCode == 0 &&
     activity != null &&
     !activity.isFinishing() &&
     (shareType == 102 || shareType == 103 || shareType == 201))
   {
    if (shareType == 201)
    {
     // For 201 only an automatic login resumes the share; a manual one returns here before
     // removeLoginListener, so this manager stays registered and the session stays pending.
     if (!isAutoLogin)
     {
      return;
     }
     else
     {
      share(activity, shareType, shareData, shareUIData);
     }
    }
    else
    {
     share(activity, shareType, shareData, shareUIData);
    }
   }
   else if (shareType == 102 || shareType == 103)
   {
    onLoginFailed(errCode);
   }
   // Unregistered after every type 2 result except the early return for a manual 201 login.
   LoginManager.getInstance().removeLoginListener(this);
  }
  else if (type == 1)
  {
   if (errCode == 0 &&
     activity != null &&
     !activity.isFinishing() &&
     (shareType == 104 || shareType == 201))
   {
    if (shareType == 201)
    {
     if (!isAutoLogin)
     {
      return;
     }
     else
     {
      share(activity, shareType, shareData, shareUIData);
     }
    }
    else
    {
     share(activity, shareType, shareData, shareUIData);
    }
   }
   else if (shareType == 104)
   {
    onLoginFailed(errCode);
   }
   LoginManager.getInstance().removeLoginListener(this);
  }
 }


 @Override
 public void onLoginCancel(boolean isAutoLogin, int type)
 {
  // Unregisters, and ends the session as canceled only for the share types that used this login; a
  // 201 session is not ended here.
  if (type == 2)
  {
   LoginManager.getInstance().removeLoginListener(this);
   if (shareType == 102 || shareType == 103)
    onLoginCanceled();
  }
  else if (type == 1)
  {
   LoginManager.getInstance().removeLoginListener(this);
   if (shareType == 104)
    onLoginCanceled();
  }
 }

 @Override
 public void onLogoutFinish(boolean isAutoLogout, int type, int errCode)
 {

 }

 @Override
 public void onLoginSuccess()
 {
  // The Sina listener is removed first, and the share resumes only for a 101 session whose
  // activity is still set and not finishing.
  SinaLoginManager.getInstance().removeListener(this);
  if (shareType == 101 && activity != null && !activity.isFinishing())
  {
   share(activity, shareType, shareData, shareUIData);
  }
 }

 @Override
 public void onLoginFailure(int type)
 {
  SinaLoginManager.getInstance().removeListener(this);
  // The type argument is passed on as the error code for the listeners.
  if (shareType == 101)
   onLoginFailed(type);
 }

 @Override
 public void onSinaLoginCancel()
 {
 }
}
