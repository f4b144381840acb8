/*
 * Frame layout holding a loading image whose frame animation follows visibility. Becoming visible
 * reloads and restarts the animation, and any other visibility stops it.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tvoem.R;

public class PlayerLoadingView extends FrameLayout {
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;

	public PlayerLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public PlayerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PlayerLoadingView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// With attachToRoot true the returned view is this layout, so the lookup searches the
		// inflated children.
		View v = LayoutInflater.from(context).inflate(R.layout.player_loading_animation_view, this, true);
		loadingImage = (ImageView) v.findViewById(R.id.loading_img);
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			// Restarts only on a change from not visible, so repeated VISIBLE calls don't reset a
			// running animation. Stopping before start makes it begin again from the start.
			if (this.getVisibility() != View.VISIBLE) {
				clearAnimation();
				loadingImage.setImageResource(R.anim.player_loading_anim);
				loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
				if (loadingAnimation.isRunning()) {
					loadingAnimation.stop();
				}
				loadingAnimation.start();
			}
		} else {
			loadingImage.clearAnimation();
			// Still null if the view was never made visible.
			if(loadingAnimation != null) {
				loadingAnimation.stop();
			}
		}
		super.setVisibility(visibility);
	}

}
