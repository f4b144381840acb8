/*
 * Single callback that signals a page is ready.
 */
package com.tencent.qqlive.ona.manager;

public interface PageCallback {
public void onPageReady();
}
