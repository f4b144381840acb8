/*
 * One row of the star theme list: type picks the row view, and data is what that view binds.
 */
package com.tencent.qqlive.ona.startheme;

public class StarThemeItem {
	public int type;
	public Object data;
}
