/*
 * Shows and hides a translucent overlay over the player controls in response to dispatched events
 * and to clicks on the overlay itself. The maskShown flag makes showMask and hideMask act only on
 * a real change of state. On API 11 and up both directions fade alpha over 300 ms, and hiding then
 * posts HideMaskTask to set the view GONE once the fade ends; older APIs just toggle visibility.
 * Each real hide dispatches event 10024, and event 10600 separately paints the mask black and
 * fades it from full to 0.1 alpha over one second.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.tvoem.R;

public class ControllerMaskPlugin extends BasePlayerController implements View.OnClickListener
{
    private static final AccelerateDecelerateInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Bound to the looper of the thread that constructs the plugin; it only delays HideMaskTask.
     */
    private Handler handler = new Handler();
    private ObjectAnimator hideAnimator;
    /**
     * True from a showMask call until the next hideMask call; event 10600 shows the view without
     * touching it.
     */
    boolean maskShown = false;
    /**
     * Read directly by HideMaskTask, so it must be set before any hide is posted.
     */
    View maskView;
    private ObjectAnimator showAnimator;
    private Animation fadeAnimation;

    ControllerMaskPlugin(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher, View v)
    {
        super(context, playerInfo, eventDispatcher);

        // The view passed in must contain player_controller_mask, and a click on the mask hides
        // it.
        maskView = v.findViewById(R.id.player_controller_mask);
        maskView.setOnClickListener(this);

        initFadeAnimation();
    }

    private void initFadeAnimation()
    {
        fadeAnimation = new AlphaAnimation(1f, 0.1f);
        fadeAnimation.setAnimationListener(new FadeAnimationListener(this));
        fadeAnimation.setDuration(1000);
    }

    public void showMask()
    {
        if (!maskShown)
        {
            maskShown = true;

            // Reset on every show because event 10600 may have left the mask painted solid black.
            maskView.setBackgroundColor(Color.parseColor("#66000000"));

            if (CompatUtils.isApi11())
            {
                if (showAnimator != null)
                {
                    // Stops a running fade-in so that two alpha animators don't drive the view at
                    // once.
                    showAnimator.cancel();
                }
                maskView.setVisibility(View.VISIBLE);
                showAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);
                showAnimator.setDuration(300);
                showAnimator.setInterpolator(INTERPOLATOR);
                showAnimator.start();
            }
            else
            {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideMask()
    {
        if (maskShown)
        {
            maskShown = false;
            if (CompatUtils.isApi11())
            {
                if (hideAnimator != null)
                {
                    hideAnimator.cancel();
                }
                hideAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
                hideAnimator.setDuration(300);
                hideAnimator.setInterpolator(INTERPOLATOR);
                hideAnimator.start();
                // After the fade the view is still VISIBLE at alpha 0 and would still take clicks,
                // so the task sets it GONE after the same 300 ms.
                handler.postDelayed(new HideMaskTask(this), 300);
            }
            else
            {
                maskView.setVisibility(View.GONE);
            }

            // Reached only on a real hide, so repeated hide requests send no duplicate 10024.
            if (mEventProxy != null)
            {
                mEventProxy.dispatchEvent(Event.create(10024));
            }
        }
    }

    @Override
    public boolean onEvent(Event event)
    {
        switch (event.getCode())
        {
            case 10023:
                hideMask();
                break;

            case 10022:
                showMask();
                break;

            case 10015:
                // Event data is a Boolean, and only an explicit false hides the mask; null data is
                // ignored.
                if (event.getData() != null && !(Boolean) event.getData())
                {
                    hideMask();
                }
                break;

            case 10600:
                maskView.setBackgroundColor(maskView.getResources().getColor(R.color.black));
                maskView.setVisibility(View.VISIBLE);
                maskView.startAnimation(fadeAnimation);
                break;

            default:
                break;
        }
        // Always false, whichever case ran.
        return false;
    }

    @Override
    public void onClick(View v)
    {
        hideMask();
    }

}
