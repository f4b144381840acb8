/*
 * Debug checks on a request URL. Each failed check sends a message with what=1 and the text as obj
 * to debugHandler, and with no handler checkParams does nothing. The two checks run independently,
 * so one URL can produce two messages.
 */
package com.tencent.qqlive.fancircle.baseloader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * cgi调式工具，用户检测业务开发时cgi相关常见错误
 *
 */
public class CgiDebugger {
    private static Handler debugHandler = null;
    private static Set commonParams;
    
    public static void checkParams(int cgiId,String url){
        if (debugHandler == null) {
            return;
        }
        // CGI ID是否设置
        if (cgiId == 0 || cgiId == -1) {
            Message message = debugHandler.obtainMessage(1);
            message.obj = "没有设置CGI ID，url:" + url
                    + "(调试版本显示)";
            message.sendToTarget();
        }

        // 公共参数是否设置
        if (!hasCommonParams(url)) {
            Message message = debugHandler.obtainMessage(1);
            message.obj = "没有设置CGI公共参数，url:" + url
                    + "(调试版本显示)";
            message.sendToTarget();
        }
    }

    /**
     * True when the URL contains any entry of commonParams as a substring, or else when it
     * contains all four of platform=, appver=, qqlog= and guid=. An empty or null URL fails.
     */
    private static boolean hasCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (commonParams != null) {
            Iterator it = commonParams.iterator();
            while (it.hasNext()) {
                String param = (String) it.next();
                if (url.contains(param)) {
                    return true;
                }
            }
        }
        return url.contains("platform=") && url.contains("appver=")
                && url.contains("qqlog=") && url.contains("guid=");
    }
}
