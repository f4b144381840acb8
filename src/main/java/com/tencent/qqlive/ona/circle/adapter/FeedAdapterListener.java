/*
 * Declares no methods, so it acts only as a marker type.
 */
package com.tencent.qqlive.ona.circle.adapter;

public interface FeedAdapterListener
{
}
