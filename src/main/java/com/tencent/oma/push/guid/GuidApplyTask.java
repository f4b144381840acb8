/*
 * Runs one asynchronous guid request through the manager and turns its outcome into a single
 * callback. Each failure kind is logged and mapped to a code and message, and the manager's
 * applying flag is cleared in the finally block whether fetchGuid returned or threw, so a later
 * request is not blocked. The callback runs only after that, outside the try.
 */
package com.tencent.oma.push.guid;

import android.content.Context;

import com.tencent.oma.log.Logger;

import java.io.IOException;

final class GuidApplyTask implements Runnable {

    private Context context;
    private ApplyCallback callback;
    private GuidManager manager;

    GuidApplyTask(GuidManager manager, Context context, ApplyCallback callback) {
        super();
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Stays -1 unless a GuidServerException supplies its own code, so local and transport
        // failures all report -1.
        int resultCode = -1;
        String resultMessage = null;
        String resultGuid = null;

        try {
            resultGuid = this.manager.fetchGuid(this.context);
        } catch (IOException e) {
            resultMessage = e.toString();
            Logger.error(e.toString(), e);
        } catch (GuidRequestException e) {
            resultMessage = e.toString();
            Logger.error(e.toString(), e);
        } catch (GuidServerException me) {
            resultCode = me.getCode();
            resultMessage = me.getMessage();
            Logger.error("backend server error when apply guid " + me.toString(), me);
        } catch (Throwable e) {
            resultMessage = e.toString();
            Logger.error("apply guid async err" + e.toString(), e);
        } finally {
            this.manager.applying = false;
        }

        if (callback != null) {
            // Success needs no recorded error and a result that passes isGuid32; a null or
            // malformed guid returned without an exception still reaches onError with -1 and a
            // null message.
            if (resultMessage == null && GuidManager.isGuid32(resultGuid)) {
                callback.onSuccess(resultGuid);
            } else {
                callback.onError(resultCode, resultMessage);
            }
        }
    }

}
