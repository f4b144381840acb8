package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shown over the player while its controls are hidden; PlayerHideController switches it.
 */
public class PlayerHideView extends FrameLayout {

    public PlayerHideView(Context context) {
        super(context);
    }

    public PlayerHideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
