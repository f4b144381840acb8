/*
 * Click handler that removes the UserInfo stored in the clicked view's tag from the multi-friends
 * adapter's user list, then redraws the adapter.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;

import com.tencent.qqlive.ona.circle.UserInfo;

class MultiFriendsRemoveClickListener implements View.OnClickListener {

	final CirclePrivacyMultiFriendsAdapter adapter;
	MultiFriendsRemoveClickListener(CirclePrivacyMultiFriendsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		// A null view or a view without a tag returns at once; any tag present is expected to be a
		// UserInfo.
		if(view == null || view .getTag() == null) {
			return;
		}
		Object data = view.getTag();
		if( data != null) {
			UserInfo userInfo = (UserInfo)data;
			if(userInfo != null) {

				//移除当前的选中的好友
				CirclePrivacyMultiFriendsAdapter.removeUser(this.adapter.users, userInfo);
				this.adapter.refreshView();
			}
		}

	}


}
