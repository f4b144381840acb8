package com.tencent.oma.push.guid;

/**
 * result of an asynchronous guid apply
 */
public interface ApplyCallback {

	void onSuccess(String guid);

	void onError(int code, String msg);
}
