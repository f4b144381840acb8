/*
 * Renders the casting status panel over the player: device name, state text, a flashing dot, an
 * optional frame animation, and buttons for retry, quit, change device, definition and bullet
 * comments. onCastStateChanged maps incoming codes to one show method per phase. Each show method
 * records its own castState (0 connecting, 1 connected, 2 stopped, 3 error, 4 connect failed, 5
 * disconnected) and resets the shared views. The handler carries the delayed DlnaHideTask from
 * showConnectedState, and the failure paths clear it. Clicks become DlnaViewListener calls and
 * MTAReport events.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.tvoem.R;

public class PlayerDlnaView extends RelativeLayout implements View.OnClickListener
{
    private RelativeLayout definitionLayout;
    private LinearLayout quitLayout;
    private LinearLayout quitInPlayingLayout;
    private RelativeLayout retryLayout;
    private TextView replayView;
    private ImageView castAnimationView;
    private TextView castDeviceView;
    TextView castStateView;
    private ImageView pointView;
    private ImageView shutdownBgView;
    private ImageView flashView;
    private TextView changeDevicePortraitView;
    private TextView changeDeviceLandView;
    private TextView definitionView;
    private VideoInfo playerHost;
    private DlnaViewListener viewListener;
    private boolean smallMode;
    /**
     * Phase code set by the show methods, -1 before any of them runs. setSmallMode re-renders only
     * when it is 1.
     */
    private int castState;
    private VideoDefinition castInfo;
    private String castDeviceName;
    /**
     * True only after showConnectedState reaches its small-mode playing branch; every other show
     * method resets it. setCastInfo reveals the definition layout only while it is true.
     */
    private boolean castConnected;
    /**
     * Counts showConnectedState calls since the last showConnecting, not user retries.
     */
    private int retryCount;
    /**
     * Set by stopFlashAnimation so that startFlashAnimation will not start the fade again; cleared
     * by resetFlashAnimation.
     */
    private boolean flashStopped;
    private View bulletCommentView;
    private boolean bulletCommentEnabled;

    public PlayerDlnaView(Context context) {
        super(context);
        this.smallMode = true;
        this.castState = -1;
        this.castConnected = false;
        this.retryCount = 0;
        this.flashStopped = false;
        this.bulletCommentEnabled = false;
        this.initView(context);
    }
    
    public PlayerDlnaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.smallMode = true;
        this.castState = -1;
        this.castConnected = false;
        this.retryCount = 0;
        this.flashStopped = false;
        this.bulletCommentEnabled = false;
        this.initView(context);
    }
    
    public PlayerDlnaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.smallMode = true;
        this.castState = -1;
        this.castConnected = false;
        this.retryCount = 0;
        this.flashStopped = false;
        this.bulletCommentEnabled = false;
        this.initView(context);
    }
    
    private void initView(Context context) {
        final View inflate;
        try {
            inflate = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_dlna_view, this);
            this.pointView = (ImageView)inflate.findViewById(R.id.dlna_point_iv);
            (this.changeDevicePortraitView = (TextView)inflate.findViewById(R.id.change_device_portrait_tv)).setOnClickListener(this);
            (this.changeDeviceLandView = (TextView)inflate.findViewById(R.id.change_device_land_tv)).setOnClickListener(this);
            this.flashView = (ImageView)inflate.findViewById(R.id.dlna_flash_iv);
            this.castDeviceView = (TextView)inflate.findViewById(R.id.dlna_cast_device);
            this.castStateView = (TextView)inflate.findViewById(R.id.dlna_cast_state);
            this.retryLayout = (RelativeLayout)inflate.findViewById(R.id.layout_cast_retry);
            this.replayView = (TextView)inflate.findViewById(R.id.cast_reyplay_tv);
            (this.castAnimationView = (ImageView)inflate.findViewById(R.id.cast_animation_iv)).setVisibility(View.GONE);
            this.shutdownBgView = (ImageView)inflate.findViewById(R.id.shutdown_bg_iv);
            this.shutdownBgView.setOnClickListener(this);
            (this.quitLayout = (LinearLayout)inflate.findViewById(R.id.layout_quit_cast)).setOnClickListener(this);
            (this.quitInPlayingLayout = (LinearLayout)inflate.findViewById(R.id.layout_quit_cast_in_playing)).setOnClickListener(this);
            this.retryLayout.setOnClickListener(this);
            (this.definitionLayout = (RelativeLayout)inflate.findViewById(R.id.layout_cast_definition)).setOnClickListener(this);
            this.definitionView = (TextView)inflate.findViewById(R.id.cast_denition_tv);
            (this.bulletCommentView = inflate.findViewById(R.id.write_bullet_comment)).setOnClickListener(this);
            // Created here, so it uses the looper of the thread that builds the view. The field
            // declaration at the end has no initializer and does not overwrite it.
            this.handler = new Handler();

        }
        catch (Exception ex) {
        }

    }
    
    public void setPlayerHost(VideoInfo playerHost) {
        this.playerHost = playerHost;
    }
    
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
        // Re-renders the connected text for the new mode; this also advances retryCount.
        if (this.castState == 1) {
            this.showConnectedState();
        }
        this.updateChangeDeviceVisibility();
        this.updateBulletCommentVisibility();
    }
    
    public void setCastDeviceName(String castDeviceName) {
        this.castDeviceName = castDeviceName;
    }
    
    public void setViewListener(DlnaViewListener viewListener) {
        this.viewListener = viewListener;
    }
    
    public void onCastStateChanged(int state) {
        // Incoming codes differ from castState: 5, 6 and 8 all show the error panel, 0 and 7 only
        // change visibility, and any other code is ignored.
        switch (state) {
            default:
                return;
            case 0:
                // Only makes the panel visible, leaving every child as the last show method set
                // it.
                this.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.showConnecting();
                return;
            case 2:
                this.showConnected();
                return;
            case 3:
                this.showDisconnected();
                return;
            case 4:
                this.showPlayStopped();
                return;
            case 5:
            case 6:
                this.showPlayError();
                return;
            case 7:
                this.setVisibility(View.GONE);
                return;
            case 8:
                this.showPlayError();
                return;
            case 9:
                this.showConnectFailed();
        }
    }
    
    private void showConnecting() {
        // Resetting the counter makes the next connected render start with the green success
        // message.
        this.retryCount = 0;
        this.castState = 0;
        this.setVisibility(View.VISIBLE);
        // Cancels a DlnaHideTask still pending from an earlier connection, so it cannot run over
        // this new panel.
        this.handler.removeCallbacksAndMessages(null);
        this.pointView.setBackgroundResource(R.drawable.dlna_flash_tv_ponit_blue);
        this.castAnimationView.setVisibility(View.VISIBLE);
        this.castAnimationView.setImageResource(R.drawable.dlna_play_cast_bottom_anima);
        ((AnimationDrawable)this.castAnimationView.getDrawable()).start();
        this.shutdownBgView.setVisibility(View.VISIBLE);
        this.quitLayout.setVisibility(View.VISIBLE);
        this.quitInPlayingLayout.setVisibility(View.GONE);
        this.resetFlashAnimation();
        // Falls back to the dlna_tv string when there is no TV device or its display name is
        // empty.
        final String deviceName = (DlnaManager.getInstance().getTvDevice() != null && !TextUtils.isEmpty(DlnaManager.getInstance().getTvDevice().getDisplayName())) ? DlnaManager.getInstance().getTvDevice().getDisplayName() : this.getContext().getString(R.string.dlna_tv);
        this.castDeviceView.setText(deviceName);
        this.castDeviceView.setVisibility(View.VISIBLE);
        this.castStateView.setText(R.string.cast_connecting);
        this.castStateView.setVisibility(View.VISIBLE);
        this.castStateView.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(R.color.white));
        this.retryLayout.setVisibility(View.GONE);
        this.definitionLayout.setVisibility(View.GONE);
        // Bullet comments are turned off while connecting; only a later
        // setBulletCommentEnabled(true) turns them on again.
        this.setBulletCommentEnabled(false);
        this.updateChangeDeviceVisibility();
        if (this.viewListener != null) {
            this.viewListener.onConnecting();
        }
        this.castConnected = false;
    }
    
    public void updateChangeDeviceVisibility() {
        // The portrait button serves small mode and the landscape one full mode, so exactly one is
        // visible.
        if (this.smallMode) {
            this.changeDevicePortraitView.setVisibility(View.VISIBLE);
            this.changeDeviceLandView.setVisibility(View.GONE);
        }
        else {
            this.changeDevicePortraitView.setVisibility(View.GONE);
            this.changeDeviceLandView.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideLandChangeDevice() {
        // Has no effect in small mode, where the landscape button is already gone.
        if (!this.smallMode) {
            this.changeDeviceLandView.setVisibility(View.GONE);
        }
    }
    
    private void showConnected() {
        // Moves to phase 1. It hides the frame animation and the pre-connection quit controls,
        // shows the in-playing quit layout, renders through showConnectedState and reports
        // cast_connect_suc with the session type.
        this.castState = 1;
        this.setVisibility(View.VISIBLE);
        this.pointView.setBackgroundResource(R.drawable.dlna_flash_tv_ponit_blue);
        this.castAnimationView.setVisibility(View.GONE);
        this.castAnimationView.clearAnimation();
        this.castDeviceView.setVisibility(View.VISIBLE);
        this.retryLayout.setVisibility(View.GONE);
        this.showConnectedState();
        this.shutdownBgView.setVisibility(View.GONE);
        this.quitLayout.setVisibility(View.GONE);
        this.quitInPlayingLayout.setVisibility(View.VISIBLE);
        this.updateChangeDeviceVisibility();
        if (this.viewListener != null) {
            this.viewListener.onConnected();
        }
        MTAReport.reportUserEvent("cast_connect_suc", "cast_type", DlnaManager.getInstance().getSessionType() + "");
    }
    
    final void showConnectedState() {
        // The first three calls after showConnecting show the green success text and post a
        // DlnaHideTask 500 ms later; the fourth shows the playing text. Example: retryCount 0, 1
        // and 2 take the else branch and become 1, 2 and 3; at 3 the test 3 > 2 passes.
        if (this.retryCount > 2) {
            String deviceName;
            if (DlnaManager.getInstance().getTvDevice() != null && !TextUtils.isEmpty(DlnaManager.getInstance().getTvDevice().getDisplayName())) {
                deviceName = DlnaManager.getInstance().getTvDevice().getDisplayName();
            }
            else {
                deviceName = this.getContext().getString(R.string.dlna_tv);
            }
            this.castStateView.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(R.color.white));
            this.castStateView.setVisibility(View.VISIBLE);
            // Small mode folds the device name into the state line and may show the definition.
            // Full mode keeps the name on its own line and always hides the definition.
            if (this.smallMode) {
                String stateText = QQLiveApplication.getAppContext().getResources().getString(R.string.cast_tv_playing);
                if (deviceName != null) {
                    stateText = stateText + " " + deviceName;
                }
                this.castStateView.setText(stateText);
                this.castDeviceView.setVisibility(View.GONE);
                if (this.castInfo != null && !TextUtils.isEmpty(this.castInfo.getShortName())) {
                    this.definitionView.setText(this.castInfo.getShortName());
                    this.definitionLayout.setVisibility(View.VISIBLE);
                }
                else {
                    this.definitionLayout.setVisibility(View.GONE);
                }
                this.castConnected = true;
            }
            else {
                this.castStateView.setText(R.string.cast_tv_playing);
                this.castDeviceView.setText(deviceName);
                this.castDeviceView.setVisibility(View.VISIBLE);
                this.definitionLayout.setVisibility(View.GONE);
            }
        }
        else {
            this.castStateView.setVisibility(View.VISIBLE);
            this.castStateView.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(R.color.cast_green));
            this.castStateView.setText(R.string.cast_connect_suc);
            this.handler.postDelayed(new DlnaHideTask(this), 500L);
        }
        // Incremented on both branches, so every call moves the counter, including those from
        // setSmallMode.
        ++this.retryCount;
    }
    
    public void setCastInfo(VideoDefinition castInfo) {
        this.castInfo = castInfo;
        // castInfo is stored even when its short name is empty, but then the label and layout are
        // left as they were. showConnectedState reads castInfo again on its next playing render.
        if (this.castInfo != null && !TextUtils.isEmpty(this.castInfo.getShortName())) {
            this.definitionView.setText(this.castInfo.getShortName());
            // The layout is revealed only while connected in small mode; otherwise it waits for
            // showConnectedState.
            if (this.castConnected && this.smallMode) {
                this.definitionLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void showConnectFailed() {
        // showConnectFailed, showDisconnected, showPlayStopped and showPlayError differ only in
        // castState, the state text and the retry label. Each cancels pending handler tasks, turns
        // the dot red, stops the flash, and shows the retry and quit controls.
        this.castState = 4;
        this.handler.removeCallbacksAndMessages(null);
        this.pointView.setBackgroundResource(R.drawable.dlna_flash_tv_ponit_red);
        this.castAnimationView.setVisibility(View.GONE);
        this.castAnimationView.clearAnimation();
        this.castStateView.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(R.color.white));
        this.castStateView.setVisibility(View.VISIBLE);
        this.castStateView.setText(R.string.cast_connect_fail);
        this.castDeviceView.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.VISIBLE);
        this.definitionLayout.setVisibility(View.GONE);
        this.shutdownBgView.setVisibility(View.VISIBLE);
        this.quitLayout.setVisibility(View.VISIBLE);
        this.quitInPlayingLayout.setVisibility(View.GONE);
        this.replayView.setText(R.string.cast_retry);
        this.stopFlashAnimation();
        this.castConnected = false;
    }
    
    private void showDisconnected() {
        this.castState = 5;
        this.handler.removeCallbacksAndMessages(null);
        this.pointView.setBackgroundResource(R.drawable.dlna_flash_tv_ponit_red);
        this.castAnimationView.setVisibility(View.GONE);
        this.castAnimationView.clearAnimation();
        this.castStateView.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(R.color.white));
        this.castStateView.setVisibility(View.VISIBLE);
        this.castStateView.setText(R.string.cast_disconnect);
        this.castDeviceView.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.VISIBLE);
        this.definitionLayout.setVisibility(View.GONE);
        this.shutdownBgView.setVisibility(View.VISIBLE);
        this.quitLayout.setVisibility(View.VISIBLE);
        this.quitInPlayingLayout.setVisibility(View.GONE);
        this.replayView.setText(R.string.cast_retry);
        this.stopFlashAnimation();
        this.castConnected = false;
    }
    
    private void showPlayStopped() {
        this.castState = 2;
        this.handler.removeCallbacksAndMessages(null);
        this.pointView.setBackgroundResource(R.drawable.dlna_flash_tv_ponit_red);
        this.castAnimationView.setVisibility(View.GONE);
        this.castAnimationView.clearAnimation();
        this.castStateView.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(R.color.white));
        this.castStateView.setVisibility(View.VISIBLE);
        this.castStateView.setText(R.string.cast_play_stop);
        this.castDeviceView.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.VISIBLE);
        this.definitionLayout.setVisibility(View.GONE);
        this.shutdownBgView.setVisibility(View.VISIBLE);
        this.quitLayout.setVisibility(View.VISIBLE);
        this.quitInPlayingLayout.setVisibility(View.GONE);
        // Stopped playback offers replay instead of retry, but the click still goes to
        // onRetryClick.
        this.replayView.setText(R.string.cast_replay);
        this.stopFlashAnimation();
        this.castConnected = false;
    }
    
    private void showPlayError() {
        this.castState = 3;
        this.handler.removeCallbacksAndMessages(null);
        this.pointView.setBackgroundResource(R.drawable.dlna_flash_tv_ponit_red);
        this.castAnimationView.setVisibility(View.GONE);
        this.castAnimationView.clearAnimation();
        this.castStateView.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(R.color.white));
        this.castStateView.setVisibility(View.VISIBLE);
        this.castStateView.setText(R.string.cast_play_error);
        this.definitionLayout.setVisibility(View.GONE);
        this.castDeviceView.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.VISIBLE);
        this.shutdownBgView.setVisibility(View.VISIBLE);
        this.quitLayout.setVisibility(View.VISIBLE);
        this.quitInPlayingLayout.setVisibility(View.GONE);
        this.replayView.setText(R.string.cast_retry);
        this.stopFlashAnimation();
        this.castConnected = false;
    }
    
    private void resetFlashAnimation() {
        // Clearing the flag first is required, since startFlashAnimation returns at once while it
        // is set.
        this.flashStopped = false;
        this.startFlashAnimation();
    }
    
    private void stopFlashAnimation() {
        this.flashStopped = true;
        // Removes the running fade from flashView. With flashStopped set, later
        // startFlashAnimation calls do nothing until resetFlashAnimation.
        this.flashView.clearAnimation();
    }
    
    final void startFlashAnimation() {
        if (this.flashStopped) {
            return;
        }
        // One 4000 ms cycle: alpha rises from 0 to 1 over the first 2000 ms. The second animation,
        // offset by 2000 ms, then lowers it from 1 to 0 over the next 2000 ms. fillAfter keeps the
        // final alpha of 0 after the end, and DlnaAnimationListener receives the animation
        // callbacks.
        final AnimationSet set = new AnimationSet(true);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(2000L);
        final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(2000L);
        alphaAnimation2.setStartOffset(2000L);
        set.addAnimation(alphaAnimation);
        set.addAnimation(alphaAnimation2);
        set.setFillAfter(true);
        set.setAnimationListener(new DlnaAnimationListener(this));
        this.flashView.startAnimation(set);
    }
    
    @Override
    public void onClick(View view) {
        // Quit has three sources (the background, the quit layout before connection, the quit
        // layout while playing) and change device has two (portrait and landscape); each group
        // shares one handler.
        switch (view.getId()) {
            case R.id.write_bullet_comment:
                if (this.viewListener != null) {
                    this.viewListener.onWriteBulletComment();
                }
                MTAReport.reportUserEvent("cast_write_bullet_click", "cast_type", DlnaManager.getInstance().getSessionType() + "");
                break;
            case R.id.layout_cast_retry:
                this.onRetryClick();
                break;
            case R.id.layout_cast_definition:
                this.onDefinitionClick();
                break;
            case R.id.shutdown_bg_iv:
            case R.id.layout_quit_cast:
            case R.id.layout_quit_cast_in_playing:
                this.onQuitClick();
                break;
            case R.id.change_device_portrait_tv:
            case R.id.change_device_land_tv:
                this.onChangeDeviceClick();
                break;
            default:
                break;
        }
    }
    
    private void onQuitClick() {
        if (this.smallMode) {
            MTAReport.reportUserEvent("dlna_small_exit_tv");
        }
        else {
            MTAReport.reportUserEvent("dlna_large_exit_tv");
        }
        // Sends the mode-specific exit event before the listener hears onQuit, and the
        // session-typed quit event after the animation is cleared.
        if (this.viewListener != null) {
            this.viewListener.onQuit();
        }
        if (this.castAnimationView != null) {
            this.castAnimationView.clearAnimation();
        }
        MTAReport.reportUserEvent("cast_click_quit", "cast_type", DlnaManager.getInstance().getSessionType() + "");
    }
    
    private void onRetryClick() {
        if (this.smallMode) {
            MTAReport.reportUserEvent("dlna_small_retry");
        }
        else {
            MTAReport.reportUserEvent("dlna_large_retry");
        }
        // Reconnection starts here directly, through DlnaManager with DlnaUtils' current device,
        // before the listener hears onRetry.
        DlnaManager.getInstance().connectDevice(DlnaUtils.getCurrentDevice());
        if (this.viewListener != null) {
            this.viewListener.onRetry();
        }
    }
    
    private void onChangeDeviceClick() {
        if (this.viewListener != null) {
            this.viewListener.onChangeDevice();
        }
        MTAReport.reportUserEvent("cast_click_change_device", "cast_type", DlnaManager.getInstance().getSessionType() + "");
    }
    
    private void onDefinitionClick() {
        if (this.viewListener != null) {
            this.viewListener.onChangeDefinition();
        }
        MTAReport.reportUserEvent("cast_click_definition", "cast_type", DlnaManager.getInstance().getSessionType() + "");
    }
    
    public void setBulletCommentEnabled(final boolean bulletCommentEnabled) {
        // The flag is stored and applied at once, so the button follows both this flag and the
        // current mode.
        this.bulletCommentEnabled = bulletCommentEnabled;
        this.updateBulletCommentVisibility();
    }
    
    private void updateBulletCommentVisibility() {
        // Example: enabled in full mode, the button shows. setSmallMode(true) hides it, and
        // switching back to full mode shows it again without re-enabling.
        if (this.bulletCommentEnabled && !this.smallMode) {
            this.bulletCommentView.setVisibility(View.VISIBLE);
        }
        else {
            this.bulletCommentView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Assigned in initView; removeCallbacksAndMessages(null) on it clears every pending task.
     */
    Handler handler;
}
