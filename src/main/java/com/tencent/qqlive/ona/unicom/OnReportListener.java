/*
 * Callback carrying an event id, a status, a category and an integer value.
 */
package com.tencent.qqlive.ona.unicom;

public interface OnReportListener {
	public void onReport(String eventId, int status, String category, int value);
}
