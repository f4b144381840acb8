/*
 * Shows a title over a large number that counts down once per second and calls the listener when
 * the count runs out. The view is itself the Runnable posted on its own Handler. startCountdown
 * sets the count and posts it. Each run shows the number, replays the tick animation, decrements
 * and reposts itself after 1000 ms; on the last number the title fades too.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class LiveActivityPlaceHolderView extends RelativeLayout
  implements Runnable
{
  private int countdown;
  private Animation fadeOutAnimation;
  private Handler handler = new Handler();
  private ViewCallback listener;
  private TextView timeView;
  private AnimationSet tickAnimation;
  private TextView titleView;

  public LiveActivityPlaceHolderView(Context context, Point point)
  {
    super(context);
    initViews(context, null);
  }

  public LiveActivityPlaceHolderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context, attrs);
  }

  private void initViews(Context context, AttributeSet attrs)
  {
    View root = LayoutInflater.from(context).inflate(R.layout.ona_live_activity_placeholder_view, this);
    this.titleView = ((TextView)root.findViewById(R.id.title_tv));
    this.timeView = ((TextView)root.findViewById(R.id.time_tv));
    this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 120.0F);
    // AnimationSet(true) gives all three animations one interpolator. A tick fades in and slides
    // for 630 ms, then fades out over 350 ms, ending at 980 ms, before the next repost at 1000 ms.
    this.tickAnimation = new AnimationSet(true);
    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    fadeIn.setDuration(630L);
    fadeIn.setFillAfter(true);
    this.fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
    this.fadeOutAnimation.setDuration(350L);
    this.fadeOutAnimation.setFillAfter(true);
    // With fill enabled but not before, the fade-out applies nothing during its 630 ms offset, and
    // its end state stays after it.
    this.fadeOutAnimation.setFillBefore(false);
    this.fadeOutAnimation.setFillEnabled(true);
    this.fadeOutAnimation.setStartOffset(630L);
    // The number slides up from 20% of its own height below.
    TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.2F, Animation.RELATIVE_TO_SELF, 0.0F);
    slideUp.setDuration(630L);
    slideUp.setFillAfter(true);
    this.tickAnimation.addAnimation(fadeIn);
    this.tickAnimation.addAnimation(slideUp);
    this.tickAnimation.addAnimation(this.fadeOutAnimation);
    this.tickAnimation.setFillAfter(true);
  }

  @Override
  public void run()
  {
    if (this.countdown > 0)
    {
      this.timeView.setText(String.valueOf(this.countdown));
      // Clearing first makes the shared animation restart from the beginning on each tick.
      this.timeView.clearAnimation();
      this.timeView.startAnimation(this.tickAnimation);
      if (this.countdown == 1)
      {
        this.titleView.clearAnimation();
        this.titleView.startAnimation(this.fadeOutAnimation);
      }
      // For startCountdown(3) the numbers 3, 2 and 1 show at 0, 1000 and 2000 ms, and the run at
      // 3000 ms finds 0, calls the listener and posts no more.
      this.countdown = (-1 + this.countdown);
      this.handler.postDelayed(this, 1000L);
    }
    else if (this.listener != null)
    {
      this.listener.onCallback();
    }
  }

  /**
   * A value of 0 or below calls the listener on the first run without showing a number.
   */
  public void startCountdown(int seconds)
  {
    this.countdown = seconds;
    this.handler.post(this);
  }

  public void setListener(ViewCallback listener)
  {
    this.listener = listener;
  }
}
