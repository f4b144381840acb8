/*
 * Reads and writes integer circle counters in the private circle_prefs SharedPreferences file
 * through the application context. Getters catch any exception, log it and return 0, which is also
 * what a never-written key yields. Setters do not catch and use commit, so the write finishes
 * before they return and blocks the calling thread meanwhile.
 */
package com.tencent.qqlive.ona.circle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

public class CirclePreferences {
  // 关注的人数
  private static final String CIRCLE_FOLLOW_COUNT_KEY = "circle_follow_count_key";

  // 新消息数
  private static final String CIRCLE_NEW_MSG_KEY = "new_msg_key";
  // 小游戏消息
  private static final String CIRCLE_GAME_NEW_MSG_KEY = "game_new_msg_key";
  // 粉丝消息
  private static final String CIRCLE_FANS_NEW_MSG_KEY = "fans_new_msg_key";

  /**
   * Returns 0 before any setCircleFollowCount call, and 0 if reading throws.
   */
  public static int getCircleFollowCount() {
    int ret = 0;

    try {
      Context context = QQLiveApplication.getAppContext();
      SharedPreferences preferences = context.getSharedPreferences("circle_prefs",
          Context.MODE_PRIVATE);
      ret = preferences.getInt(CIRCLE_FOLLOW_COUNT_KEY, 0);
    }catch (Exception e) {
      AppLog.logException("CircleSharedPreferenceUtil", e);
    }
    return ret;
  }

  /**
   * commit reports whether the write succeeded; that result is dropped here.
   */
  public static void setCircleFollowCount(int count) {
    Context context = QQLiveApplication.getAppContext();
    SharedPreferences preferences = context.getSharedPreferences("circle_prefs",
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(CIRCLE_FOLLOW_COUNT_KEY, count);
    editor.commit();
  }


  /**
   * Writes the game counter with the same pattern as the follow count.
   */
  public static void setGameNewMsgCount(int count){
    Context context = QQLiveApplication.getAppContext();
    SharedPreferences preferences = context.getSharedPreferences("circle_prefs",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(CIRCLE_GAME_NEW_MSG_KEY, count);
    editor.commit();
  }

  public static int getFansNewMsgCount(){
    int ret = 0;

    try {
      Context context = QQLiveApplication.getAppContext();
      SharedPreferences preferences = context.getSharedPreferences("circle_prefs",
              Context.MODE_PRIVATE);
      ret = preferences.getInt(CIRCLE_FANS_NEW_MSG_KEY, 0);

      // Logs each fans read at verbose level under a fixed tag.
      AppLog.verbose("------","fans new num "+ ret);
    }catch (Exception e) {
      AppLog.logException("CircleSharedPreferenceUtil", e);
    }
    return ret;
  }

  public static void setFansNewMsgCount(int count){
    Context context = QQLiveApplication.getAppContext();
    SharedPreferences preferences = context.getSharedPreferences("circle_prefs",
            Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(CIRCLE_FANS_NEW_MSG_KEY, count);
    editor.commit();
  }

  /**
   * Reads the count stored under new_msg_key; 0 when unset or when reading fails.
   */
  public static int getNewMsgCount() {
    int ret = 0;

    try {
      Context context = QQLiveApplication.getAppContext();
      SharedPreferences preferences = context.getSharedPreferences("circle_prefs",
          Context.MODE_PRIVATE);
      ret = preferences.getInt(CIRCLE_NEW_MSG_KEY, 0);
    }catch (Exception e) {
      AppLog.logException("CircleSharedPreferenceUtil", e);
    }
    return ret;

  }
}
