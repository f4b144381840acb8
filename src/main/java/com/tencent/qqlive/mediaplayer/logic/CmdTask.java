/*
 * Sends an analytics event whose name the caller supplies as cmd, so one class serves any report
 * command; when run it merges the report's general fields with the caller's params into a
 * Properties and passes them to StatFacade.trackEvent.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class CmdTask implements Runnable {

    final PlayerQualityReport report;
    final HashMap params;
    final Context context;
    final String cmd;

    CmdTask(final PlayerQualityReport report, final HashMap params, final Context context, String cmd) {
        this.report = report;
        this.params = params;
        this.context = context;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        // 上报字段
        Properties prop = new Properties();
        report.addGeneralPara(prop);
        // 添加其他字段
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            // Skipped because Properties cannot hold null; params entries are put after the
            // general fields, so on a shared key the params value replaces the general one.
            if (key == null || value == null) {
                continue;
            }
            prop.put(key, value);
        }
        // 发送
        StatFacade.trackEvent(context, cmd, prop, MtaOptions
                .getMtaSpecifInfo());
    }
}
