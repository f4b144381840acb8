/*
 * Displays the title and description header of an actor ranking group. SetData accepts an
 * ONAActorRank only when it differs from the object already held, and fillDataToView then shows
 * the header, but only when the ranking has at least one item. The header views live in a
 * ViewHolder filled once in initView. Listener, theme style and config calls are accepted and
 * ignored, and the player and exposure queries report nothing.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAActorRank;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONALiveRankGroupView  extends LinearLayout implements IONAView {
    /**
     * Horizontal padding, computed once when the class loads and shared by all instances.
     */
    private final static int PX_15 = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_15}, 30);
    private Context mContext;
    private ViewHolder holder;
    private ONAActorRank mActorRank;

    public ONALiveRankGroupView(Context context) {
        super(context);
        initView(context);
    }

    public ONALiveRankGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setPadding(PX_15, 0, PX_15, 0);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ona_layout_actor_rank_group_view, this);
        holder = new ViewHolder();
        holder.mTitle = ((TextView) rootView.findViewById(R.id.title));
        holder.mSubTitle = ((TextView) rootView.findViewById(R.id.sub_title));
    }

    private void fillDataToView(ONAActorRank data) {
        String title = data.title;
        String subTitle = data.des;
        // With an empty or null itemList the method returns before touching either view, so both
        // keep whatever they showed before.
        if (CollectionUtils.isEmpty(data.itemList)) {
            return;
        }
        // An empty title leaves the title view's visibility as it was rather than hiding it, while
        // an empty description hides the subtitle view.
        if (!TextUtils.isEmpty(title)) {
            holder.mTitle.setVisibility(VISIBLE);
            holder.mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            holder.mSubTitle.setVisibility(VISIBLE);
            holder.mSubTitle.setText(subTitle);
        } else {
            holder.mSubTitle.setVisibility(GONE);
        }
    }

    @Override
    public void setOnActionListener(ActionClickListener actionListener) {

    }

    @Override
    public void SetData(Object obj) {
        // The reference check skips a repeated object, so re-passing the same object after
        // changing its fields does not redraw.
        if (obj == null || !(obj instanceof ONAActorRank) || obj == mActorRank) {
            return;
        }
        mActorRank = (ONAActorRank)obj;
        fillDataToView(mActorRank);
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> config) {

    }

    @Override
    public boolean launchVideoPlayer(int posterIndex, int playerWidth, int playerHeight) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int top, int bottom, int screenHeight) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int i) {
        return 0;
    }

    /**
     * Holds the two header text views found in initView, so fillDataToView need not look them up
     * again.
     */
    public class ViewHolder {
        TextView mSubTitle;
        TextView mTitle;
    }

}
