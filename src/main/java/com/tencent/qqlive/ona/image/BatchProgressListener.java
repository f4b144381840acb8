/*
 * Receives a result code and a completion percentage from 0 to 100 for a batch image load.
 */
package com.tencent.qqlive.ona.image;

public interface BatchProgressListener {
    public void onProgress(int code, int percentage);
}
