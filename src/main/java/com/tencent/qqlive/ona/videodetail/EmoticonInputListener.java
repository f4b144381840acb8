/*
 * Notified through EmoticonActionForwarder when the comment input dialog is dismissed.
 */
package com.tencent.qqlive.ona.videodetail;

public interface EmoticonInputListener {
    void onInputAction();
}
