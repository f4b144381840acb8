/*
 * Runs from a delayed handler post so that it reads the screenshot image's laid-out geometry. It
 * gives the OK button the image's width and places it directly under the image, then shows it.
 * With exactly one shot, it also stretches the tips view so that it encloses both.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

// Places the OK button below the latest screenshot and resizes the tips view for a single shot.
class ScreenShotLayoutTask implements Runnable {
    final VideoShotCutController owner;
    final List shotList;

    ScreenShotLayoutTask(VideoShotCutController owner, List shotList) {
        this.owner = owner;
        this.shotList = shotList;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(owner.shotImage.getWidth(), owner.okButton.getHeight());
        // The left margin aligns the button with the image, and the top margin is the image's
        // bottom edge (top + height).
        layoutParams.setMargins(owner.shotImage.getLeft(), owner.shotImage.getHeight() + owner.shotImage.getTop(), 0, 0);
        owner.okButton.setLayoutParams(layoutParams);
        owner.okButton.setVisibility(View.VISIBLE);
        if (shotList.size() == 1) {
            // screenShotTips must already hold RelativeLayout params, or this cast throws.
            layoutParams = (RelativeLayout.LayoutParams) owner.screenShotTips.getLayoutParams();
            // The image's top offset is counted twice, once above and once below: with top 10,
            // image 100 and button 40 the height is 100 + 40 + 20 = 160.
            layoutParams.height = owner.shotImage.getHeight() + owner.okButton.getHeight() + owner.shotImage.getTop() * 2;
            owner.screenShotTips.setLayoutParams(layoutParams);
        }
    }
}
