/*
 * Callback run when RefreshNotifier broadcasts a refresh.
 */
package com.tencent.qqlive.ona.manager;

public interface RefreshListener {
    void onRefresh();
}
