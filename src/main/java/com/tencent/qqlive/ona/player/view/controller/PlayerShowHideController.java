/*
 * Animates one view in and out, with each instance bound to one ShowType. Event 10006 shows the
 * view in the instance whose type matches and hides it in instances of other types. hide starts
 * the out animation and event 10017 at once, but leaves the GONE state and flag resets to
 * ShowHideRunnable 200 ms later. Event 10015 skips the animation and resets everything
 * immediately.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.event.EventListener;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;
import com.tencent.tvoem.R;

/**
 * 负责View的显示和隐藏
 *
 */
public class PlayerShowHideController implements EventListener {

    /** 显示标识 */
    private final PlayerControllerController.ShowType showType;
    /** 播放器事件 */
    private EventDispatcher eventProxy;
    /** 当前状态 */
    boolean shown = false;
    /** 控制的View */
    View view;
    /** 进入动画 */
    private Animation showAnimation;
    /** 退出动画 */
    private Animation hideAnimation;

    /**
     * Both animations are loaded once here and reset before each run, so an instance reuses the
     * same pair on every show and hide.
     */
    public PlayerShowHideController(Context context, View view, PlayerControllerController.ShowType showType, EventDispatcher eventProxy) {
        this.view = view;
        this.showType = showType;
        this.eventProxy = eventProxy;
        view.setClickable(true);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.lwindowin);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.lwindowout);
    }

    /** 是否有View正在显示 */
    static boolean globalShown = false;
    /**
     * globalShown and this main-looper handler are static, so one flag and one handler serve all
     * instances. Each show sets the flag true, each finished hide sets it false, and the deferred
     * hide runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This guard makes show idempotent, so LoadingIndicator is told only once per visible period.
     */
    private void show() {
        if (shown) {
            return;
        }
        LoadingIndicator.onControllerShown();
        globalShown = true;
        view.setVisibility(View.VISIBLE);
        showAnimation.reset();
        view.setAnimation(showAnimation);
        showAnimation.startNow();
        shown = true;
    }

    private void hide() {
        if (!shown) {
            return;
        }
        hideAnimation.reset();
        view.setAnimation(hideAnimation);
        hideAnimation.startNow();
        if (eventProxy != null) {
            // 10017 is dispatched with this instance's type when the out animation starts, not
            // when the view becomes GONE.
            eventProxy.dispatchEvent(Event.create(10017, showType));
        }
        // shown stays true until the posted runnable clears it 200 ms later.
        handler.postDelayed(new ShowHideRunnable(this), 200);
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
            case 10006:
                PlayerControllerController.ShowType type = (PlayerControllerController.ShowType) event.getData();
                if (type == showType) {
                    show();
                } else {
                    hide();
                }
                break;
            case 10007:
                hide();
                break;
            case 10015:
                if (shown) {
                    LoadingIndicator.onControllerHidden();
                    globalShown = false;
                    view.setVisibility(View.GONE);
                    shown = false;
                }
                break;
        }
        // Returns false for every code.
        return false;
    }

}
