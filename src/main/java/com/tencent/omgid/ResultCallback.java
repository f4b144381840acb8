package com.tencent.omgid;

/**
 * told the ids after each start: code 0, the omgid and the business id ("" when missing)
 */
public interface ResultCallback {

	void onResult(int code, String omgid, String omgbizid);
}
