/*
 * Serializable page of the user's own posts, with the cursor for the next page and a total count.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

public  class MyThemeListPO  implements Serializable {

	private static final long serialVersionUID = 1L;
	private CursorPO cursor;	// 游标
	private int total;
	/**
	 * Null until setThemes; total is stored separately from its size.
	 */
	private ArrayList<ThemePO> themes;
	
	public CursorPO getCursor() {
		return cursor;
	}

	public void setCursor(CursorPO cursor) {
		this.cursor = cursor;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public  ArrayList<ThemePO> getThemes() {
		return themes;
	}

	public void setThemes(ArrayList<ThemePO> themes) {
		this.themes = themes;
	}

}
