/*
 * Holds one row of the play-history list, built from a local database entry or from a cloud watch
 * record, together with the title and sort time used to order the rows.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;

/**
 *
 * 由本地数据库和云端下发的播放历史记录的内部结构
 *
 */
public class PlayHistoryItem {
	/**
	 * 排序时间
	 */
	private int sortTime;

	/**
	 * 标题
	 */
	private String title;
	
	/**
	 * 本地数据库项
	 */
	private ItemInfo localItem;

	/**
	 * 云端播放历史记录项
	 */
	private WatchRecord watchRecord;

	/**
	 * The activity this item belongs to; it is set once in the constructor.
	 */
	final PlayHistroryActivity activity;
	
	/**
	 * 是否已选
	 */
	private boolean checked;
	
	/**
	 * 为 true 时表示本地播放记录
	 */
	public boolean selected;

	/**
	 * Both flags start false. The item is unchecked, and click handling treats it as a cloud
	 * record until selected is set.
	 */
	public PlayHistoryItem(PlayHistroryActivity activity) {
		this.activity = activity;
		checked = false;
		selected = false;
	}

	public void setLocalItem(ItemInfo localItem) {
		this.localItem = localItem;
	}

	public ItemInfo getLocalItem() {
		return localItem;
	}

	public WatchRecord getWatchRecord() {
		return watchRecord;
	}

	public void setWatchRecord(WatchRecord watchRecord) {
		this.watchRecord = watchRecord;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setSortTime(int sortTime) {
		this.sortTime = sortTime;
	}

	public int getSortTime() {
		return sortTime;
	}
}
