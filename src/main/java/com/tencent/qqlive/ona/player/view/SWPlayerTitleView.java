package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Title bar of the small-window player. TitleController inflates the bar's layout into it.
 */
public class SWPlayerTitleView extends LinearLayout {

    public SWPlayerTitleView(Context context) {
        super(context);
    }

    public SWPlayerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
