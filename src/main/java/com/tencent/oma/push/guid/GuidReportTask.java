/*
 * Runs one asynchronous guid report on a worker thread and passes the outcome to an optional
 * callback. The boolean from doReport alone decides success. Exceptions are logged and mapped to a
 * code and message, and the manager's reporting flag is reset in finally so the next report can
 * start. The extras map goes straight to doReport.
 */
package com.tencent.oma.push.guid;

import android.content.Context;

import com.tencent.oma.log.Logger;

import java.io.IOException;
import java.util.Map;

final class GuidReportTask implements Runnable {

    private Context context;
    private String guid;
    private Map extrastags;
    private GuidReportCallback callback;
    private GuidManager manager;

    GuidReportTask(GuidManager manager, Context context, String guid, Map extrastags,
                   GuidReportCallback callback) {
        super();
        this.manager = manager;
        this.context = context;
        this.guid = guid;
        this.extrastags = extrastags;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Stays -1 unless the GuidServerException branch takes the server's code.
        int resultCode = -1;
        String resultMessage = null;
        boolean result = false;

        try {
            result = this.manager.doReport(context, guid, extrastags);
        } catch (IOException e) {
            resultMessage = e.toString();
            Logger.error(e.toString(), e);
        } catch (GuidRequestException e) {
            resultMessage = e.toString();
            Logger.error(e.toString(), e);
        } catch (GuidServerException me) {
            resultCode = me.getCode();
            resultMessage = me.getMessage();
            Logger.error(me.toString(), me);
        } catch (Throwable e) {
            resultMessage = e.toString();
            Logger.error("guid report async err " + resultMessage, e);
        } finally {
            this.manager.reporting = false;
        }

        if (callback != null) {
            // A false return with no exception still reaches onError, with code -1 and a null
            // message.
            if (result) {
                callback.onSuccess();
            } else {
                callback.onError(resultCode, resultMessage);
            }
        }
    }
}
