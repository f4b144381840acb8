/*
 * Padding in pixels that GridAdapter applies to each row on every bind.
 */
package com.tencent.qqlive.views;

public class GridPadding {

	public int left;
	public int top;
	public int right;
	public int bottom;
	
	final GridAdapter adapter;
	
	public GridPadding(GridAdapter ad){
		adapter = ad;
	}
}
