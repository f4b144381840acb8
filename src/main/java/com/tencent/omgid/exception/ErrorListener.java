package com.tencent.omgid.exception;

/**
 * told of every omgid error
 */
public interface ErrorListener {

	void onError(IllegalParamException e);
}
