/*
 * Shows one live news entry from an ONALiveActorNews item and forwards taps to an action listener.
 * The entry has an optional news icon, point text, title, subtitle and source icon. init inflates
 * the layout and finds the child views. SetData stores the item, and fillDataToView hides all four
 * optional children before showing only those that have data. The click handler reads the listener
 * when the tap happens, so setOnActionListener works whether it is called before or after SetData.
 * getActionList exposes the item's single action to the host.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONALiveActorNews;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONALiveActorNewsView extends RelativeLayout implements IONAView {

    private TXImageView newsIcon;
    private TextView titleView;
    private TextView pointTV;
    private TXImageView sorceIcon;
    private TextView subTitleView;
    ActionClickListener mListener;

    private UIStyle mStyle;

    public ONALiveActorNewsView(Context context) {
        super(context);
        init(context, null);
    }

    public ONALiveActorNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        // One padding value is used on all four sides, taken from the spacedp_13 attribute with a
        // 26-pixel fallback.
        int padding = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_13}, 2 * 13);
        setPadding(padding, padding, padding, padding);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ona_layout_live_news, this);
        newsIcon = (TXImageView) root.findViewById(R.id.news_logo);
        pointTV = (TextView) root.findViewById(R.id.news_point);
        sorceIcon = (TXImageView) root.findViewById(R.id.sorce_logo);
        titleView = (TextView) root.findViewById(R.id.item_title);
        subTitleView = (TextView) root.findViewById(R.id.item_subtitle);
    }

    @Override
    public ArrayList<Action> getActionList() {
        // Returns a one-element list with the bound item's action. Returns null when nothing is
        // bound or the item has no action.
        if (structHolder != null && structHolder.action != null) {
            ArrayList<Action> actions = new ArrayList<Action>();
            actions.add(structHolder.action);
            return actions;
        }
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        this.mStyle = style;
    }

    @Override
    public void setOnActionListener(ActionClickListener mActionListener) {
        this.mListener = mActionListener;
    }

    /**
     * The bound item. SetData compares against it to skip re-rendering the same instance, and the
     * click handler passes it to the listener as the data argument.
     */
    ONALiveActorNews structHolder;

    @Override
    public void SetData(Object obj) {
        // Null, other types and the instance already bound are ignored.
        if (obj != null && obj instanceof ONALiveActorNews && obj != structHolder) {
            this.structHolder = (ONALiveActorNews) obj;
            fillDataToView(structHolder);
        }
    }

    private void fillDataToView(final ONALiveActorNews actorNews){
        // Everything optional is hidden first, so that when a new item is bound to this view,
        // icons and texts left over from the previous item do not stay visible.
        subTitleView.setVisibility(View.GONE);
        pointTV.setVisibility(View.GONE);
        newsIcon.setVisibility(View.GONE);
        sorceIcon.setVisibility(View.GONE);

        // The theme font color applies only to the title, and only if setThemeStyle ran before
        // SetData. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if(mStyle != null && !TextUtils.isEmpty(mStyle.fontColor)){
            titleView.setTextColor(Color.parseColor(mStyle.fontColor));
        }

        if(!TextUtils.isEmpty(actorNews.newsIcon)){
            newsIcon.setVisibility(View.VISIBLE);
            newsIcon.setImageUrl(actorNews.newsIcon, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.default_badge);
        }

        if(!TextUtils.isEmpty(actorNews.newsPoint)){
            pointTV.setVisibility(View.VISIBLE);
            pointTV.setText(actorNews.newsPoint);
        }

        // With an actor name, the name becomes the title and the news content moves to the
        // subtitle. Without one, the content itself is the title and the subtitle stays hidden.
        if(actorNews.actor != null && !TextUtils.isEmpty(actorNews.actor.actorName)){
            titleView.setText(actorNews.actor.actorName);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(actorNews.newsContent);
        }else {
            titleView.setText(actorNews.newsContent);
        }

        if(!TextUtils.isEmpty(actorNews.sorceIcon)){
            sorceIcon.setVisibility(View.VISIBLE);
            sorceIcon.setImageUrl(actorNews.sorceIcon, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.default_badge);
        }

        // Each bind replaces the previous click listener on the whole view.
        this.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A tap does nothing when no listener is set or the item carries no action.
                if(mListener!=null && actorNews.action != null){
                    mListener.onActionClick(actorNews.action, v, structHolder);
                }
            }
        });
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
