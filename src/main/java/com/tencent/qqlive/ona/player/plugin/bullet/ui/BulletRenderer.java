/*
 * Declares start, render and stop; render receives layout parameters, a dispatcher and the shared
 * bullet state for each draw.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletState;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletDispatcher;

public interface BulletRenderer {

    void start();

    void render(BulletLayoutParams params, BulletDispatcher dispatcher, BulletState state);

    void stop();
}
