/*
 * Bottom-right button that shows a label and keeps an Action for callers to read back later. Only
 * setAction changes its visibility, and only when the label is non-empty.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.tvoem.R;

/**
 * 右下角按钮
 */
public class PlayerRightBottomActionView extends LinearLayout {
	
	private TextView actionTextView;
	private String actionText;
	private Action action;

	public PlayerRightBottomActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PlayerRightBottomActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayerRightBottomActionView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.player_right_bottom_action_view,this);
		actionTextView = (TextView)layout.findViewById(R.id.right_bottom_action);
	}
	
	/**
	 * Both values are stored even when the text is empty. In that case the visibility is not
	 * touched and the text view keeps any earlier label.
	 */
	public void setAction(String actionText, Action action) {
		this.actionText = actionText;
		this.action = action;
		if (!TextUtils.isEmpty(actionText)) {
			actionTextView.setText(this.actionText);
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the Action from the last setAction call, or null if none was set.
	 */
	public Action getAction() {
		return this.action;
	}
}
