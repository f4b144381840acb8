/*
 * Callback that reports which button code was clicked for a shown error.
 */
package com.tencent.qqlive.ona.error;

public interface ErrorListener {
    void onButtonClick(ErrorShowInfo info, int buttonCode, Object target);
}
