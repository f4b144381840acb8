/*
 * Takes the server reply to the error-table request, parses it into ErrorManager, and stores the
 * prefix-stripped text in FsCache for the next start.
 */
package com.tencent.qqlive.ona.error;

import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.protocol.ResponseListener;

/**
 * 错误码更新请求的回调,解析结果并写入本地缓存.
 */
class ErrorResponseHandler implements ResponseListener {
    final ErrorReportTask task;
    
    ErrorResponseHandler(ErrorReportTask _task) {
        this.task = _task;
    }
    
    @Override
    public void onFinish(int requestId, int ret, byte[] rspData) {
        String json = ErrorManager.stripCallbackPrefix(new String(rspData));
        ErrorManager.parseErrorCodes(json);
        
        // The text is cached whenever it is non-blank, whatever parseErrorCodes made of it;
        // requestId and ret are not checked.
        if ((null != json) && (json.trim().length() > 0)) {
            FsCache.getInstance().put(ErrorManager.errorCodeUrl, json);
        }

    }

}
