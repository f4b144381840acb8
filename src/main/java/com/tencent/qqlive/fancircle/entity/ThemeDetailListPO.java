/*
 * Serializable page of theme data with paging state (hasMore, timestamp, total, cursor keys and a
 * CursorPO), one ThemePO, a list of ThemePO, and share content. Everything is plain getter and
 * setter access with no derived values.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeDetailListPO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only settable and readable here; nothing in this class computes it from the list size or
	 * total.
	 */
	private boolean hasMore;
	
	private long timestamp;
	private int total;
	private String cursorKey;
	private String dataKey;
	
	/**
	 * A single theme kept apart from the themes list; the two are set independently and never
	 * cross-checked.
	 */
	private ThemePO theme;
	
	private CursorPO cursor;
	private ArrayList<ThemePO> themes;
	private ShareContentPO shareContent; 
	
	public ShareContentPO getShareContent() {
		return shareContent;
	}
	public void setShareContent(ShareContentPO shareContent) {
		this.shareContent = shareContent;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getCursorKey() {
		return cursorKey;
	}
	public void setCursorKey(String cursorKey) {
		this.cursorKey = cursorKey;
	}
	public String getDataKey() {
		return dataKey;
	}
	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}
	public ThemePO getTheme() {
		return theme;
	}
	public void setTheme(ThemePO theme) {
		this.theme = theme;
	}
	/**
	 * Returns the stored list itself, so changes by the caller show up in this object.
	 */
	public ArrayList<ThemePO> getThemes() {
		return themes;
	}
	public void setThemes(ArrayList<ThemePO> themes) {
		this.themes = themes;
	}
	public CursorPO getCursor() {
		return cursor;
	}
	public void setCursor(CursorPO cursor) {
		this.cursor = cursor;
	}

}
