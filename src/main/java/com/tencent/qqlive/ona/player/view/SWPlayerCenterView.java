/*
 * Centre overlay of a small-window player that holds one image button. Tapping the button calls
 * onShowControls on the visibility callback, while taps elsewhere on the overlay go to a
 * CenterViewClickListener built for this view. Raw touches on the overlay are passed to the touch
 * interceptor, whose result decides whether they are consumed. Both the callback and the
 * interceptor must be set before the user interacts, because neither is checked for null.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tvoem.R;

public class SWPlayerCenterView extends FrameLayout implements View.OnClickListener {
    private ImageView playerView;
    private TouchInterceptor touchHandler;
    PlayerVisibilityCallback centerListener;

    public SWPlayerCenterView(Context context) {
        super(context);
        initView(context);
    }
    
    public SWPlayerCenterView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView(context);
    }
    
    public SWPlayerCenterView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    
    public void setCenterListener(PlayerVisibilityCallback centerListener) {
        this.centerListener = centerListener;
    }

    public void setTouchHandler(TouchInterceptor interceptor){
        this.touchHandler = interceptor;
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.ona_layout_player_smallwindow_center_view, this);
        playerView = (ImageView) contentView.findViewById(R.id.playerview);
        // The button uses this view as its listener and the container has its own, so the two
        // kinds of tap take different routes.
        playerView.setOnClickListener(this);
        setOnClickListener(new CenterViewClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // Only the button's id is handled; any other view passed here is ignored.
        switch (view.getId()) {
            case R.id.playerview:
                centerListener.onShowControls();
                break;

            default:
                break;
        }
    }

    public void setPlayerSelected(boolean selected) {
        // Selected state is kept on the button itself, and isPlayerSelected reads it back.
        playerView.setSelected(selected);
    }

    public void setPlayerVisibility(int visibility) {
        playerView.setVisibility(visibility);
    }

    public int getPlayerVisibility() {
        return playerView.getVisibility();
    }

    public boolean isPlayerSelected() {
        return playerView.isSelected();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The interceptor's result is returned as is; returning false for a down stops the rest of
        // that gesture from reaching this view.
        return this.touchHandler.interceptTouch(ev);
    }
}
