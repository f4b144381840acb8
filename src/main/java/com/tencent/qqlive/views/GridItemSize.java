/*
 * Width and height in pixels that GridAdapter gives every cell, with its adapter.
 */
package com.tencent.qqlive.views;

public class GridItemSize {

	public int width;
	public int height;
	
	final GridAdapter adapter;
	
	public GridItemSize(GridAdapter ad){
		adapter = ad;
	}
}
