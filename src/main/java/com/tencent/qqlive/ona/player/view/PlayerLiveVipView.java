/*
 * Cover panel showing a title, an image, optional trial text and two buttons whose clicks are
 * forwarded to a PlayerActionCallback. The layout is inflated once in init, and bind fills its
 * contents.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class PlayerLiveVipView extends RelativeLayout implements View.OnClickListener {
	private PlayerActionCallback actionListener;
	
	private View backButton;
	private View playButton;
	private TXImageView videoImage;
	private TextView titleText;
	private TextView tryText;
	
	public PlayerLiveVipView(Context context) {
		super(context);
		init(context);
	}

	public PlayerLiveVipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlayerLiveVipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.ona_layout_player_personal_view, this);
		
		// Being clickable, the panel consumes taps on its own area so they do not reach views
		// beneath it.
		this.setClickable(true);
		
		videoImage = (TXImageView)layout.findViewById(R.id.personal_video_img);
		backButton = layout.findViewById(R.id.personal_back);
		playButton = layout.findViewById(R.id.personal_play);
		titleText = (TextView)layout.findViewById(R.id.personal_title);
		tryText = (TextView)layout.findViewById(R.id.personal_try);
		
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}

	/**
	 * The image URL is passed with player_tip_bg as the default drawable. Null or empty trial text
	 * hides the trial line.
	 */
	public void bind(String title, String img, String tryText) {
		titleText.setText(title);
		videoImage.setImageUrl(img, R.drawable.player_tip_bg);
		
		if (TextUtils.isEmpty(tryText)) {
			this.tryText.setVisibility(View.GONE);
		} else {
			this.tryText.setText(tryText);
			this.tryText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setActionListener(PlayerActionCallback listener) {
		this.actionListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_back:
			if (actionListener != null) {
				actionListener.onPlay();
			}
			break;
		case R.id.personal_play:
			if (actionListener != null) {
				actionListener.onPause();
			}
			break;
		}
	}
	
}
