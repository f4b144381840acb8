/*
 * Receives one reply to a state query, with the state already remapped to a listener code.
 */
package com.tencent.qqlive.ona.game.manager;

public interface DownloadStateCallback {
  void onDownloadState(String url, String packageName, int code, int progress, String message);
}
