/*
 * A RelativeLayout with no added behavior: its three constructors only forward to the superclass,
 * so it serves as a distinct named container type.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PlayerTitleHideView extends RelativeLayout {
	public PlayerTitleHideView(Context context) {
		super(context);
	}

	public PlayerTitleHideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerTitleHideView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
}
