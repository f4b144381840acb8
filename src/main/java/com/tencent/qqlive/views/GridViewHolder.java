/*
 * Tag on a GridAdapter row holding its cell views in itemIds order.
 */
package com.tencent.qqlive.views;

import android.view.View;

public class GridViewHolder {

	public View[] views;
	
	final GridAdapter adapter; 
	
	public GridViewHolder(GridAdapter ad){
		adapter = ad;
	}
}
