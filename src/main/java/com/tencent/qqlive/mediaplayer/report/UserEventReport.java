/*
 * Sends a custom statistics event through StatFacade, with the common report properties plus
 * config_id and the caller's key/value pairs.
 */
package com.tencent.qqlive.mediaplayer.report;

import com.tencent.omg.stat.StatFacade;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;

public class UserEventReport {

    public static final String TAG = "UserEventReport";

    /**
     * 功能：调用接口完成自定义事件上报
     */
    public static synchronized void reportUserEvent(String event_name, String... key_value){
        ReportProperties props = new ReportProperties(CommonReport.getRequiredReportValue().getProperties());
        props.put("config_id", PlayerStrategy.getAdChId());
        if (key_value != null && key_value.length >= 2) {
            // Arguments are read as key, value pairs. An odd trailing key is ignored: with five
            // arguments the bound is 4, so indexes 0 and 2 are read. Pairs with a null key or
            // value are skipped.
            for(int index = 0 ; index < (key_value.length / 2) * 2; index += 2) {
                String key = key_value[index];
                String value = key_value[index + 1];
                if (key != null && value != null) {
                    props.put(key, value);
                }
            }
        }
        StatFacade.trackEvent(TencentVideo.getApplicationContext(), event_name, props.getProperties(), MtaOptions.getMtaSpecifInfo());
    }
}
