/*
 * Click handler for posters in the double-poster list. It forwards the clicked poster's theme data
 * to the list host's manager, with a null action.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;

/**
 * 双海报中的海报点击监听
 */

class PosterClickListener implements View.OnClickListener {
    final StarThemeListHost owner;

    PosterClickListener(StarThemeListHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than a poster item are ignored.
        if (v instanceof StarThemeSinglePosterItemView) {
            StarThemeSinglePosterItemView poster = (StarThemeSinglePosterItemView) v;
            SingleStarThemeData starThemeData = poster.getItemData();
            // Themes without an id are not dispatched. The theme data goes in the third argument,
            // and no action object is passed.
            if (owner.manager != null && !TextUtils.isEmpty(starThemeData.startThemeId)) {
                owner.manager.onActionClick(null, v, starThemeData);
            }
        }
    }
}
