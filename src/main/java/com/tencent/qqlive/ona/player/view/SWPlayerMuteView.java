/*
 * Mute indicator for the small-window player that unmutes on a tap and then hides itself. A tap
 * turns off auto-play and reports the click through the shared HotSpotPlayer instance. Only during
 * landscape playback does it also unmute the output and enable loopback, and it clears the muted
 * flag in every case.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.tvoem.R;

public class SWPlayerMuteView extends LinearLayout implements View.OnClickListener {
    private View muteView;
    
    public SWPlayerMuteView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }
    
    public SWPlayerMuteView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    
    public SWPlayerMuteView(Context context){
        super(context);
        initView(context);
    }

    public void performMuteClick(){
        // Lets callers run the same unmute path as a user tap.
        this.muteView.performClick();
    }
    private void initView(Context context) {
        // With this view as the root, inflate returns this view, so the click listener covers the
        // whole layout.
        muteView = LayoutInflater.from(context).inflate(R.layout.player_mute_view,this);
        muteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        HotSpotPlayer.getInstance().setAutoPlay(false);
        MTAReport.reportUserEvent("player_mute_volume_click");
        if(HotSpotPlayer.getInstance().isLandscapePlaying()){
            HotSpotPlayer.getInstance().setOutputMute(false);
            HotSpotPlayer.getInstance().setLoopbackEnabled(true);
        }
        HotSpotPlayer.getInstance().setMutedFlag(false);
        // GONE also removes the view from layout, so it takes no space once unmuted.
        setVisibility(View.GONE);
    }
}
