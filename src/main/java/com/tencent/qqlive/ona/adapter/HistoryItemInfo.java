/*
 * Holds the label, title, subtitle and time text for one history row.
 */
package com.tencent.qqlive.ona.adapter;

public class HistoryItemInfo {
	public String label;
	public String title;
	public String subtitle;
	public String time;
}
