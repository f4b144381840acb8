/*
 * Overlays the player with a tip image and a DLNA icon, in a small or full-screen variant chosen
 * by smallMode. showMask shows the new-feature tip (currentState 1) and showProgressMask the
 * play-progress tip (currentState 2). hideMask later uses that state to match the visible image to
 * the current mode. Any click hides the whole overlay and notifies the DlnaActionCallback. Delayed
 * work runs on one main-looper handler, which setHidden clears along with the dialog that
 * onPlayStateChanged may open.
 */
package com.tencent.qqlive.ona.player.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.dlna.DlnaDevice;
import com.tencent.qqlive.dlna.DlnaDevicePolicy;
import com.tencent.qqlive.dlna.DlnaDeviceSearchModel;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.tvoem.R;

public class PlayerDlnaMaskView extends RelativeLayout implements View.OnClickListener
{
    private ImageView smallMaskView;
    private ImageView largeMaskView;
    ImageView dlnaIconView;
    private boolean smallMode;
    private DlnaActionCallback maskListener;
    private Dialog castDialog;
    private PlayerInfo playerInfo;

    public PlayerDlnaMaskView(final Context context) {
        super(context);
        this.smallMode = true;
        this.initView(context);
    }
    
    public PlayerDlnaMaskView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.smallMode = true;
        this.initView(context);
    }
    
    public PlayerDlnaMaskView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.smallMode = true;
        this.initView(context);
    }
    
    private void initView(final Context context) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_top_mask_view, this);
        (this.smallMaskView = (ImageView)inflate.findViewById(R.id.top_layer_mask_small)).setOnClickListener(this);
        (this.largeMaskView = (ImageView)inflate.findViewById(R.id.top_layer_mask_large)).setOnClickListener(this);
        (this.dlnaIconView = (ImageView)inflate.findViewById(R.id.mask_dlna_icon)).setOnClickListener(this);
    }
    
    public void setMaskListener(final DlnaActionCallback maskListener) {
        this.maskListener = maskListener;
    }
    
    /**
     * Only a non-null true hides; null or false leave the overlay untouched, so this never makes
     * it visible.
     */
    public void setHidden(final Boolean b) {
        if (b == null || !(b instanceof Boolean) || !b) {
            return;
        }
        this.setVisibility(View.GONE);
        this.dlnaIconView.setVisibility(View.GONE);
        this.smallMaskView.setVisibility(View.GONE);
        this.largeMaskView.setVisibility(View.GONE);
        this.dismissCastDialog();
        // Drops every pending task on the handler, including the blink task from showMask and the
        // DlnaMaskRunnable from onPlayStateChanged.
        this.handler.removeCallbacksAndMessages(null);
    }
    
    public void setPlayerInfo(final PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }
    
    public void onPlayStateChanged(final int state) {
        // State 0 opens the definition tip dialog only in small mode with a host activity. The
        // dialog is kept so dismissCastDialog can close it, and a DlnaMaskRunnable is queued for
        // 10000 ms later.
        if (state == 0 && this.smallMode && this.maskListener != null && this.maskListener.getHostActivity() != null) {
            this.castDialog = DlnaUtils.showDefinitionTipDialog(this.maskListener.getHostActivity());
            this.handler.postDelayed(new DlnaMaskRunnable(this), 10000L);
        }
    }
    
    public void setSmallMode(final boolean smallMode) {
        this.smallMode = smallMode;
    }
    
    @Override
    public void onClick(final View view) {
        // Any of the three registered children first hides everything and calls onConnect. The
        // switch adds work only for the large image and the icon, so a tap on the small image ends
        // here.
        this.setVisibility(View.GONE);
        this.dlnaIconView.setVisibility(View.GONE);
        this.smallMaskView.setVisibility(View.GONE);
        this.largeMaskView.setVisibility(View.GONE);
        if (this.maskListener != null) {
            this.maskListener.onConnect();
        }
        switch (view.getId()) {
            case R.id.top_layer_mask_large:
                this.checkCastReminder();
                break;
            case R.id.mask_dlna_icon:
                // Reports cast when a best device exists among those found by the search model,
                // and list otherwise; the event name follows the mode. onDisconnect then follows
                // the onConnect above.
                final DlnaDevice pickBestDevice = DlnaDevicePolicy.getInstance().pickBestDevice(DlnaDeviceSearchModel.getInstance().getDevices());
                if (this.smallMode) {
                    MTAReport.reportUserEvent("dlna_small_cast", "operation", (pickBestDevice != null) ? "cast" : "list");
                }
                else {
                    MTAReport.reportUserEvent("dlna_large_cast", "operation", (pickBestDevice != null) ? "cast" : "list");
                }
                if (this.maskListener != null) {
                    this.maskListener.onDisconnect();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * The visible image matches the current mode. hideTask is posted 500 ms later, and currentState 1
     * tells hideMask this is the feature tip.
     */
    public void showMask() {
        if (!this.smallMode) {
            this.smallMaskView.setImageResource(R.drawable.tips_newfeature_smallplayer);
            this.largeMaskView.setImageResource(R.drawable.tips_newfeature_fullplayer);
            this.largeMaskView.setVisibility(View.VISIBLE);
            this.smallMaskView.setVisibility(View.GONE);
        }
        else {
            this.smallMaskView.setImageResource(R.drawable.tips_newfeature_smallplayer);
            this.smallMaskView.setVisibility(View.VISIBLE);
            this.largeMaskView.setVisibility(View.GONE);
        }
        this.dlnaIconView.setVisibility(View.VISIBLE);
        this.handler.postDelayed(hideTask, 500L);
        this.setVisibility(View.VISIBLE);
        currentState = 1;
    }
    
    public void showProgressMask() {
        if (!this.smallMode) {
            this.smallMaskView.setImageResource(R.drawable.tips_playprogress_smallplayer);
            this.largeMaskView.setImageResource(R.drawable.tips_playprogress_fullplayer);
            this.largeMaskView.setVisibility(View.VISIBLE);
            this.smallMaskView.setVisibility(View.GONE);
        }
        else {
            this.smallMaskView.setImageResource(R.drawable.tips_playprogress_smallplayer);
            // Both images get the progress tip even in small mode, so if the mode changes and
            // hideMask reveals the large image, it already shows this tip.
            this.largeMaskView.setImageResource(R.drawable.tips_playprogress_fullplayer);
            this.smallMaskView.setVisibility(View.VISIBLE);
            this.largeMaskView.setVisibility(View.GONE);
        }
        // Unlike showMask, the icon stays hidden and no delayed task is posted.
        this.dlnaIconView.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);
        currentState = 2;
    }
    
    public void hideMask() {
        // In full mode only a still-visible small image needs work. Example: showProgressMask in
        // small mode, then setSmallMode(false) and hideMask: state 2 swaps in the large image.
        // After showMask the same path (state 1) closes the whole overlay and calls onConnect
        // instead.
        if (!this.smallMode) {
            if (this.smallMaskView.getVisibility() == View.VISIBLE) {
                if (currentState == 1) {
                    this.setVisibility(View.GONE);
                    this.largeMaskView.setVisibility(View.GONE);
                    this.dlnaIconView.setVisibility(View.GONE);
                    if (this.maskListener != null) {
                        this.maskListener.onConnect();
                    }
                }
                else if (currentState == 2) {
                    this.largeMaskView.setVisibility(View.VISIBLE);
                }
                this.smallMaskView.setVisibility(View.GONE);
            }
        }
        else if (this.largeMaskView.getVisibility() == View.VISIBLE) {
            this.smallMaskView.setVisibility(View.VISIBLE);
            this.largeMaskView.setVisibility(View.GONE);
        }
        // Runs in every mode and state, after the image update, so checkCastReminder sees the
        // final large image visibility.
        this.dismissCastDialog();
        this.checkCastReminder();
    }
    
    final void dismissCastDialog() {
        if (this.getContext() instanceof Activity) {
            final Activity context = (Activity)this.getContext();
            if (context != null && !context.isFinishing() && this.castDialog != null && this.castDialog.isShowing()) {
                this.castDialog.dismiss();
            }
        }
    }
    
    private void checkCastReminder() {
        // Every condition must hold: full mode, large image gone, the full-screen tip allowed by
        // DlnaUtils, a listener and player info set, and the video ready. Then onRefresh is called
        // only for DlnaManager states 2 or 3.
        if (!this.smallMode && this.largeMaskView != null && this.largeMaskView.getVisibility() == View.GONE && DlnaUtils.shouldShowFullScreenDefinitionTip() && this.maskListener != null && this.playerInfo != null
                && this.playerInfo.isVideoReady()) {
            if (DlnaManager.getInstance().getState() == 2 || DlnaManager.getInstance().getState() == 3) {
                this.maskListener.onRefresh();
            }
        }
    }
    
    Runnable hideTask = new DlnaMaskBlinkTask(this);
    /**
     * Bound to the main looper, so posted tasks run on the UI thread. Field initializers run
     * before the constructor body, so this exists before initView.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    int hideCount;
    /**
     * Stays 0 until a mask is shown; hideMask reads it.
     */
    private int currentState;
}
