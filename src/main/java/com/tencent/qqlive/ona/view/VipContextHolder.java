/*
 * Supplies a context and tells whether the player is the small one.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;

public interface VipContextHolder {
    Context getContext2();
    boolean isSmallPlayer();
}
