package com.tencent.qqlive.services.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.uninstall.WatchManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.services.push.bean.Msg;
import com.tencent.qqlive.services.push.bean.PushedResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the push channel alive. It runs a heartbeat thread on Wi-Fi or other non-mobile networks,
 * a polling task on mobile data, and a repeating alarm that repeats the check. Delivered messages
 * are deduplicated by seq and content key.
 */
public class PushService
  extends Service
{
  static int sInstanceCount;
  private AlarmManager alarmManager;
  private PendingIntent alarmIntent;
  private PushHeartbeatThread heartbeatThread;
  private PushServiceStub binder;
  private final List<String> contentKeys = new ArrayList();
  Runnable networkChangeTask;
  PushMessageListener pushListener;
  boolean started;
  final List<String> seqIds = new ArrayList();
  
  static
  {
    sInstanceCount = 0;
  }
  
  public PushService()
  {
    this.binder = new PushServiceListener(this);
    this.networkChangeTask = new PushPollingTask(this);
  }
  
  /**
   * alarmIntent is kept so startAlarm2 can reuse it. Only the manager reference is dropped.
   */
  private synchronized void cancelAlarm()
  {
    if ((this.alarmManager != null) && (this.alarmIntent != null))
    {
      this.alarmManager.cancel(this.alarmIntent);
      this.alarmManager = null;
    }
  }
  
  /**
   * A failing listener is only logged, so the notification below is still posted.
   */
  private void dispatchResponse(int paramInt, PushedResponse paramPushedResponse)
  {
    if (paramPushedResponse != null)
    {
      if (this.pushListener != null) {
        try
        {
          this.pushListener.onPushMessage(paramInt);
        }
        catch (Exception localException)
        {
          PushLogger.logError("PushService", localException.toString());
        }
      }
      if (PushConfig.getInstance().getAllowPush()) {
        PushNotifier.getInstance().startNotification(paramPushedResponse.getMsg(), paramInt);
      }
    }
  }
  
  /**
   * Only messages with state above 0 are handled. Every such message is reported, whether or not
   * it is shown.
   */
  void handleResponse(PushedResponse paramPushedResponse)
  {
    if ((paramPushedResponse == null) || (paramPushedResponse.getMsg() == null)) {
      return;
    }
    Msg localMsg = paramPushedResponse.getMsg();
    int i = localMsg.getSeq();
    if (localMsg.getState() > 0)
    {
      if (isCircleMsg(paramPushedResponse))
      {
        // A non-empty uin marks a circle message. It is shown only when the MD5 of the local uin
        // matches, and it skips the seq and content dedup.
        String str = PushConfig.getInstance().getUin();
        // circle messages carry the hashed uin of their receiver
        if ((!TextUtils.isEmpty(str)) && (md5(str).equals(localMsg.getUin())))
        {
          // No uh gives dispatch type 1 and any uh gives type 2. parseMsg turns an empty "uh" into
          // "null", so {"uh":""} yields type 2.
          if (TextUtils.isEmpty(paramPushedResponse.getMsg().getUh())) {
            i = 1;
          } else {
            i = 2;
          }
          dispatchResponse(i, paramPushedResponse);
        }
      }
      else
      {
        // Non-circle messages with a positive Msg seq are dropped here. The dedup below uses the
        // response's own seq.
        if (i > 0) {
          return;
        }
        int j = localMsg.getMsgType();
        if (j == 0) {
          return;
        }
        // Type 6 stays 6. Every other non-zero type, unknown ones included, is dispatched as 5.
        if (j == 5) {
          i = 5;
        } else if (j == 6) {
          i = 6;
        } else {
          i = 5;
        }
        if ((PushConfig.getInstance().getAllowPush()) && (shouldShow(paramPushedResponse)))
        {
          dispatchResponse(i, paramPushedResponse);
          // Records are saved only after dispatch, so a message that was not shown can arrive
          // again later.
          saveResponseRecords(paramPushedResponse);
        }
      }
      MTAReport.reportUserEvent("push_msg_received", new String[] { "seq", String.valueOf(localMsg.getSeq()), "du", localMsg.getDu(), "msgType", "" + i, "badge", String.valueOf(localMsg.getBadge()), "isPushEnable", String.valueOf(PushConfig.getInstance().getAllowPush()) });
    }
  }
  
  private boolean isCircleMsg(PushedResponse paramPushedResponse)
  {
    PushLogger.logDebug("PushService", "start isCircleMsg, data : " + paramPushedResponse);
    boolean bool;
    if ((paramPushedResponse != null) && (paramPushedResponse.getMsg() != null) && (!TextUtils.isEmpty(paramPushedResponse.getMsg().getUin()))) {
      bool = true;
    } else {
      bool = false;
    }
    PushLogger.logDebug("PushService", "end isCircleMsg, rlt : " + bool);
    return bool;
  }
  
  /**
   * Returns a lower-case hex digest with two digits per byte, so 0x0A gives "0a" and -1 gives
   * "ff", 32 chars in all. Returns null if MD5 is unavailable.
   */
  static String md5(String paramString)
  {
    int i = 0;
    String str1;
    try
    {
      byte[] arrayOfByte = MessageDigest.getInstance("MD5").digest(paramString.getBytes());
      StringBuffer localStringBuffer = new StringBuffer();
      int j = arrayOfByte.length;
      for (; i < j; i++)
      {
        String str2 = Integer.toHexString(arrayOfByte[i] & 0xFF);
        if (str2.length() == 1) {
          localStringBuffer.append(0);
        }
        localStringBuffer.append(str2);
      }
      str1 = localStringBuffer.toString();
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
      str1 = null;
    }
    return str1;
  }
  
  /**
   * Hashes the tlist names joined with no separator, or the title when tlist is empty, then "_"
   * and the content. For example, tlist ["a","b"] with content "c" hashes "ab_c". Requires
   * getTList() to return a list, and a null hash becomes "".
   */
  private static String buildContentKey(PushedResponse paramPushedResponse)
  {
    Msg localMsg = paramPushedResponse.getMsg();
    String str1 = "";
    if (localMsg.getTList().size() > 0)
    {
      Iterator localIterator = localMsg.getTList().iterator();
      str1 = "";
      while (localIterator.hasNext()) {
        str1 = str1 + (String)localIterator.next();
      }
    }
    String str2;
    if (localMsg != null) {
      str2 = ContentHasher.hash(new StringBuilder().append(localMsg.getTList().size() <= 0 ? localMsg.getTitle() : str1).append("_").append(localMsg.getContent()).toString());
    } else {
      str2 = null;
    }
    return str2 == null ? "" : str2;
  }
  
  /**
   * Keeps the ten most recent content keys. Re-adding a key moves it to the end, and the eleventh
   * distinct key evicts index 0. Each change is persisted under "content", and empty keys are
   * ignored.
   */
  private void saveMessageContent(String paramString)
  {
    PushLogger.logInfo("PushService", "aaa68(start saveMessageContent, content : " + paramString + ")");
    if (this.contentKeys != null) {
      synchronized (this.contentKeys)
      {
        if (!TextUtils.isEmpty(paramString))
        {
          this.contentKeys.remove(paramString);
          this.contentKeys.add(paramString);
          if (this.contentKeys.size() > 10) {
            this.contentKeys.remove(0);
          }
          PushConfig.getInstance().setPrivateList("content", this.contentKeys);
        }
        return;
      }
    }
  }
  
  private void saveResponseRecords(PushedResponse paramPushedResponse)
  {
    saveSeqId(paramPushedResponse.getSeq());
    if (paramPushedResponse.getMsg() != null) {
      saveMessageContent(buildContentKey(paramPushedResponse));
    }
  }
  
  /**
   * Same ten-entry recency list for seq ids, persisted under "id". A seq below 1 is never stored.
   */
  private void saveSeqId(int paramInt)
  {
    PushLogger.logInfo("PushService", "aaa68(start saveSeqID, seq : " + paramInt + ")");
    if (this.seqIds != null) {
      synchronized (this.seqIds)
      {
        if (paramInt >= 1)
        {
          String str = String.valueOf(paramInt);
          this.seqIds.remove(str);
          this.seqIds.add(str);
          if (this.seqIds.size() > 10) {
            this.seqIds.remove(0);
          }
          PushConfig.getInstance().setPrivateList("id", this.seqIds);
        }
        return;
      }
    }
  }
  
  // Rejects messages whose seq or content key was already seen.
  private boolean shouldShow(PushedResponse paramPushedResponse)
  {
    boolean bool1 = true;
    boolean bool2 = false;
    // A response seq below 1 is always rejected.
    if (paramPushedResponse.getSeq() < 1)
    {
      PushLogger.logInfo("PushService", "aaa88");
    }
    else
    {
      String str = String.valueOf(paramPushedResponse.getSeq());
      if ((this.seqIds != null) && (this.seqIds.contains(str)))
      {
        PushLogger.logInfo("PushService", "aaa89");
        bool1 = false;
      }
      else if ((this.contentKeys != null) && (this.contentKeys.contains(str)))
      {
        PushLogger.logInfo("PushService", "aaa90");
        bool1 = false;
      }
      if (bool1)
      {
        if (paramPushedResponse.getMsg() == null)
        {
          PushLogger.logInfo("PushService", "aaa91");
          return bool2;
        }
        // A known content key is rejected even when it arrives under a new seq.
        if ((this.contentKeys != null) && (this.contentKeys.contains(buildContentKey(paramPushedResponse))))
        {
          PushLogger.logInfo("PushService", "aaa92");
          return bool2;
        }
      }
      bool2 = bool1;
    }
    return bool2;
  }
  
  /**
   * No network gives e_inavailable. Wi-Fi, or any connection that is not mobile, uses the
   * heartbeat (e_push). Mobile-only uses polling (e_conn).
   */
  final PushType getPushType()
  {
    if (!NetworkUtils.isNetworkAvailable()) {
      return PushType.e_inavailable;
    }
    if ((NetworkUtils.isWifiNetwork()) || (!NetworkUtils.isMobileNetwork())) {
      return PushType.e_push;
    }
    return PushType.e_conn;
  }
  
  /**
   * The heartbeat thread waits twice this long for data before it sends a heartbeat itself; the
   * alarm wakes it sooner.
   */
  final long getHeartbeatInterval()
  {
    return PushConfig.getInstance().getPushAlarmInterval();
  }
  
  final long getAlarmInterval()
  {
    if (PushType.e_conn == getPushType()) {
      return PushConfig.getInstance().getPollAlarmInterval();
    }
    return PushConfig.getInstance().getPushAlarmInterval();
  }
  
  /**
   * Runs once per instance. It clears any earlier alarm and heartbeat before scheduling new ones,
   * so neither runs twice.
   */
  final synchronized void initService()
  {
    if (!this.started)
    {
      cancelAlarm();
      stopHeartbeat();
      scheduleHeartbeat(false);
      startAlarm2();
      this.started = true;
    }
  }
  
  private synchronized boolean isHeartbeatAlive()
  {
    return (this.heartbeatThread != null) && (this.heartbeatThread.isAlive());
  }
  
  /**
   * Writes each byte as width-2 hex plus a space, so 5 becomes " 5 " and -1 becomes "ff ". Null or
   * empty arrays log "invalid array!".
   */
  static void logBytes(String paramString, byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte != null) && (paramArrayOfByte.length >= 1))
    {
      int j = paramArrayOfByte.length;
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i = 0; i < j; i++) {
        localStringBuilder.append(String.format("%2x ", new Object[] { Byte.valueOf(paramArrayOfByte[i]) }));
      }
      PushLogger.logError("PushService", paramString + " : " + localStringBuilder.toString());
    }
    else
    {
      PushLogger.logError("PushService", paramString + " : invalid array!");
    }
  }
  
  public IBinder onBind(Intent paramIntent)
  {
    AppLog.info("PushService", "onBind");
    return this.binder;
  }
  
  public boolean onUnbind(Intent paramIntent)
  {
    AppLog.info("PushService", "onUnbind");
    // Drops the client listener so dispatchResponse stops calling a disconnected binder.
    this.pushListener = null;
    return super.onUnbind(paramIntent);
  }
  
  public void onCreate()
  {
    AppLog.info("PushService", "onCreate");
    MTAReport.initMTAConfig(AppLog.isFileLogEnabled(), false);
    // Dedup history is restored from PushConfig before any response can be handled.
    this.seqIds.addAll(PushConfig.getInstance().getPrivateList("id"));
    this.contentKeys.addAll(PushConfig.getInstance().getPrivateList("content"));
    WatchManager.getInstance().scheduleCheck(false);
  }
  
  public void onDestroy()
  {
    AppLog.info("PushService", "onDestroy");
    PushLogger.logInfo("PushService", "start onDestroy");
    cancelAlarm();
    stopHeartbeat();
    super.onDestroy();
    PushLogger.logInfo("PushService", "end onDestroy");
  }
  
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    boolean bool = false;
    AppLog.info("PushService", "onStartCommand");
    if (paramIntent != null) {
      // Only the alarm path sets this extra. A null intent counts as false.
      bool = paramIntent.getBooleanExtra("alarm.push.timer.action", false);
    }
    if (this.started) {
      scheduleHeartbeat(bool);
    } else {
      initService();
    }
    // Releases the wake lock taken in PushAlarmReceiver. The heartbeat thread's own lock is taken
    // in startHeartbeat or wakeHeartbeat.
    WakeLockHelper.releaseWakeLock();
    return super.onStartCommand(paramIntent, 1, paramInt2);
  }
  
  /**
   * Without a guid nothing is scheduled. The heartbeat thread survives only on e_push, and every
   * other outcome stops it.
   */
  private void scheduleHeartbeat(boolean paramBoolean)
  {
    boolean bool1 = false;
    if (!TextUtils.isEmpty(PushConfig.getInstance().getGuid()))
    {
      PushType localPushType = getPushType();
      PushLogger.logDebug("PushService", "PushType = " + localPushType);
      if (PushType.e_push == localPushType)
      {
        bool1 = true;
        if (!isHeartbeatAlive())
        {
          PushLogger.logInfo("PushService", "start heartbeat thread");
          startHeartbeat();
        }
        else if (paramBoolean)
        {
          PushLogger.logInfo("PushService", "wake up heartbeat thread to send a heartbeat package");
          // An alarm tick on a live thread triggers an immediate heartbeat instead of a restart.
          wakeHeartbeat();
        }
      }
      else if (PushType.e_conn == localPushType)
      {
        ThreadPoolManager.getInstance().execute(this.networkChangeTask);
      }
      else
      {
        PushLogger.logInfo("PushService", "no available network");
      }
    }
    if (!bool1) {
      stopHeartbeat();
    }
  }
  
  public synchronized void startAlarm2()
  {
    if (this.alarmManager == null) {
      this.alarmManager = ((AlarmManager)getSystemService("alarm"));
    }
    if (this.alarmIntent == null)
    {
      Intent localIntent = new Intent(getApplicationContext(), PushAlarmReceiver.class);
      localIntent.setAction("alarm.push.timer.action");
      // The fixed request code and action identify the same PendingIntent each time, so cancel and
      // setRepeating act on one alarm.
      this.alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, localIntent, 268435456);
    }
    AppLog.info("PushService", String.format("startAlarm() alarmManager=%s pendingIntent=%s", new Object[] { this.alarmManager, this.alarmIntent }));
    if ((this.alarmManager != null) && (this.alarmIntent != null))
    {
      // Cancelling first keeps repeated calls from stacking alarms. The first tick fires one
      // second from now, then every getAlarmInterval ms.
      this.alarmManager.cancel(this.alarmIntent);
      this.alarmManager.setRepeating(0, 1000L + System.currentTimeMillis(), getAlarmInterval(), this.alarmIntent);
    }
  }
  
  private synchronized void startHeartbeat()
  {
    WakeLockHelper.acquireHeartbeatWakeLock(getApplicationContext());
    // Stops any previous thread so at most one heartbeat thread exists.
    stopHeartbeat();
    this.heartbeatThread = new PushHeartbeatThread(this, this);
    this.heartbeatThread.start();
  }
  
  private synchronized void stopHeartbeat()
  {
    if (this.heartbeatThread != null)
    {
      this.heartbeatThread.stopThread();
      this.heartbeatThread = null;
    }
  }
  
  private synchronized void wakeHeartbeat()
  {
    WakeLockHelper.acquireHeartbeatWakeLock(getApplicationContext());
    if (isHeartbeatAlive()) {
      this.heartbeatThread.wakeupSelector();
    }
  }
  
  /**
   * Decodes with the named charset and ends every line with "\n", the last one included, so
   * "a\r\nb" returns "a\nb\n". On error, the text read so far is returned.
   */
  public static String readStream(InputStream paramInputStream, String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    BufferedReader localBufferedReader = null;
    try
    {
      localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream, paramString));
      for (;;)
      {
        String str = localBufferedReader.readLine();
        if (str == null) {
          break;
        }
        localStringBuilder.append(str + "\n");
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localBufferedReader != null) {
        try
        {
          localBufferedReader.close();
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
    return localStringBuilder.toString();
  }
  
  /**
   * Returns null for empty input, invalid JSON, JSON without "ret", or du "a=20". A JSON error
   * after "ret" is found returns the partly filled Msg.
   */
  public static Msg parseMsg(String paramString)
  {
    PushLogger.logDebug("PushService", "aaa58 : " + paramString);
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    JSONObject localJSONObject;
    Msg localMsg;
    try
    {
      localJSONObject = new JSONObject(paramString);
      PushLogger.logDebug("PushService", "aaa60 : " + localJSONObject);
      if (!localJSONObject.has("ret")) {
        return null;
      }
      localMsg = new Msg();
    }
    catch (JSONException localJSONException1)
    {
      return null;
    }
    try
    {
      localMsg.setRet(localJSONObject.optInt("ret", 0));
      localMsg.setSeq(localJSONObject.optInt("seq", 0));
      localMsg.setDu(localJSONObject.optString("du", null));
      localMsg.setTitle(localJSONObject.optString("title", null));
      PushLogger.logDebug("PushService", "aaa59 : " + localMsg.getTitle());
      localMsg.setContent(localJSONObject.optString("content", null));
      localMsg.setPic(localJSONObject.optString("pic", null));
      localMsg.setBadge(localJSONObject.optInt("badge", 0));
      localMsg.setUin(localJSONObject.optString("uin", null));
      if (localJSONObject.has("uh"))
      {
        localMsg.setUh(localJSONObject.optString("uh", null));
        if (TextUtils.isEmpty(localMsg.getUh())) {
          // Keeps uh marked as present even when its value was empty.
          localMsg.setUh("null");
        }
      }
      localMsg.setRootMsgId(localJSONObject.optString("rootmsgid", null));
      localMsg.setPt(localJSONObject.optInt("pt", 0));
      localMsg.setUserHead(localJSONObject.optString("userhead", null));
      localMsg.setPushGroup(localJSONObject.optInt("push_group", -1));
      localMsg.setData(localJSONObject.optString("data"));
      PushLogger.logDebug("PushService", "aaa61 : " + localMsg.getData());
      if (localJSONObject.has("tlist"))
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("tlist");
        int j = localJSONArray.length();
        List<String> localList = new ArrayList<String>(j);
        for (int i = 0; i < j; i++)
        {
          JSONObject localItem = localJSONArray.getJSONObject(i);
          // Entries without "n" are skipped. tlist is set only when at least one name was found.
          if (localItem.has("n")) {
            localList.add(localItem.getString("n"));
          }
        }
        if (localList.size() > 0) {
          localMsg.setTList(localList);
        }
      }
      if ("a=20".equals(localMsg.getDu())) {
        return null;
      }
    }
    catch (JSONException localJSONException2)
    {
      return localMsg;
    }
    return localMsg;
  }
  
  /**
   * Only code 0 with seq above 0 gives a response. A missing "msg" throws after the response is
   * built, so it comes back with no message, which handleResponse ignores. flag is truncated to a
   * byte, so 200 becomes -56.
   */
  static PushedResponse parsePollingResponse(String paramString)
  {
    PushedResponse localPushedResponse = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("code", -1);
      int j = localJSONObject.optInt("seq", 0);
      if ((i == 0) && (j > 0))
      {
        localPushedResponse = new PushedResponse();
        localPushedResponse.setFlag((byte)localJSONObject.optInt("flag", 0));
        localPushedResponse.setSeq(j);
        localPushedResponse.setMsg(parseMsg(localJSONObject.getString("msg")));
      }
      else
      {
        localPushedResponse = null;
      }
    }
    catch (Exception localException)
    {
      PushLogger.logError("PushService", "parsePollingResponse error : " + localException);
    }
    return localPushedResponse;
  }
  
  /**
   * Network mode chosen by getPushType: heartbeat, polling, or no network.
   */
  public enum PushType {
    e_push,
    e_conn,
    e_inavailable
  }
}
