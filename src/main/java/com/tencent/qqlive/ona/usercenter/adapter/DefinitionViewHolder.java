/*
 * Holds one definition row's divider, name text and check icon; DefinitionAdapter sets them once
 * when it inflates the row.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class DefinitionViewHolder{
	final DefinitionAdapter adapter;
	
	public DefinitionViewHolder( DefinitionAdapter adapter){
		this.adapter = adapter;
	}
	public FrameLayout splitLayout;
	public TextView kindText;
	public ImageView choiceIcon;
}
