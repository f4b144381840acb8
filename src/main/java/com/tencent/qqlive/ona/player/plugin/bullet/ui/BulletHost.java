/*
 * Exposes playback position, an active flag, a context and a bullet visibility switch.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import android.content.Context;

public interface BulletHost {

    long getPlaybackPosition();

    boolean isActive();

    Context getContext();

    void setBulletsVisible(boolean visible);
}
