/*
 * Receives the full TV list after each fetch or save, or the error code of a failed fetch.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import java.util.ArrayList;

public interface TvListListener
{
    void onTvListUpdated(ArrayList<TVInfo> list);
    void onError(int errCode);
}
