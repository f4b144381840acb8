/*
 * Passes a download error code from the zip listener to its state callback unchanged; with a null
 * callback the run does nothing.
 */
package com.tencent.qqlive.webapp;

class ErrorCodeNotifier implements Runnable {

    final ZipDownloadListener listener;
    final int errorCode;

    ErrorCodeNotifier(ZipDownloadListener listener, int code) {
        this.listener = listener;
        errorCode = code;
    }

    @Override
    public void run() {

        if (listener.callback != null) {
            listener.callback.onResult(listener.item.packageId, true, errorCode);
        }

    }
}
