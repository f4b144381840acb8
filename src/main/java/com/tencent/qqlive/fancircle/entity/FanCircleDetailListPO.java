/*
 * Serializable page of a fan circle's post list: the circle itself, its posts and hot posts, the
 * paging cursor, a total, the refresh time, a finished flag and share content. Everything except
 * nextPage survives serialization.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 粉丝圈帖子列表
 */
public  class FanCircleDetailListPO  implements Serializable {

	/**
	 * Explicit version, so adding or removing fields does not reject older serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	private CursorPO cursor;	// 游标
	private int total;
	private long updateTime; 	// 刷新时间
	private boolean finished; 	// 是否下载完成
	private ShareContentPO shareContent;	// 分享内容
	/**
	 * Kept apart from themes; each list is null until set, and either one can be present without
	 * the other.
	 */
	private ArrayList<ThemePO> hotThemes;
	
	private BarInfoPO bar;
	private ArrayList<ThemePO> themes;
	/**
	 * Whether this answers a next page's cursor, so its posts come below those listed. Not stored:
	 * a saved copy holds the whole list, as page 1 does.
	 */
	private transient boolean nextPage;

	/**
	 * A copy read back from serialization always reports false here, since the transient field is
	 * not restored.
	 */
	public boolean isNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}

	public ShareContentPO getShareContent() {
		return shareContent;
	}

	public void setShareContent(ShareContentPO shareContent) {
		this.shareContent = shareContent;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public CursorPO getCursor() {
		return cursor;
	}

	public void setCursor(CursorPO cursor) {
		this.cursor = cursor;
	}

	public ArrayList<ThemePO> getThemes() {
		return themes;
	}

	public void setThemes(ArrayList<ThemePO> themes) {
		this.themes = themes;
	}

	/**
	 * Same field as getBar; both accessors return the one bar reference.
	 */
	public BarInfoPO getBarInfo() {
		return bar;
	}

	public BarInfoPO getBar() {
		return bar;
	}

	public void setBar(BarInfoPO bar) {
		this.bar = bar;
	}

	public  ArrayList<ThemePO> getHotThemes() {
		return hotThemes;
	}

	public void setHotThemes(ArrayList<ThemePO> hotThemes) {
		this.hotThemes = hotThemes;
	}

}
