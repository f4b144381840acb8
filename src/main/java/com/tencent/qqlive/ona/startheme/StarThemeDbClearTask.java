/*
 * A Runnable that wipes the theme database and then has the manager reload and resync the theme.
 */
package com.tencent.qqlive.ona.startheme;

import android.content.Context;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.File;

class StarThemeDbClearTask implements Runnable {
    final StarThemeManager manager;

    StarThemeDbClearTask(StarThemeManager manager){
        this.manager=manager;
    }
    
    @Override
    public void run() {
        // Starts at 0. It holds the stored setting id only when the database file exists and the
        // query succeeds.
        long originThemeId = Long.valueOf("0");
        try{
            Context context = QQLiveApplication.getAppContext();
            File file = context.getDatabasePath("tencent_video_db.db");
            if(file != null && file.exists()) {
                    originThemeId = StarThemeDao.getInstance().getSettingThemeId();
            }   
        } catch (Exception e) {
            // Failures are only logged, so the finally block still runs.
            AppLog.info("StarThemeManager", e.toString());
        } finally {
            // Runs on success and on error, so the database file is always deleted before the
            // manager calls getCurrentTheme and then syncThemeOnLogin.
            QQLiveApplication.getAppContext().deleteDatabase("tencent_video_db.db");
            manager.getCurrentTheme();
            manager.syncThemeOnLogin();
        }       
    }

}
