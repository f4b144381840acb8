/*
 * Shows an actor header with a round portrait, name, popularity line and optional description,
 * plus a background image loaded from the same face URL. updateCheer writes the formatted count,
 * plays a text animation for any increase, and when asked runs a frame animation on cheerUpView,
 * then posts cheerRunnable to run 697 ms later. prepareCheerAnimation creates the animation and
 * task once, updateCheer cancels any pending run before reposting, and detaching drops all pending
 * handler work.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

public class PropsHeaderView extends LinearLayout {

	ImageView cheerUpView;

	AnimationDrawable cheerAnimation;

	ImageView bgImage;
	private View bgMask;
	private TXImageView portraitIcon;
	private TextView portraitTitle;
	private TextView portraitSubtitle;
	private TextView portraitDesc;
	private ActionAnimView increaseAnimation;

	/**
	 * Built once and reused so removeCallbacks can cancel the earlier post before a new one.
	 */
	private PropsHeaderHideTask cheerRunnable;

	/**
	 * Created with the view, so posted tasks run on the looper of the thread that constructed it.
	 */
	Handler handler = new Handler();
	
	public PropsHeaderView(Context context) {
		this(context, null);
	}

	public PropsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Inflating with this as root attaches the layout's views directly to this LinearLayout.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ona_layout_props_actor_head, this);
		bgImage = (ImageView) view.findViewById(R.id.bg_img);
		bgMask = view.findViewById(R.id.bg_mask);
		portraitIcon = (TXImageView) view.findViewById(R.id.portrait_icon);
		cheerUpView = (ImageView) view.findViewById(R.id.cheer_up_view);
		portraitTitle = (TextView) view.findViewById(R.id.portrait_title);
		portraitSubtitle = (TextView) view.findViewById(R.id.portrait_subtitle);
		increaseAnimation = (ActionAnimView) view.findViewById(R.id.increase_animation);
		portraitDesc = (TextView) view.findViewById(R.id.portrait_desc);
	}

	public void setActor(ActorInfo actorInfo, OnClickListener clickListener, boolean showBg){
		// A null actor shows the avatar_circle placeholder with an empty URL and an empty name.
		portraitIcon.setImageUrl(actorInfo == null ? "" : actorInfo.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
		portraitTitle.setText(actorInfo == null || actorInfo.actorName == null ? "" : actorInfo.actorName);

		// A null listener leaves any earlier listener on the portrait in place.
		if(clickListener != null){
			portraitIcon.setOnClickListener(clickListener);
		}

		// The background and its mask only show when requested and a face URL exists; otherwise
		// both are removed from layout.
		if(showBg && actorInfo != null && !TextUtils.isEmpty(actorInfo.faceImageUrl)){
			bgImage.setVisibility(View.VISIBLE);
			bgMask.setVisibility(View.VISIBLE);
			loadFaceImage(actorInfo.faceImageUrl);
		} else {
			bgImage.setVisibility(View.GONE);
			bgMask.setVisibility(View.GONE);
		}
	}

	/**
	 * Safe to call repeatedly; each object is only created while its field is still null.
	 */
	public void prepareCheerAnimation(){
		if(cheerAnimation == null){
			Resources res = getResources();
			cheerAnimation = (AnimationDrawable) res.getDrawable(R.drawable.ona_cheer_up_drawabel_list);
			cheerUpView.setImageDrawable(cheerAnimation);
		}
		if(cheerRunnable == null){
			cheerRunnable = new PropsHeaderHideTask(this);
		}
	}

	public void updateCheer(long cheerCount, String cheerUnit, String increaseText, boolean playAnimation) {
		// The formatted count followed by the unit, or by 人气 when the unit is empty or null.
		String cheerDesc = FormatUtils.formatGroupedNumber(cheerCount) + (TextUtils.isEmpty(cheerUnit) ? "人气" : cheerUnit);
		portraitSubtitle.setText(cheerDesc);
		if(!TextUtils.isEmpty(increaseText)){
			increaseAnimation.setText(increaseText);
			increaseAnimation.playExitAnimation();
		}

		if(playAnimation){
			prepareCheerAnimation();
			if(cheerAnimation != null){
				// Cancels a pending earlier run so every call restarts the full 697 ms delay.
				handler.removeCallbacks(cheerRunnable);
				// A running AnimationDrawable ignores start, so it is stopped first to replay from
				// the first frame.
				if(cheerAnimation.isRunning()){
					cheerAnimation.stop();
				}
				cheerUpView.clearAnimation();
				cheerUpView.setVisibility(View.VISIBLE);
				cheerAnimation.start();
				handler.postDelayed(cheerRunnable, 697);
			}
		}
	}
	
	public void setDesc(String desc) {
		if (TextUtils.isEmpty(desc)) {
			portraitDesc.setVisibility(View.GONE);
		} else {
			portraitDesc.setVisibility(View.VISIBLE);
			portraitDesc.setText(desc);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if(handler != null){
			// A null token removes every pending callback and message, so no posted task runs on a
			// detached view.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Portrait position in window coordinates shifted by a fixed 100 and 50 pixels; an icon at
	 * (20, 300) yields (120, 350).
	 */
	public int[] getPortraitLocation() {
		int[] location = new int[2];
		portraitIcon.getLocationInWindow(location);
		if(location != null && location.length > 1){
			location[0] += 100;
			location[1] += 50;
		}
		return location;
	}

	private void loadFaceImage(String faceUrl) {
		ImageCache.getInstance().loadImage(faceUrl, imageLoadListener);
	}

	/**
	 * Initialized before the constructor body runs; the callback is built with a reference to this
	 * view.
	 */
	private ImageLoadListener imageLoadListener = new PropsHeaderImageCallback(this);
}
