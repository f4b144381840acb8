/*
 * Player title bar that inflates its layout, keeps references to the child views, and routes
 * clicks from the back, title, DLNA, more and screenshot controls to one PlayerControlListener.
 * Title changes are posted to titleLayout as a TitleLayoutTask instead of being applied directly.
 * A TitleViewProvider built around this view is exposed through getTitleState as its
 * ActionViewController.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class LWPlayerTitleView extends LinearLayout implements View.OnClickListener {
	Context context;

	public LWPlayerTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LWPlayerTitleView(Context context) {
		this(context, null, 0);
	}

	public LWPlayerTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	View backView, titleLayout, moreView;
	ImageView titleIcon;

	TextView titleText;
	TextView titleTagText;
	BulletSwitchButton bulletButton;
	View dlnaView;
	ImageView shareImage;
	TextView circleNumText;

	private LinearLayout titleContainer;

	private TextView shotCancelButton;
	private TextView shotOkButton;
	private TextView openVipText;

	int titleWidth = 0;
	int tagWidth = 0;
	boolean titleVisible = true;
	private boolean shotCutting = false;
	private boolean shareEnabled = true;

	private void initView(Context context) {
		this.context = context;
		View titleView = LayoutInflater.from(context).inflate(
				R.layout.ona_layout_player_lw_title_view, this);
		// With the bar not clickable, touches that miss its children are not consumed by the bar
		// itself.
		setClickable(false);
		backView = titleView.findViewById(R.id.back);
		// Looked up on this rather than titleView; both are the same view, because inflate with a
		// root returns that root.
		titleLayout = findViewById(R.id.title_layout);
		titleIcon = (ImageView) titleView.findViewById(R.id.title_icon);
		titleText = (TextView) titleView.findViewById(R.id.title);
		titleTagText = (TextView) titleView.findViewById(R.id.title_tag);
		openVipText = (TextView) titleView.findViewById(R.id.open_vip);
		bulletButton = (BulletSwitchButton) titleView.findViewById(R.id.bullet);
		dlnaView = titleView.findViewById(R.id.dlna);
		moreView = titleView.findViewById(R.id.more);
		shareImage = (ImageView) titleView.findViewById(R.id.share_img);
		circleNumText = (TextView) titleView.findViewById(R.id.circle_num);
		titleContainer = (LinearLayout) titleView
				.findViewById(R.id.titlecontainer);
		backView.setOnClickListener(this);
		titleContainer.setOnClickListener(this);
		dlnaView.setOnClickListener(this);
		moreView.setOnClickListener(this);

		shotCancelButton = (TextView) titleView
				.findViewById(R.id.video_shot_cut_cancel_btn);
		shotOkButton = (TextView) titleView
				.findViewById(R.id.video_shot_cut_ok_btn);
		ImageView shotImage = (ImageView) titleView.findViewById(R.id.shot_img);
		shotCancelButton.setOnClickListener(this);
		shotOkButton.setOnClickListener(this);
		shotImage.setOnClickListener(this);
	}

	private PlayerControlListener listener;

	@Override
	public void onClick(View v) {
		// Clicks are dropped until setTitleViewListener is called. Back and the title container
		// call onShowControls, dlna calls onHideControls, more calls onPlay, the shot image and OK
		// button call onRelease, and cancel calls onPause.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.back:
			case R.id.titlecontainer:
				listener.onShowControls();
				break;
			case R.id.dlna:
				listener.onHideControls();
				break;
			case R.id.more:
				listener.onPlay();
				break;
			case R.id.shot_img:
			case R.id.video_shot_cut_ok_btn:
				listener.onRelease();
				break;
			case R.id.video_shot_cut_cancel_btn:
				listener.onPause();
				break;
			}
		}
	}

	public void setTitleViewListener(PlayerControlListener listener) {
		this.listener = listener;
	}

	public void setFrameVisible(boolean flag) {
		if (flag)
			titleLayout.setVisibility(View.VISIBLE);
		else
			titleLayout.setVisibility(View.INVISIBLE);
	}

	String currentTitle = "";

	public void setTitle(String title) {
		// Null and unchanged titles are ignored. Otherwise the work is posted to titleLayout's
		// queue, so it runs after the current pass on the UI thread.
		if (!currentTitle.equals(title) && title != null) {
			currentTitle = title;
			titleLayout.post(new TitleLayoutTask(this));
		}
	}

	/**
	 * Field initializers run before the constructor body, so this holder exists before initView
	 * inflates the layout.
	 */
	private TitleViewProvider stateHolder = new TitleViewProvider(this);

	public ActionViewController getTitleState() {
		return stateHolder;
	}
}
