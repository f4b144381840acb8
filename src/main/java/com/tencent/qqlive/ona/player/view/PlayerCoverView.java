/*
 * Shows a cover image over the player with one of two text layouts, chosen by whether the card
 * carries an Action. setCover fills either the first style (title, subtitle, description) or the
 * second (title plus an optional tappable subtitle), and hides the other. The second style's
 * Action is kept as the tag of its subtitle view, so onClick can read it back and pass it to the
 * ActionListener given to setCoverListener. A tap on the back view calls onClose on that listener.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.DTextSizeView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class PlayerCoverView extends RelativeLayout implements View.OnClickListener{

	private View backView;
	private TXImageView coverImageView;
	private View styleOneView;
	private View styleTwoView;
	private TextView titleView;
	private DTextSizeView subtitleView;
	private TextView contentView;
	private TextView titleTwoView;
	private TextView subtitleTwoView;

	private ActionListener coverListener;

	public PlayerCoverView(Context context) {
		super(context);
		initView(context);
	}

	public PlayerCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PlayerCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated into this view itself, so the children found below are its own.
		// setClickable(true) makes the cover consume touches instead of passing them to views
		// beneath it.
		View view = inflater.inflate(R.layout.ona_layout_player_cover_view, this);
		setClickable(true);

		coverImageView = (TXImageView) view.findViewById(R.id.cover_img);
		backView = view.findViewById(R.id.cover_back);
		styleOneView = view.findViewById(R.id.cover_style_one);
		titleView = (TextView) view.findViewById(R.id.cover_title);
		subtitleView = (DTextSizeView) view.findViewById(R.id.cover_subtitle);
		contentView = (TextView) view.findViewById(R.id.cover_content);
		styleTwoView = view.findViewById(R.id.cover_style_two);
		titleTwoView = (TextView) view.findViewById(R.id.cover_title_two);
		subtitleTwoView = (TextView) view.findViewById(R.id.cover_subtitle_two);

		// Only these two children report to onClick, which tells them apart by id.
		subtitleTwoView.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	public void setBackVisibility(int visibility){
		if(backView != null){
			backView.setVisibility(visibility);
		}
	}

	public void setCover(ActionCardInfo actionCardInfo){
		AppLog.info("PlayerCoverView", "setCover:" + actionCardInfo);
		// actionCardInfo must be non-null, since its key is read before any check. The key is
		// passed to setImageUrl together with the player_tip_bg drawable.
		coverImageView.setImageUrl(actionCardInfo.getKey(), R.drawable.player_tip_bg);
		// A null Action selects the first style. Any non-null Action selects the second, even when
		// its url is empty.
		if(actionCardInfo.getAction() == null){
			// The separate title row appears only when both title and subtitle are non-empty.
			// Otherwise titleView is hidden and whichever text is present goes into the subtitle
			// slot. If both are empty, subtitleView is cleared.
			if(!TextUtils.isEmpty(actionCardInfo.getTitle()) && !TextUtils.isEmpty(actionCardInfo.getSubtitle())) {
				titleView.setText(actionCardInfo.getTitle());
				titleView.setVisibility(View.VISIBLE);
				subtitleView.setTextAsync(actionCardInfo.getSubtitle());
				contentView.setText(actionCardInfo.getDesc());
			} else {
				if (TextUtils.isEmpty(actionCardInfo.getTitle()) && TextUtils.isEmpty(actionCardInfo.getSubtitle())) {
					subtitleView.setTextAsync("");
				}
				// Example: for title "A" and an empty subtitle, only this branch runs, so "A"
				// lands in subtitleView and the title row is hidden.
				if (!TextUtils.isEmpty(actionCardInfo.getTitle())) {
					subtitleView.setTextAsync(actionCardInfo.getTitle());
				}
				if (!TextUtils.isEmpty(actionCardInfo.getSubtitle())) {
					subtitleView.setTextAsync(actionCardInfo.getSubtitle());
				}
				titleView.setVisibility(View.GONE);
				contentView.setText(actionCardInfo.getDesc());
			}

			styleOneView.setVisibility(View.VISIBLE);
			styleTwoView.setVisibility(View.GONE);
		}else{
			titleTwoView.setText(actionCardInfo.getTitle());
			// The subtitle row is tappable only when the Action has a url. With an empty url the
			// row is hidden and no tag is set here.
			if(TextUtils.isEmpty(actionCardInfo.getAction().url)){
				subtitleTwoView.setVisibility(View.GONE);
			}else{
				subtitleTwoView.setVisibility(View.VISIBLE);
				subtitleTwoView.setText(actionCardInfo.getSubtitle());
				subtitleTwoView.setTag(actionCardInfo.getAction());
			}

			styleOneView.setVisibility(View.GONE);
			styleTwoView.setVisibility(View.VISIBLE);
		}
	}

	public void setCoverListener(ActionListener coverListener) {
		this.coverListener = coverListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.cover_back:
				if(coverListener != null){
					coverListener.onClose();
				}
				break;
			case R.id.cover_subtitle_two:
				// The instanceof test also rejects a null tag, so a tap before any Action was
				// stored does nothing.
				if(coverListener != null && subtitleTwoView.getTag() instanceof Action){
					coverListener.onActionSelected((Action)subtitleTwoView.getTag());
				}
				break;
			default:
				break;
		}
	}
}
