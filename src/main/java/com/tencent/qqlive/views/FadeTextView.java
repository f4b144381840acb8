/*
 * A text view whose setTextWithFade always sets the text. When fading is enabled, it also makes
 * the view visible, cancels the fade_out animation and reschedules message 256 on a handler bound
 * to this view. The animation's listener is also bound to this view through FadeAnimationListener.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tencent.tvoem.R;

/*
 * Set string to TextView with fade animation
 */
public class FadeTextView extends TextView {
	private Context context;
	Animation fadeOutAnimation;
	private boolean fadeEnabled = false;
	/**
	 * Bound to this view; setTextWithFade only posts and removes message 256 on it.
	 */
	private Handler fadeHandler = new FadeHandler(this);

	public FadeTextView(Context context) {
		super(context);
		init(context);
	}

	public FadeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FadeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		fadeOutAnimation = AnimationUtils.loadAnimation(this.context, 
                R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new FadeAnimationListener(this));
	}
	
	public void setTextWithFade(String text){
		setText(text);
		if(fadeEnabled == true){
			this.setVisibility(View.VISIBLE);
	        fadeOutAnimation.cancel();
			// Removing before resending means rapid calls restart the 1000 ms delay rather than
			// queueing several messages.
			fadeHandler.removeMessages(256);
			fadeHandler.sendEmptyMessageDelayed(256, 1000);
		}
	}
	
	public void setFadeEnabled(boolean enabled){
		// Defaults to false, in which case setTextWithFade behaves like plain setText.
		fadeEnabled  = enabled;
	}
}
