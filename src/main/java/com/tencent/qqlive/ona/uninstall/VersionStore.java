/*
 * Keeps, in a private file, the app version code for which the watch process was last configured,
 * and reads the installed app's version code, so callers can detect an app update and restart the
 * watcher. The value is stored as decimal text. Both file methods are synchronized on the class,
 * so a read never overlaps a write.
 */
package com.tencent.qqlive.ona.uninstall;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * apk版本号与进程注册的版本号，用来检查apk有没有更新
 *
 */
class VersionStore {
    /**
     * 将版本信息写到本地，保持需要启动进程的版本号与程序的版本号一致，程序有更新时重新启动进程
     *
     * @param version
     */
    static synchronized void writeVersionCode(int version) {
        FileOutputStream fos = null;
        try {
            int cnt = -1;
            // MODE_PRIVATE truncates the file, so each write replaces the previous version; any
            // failure is silently ignored.
            fos = QQLiveApplication.getAppContext().openFileOutput("watch.version", Context.MODE_PRIVATE);
            if (fos != null) {
                byte[] versionBuffer = String.valueOf(version).getBytes();
                cnt = versionBuffer.length;
                if (cnt > 0) {
                    fos.write(versionBuffer);
                    fos.flush();
                }
            }
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 从本地文件中读取保存的版本号
     *
     * @return 版本号
     */
    static synchronized int readVersionCode() {
        FileInputStream fis = null;
        try {
            fis = QQLiveApplication.getAppContext().openFileInput("watch.version");
            if (fis != null) {
                // available() is taken as the whole file size, and a single read is expected to
                // fill the buffer.
                int bytes = fis.available();
                if (bytes > 0) {
                    byte[] buffer = new byte[bytes];
                    fis.read(buffer);
                    // For example, text 7002 parses to 7002; a missing file or non-numeric content
                    // lands in the catch and returns 0.
                    return Integer.parseInt(EncodingUtils.getString(buffer, "UTF-8"));
                }
            }
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                AppLog.error("uninstall", "<java> getVersionCode");
            }
        }

        // Reached for an empty file.
        return 0;
    }

    /**
     * 返回程序的版本号
     *
     * @return 程序的版本号
     */
    static int getAppVersionCode() {
        int version = 0;
        try {
            Context context = QQLiveApplication.getAppContext();
            // version stays 0 if the package lookup fails.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception e) {
        }
        return version;
    }
}
