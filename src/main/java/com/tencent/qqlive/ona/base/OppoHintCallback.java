/*
 * Receives the user's agree or cancel choice from the OPPO network hint dialog.
 */
package com.tencent.qqlive.ona.base;

public interface OppoHintCallback {
    public void onAgree();
    public void onCancel();
}
