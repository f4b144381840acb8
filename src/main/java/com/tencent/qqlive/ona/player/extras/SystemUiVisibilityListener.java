/*
 * Installed by FullScreenOrientation.setImmersive(true) on API 19 and above, and removed again by
 * setImmersive(false). It hides the system UI through DisplayUtils on every visibility change
 * while its flag, fixed at construction, is true.
 */
package com.tencent.qqlive.ona.player.extras;

import android.view.View;

import com.tencent.qqlive.ona.utils.DisplayUtils;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final FullScreenOrientation owner;

    final boolean immersive;

    SystemUiVisibilityListener(final FullScreenOrientation owner, final boolean immersive) {
        super();
        this.owner = owner;
        this.immersive = immersive;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (immersive) {
            DisplayUtils.hideSystemUi(owner.activity);
        }
    }

}
