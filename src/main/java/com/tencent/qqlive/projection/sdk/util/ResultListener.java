/*
 * Result contract for controller operations: onSuccess with an optional result, or onError with a
 * code and message.
 */
package com.tencent.qqlive.projection.sdk.util;

public interface ResultListener
{
    void onSuccess(Object result);

    void onError(int code, String message);
}
