/*
 * Callback a header calls with true or false when its optional content is shown or removed.
 */
package com.tencent.qqlive.views.headers;

public interface HeaderStateListener {

    public void onStateChanged(boolean visible);
    
}
