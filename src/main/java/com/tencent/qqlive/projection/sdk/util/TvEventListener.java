/*
 * Callback contract for a TV becoming bound or unbound, identified by its guid and key.
 */
package com.tencent.qqlive.projection.sdk.util;

public interface TvEventListener
{
    void onTvBound(String tvGuid, String tvSKey);
    void onTvUnbound(String tvGuid, String tvSKey);
}
