/*
 * Background service that keeps push delivery going and turns received push data into
 * notifications. A repeating RTC_WAKEUP alarm fires PushAlarmReceiver, which starts this service
 * again. onStartCommand then acts on the network type: it keeps a PushHeartbeatThread alive on
 * Wi-Fi or non-mobile links, queues the polling task on mobile, and stops the heartbeat when there
 * is no network or no guid. Responses passed to handleResponse are split into circle messages,
 * which must match the hashed local uin, and ordinary ones, which are checked against the last ten
 * seq ids and content keys kept in PushConfig. Those that pass are sent to the bound listener and
 * PushNotifier.
 */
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

public class PushService
  extends Service
{
  static int sInstanceCount;
  private AlarmManager alarmManager;
  /**
   * Broadcast PendingIntent for PushAlarmReceiver, created lazily by startAlarm with request code
   * 1.
   */
  private PendingIntent alarmIntent;
  /**
   * Current heartbeat thread, replaced by startHeartbeat and nulled by stopHeartbeat; it is read
   * and written only inside synchronized methods.
   */
  private PushHeartbeatThread heartbeatThread;
  private PushServiceStub binder;
  /**
   * Up to ten recent content keys, oldest first, restored from PushConfig "content" in onCreate
   * and checked by shouldShow.
   */
  private final List<String> contentKeys = new ArrayList();
  /**
   * Polling job handed to the thread pool when getPushType reports e_conn.
   */
  Runnable networkChangeTask;
  /**
   * Client callback; onUnbind clears it so later messages reach only PushNotifier.
   */
  PushMessageListener pushListener;
  /**
   * Set once initService has run; onStartCommand uses it to choose between full setup and only
   * re-evaluating the heartbeat.
   */
  boolean started;
  /**
   * Up to ten recent seq ids as strings, persisted under "id", with the same move-to-end and
   * evict-oldest rule as contentKeys.
   */
  final List<String> seqIds = new ArrayList();
  
  static
  {
    sInstanceCount = 0;
  }
  
  public PushService()
  {
    // This is the object onBind hands to every client.
    this.binder = new PushServiceListener(this);
    this.networkChangeTask = new PushPollingTask(this);
  }
  
  /**
   * alarmIntent is kept so startAlarm can reuse it. Only the manager reference is dropped.
   */
  private synchronized void cancelAlarm()
  {
    if ((this.alarmManager != null) && (this.alarmIntent != null))
    {
      this.alarmManager.cancel(this.alarmIntent);
      // startAlarm fetches the manager again the next time it runs.
      this.alarmManager = null;
    }
  }
  
  /**
   * Two separate outputs: the listener gets the dispatch type, and PushNotifier shows the message
   * only while push is allowed. A listener failure is logged, so the notification still goes out.
   */
  private void dispatchResponse(int dispatchType, PushedResponse response)
  {
    if (response != null)
    {
      if (this.pushListener != null) {
        try
        {
          this.pushListener.onPushMessage(dispatchType);
        }
        catch (Exception e)
        {
          PushLogger.logError("PushService", e.toString());
        }
      }
      if (PushConfig.getInstance().getAllowPush()) {
        PushNotifier.getInstance().startNotification(response.getMsg(), dispatchType);
      }
    }
  }
  
  /**
   * Picks a dispatch type and decides whether to show the message; a message with state 0 or below
   * is ignored, including the report. Circle messages are dispatched as type 1 without uh and type
   * 2 with uh. They skip shouldShow and are not recorded in the history.
   */
  void handleResponse(PushedResponse response)
  {
    if ((response == null) || (response.getMsg() == null)) {
      return;
    }
    Msg msg = response.getMsg();
    int dispatchType = msg.getSeq();
    if (msg.getState() > 0)
    {
      if (isCircleMsg(response))
      {
        String uin = PushConfig.getInstance().getUin();
        // circle messages carry the hashed uin of their receiver
        if ((!TextUtils.isEmpty(uin)) && (md5(uin).equals(msg.getUin())))
        {
          if (TextUtils.isEmpty(response.getMsg().getUh())) {
            dispatchType = 1;
          } else {
            dispatchType = 2;
          }
          dispatchResponse(dispatchType, response);
        }
      }
      else
      {
        // Ordinary messages go on only when their seq is 0 or negative; a positive seq returns
        // before the report.
        if (dispatchType > 0) {
          return;
        }
        int msgType = msg.getMsgType();
        // msgType 0 is dropped; 6 maps to dispatch type 6, and 5 or any other nonzero type maps to
        // 5, so msgType 3 gives 5.
        if (msgType == 0) {
          return;
        }
        if (msgType == 5) {
          dispatchType = 5;
        } else if (msgType == 6) {
          dispatchType = 6;
        } else {
          dispatchType = 5;
        }
        // History is saved only after a dispatch, so a filtered message never refreshes the lists.
        if ((PushConfig.getInstance().getAllowPush()) && (shouldShow(response)))
        {
          dispatchResponse(dispatchType, response);
          saveResponseRecords(response);
        }
      }
      // Sent for every message that reaches here, shown or not; the msgType field holds the final
      // dispatch type.
      MTAReport.reportUserEvent("push_msg_received", new String[] { "seq", String.valueOf(msg.getSeq()), "du", msg.getDu(), "msgType", "" + dispatchType, "badge", String.valueOf(msg.getBadge()), "isPushEnable", String.valueOf(PushConfig.getInstance().getAllowPush()) });
    }
  }
  
  /**
   * A message counts as circle when it carries a non-empty uin; a null response or msg gives
   * false.
   */
  private boolean isCircleMsg(PushedResponse response)
  {
    PushLogger.logDebug("PushService", "start isCircleMsg, data : " + response);
    boolean isCircle;
    if ((response != null) && (response.getMsg() != null) && (!TextUtils.isEmpty(response.getMsg().getUin()))) {
      isCircle = true;
    } else {
      isCircle = false;
    }
    PushLogger.logDebug("PushService", "end isCircleMsg, rlt : " + isCircle);
    return isCircle;
  }
  
  /**
   * Returns the lowercase hex MD5 of the string's default-charset bytes, two digits per byte. For
   * example, byte 0x0a becomes "a" and is padded to "0a". Returns null if MD5 is unavailable.
   */
  static String md5(String text)
  {
    int index = 0;
    String digest;
    try
    {
      byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes());
      StringBuffer hex = new StringBuffer();
      int length = bytes.length;
      for (; index < length; index++)
      {
        String byteHex = Integer.toHexString(bytes[index] & 0xFF);
        if (byteHex.length() == 1) {
          hex.append(0);
        }
        hex.append(byteHex);
      }
      digest = hex.toString();
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
      digest = null;
    }
    return digest;
  }
  
  /**
   * The key is ContentHasher.hash of "<names>_<content>": names are the tList entries joined with
   * no separator, or the title when tList is empty. For example, tList [a, b] with content c
   * hashes "ab_c". A null hash becomes "", which saveMessageContent skips.
   */
  private static String buildContentKey(PushedResponse response)
  {
    Msg msg = response.getMsg();
    String names = "";
    if (msg.getTList().size() > 0)
    {
      Iterator iterator = msg.getTList().iterator();
      names = "";
      while (iterator.hasNext()) {
        names = names + (String)iterator.next();
      }
    }
    String hash;
    if (msg != null) {
      hash = ContentHasher.hash(new StringBuilder().append(msg.getTList().size() <= 0 ? msg.getTitle() : names).append("_").append(msg.getContent()).toString());
    } else {
      hash = null;
    }
    return hash == null ? "" : hash;
  }
  
  /**
   * Locked on the list itself. The key moves to the end (remove, then add) and the oldest entry
   * goes once the size passes ten, then the whole list is persisted. With ten keys, a new one
   * makes eleven and index 0 is dropped, while a repeated key just moves to the end.
   */
  private void saveMessageContent(String contentKey)
  {
    PushLogger.logInfo("PushService", "aaa68(start saveMessageContent, content : " + contentKey + ")");
    if (this.contentKeys != null) {
      synchronized (this.contentKeys)
      {
        if (!TextUtils.isEmpty(contentKey))
        {
          this.contentKeys.remove(contentKey);
          this.contentKeys.add(contentKey);
          if (this.contentKeys.size() > 10) {
            this.contentKeys.remove(0);
          }
          PushConfig.getInstance().setPrivateList("content", this.contentKeys);
        }
        return;
      }
    }
  }
  
  private void saveResponseRecords(PushedResponse response)
  {
    saveSeqId(response.getSeq());
    if (response.getMsg() != null) {
      saveMessageContent(buildContentKey(response));
    }
  }
  
  /**
   * Same recency rule as saveMessageContent, for seq ids; a seq below 1 is not recorded.
   */
  private void saveSeqId(int seq)
  {
    PushLogger.logInfo("PushService", "aaa68(start saveSeqID, seq : " + seq + ")");
    if (this.seqIds != null) {
      synchronized (this.seqIds)
      {
        if (seq >= 1)
        {
          String seqId = String.valueOf(seq);
          this.seqIds.remove(seqId);
          this.seqIds.add(seqId);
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
  private boolean shouldShow(PushedResponse response)
  {
    boolean isNew = true;
    boolean show = false;
    // A seq below 1 leaves show false, so such messages are never shown.
    if (response.getSeq() < 1)
    {
      PushLogger.logInfo("PushService", "aaa88");
    }
    else
    {
      String seq = String.valueOf(response.getSeq());
      if ((this.seqIds != null) && (this.seqIds.contains(seq)))
      {
        PushLogger.logInfo("PushService", "aaa89");
        isNew = false;
      }
      else if ((this.contentKeys != null) && (this.contentKeys.contains(seq)))
      {
        PushLogger.logInfo("PushService", "aaa90");
        isNew = false;
      }
      // Even with an unseen seq, a null msg or a content key already in history keeps the message
      // from showing.
      if (isNew)
      {
        if (response.getMsg() == null)
        {
          PushLogger.logInfo("PushService", "aaa91");
          return show;
        }
        if ((this.contentKeys != null) && (this.contentKeys.contains(buildContentKey(response))))
        {
          PushLogger.logInfo("PushService", "aaa92");
          return show;
        }
      }
      show = isNew;
    }
    return show;
  }
  
  /**
   * No network gives e_inavailable. Wi-Fi, or any link that is not mobile, gives e_push. Mobile
   * without Wi-Fi gives e_conn.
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
  
  /**
   * Polling mode uses the poll interval, while push and no-network modes use the push alarm
   * interval.
   */
  final long getAlarmInterval()
  {
    if (PushType.e_conn == getPushType()) {
      return PushConfig.getInstance().getPollAlarmInterval();
    }
    return PushConfig.getInstance().getPushAlarmInterval();
  }
  
  /**
   * Takes effect once per started flag: it clears any old alarm and heartbeat, sets up heartbeat
   * or polling for the current network, then arms the alarm. Synchronized so the check and the
   * flag set cannot interleave between two callers.
   */
  final synchronized void initService()
  {
    if (!this.started)
    {
      cancelAlarm();
      stopHeartbeat();
      scheduleHeartbeat(false);
      startAlarm();
      this.started = true;
    }
  }
  
  private synchronized boolean isHeartbeatAlive()
  {
    return (this.heartbeatThread != null) && (this.heartbeatThread.isAlive());
  }
  
  /**
   * Logs the bytes as space-separated hex at error level. "%2x" pads with a space, so 0x05 prints
   * " 5", and a negative byte prints unsigned, so -1 prints "ff". Null or empty arrays log
   * "invalid array!".
   */
  static void logBytes(String label, byte[] bytes)
  {
    if ((bytes != null) && (bytes.length >= 1))
    {
      int length = bytes.length;
      StringBuilder hex = new StringBuilder();
      for (int index = 0; index < length; index++) {
        hex.append(String.format("%2x ", new Object[] { Byte.valueOf(bytes[index]) }));
      }
      PushLogger.logError("PushService", label + " : " + hex.toString());
    }
    else
    {
      PushLogger.logError("PushService", label + " : invalid array!");
    }
  }
  
  public IBinder onBind(Intent intent)
  {
    AppLog.info("PushService", "onBind");
    return this.binder;
  }
  
  /**
   * Returns Service's default, so onRebind is not requested for later binds.
   */
  public boolean onUnbind(Intent intent)
  {
    AppLog.info("PushService", "onUnbind");
    this.pushListener = null;
    return super.onUnbind(intent);
  }
  
  /**
   * Restores the persisted seq and content histories so repeats from before a restart are still
   * filtered.
   */
  public void onCreate()
  {
    AppLog.info("PushService", "onCreate");
    MTAReport.initMTAConfig(AppLog.isFileLogEnabled(), false);
    this.seqIds.addAll(PushConfig.getInstance().getPrivateList("id"));
    this.contentKeys.addAll(PushConfig.getInstance().getPrivateList("content"));
    WatchManager.getInstance().scheduleCheck(false);
  }
  
  /**
   * Cancelling the alarm matters because each firing would start the service again through
   * PushAlarmReceiver.
   */
  public void onDestroy()
  {
    AppLog.info("PushService", "onDestroy");
    PushLogger.logInfo("PushService", "start onDestroy");
    cancelAlarm();
    stopHeartbeat();
    super.onDestroy();
    PushLogger.logInfo("PushService", "end onDestroy");
  }
  
  /**
   * fromAlarm is true only when PushAlarmReceiver saw the timer action. The first start runs full
   * setup, and later ones re-evaluate the network and, in push mode, may wake the heartbeat. The
   * receiver's wake lock is released once that work has been handed off.
   */
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    boolean fromAlarm = false;
    AppLog.info("PushService", "onStartCommand");
    if (intent != null) {
      fromAlarm = intent.getBooleanExtra("alarm.push.timer.action", false);
    }
    if (this.started) {
      scheduleHeartbeat(fromAlarm);
    } else {
      initService();
    }
    WakeLockHelper.releaseWakeLock();
    // Service's default returns a sticky result, so the system restarts the service after killing
    // it.
    return super.onStartCommand(intent, 1, startId);
  }
  
  /**
   * Without a guid nothing is scheduled and the heartbeat stops. In push mode a dead thread is
   * restarted, and a live one is woken only for alarm calls. Polling mode queues the polling task,
   * and it and the no-network case both stop any heartbeat.
   */
  private void scheduleHeartbeat(boolean fromAlarm)
  {
    boolean keepHeartbeat = false;
    if (!TextUtils.isEmpty(PushConfig.getInstance().getGuid()))
    {
      PushType pushType = getPushType();
      PushLogger.logDebug("PushService", "PushType = " + pushType);
      if (PushType.e_push == pushType)
      {
        keepHeartbeat = true;
        if (!isHeartbeatAlive())
        {
          PushLogger.logInfo("PushService", "start heartbeat thread");
          startHeartbeat();
        }
        else if (fromAlarm)
        {
          PushLogger.logInfo("PushService", "wake up heartbeat thread to send a heartbeat package");
          wakeHeartbeat();
        }
      }
      else if (PushType.e_conn == pushType)
      {
        ThreadPoolManager.getInstance().execute(this.networkChangeTask);
      }
      else
      {
        PushLogger.logInfo("PushService", "no available network");
      }
    }
    if (!keepHeartbeat) {
      stopHeartbeat();
    }
  }
  
  /**
   * Cancelling before setRepeating resets the schedule. The first firing comes one second from
   * now, then every getAlarmInterval ms, using the interval for the network at the time of this
   * call.
   */
  public synchronized void startAlarm()
  {
    if (this.alarmManager == null) {
      this.alarmManager = ((AlarmManager)getSystemService("alarm"));
    }
    if (this.alarmIntent == null)
    {
      Intent intent = new Intent(getApplicationContext(), PushAlarmReceiver.class);
      intent.setAction("alarm.push.timer.action");
      // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same request code and
      // intent, so the one kept here is the active one.
      this.alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    AppLog.info("PushService", String.format("startAlarm() alarmManager=%s pendingIntent=%s", new Object[] { this.alarmManager, this.alarmIntent }));
    if ((this.alarmManager != null) && (this.alarmIntent != null))
    {
      this.alarmManager.cancel(this.alarmIntent);
      this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 1000L + System.currentTimeMillis(), getAlarmInterval(), this.alarmIntent);
    }
  }
  
  /**
   * Takes the heartbeat wake lock, then stops any old thread before creating the new one, so at
   * most one thread is tracked.
   */
  private synchronized void startHeartbeat()
  {
    WakeLockHelper.acquireHeartbeatWakeLock(getApplicationContext());
    stopHeartbeat();
    this.heartbeatThread = new PushHeartbeatThread(this, this);
    this.heartbeatThread.start();
  }
  
  /**
   * Asks the thread to stop and drops the reference without waiting for it to exit.
   */
  private synchronized void stopHeartbeat()
  {
    if (this.heartbeatThread != null)
    {
      this.heartbeatThread.stopThread();
      this.heartbeatThread = null;
    }
  }
  
  /**
   * Wakes the thread's selector so it sends a heartbeat now, holding the heartbeat wake lock while
   * it does.
   */
  private synchronized void wakeHeartbeat()
  {
    WakeLockHelper.acquireHeartbeatWakeLock(getApplicationContext());
    if (isHeartbeatAlive()) {
      this.heartbeatThread.wakeupSelector();
    }
  }
  
  /**
   * Appends each line followed by "\n", so the last line also gains one. Text read before a
   * failure is still returned. An unsupported charsetName gives "". The reader is closed once it
   * has been opened.
   */
  public static String readStream(InputStream input, String charsetName)
  {
    StringBuilder text = new StringBuilder();
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new InputStreamReader(input, charsetName));
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        text.append(line + "\n");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (reader != null) {
        try
        {
          reader.close();
        }
        catch (IOException closeError)
        {
          closeError.printStackTrace();
        }
      }
    }
    return text.toString();
  }
  
  /**
   * Empty input, invalid JSON or an object without "ret" gives null. Fields are read with defaults
   * of 0, null, or -1 for push_group. A JSONException after that, for example in tlist, returns
   * the Msg filled so far. A du of exactly "a=20" returns null.
   */
  public static Msg parseMsg(String json)
  {
    PushLogger.logDebug("PushService", "aaa58 : " + json);
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    JSONObject jsonObject;
    Msg msg;
    try
    {
      jsonObject = new JSONObject(json);
      PushLogger.logDebug("PushService", "aaa60 : " + jsonObject);
      if (!jsonObject.has("ret")) {
        return null;
      }
      msg = new Msg();
    }
    catch (JSONException e)
    {
      return null;
    }
    try
    {
      msg.setRet(jsonObject.optInt("ret", 0));
      msg.setSeq(jsonObject.optInt("seq", 0));
      msg.setDu(jsonObject.optString("du", null));
      msg.setTitle(jsonObject.optString("title", null));
      PushLogger.logDebug("PushService", "aaa59 : " + msg.getTitle());
      msg.setContent(jsonObject.optString("content", null));
      msg.setPic(jsonObject.optString("pic", null));
      msg.setBadge(jsonObject.optInt("badge", 0));
      msg.setUin(jsonObject.optString("uin", null));
      if (jsonObject.has("uh"))
      {
        msg.setUh(jsonObject.optString("uh", null));
        // An "uh" key with an empty value is stored as the text "null", so handleResponse still
        // treats it as present and picks dispatch type 2.
        if (TextUtils.isEmpty(msg.getUh())) {
          msg.setUh("null");
        }
      }
      msg.setRootMsgId(jsonObject.optString("rootmsgid", null));
      msg.setPt(jsonObject.optInt("pt", 0));
      msg.setUserHead(jsonObject.optString("userhead", null));
      msg.setPushGroup(jsonObject.optInt("push_group", -1));
      msg.setData(jsonObject.optString("data"));
      PushLogger.logDebug("PushService", "aaa61 : " + msg.getData());
      if (jsonObject.has("tlist"))
      {
        JSONArray tlist = jsonObject.getJSONArray("tlist");
        int count = tlist.length();
        List<String> names = new ArrayList<String>(count);
        for (int index = 0; index < count; index++)
        {
          JSONObject item = tlist.getJSONObject(index);
          // Entries without "n" are skipped, and setTList is called only when at least one name
          // was found.
          if (item.has("n")) {
            names.add(item.getString("n"));
          }
        }
        if (names.size() > 0) {
          msg.setTList(names);
        }
      }
      if ("a=20".equals(msg.getDu())) {
        return null;
      }
    }
    catch (JSONException partialError)
    {
      return msg;
    }
    return msg;
  }
  
  /**
   * A response is built only when "code" is 0 and "seq" is positive. For example, code 0 and seq 3
   * give seq 3, with "msg" parsed as JSON text by parseMsg, while a missing code (default -1) or
   * seq 0 gives null. Exceptions are logged, and a missing "msg" returns the response built so far
   * without a message.
   */
  static PushedResponse parsePollingResponse(String json)
  {
    PushedResponse response = null;
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      int code = jsonObject.optInt("code", -1);
      int seq = jsonObject.optInt("seq", 0);
      if ((code == 0) && (seq > 0))
      {
        response = new PushedResponse();
        response.setFlag((byte)jsonObject.optInt("flag", 0));
        response.setSeq(seq);
        response.setMsg(parseMsg(jsonObject.getString("msg")));
      }
      else
      {
        response = null;
      }
    }
    catch (Exception e)
    {
      PushLogger.logError("PushService", "parsePollingResponse error : " + e);
    }
    return response;
  }
  
  /**
   * Mode chosen by getPushType from the network: e_push keeps a heartbeat thread, e_conn runs the
   * polling task, e_inavailable means no network.
   */
  public enum PushType {
    e_push,
    e_conn,
    e_inavailable
  }
}
