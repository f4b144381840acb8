/*
 * Dispatches posted AsyncTaskResult messages: what 1 finishes the task with the first data
 * element, what 2 passes all data as progress, and other codes are ignored.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.os.Handler;
import android.os.Message;

class AsyncTaskHandler extends Handler {

    public void handleMessage(Message message) {
        AsyncTaskResult result = (AsyncTaskResult) message.obj;
        switch (message.what) {
        case 1:
            result.task.finish(result.data[0]);
            break;

        case 2:
            result.task.onProgressUpdate(result.data);
            break;
        }
    }

}
