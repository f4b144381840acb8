/*
 * Horizontal bottom control bar with play, collect, share, multi-camera and full-screen buttons
 * separated by split lines. Every click is routed by view id to a PlayerControlCallback. The
 * playing state is read from the play button's selected flag. A BottomActionViewAccessor wrapping
 * this view is exposed as an ActionViewController.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.tvoem.R;

public class SWBottomActionView extends LinearLayout implements View.OnClickListener{
	/**
	 * The views are package-visible so that other classes in this package can reach them directly.
	 */
	ImageView playButton;
	ImageView collectImage;
	ImageView shareImage;
	ImageView multiCameraImage;
	ImageView fullImage;
	View splitLine0;
	View splitLine1;
	View splitLine2;
	View splitLine3;
	
	private PlayerControlCallback actionListener;
	private BottomActionViewAccessor helper;
	
	public SWBottomActionView(Context context) {
		// The shorter constructors chain to the three-argument one, so orientation, inflation and
		// the helper are always set up.
		this(context, null);
	}
	
	public SWBottomActionView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public SWBottomActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOrientation(LinearLayout.HORIZONTAL);
		init(context);
		// Created after init, so the child views are already found when the accessor receives this
		// view.
		helper = new BottomActionViewAccessor(this);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ona_layout_player_swbottom_view, this);
		playButton = (ImageView) findViewById(R.id.player_play_button);
		collectImage = (ImageView)findViewById(R.id.collect_image);
		shareImage = (ImageView)findViewById(R.id.share_image);
		fullImage = (ImageView)findViewById(R.id.player_full_image);
		multiCameraImage = (ImageView)findViewById(R.id.multi_camera);
		splitLine0 = findViewById(R.id.split_line_0);
		splitLine1 = findViewById(R.id.split_line_1);
		splitLine2 = findViewById(R.id.split_line_2);
		splitLine3 = findViewById(R.id.split_line_3);
		
		collectImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		multiCameraImage.setOnClickListener(this);
		fullImage.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}
	
	/**
	 * Whoever updates the play button must keep its selected flag in step with playback, because
	 * this reads nothing else.
	 */
	public boolean isPlaying() {
		return playButton.isSelected();
	}

	public void setActionListener(PlayerControlCallback actionListener) {
		this.actionListener = actionListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.player_play_button:
				if (actionListener != null) {
					actionListener.onError();
				}
				break;
			case R.id.collect_image://收藏
				if (actionListener != null) {
					actionListener.onShow();
				}
				break;
			case R.id.share_image://分享
				if (actionListener != null) {
					actionListener.onHide();
				}
				break;
			case R.id.multi_camera://多视角
				if (actionListener != null) {
					actionListener.setCustomView(v);
				}
				break;
			case R.id.player_full_image://全屏
				if (actionListener != null) {
					actionListener.onPlayToggle();
				}
				break;	
		}
	}
	
	/**
	 * Returns the accessor created in the constructor, typed as an ActionViewController.
	 */
	public ActionViewController getHelper() {
		return helper;
	}
}
