/*
 * Click handler that reads a UserInfo from the clicked view's tag, removes it from the adapter's
 * user list and then redraws the adapter.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;

import com.tencent.qqlive.ona.circle.UserInfo;

/**
 * 黑名单删除事件监听器。
 */
class BlacklistRemoveClickListener implements View.OnClickListener {

	final CirclePrivacyDefBlacklistAdapter adapter;

	BlacklistRemoveClickListener(CirclePrivacyDefBlacklistAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Object data = v.getTag();
		// A view without a tag makes the click a no-op; any tag present is expected to be a
		// UserInfo.
		if(data != null) {
			UserInfo userInfo = (UserInfo)data;
			if(userInfo != null) {

				CirclePrivacyDefBlacklistAdapter.removeUser(this.adapter.users, userInfo);
				this.adapter.refreshView();

			}
		}
	}

}
