/*
 * Shows a live program's introduction as a multi-line text block. SetData binds an
 * ONALiveIntroduction once per distinct object, using white text when a theme style has been set
 * and the black_introduction color otherwise, so setThemeStyle must come before SetData to take
 * effect. The remaining IONAView methods report no actions, no exposure data and no player.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONALiveIntroduction;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONALiveIntroductionView extends LinearLayout implements IONAView {

    private TextView infoTv;

    private ActionClickListener mActionListener;

    private Object structHolder;

    public ONALiveIntroductionView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    public ONALiveIntroductionView(Context context){
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ona_layout_intro_text, this);
        infoTv = (TextView) rootView.findViewById(R.id.star_info);
        // Multi-line with no line cap, so the full introduction is laid out whatever the inflated
        // layout declares.
        infoTv.setSingleLine(false);
        infoTv.setMaxLines(Integer.MAX_VALUE);

        // Only left and bottom padding are set; top and right stay zero.
        setPadding(DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_13}, 26), 0, 0, DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_5}, 10));
    }

    @Override
    public void setOnActionListener(ActionClickListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void SetData(Object obj) {
        // Re-passing the same object returns early, so a changed theme style is not applied until
        // a different object arrives.
        if (obj == null || !(obj instanceof ONALiveIntroduction) || obj == structHolder) {
            return;
        }

        structHolder = obj;

        if (mStyle != null) {
            infoTv.setTextColor(Color.WHITE);
        } else {
            infoTv.setTextColor(this.getResources().getColor(R.color.black_introduction));
        }
        infoTv.setText(((ONALiveIntroduction) structHolder).introduction);
    }

    /**
     * Adds the given extra spacing between lines while keeping the multiplier at 1.
     */
    public void setLineSpacing(int spacing) {
        infoTv.setLineSpacing(spacing, 1);
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    private UIStyle mStyle;
    @Override
    public void setThemeStyle(UIStyle style) {
        mStyle = style;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> config) {
    }

    @Override
    public boolean launchVideoPlayer(int from, int x, int y) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int x, int y, int itemHeight) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int from) {
        return 0;
    }
}
