/*
 * Pushes the owner's shared UIStyle into the picture-wall rows currently on screen, then redraws
 * the list. Runs on the manager's main-looper handler after the theme color changes.
 */
package com.tencent.qqlive.ona.videodetail;

import android.view.View;

import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAPictureWallView;

class ThemeRefreshTask implements Runnable {
    final VideoDetailManager owner;
    ThemeRefreshTask(VideoDetailManager owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only child views attached right now are visited. Rows scrolled off screen are left
        // untouched.
        int count = owner.listView.getChildCount();
        for(int i = 0; i < count; ++i) {
            View v = owner.listView.getChildAt(i);
            if(v instanceof ONAPictureWallView){
                ((IONAView) v).setThemeStyle(owner.uiStyle);
            }
        }
        owner.listView.invalidate();
    }
}
