/*
 * Lets player views get their hosting activity and ask for a view refresh.
 */
package com.tencent.qqlive.ona.player.view;

import android.app.Activity;

public interface PlayerHost {

    Activity getHostActivity();

    void refreshView();

}
