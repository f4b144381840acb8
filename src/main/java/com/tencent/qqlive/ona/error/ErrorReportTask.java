/*
 * Loads error tables into ErrorManager in a fixed order: the bundled raw table first, then the
 * cached server copy. Cached entries replace bundled ones that share a key.
 */
package com.tencent.qqlive.ona.error;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.protocol.ProtocolSender;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * 加载本地错误码表,并在需要时从服务器更新
 */
final class ErrorReportTask implements Runnable {
    final Context context;
    
    ErrorReportTask(Context _context) {
        this.context = _context;
    }


	@Override
	public void run() {
		try {
			String content;
	        content = ErrorManager.readRawErrorCodes(context);
	        ErrorManager.parseErrorCodes(content);
	                
	        // 读本地缓存
	        boolean needUpdate = true;
	        content = FsCache.getInstance().get(ErrorManager.errorCodeUrl);
	        if (null != content) {
	            long serverTimeStamp = ErrorManager.parseErrorCodes(content);
	            // The request is skipped only when the cached time_stamp is later than the current
	            // clock in milliseconds. A missing cache, or a parse that returns 0, always leads
	            // to a request.
	            if (serverTimeStamp > System.currentTimeMillis()) {
	                needUpdate = false;
	            }
	        }
	        if (needUpdate) {
	            ProtocolSender.getInstance().sendRequest(ErrorManager.errorCodeUrl, new ErrorResponseHandler(this));
	        }
		} catch (Exception e) {
			AppLog.logException(ErrorManager.TAG, e);
			
		}
	}

}
