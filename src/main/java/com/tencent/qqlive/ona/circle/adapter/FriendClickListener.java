/*
 * Handles a tap on one friend row, branching on the adapter's mode. In browse mode it opens that
 * friend's timeline and logs a click event. Otherwise it toggles the friend between the adapter's
 * selected and unselected lists and redraws the list.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.circle.activity.UserTimelineActivity;
import com.tencent.qqlive.ona.circle.index.ContactItem;
import com.tencent.qqlive.ona.logreport.MTAReport;

class FriendClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final ContactItem friend;
    FriendClickListener(FriendListAdapter adapter, ContactItem f) {
        this.adapter = adapter;
        this.friend = f;
    }

    @Override
    public void onClick(View v) {
        if (0 == this.adapter.mode) {
            Intent intent = new Intent(this.adapter.activity, UserTimelineActivity.class);
            intent.putExtra("circle_user_info", this.friend.userInfo.user);
            this.adapter.activity.startActivity(intent);
            // The logged friend id falls back to an empty string when the user or its actorId is
            // null.
            String user_id = (this.friend.userInfo.user != null
                    && this.friend.userInfo.user.actorId != null)
                    ? this.friend.userInfo.user.actorId : "";
            MTAReport.reportUserEvent("video_jce_friends_click"
                    , "friendid", user_id);
        } else {
            //选择模式，需要更新
            if (!this.adapter.selectedFriends.contains(this.friend)) {
                this.adapter.selectedFriends.add(this.friend);
                this.adapter.selectedOrder.add(this.friend);
                this.adapter.unselectedFriends.remove(this.friend);
            } else {
                // Example: a friend preselected by enterSelectMode is only in selectedFriends, so
                // a first tap moves it to unselectedFriends and a second puts it in
                // selectedFriends and selectedOrder.
                this.adapter.selectedFriends.remove(this.friend);
                this.adapter.selectedOrder.remove(this.friend);
                this.adapter.unselectedFriends.add(this.friend);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
