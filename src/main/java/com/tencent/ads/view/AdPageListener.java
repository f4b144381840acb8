/*
 * Callbacks for a landing page being shown, starting to close, and closed.
 */
package com.tencent.ads.view;

public interface AdPageListener {
    void onPageShown();

    void onPageClosing();
    void onPageClosed();
}
