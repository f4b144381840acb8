/*
 * Click handler shared by the gallery's pages. On a click it finds the image for the gallery's
 * current indicator index and passes that image's action to the gallery's action handler. It then
 * logs a banner click event with the current theme id and the action URL.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.startheme.StarThemeManager;

/**
 * Gallery 点击监听
 */

class GalleryClickListener implements View.OnClickListener {
    final StarThemeGalleryView owner;

    GalleryClickListener(StarThemeGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // currentIndex is the 0-based indicator index, which is also the image index, so every
        // page of the gallery resolves to the image that is showing.
        VideoImage image = owner.getImage(owner.currentIndex);
        if (owner.actionHandler != null && image != null) {
            owner.actionHandler.onActionClick(image.action, v, owner.dataSource);
        }
        // Stays empty when there is no image, action or URL, so the click is still logged, with a
        // blank URL.
        String url = "";
        if (image != null && image.action != null && !TextUtils.isEmpty(image.action.url)) {
            url = image.action.url;
        }
        // Logged on every click, including when no action was dispatched.
        MTAReport.reportUserEvent("video_jce_startheme_banner_click",
                "curretId", StarThemeManager.getInstance().getCurrentThemeId(),
                "actionurl", url);
    }
}
