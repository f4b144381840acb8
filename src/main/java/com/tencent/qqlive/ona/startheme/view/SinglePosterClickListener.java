package com.tencent.qqlive.ona.startheme.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;

/**
 * 单海报列表中的海报点击监听
 */

class SinglePosterClickListener implements View.OnClickListener {
    final StarThemeGroupView owner;

    SinglePosterClickListener(StarThemeGroupView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only poster views carry theme data. The handler gets the theme as payload with no
        // action, and a theme without an id is ignored.
        if (v instanceof StarThemeSinglePosterItemView) {
            StarThemeSinglePosterItemView poster = (StarThemeSinglePosterItemView) v;
            SingleStarThemeData starThemeData = poster.getItemData();
            if (owner.actionHandler != null && !TextUtils.isEmpty(starThemeData.startThemeId)) {
                owner.actionHandler.onActionClick(null, v, starThemeData);
            }
        }
    }
}
