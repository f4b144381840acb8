package com.tencent.qqlive.mediaplayer.api;

/**
 * The optional DLNA module's manager, which the proxy factory loads by name when it is present.
 */
public interface TVK_IDlnaMgr {
}
