// Stand-in for the app-store agent SDK's report (tmassistant agent SDK): its statistics server is
// not reached; the reports are only logged.
package com.tencent.tmassistantagentsdk.business.report;

import com.tencent.tmassistantagentsdk.common.TMLog;

public class DownloadReporter {
    public static void report(String code, String via, String appId, String extra) {
        TMLog.d("DownloadReporter", code + " via=" + via + " appId=" + appId + " extra=" + extra);
    }
}
