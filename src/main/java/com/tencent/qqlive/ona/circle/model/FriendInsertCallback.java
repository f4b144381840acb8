/*
 * Hook that InsertFriendModel calls right before it starts a login or an insert request.
 */
package com.tencent.qqlive.ona.circle.model;

public interface FriendInsertCallback {
	public void onBeforeInsert();
}
