/*
 * Sends a boss_cmd_snapshot analytics event when run, combining the report's general fields with
 * the caller's params in a Properties handed to StatFacade.trackEvent.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class SnapshotTask implements Runnable {

  final PlayerQualityReport report;
  final HashMap params;
  final Context context;

  SnapshotTask(final PlayerQualityReport report, final HashMap params,
      final Context context) {
    this.report = report;
    this.params = params;
    this.context = context;
  }

  @Override
  public void run() {
    // 上报字段
    Properties prop = new Properties();
    report.addGeneralPara(prop);
    // 添加其他字段
    for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      // Properties cannot store null, so incomplete entries are dropped; because params go in
      // last, a key they share with the general fields takes the params value.
      if (key == null || value == null) {
        continue;
      }
      prop.put(key, value);
    }
    // 发送
    StatFacade.trackEvent(context, "boss_cmd_snapshot", prop,
        MtaOptions.getMtaSpecifInfo());
  }
}
