/*
 * Receives the outcome of deleting a TV: success with a result object, or an error code and
 * message.
 */
package com.tencent.qqlive.projection.sdk.util;

public interface DeleteResultListener
{
    void onSuccess(Object result);
    void onError(int code, String message);
}
