/*
 * Holds the push settings as one process-wide instance backed by the push_config SharedPreferences
 * file, and tracks which notification ids are in use per message type. The constructor loads
 * cached values once; updateConfig merges a config map into both memory and storage, while the
 * getters serve only the in-memory copy. The static notify-state helpers keep, per message type, a
 * comma-separated list of ids in use, oldest first; getUsableNotifyId picks the next id from that
 * list, saveNotifyState persists it and deleteNotifyState drops one.
 */
package com.tencent.qqlive.services.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PushConfig {
    private static final String MODULE_NAME = "PushConfig";

    private static final String PREF_NAME = "push_config";

    private static final String KEY_ALLOW_PUSH = "key_allow_push";
    private static final String KEY_GUID = "key_guid";
    private static final String KEY_UIN = "key_uin";
    private static final String KEY_PUSH_ALARM_INTERVAL = "key_push_alarm_interval";
    private static final String KEY_POLL_ALARM_INTERVAL = "key_poll_alarm_interval";
    private static final String KEY_POLL_HOST = "key_poll_host";
    private static final String KEY_PUSH_HOST = "key_push_host";
    private static final String KEY_PUSH_PORT = "key_push_port";

    private boolean allowPush;
    private String guid;
    private String uin;
    private long pushAlarmInterval;
    private long pollAlarmInterval;
    private String pollHost;
    private String pushHost;
    private int pushPort;
    /**
     * Not persisted: it stays 0, so getRegisterJceEnable is false, until updateConfig reads a
     * value during this process run.
     */
    private int registerJceEnable;

    /**
     * Created eagerly when the class is initialized, so the constructor's preference reads happen
     * on first use of PushConfig.
     */
    private static PushConfig instance = new PushConfig();

    private PushConfig() {
        // Each field falls back to a built-in default when its key has never been written; the two
        // alarm intervals default to three minutes and one minute in milliseconds.
        SharedPreferences prefs = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        allowPush = prefs.getBoolean(KEY_ALLOW_PUSH, false);
        guid = prefs.getString(KEY_GUID, "");
        uin = prefs.getString(KEY_UIN, "");
        pushAlarmInterval = prefs.getLong(KEY_PUSH_ALARM_INTERVAL, 3L * 60L * 1000L);
        pollAlarmInterval = prefs.getLong(KEY_POLL_ALARM_INTERVAL, 1L * 60L * 1000L);
        pollHost = prefs.getString(KEY_POLL_HOST, "poll-relay.example:80");
        pushHost = prefs.getString(KEY_PUSH_HOST, "notify-relay.example");
        pushPort = prefs.getInt(KEY_PUSH_PORT, 10010);
    }

    public static PushConfig getInstance() {
        return instance;
    }

    /**
     * Reads a ';'-joined list stored under a key built from dataType; a null or empty dataType or
     * a missing key yields an empty, modifiable list.
     */
    public List<String> getPrivateList(String dataType) {
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(dataType))
            return list;

        String key = "key_private_list_" + dataType;
        SharedPreferences prefs = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String data = prefs.getString(key, null);
        if (data != null) {
            String[] split = data.split(";");
            if (split.length > 0) {
                list.addAll(Arrays.asList(split));
            }
        }
        return list;
    }

    /**
     * Stores the non-empty entries joined by ';'. A null or empty list, or one whose entries are
     * all empty, removes the key instead, so getPrivateList then returns an empty list. For
     * example ["a", "", "b"] is stored as "a;b".
     */
    public void setPrivateList(String dataType, List<String> list) {
        if (TextUtils.isEmpty(dataType))
            return;

        String key = "key_private_list_" + dataType;
        SharedPreferences prefs = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (list == null || list.size() == 0) {
            editor.remove(key);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String str : list) {
                if (TextUtils.isEmpty(str))
                    continue;
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(str);
            }
            if (sb.length() > 0) {
                editor.putString(key, sb.toString());
            } else {
                editor.remove(key);
            }
        }

        // apply writes to disk asynchronously; the in-memory SharedPreferences see the change at
        // once.
        editor.apply();
    }

    public boolean getAllowPush() {
        return allowPush;
    }

    /**
     * True only when updateConfig last read exactly 1 for push_register_jce_enable.
     */
    public boolean getRegisterJceEnable() {
        return registerJceEnable == 1;
    }

    public String getGuid() {
        return guid;
    }

    public String getUin() {
        return uin;
    }

    /**
     * Unlike updateConfig, which ignores empty values, this clears the cached uin and deletes its
     * stored key when given null or empty.
     */
    public void setUin(String uin) {
        this.uin = uin;
        SharedPreferences prefs = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (TextUtils.isEmpty(uin)) {
            editor.remove(KEY_UIN);
        } else {
            editor.putString(KEY_UIN, uin);
        }

        editor.apply();
    }

    public long getPushAlarmInterval() {
        return pushAlarmInterval;
    }

    public long getPollAlarmInterval() {
        return pollAlarmInterval;
    }

    public String getPollHost() {
        return pollHost;
    }

    public String getPushHost() {
        return pushHost;
    }

    public int getPushPort() {
        return pushPort;
    }

    /**
     * Merges only the keys present: guid and uin are replaced when the new value is non-empty and
     * differs, allowPush when non-null and differs. A null or empty map does nothing. Changed
     * values go to memory at once and to storage in one apply at the end.
     */
    public void updateConfig(Map config) {
        if (config != null && config.size() != 0) {
            SharedPreferences prefs = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            boolean changed = false;

            try {
                // Values must have the expected types; a wrong type throws ClassCastException,
                // which the catch below logs.
                String s = (String) config.get(KEY_GUID);
                if (!TextUtils.isEmpty(s) && !s.equals(guid)) {
                    guid = s;
                    changed = true;
                    editor.putString(KEY_GUID, s);
                }

                Boolean b = (Boolean) config.get(KEY_ALLOW_PUSH);
                if (b != null && b.booleanValue() != allowPush) {
                    allowPush = b.booleanValue();
                    changed = true;
                    editor.putBoolean(KEY_ALLOW_PUSH, b.booleanValue());
                }

                s = (String) config.get(KEY_UIN);
                if (!TextUtils.isEmpty(s) && !s.equals(uin)) {
                    uin = s;
                    changed = true;
                    editor.putString(KEY_UIN, s);
                }
                // The value is unboxed, so a missing key throws here; since the catch does not
                // return, edits collected above are still applied.
                registerJceEnable = (int) config.get("push_register_jce_enable");
            } catch (Throwable e) {
                AppLog.logException(MODULE_NAME, e);
            }

            // Skips the write when nothing differed; registerJceEnable never marks a change
            // because it is not stored.
            if (changed) {
                editor.apply();
            }
        }
    }

    //  Push 通知栏功能相关

    private static final String PREF_KEY_LAST_VPLUS_MSG_CONTENT = "last_vplus_msg";
    private static final String PREF_KEY_LAST_SUBSCRIBE_MSG_CONTENT = "last_subscriber_msg";
    private static final String PREF_NAME_NOTIFY_STATE = "notify_state_";

    /**
     * Maps a message type to the first notification id of its range; types other than 1, 3, 4, 5
     * and 6 get 0.
     */
    public static int getNotifyIdBase(int msgType)
    {
        int notifyIdBase = 0;
        switch (msgType)
        {
            case 1:
                notifyIdBase = 1047483637;
                break;
            case 3:
                notifyIdBase = 1047483647;
                break;
            case 4:
                notifyIdBase = 1047483737;
                break;
            case 5:
                notifyIdBase = 2047483647;
                break;
            case 6:
                notifyIdBase = 2047483747;
                break;
            default:
                break;
        }

        return notifyIdBase;
    }

    /**
     * Types 1 and 3 may hold up to 3 notification ids at once, types 4, 5 and 6 one, and any other
     * type 0.
     */
    public static int getNotifyMaxCount(int msgType)
    {
        int maxCount = 3;
        switch (msgType)
        {
            case 1:
            case 3:
                break;
            case 4:
            case 5:
            case 6:
                maxCount = 1;
                break;
            default:
                maxCount = 0;
                break;
        }
        return maxCount;
    }

    /**
     * Parses the comma-separated ids stored for this type, keeping their order; a missing or empty
     * value gives an empty list, and a non-numeric entry makes Integer.valueOf throw
     * NumberFormatException.
     */
    private static List<Integer> loadNotifyState(int msgType) {
        List<Integer> currentNotifyIndex = new ArrayList<Integer>();
        AppLog.info(MODULE_NAME, "start getCurrentNotifyState : " + msgType);
        String nofityStateStr = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_NAME_NOTIFY_STATE + msgType, "");
        AppLog.info(MODULE_NAME, "本地存储的原始数据 : " + currentNotifyIndex);
        if (!TextUtils.isEmpty(nofityStateStr)) {
            String[] split = nofityStateStr.split(",");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    currentNotifyIndex.add(Integer.valueOf(split[i]));
                }
            }
        }
        AppLog.info(MODULE_NAME, "end getCurrentNotifyState : " + currentNotifyIndex);
        return currentNotifyIndex;
    }

    /**
     * Writes ids as a comma-joined string, so [3, 7] becomes "3,7"; a null or empty list stores an
     * empty string, which loadNotifyState reads back as no ids. commit writes synchronously before
     * returning.
     */
    public static void saveNotifyState(int msgType, List<Integer> list) {
        AppLog.info(MODULE_NAME, "start setCurrentNotifyState, msgType : " + msgType + ", list : " + list);
        StringBuilder sb = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
        }
        AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_NAME_NOTIFY_STATE + msgType, sb.toString()).commit();
        AppLog.info(MODULE_NAME, "end setCurrentNotifyState : " + sb);
    }

    /**
     * Removes the first stored occurrence of notifyId for this type and saves only if it was
     * found; synchronized on the PushConfig class.
     */
    public static synchronized void deleteNotifyState(int msgType, int notifyId) {
        AppLog.info(MODULE_NAME, "start deleteNotifyState, msgType : " + msgType + ", notifyId : " + notifyId);
        List<Integer> currentList = loadNotifyState(msgType);
        boolean execute = false;
        if (currentList != null && !currentList.isEmpty()) {
            for (int i = 0; i < currentList.size(); i++) {
                // The stored Integer is unboxed here, so ids compare by value.
                if (currentList.get(i) == notifyId) {
                    AppLog.info(MODULE_NAME, "找到记录，删除 : " + notifyId);
                    currentList.remove(i);
                    execute = true;
                    break;
                }
            }
        }
        if (execute) {
            saveNotifyState(msgType, currentList);
        }
        AppLog.info(MODULE_NAME, "end deleteNotifyState : " + currentList);
    }

    /**
     * True only for message types 5 and 6.
     */
    public static boolean isVPlusMsgType(int msgType)
    {
        return msgType == 5 || msgType == 6;
    }

    /**
     * Returns the type's id list with the id to use appended as its last element; nothing is saved
     * here, and passing the result to saveNotifyState records it.
     */
    public static List<Integer> getUsableNotifyId(int msgType) {
        AppLog.info(MODULE_NAME, "start getUsableNotifyId : " + msgType);
        List<Integer> currentNotifyIndex = loadNotifyState(msgType);
        int notiftyIdBase = getNotifyIdBase(msgType);
        int maxCount = getNotifyMaxCount(msgType);
        // No ids in use yet: the base is taken, so for type 1 with base B the first call returns
        // [B].
        if (currentNotifyIndex.isEmpty()) {
            AppLog.info(MODULE_NAME, "还没推送过,用起始id : " + notiftyIdBase);
            currentNotifyIndex.add(Integer.valueOf(notiftyIdBase));
        } else {
            // Room left: the lowest unused id in base to base+maxCount-1 is chosen. For type 1
            // with [B, B+2] stored, B is skipped and B+1 is appended, giving [B, B+2, B+1].
            if (currentNotifyIndex.size() < maxCount) {
                AppLog.info(MODULE_NAME, maxCount + "当前使用情况 : " + currentNotifyIndex);
                for (int i = 0; i < maxCount; i++) {
                    int index = notiftyIdBase + i;
                    if (!currentNotifyIndex.contains(index)) {
                        AppLog.info(MODULE_NAME, "notifyid [" + index + "] 可以使用");
                        currentNotifyIndex.add(Integer.valueOf(index));  //用这个发送推送通知
                        break;
                    } else {
                        AppLog.info(MODULE_NAME, "notifyid [" + index + "] 已经被用了");
                    }
                }
            } else {
                // Full: the oldest id at the front moves to the back and is reused, so [B, B+1,
                // B+2] becomes [B+1, B+2, B].
                int last = currentNotifyIndex.remove(0);
                AppLog.info(MODULE_NAME, maxCount + "条已经全部占满，使用最底部的那条 : " + last);
                currentNotifyIndex.add(Integer.valueOf(last));  //用这个发送推送通知
            }
        }
        AppLog.info(MODULE_NAME, "新增一条push后的排列情况 : " + currentNotifyIndex);
        return currentNotifyIndex;

    }


    /**
     * Returns the last stored subscribe message text, or an empty string if none was saved.
     */
    public static String getSubscribePushMsgContent() {
        AppLog.info(MODULE_NAME, "start getSubscribePushMsgContent");
        String lastSubscribeMsgContent = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_KEY_LAST_SUBSCRIBE_MSG_CONTENT, "");
        AppLog.info(MODULE_NAME, "end getSubscribePushMsgContent : " + lastSubscribeMsgContent);
        return lastSubscribeMsgContent;
    }

    /**
     * Overwrites the single stored subscribe message text; commit writes synchronously.
     */
    public static void setSubscribePushMsgContent(String json) {
        AppLog.info(MODULE_NAME, "start setSubscribePushMsgContent");
        AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_KEY_LAST_SUBSCRIBE_MSG_CONTENT, json).commit();
        AppLog.info(MODULE_NAME, "end setSubscribePushMsgContent");
    }

    public static String getVPlusPushMsgContent() {
        AppLog.info(MODULE_NAME, "start getVPlusPushMsgContent");
        String lastVPlusMsgContent = AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_KEY_LAST_VPLUS_MSG_CONTENT, "");
        AppLog.info(MODULE_NAME, "end getVPlusPushMsgContent : " + lastVPlusMsgContent);
        return lastVPlusMsgContent;
    }

    public static void setVPlusPushMsgContent(String json) {
        AppLog.info(MODULE_NAME, "start setVPlusPushMsgContent");
        AppUtils.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_KEY_LAST_VPLUS_MSG_CONTENT, json).commit();
        AppLog.info(MODULE_NAME, "end setVPlusPushMsgContent");
    }

}
