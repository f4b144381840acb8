/*
 * Shows the introduction text of an ONAIntroduction item in a RetractableTextView inflated from a
 * layout. The constructors inflate the layout and set the padding. SetData then copies the item's
 * two line limits and its HTML text into that view. The remaining interface methods report no
 * actions, no exposure data and no player.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAIntroduction;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.RetractableTextView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAIntroductionView extends LinearLayout implements IONAView {
    private UIStyle mStyle;
    private ONAIntroduction structHolder;
    private RetractableTextView infoTv;

    private ActionClickListener mActionListener;

    @Override
    public void setOnActionListener(ActionClickListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        this.mStyle = style;
    }

    @Override
    public void SetData(Object obj) {
        // Ignores null, other types and the instance already bound, so binding the same object a
        // second time does nothing even if its fields have changed since.
        if (obj != null && obj instanceof ONAIntroduction && obj != structHolder) {
            this.structHolder = (ONAIntroduction) obj;
            // A value of zero or less falls back to 8 for the maximum lines and 5 for the line
            // limit. For example, maxLimitLines 0 with maxShowLines 3 gives 8 and 3.
            if (structHolder.maxLimitLines > 0) {
                infoTv.setMaxLines(structHolder.maxLimitLines);
            } else {
                infoTv.setMaxLines(8);
            }
            if (structHolder.maxShowLines > 0) {
                infoTv.setLineLimit(structHolder.maxShowLines);
            } else {
                infoTv.setLineLimit(5);
            }
            // The introduction is parsed as HTML, so any markup in it is shown as styled text
            // rather than literal tags.
            infoTv.setText(Html.fromHtml(structHolder.introduction));
        }
    }

    public ONAIntroductionView(Context context) {
        this(context, null);
    }

    public ONAIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ona_layout_intro_retract_text, this);
        // Padding comes from themed dimension attributes, with pixel fallbacks of 26 left, 10 top
        // and 18 right. The bottom is the resolved spacedp_7 size doubled, which is 28 pixels when
        // its fallback of 14 is used.
        setPadding(
                CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26), CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10),
                CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_9}, 18), DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14) * 2);

        // infoTv has to be found here, in the constructor path, because SetData uses it without a
        // null check.
        infoTv = (RetractableTextView) root.findViewById(R.id.info_text);
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> configMap) {}

    @Override
    public boolean launchVideoPlayer(int position, int pageId, int moduleId) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int position, int pageId, int moduleId) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int position) {
        return 0;
    }
}
