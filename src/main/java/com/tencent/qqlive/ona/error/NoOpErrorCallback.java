/*
 * An ErrorListener that ignores every button click; ErrorManager passes it to its ErrorDispatcher.
 */
package com.tencent.qqlive.ona.error;

/**
 * Do-nothing模式的ErrorCallback
 */
final class NoOpErrorCallback implements ErrorListener {

    @Override
    public void onButtonClick(ErrorShowInfo showInfo, int buttonKey, Object extendParam) {
        // do nothing
    }
    
}
