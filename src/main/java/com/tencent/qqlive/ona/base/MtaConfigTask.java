/*
 * Initializes the MTA reporting config, passing whether file logging is enabled.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

final class MtaConfigTask implements Runnable {

    @Override
    public void run() {
        //Mta配置
        MTAReport.initMTAConfig(AppLog.isFileLogEnabled(), true);
    }
}
