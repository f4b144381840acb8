package com.tencent.qqlive.fancircle.helper;

/**
 * Receives on the main thread what a TaskLauncher task produced, with the token it was given.
 */
public interface ResultCallback {

    void onResult(Object data, int token);
}
