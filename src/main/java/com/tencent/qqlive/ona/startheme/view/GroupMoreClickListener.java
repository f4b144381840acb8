/*
 * Handles a click on a group's title row. It runs the group's action only when that action has a
 * non-empty URL. It always logs a "more" event with the current theme id and that URL, or an empty
 * string.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.startheme.StarThemeManager;

/**
 * 组点击 more 监听
 */

class GroupMoreClickListener implements View.OnClickListener {

    final StarThemeGroupView owner;

    GroupMoreClickListener(StarThemeGroupView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String url = "";
        // A group, action or URL that is missing skips navigation, but the event below is still
        // reported.
        if (owner.groupItem != null && owner.groupItem.action != null && !TextUtils.isEmpty(owner.groupItem.action.url)) {
            ActionManager.doAction(owner.groupItem.action, owner.getContext());
            url = owner.groupItem.action.url;
        }
        MTAReport.reportUserEvent("video_jce_startheme_more",
                "curretId", StarThemeManager.getInstance().getCurrentThemeId(),
                "actionurl", url);
    }
}
