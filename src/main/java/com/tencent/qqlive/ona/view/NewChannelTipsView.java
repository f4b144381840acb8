/*
 * Shows a tip text for a channel item, taken from the item's labels, with a close arrow that
 * starts hidden. bindChannel fills the text, and setClickCallback routes taps on the text and the
 * arrow to a NewChannelTipsListener through wrappers that also receive this view.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.tvoem.R;

public class NewChannelTipsView extends RelativeLayout {
	private View rootView;
	private TextView tipsText;
	private View arrowView;
	ChannelListItem channelItem;
	private boolean tipsShown = false;

	public NewChannelTipsView(Context context) {
		this(context, null);
	}

	public NewChannelTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.ona_new_channel_tips_view, this, true);
		tipsText = (TextView) rootView.findViewById(R.id.new_channel_tips);
		arrowView = rootView.findViewById(R.id.comment_arrow);
		arrowView.setVisibility(View.GONE);
	}
	
	public void setClickCallback(NewChannelTipsListener listener) {
		tipsText.setOnClickListener(new ChannelTipsItemClickListener(this, listener));
		arrowView.setOnClickListener(new ChannelTipsCloseClickListener(this, listener));
	}
	
	public boolean bindChannel(ChannelListItem item) {
		boolean tipsTextAvailable = false;
		if (item != null) {
			// item.labels must not be null; the tip comes only from the entry under key "111".
			IconTagText iconTagText = item.labels.get("111");
			tipsTextAvailable = iconTagText != null && !TextUtils.isEmpty(iconTagText.text); 
			// When no text is available, false is returned and the previously bound channelItem
			// and text are left unchanged.
			if (tipsTextAvailable) {
				channelItem = item;
				String tipsString = iconTagText.text;
				tipsText.setText(tipsString);
			}
		}
		return tipsTextAvailable;
	}
}
