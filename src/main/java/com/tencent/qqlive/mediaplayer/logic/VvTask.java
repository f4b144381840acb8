/*
 * Sends a boss_cmd_vv analytics event when run. It first writes network availability into params,
 * then copies and logs every non-null string pair into a Properties, and finally adds the report's
 * general fields before calling StatFacade.trackEvent.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.report.MtaOptions;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class VvTask implements Runnable {

    final PlayerQualityReport report;
    final Context context;
    final HashMap params;

    VvTask(final PlayerQualityReport report, final Context context, final HashMap params) {
        this.report = report;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        // 上报字段
        Properties prop = new Properties();
        // 判断是否有网络
        boolean isNet = VcSystemInfo.isNetworkAvailable(context);
        // net_ok is 1 when a network is available and 2 otherwise; it is written into the caller's
        // own map, so the map keeps the entry after run and any net_ok the caller set is replaced.
        params.put("net_ok", String.valueOf(isNet ? 1 : 2));
        // 从params中取出数据，保存到properties中
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            // Unlike the other report tasks, these pairs enter prop before the general fields
            // rather than after; null entries are skipped because Properties rejects null.
            if (key == null || value == null) {
                continue;
            }
            LogUtil.printTag("", 0, 40, "PlayerQualityReport", "reportVV() " + key + "=" + value);
            prop.put(key, value);
        }
        // 添加通用字段
        report.addGeneralPara(prop);
        // 发送
        StatFacade.trackEvent(context, "boss_cmd_vv", prop, MtaOptions
                .getMtaSpecifInfo());
    }
}
