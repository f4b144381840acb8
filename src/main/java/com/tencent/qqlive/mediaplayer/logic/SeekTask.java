/*
 * Sends one boss_cmd_seek analytics event when run and logs each caller-supplied field as it is
 * copied. The report's general fields go into a new Properties first, the params follow, and
 * StatFacade.trackEvent delivers the set.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class SeekTask implements Runnable {

    final PlayerQualityReport report;
    final HashMap params;
    final Context context;

    SeekTask(final PlayerQualityReport report, final HashMap params, final Context context) {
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
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            // A null key or value would make Properties throw, so that entry is neither logged nor
            // sent.
            if (key == null || value == null) {
                continue;
            }
            LogUtil.printTag("", 0, 40, "拖动事件上报(MTA)", key + "=" + value);
            // Written after the general fields, so a params key replaces a general field of the
            // same name.
            prop.put(key, value);
        }
        // 发送
        StatFacade.trackEvent(context, "boss_cmd_seek", prop, MtaOptions
                .getMtaSpecifInfo());
    }
}
