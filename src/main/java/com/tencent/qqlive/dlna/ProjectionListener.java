/*
 * Listener told, through the search model's handler, that DLNA device state has changed.
 */
package com.tencent.qqlive.dlna;

public abstract interface ProjectionListener {
    public abstract void onDlnaStateChanged();
}
