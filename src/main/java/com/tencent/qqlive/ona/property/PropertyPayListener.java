/*
 * Purchase outcome callbacks: cancelled login, success, login error, or failure with a code.
 */
package com.tencent.qqlive.ona.property;

public interface PropertyPayListener {

    public void onCancel();

    public void onSuccess();

    public void onError(int err_code, int msg_type);

    public void onFailed(int msg_type);
}
