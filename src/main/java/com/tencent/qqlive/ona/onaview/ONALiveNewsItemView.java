/*
 * Renders one live news entry whose layout depends on which fields are present. SetData stores
 * every ONALiveNewsItem it receives and rebinds it in fillDataToView. That method first hides all
 * child views and then shows only those the data fills, so a reused view never keeps pieces of an
 * earlier item. With a news icon or point text the item gets a left column plus separate title and
 * content lines; otherwise title and content are joined into one line. getActionList and the click
 * listener both expose the item's action.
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

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONALiveNewsItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONALiveNewsItemView extends RelativeLayout implements IONAView {

    private View leftIconView;
    private TXImageView newsIcon;
    private TextView pointTV;

    private TextView titleView;
    private TextView subTitleView;

    private TXImageView sorceIcon;

    ActionClickListener mListener;
    ONALiveNewsItem structHolder;

    public ONALiveNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ONALiveNewsItemView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs){
        int padding = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_13}, 26);
        setPadding(padding, padding, padding, padding);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ona_layout_live_news, this);

        leftIconView = rootView.findViewById(R.id.news_icon_view);
        newsIcon = (TXImageView) rootView.findViewById(R.id.news_logo);
        pointTV = (TextView) rootView.findViewById(R.id.news_point);

        sorceIcon = (TXImageView) rootView.findViewById(R.id.sorce_logo);

        titleView = (TextView) rootView.findViewById(R.id.item_title);
        subTitleView = (TextView) rootView.findViewById(R.id.item_subtitle);
    }

    private UIStyle mStyle;
    @Override
    public void setThemeStyle(UIStyle style) {
        mStyle = style;
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns a one-element list holding the current item's action, or null when nothing is bound
     * or the item has no action.
     */
    @Override
    public ArrayList<Action> getActionList() {
        if (structHolder != null && structHolder.action != null) {
            ArrayList<Action> l = new ArrayList<Action>();
            l.add(structHolder.action);
            return l;
        }
        return null;
    }

    /**
     * There is no same-object check here, so every call rebinds, the click listener included; null
     * and other types leave the view unchanged.
     */
    @Override
    public void SetData(Object obj) {
        if (obj != null && obj instanceof ONALiveNewsItem) {
            structHolder = (ONALiveNewsItem) obj;
            fillDataToView(structHolder);
        }
    }

    private void fillDataToView(final ONALiveNewsItem data) {
        // Everything starts hidden, so each branch below only has to turn on what it uses.
        titleView.setVisibility(View.GONE);
        subTitleView.setVisibility(View.GONE);
        pointTV.setVisibility(View.GONE);
        newsIcon.setVisibility(View.GONE);
        sorceIcon.setVisibility(View.GONE);
        leftIconView.setVisibility(View.GONE);

        // The title turns white only when a style is set; no branch resets it, so the color from
        // an earlier styled bind remains.
        if (mStyle != null) {
            titleView.setTextColor(Color.WHITE);
        }

        // Either a point text or an icon URL is enough to show the left column. Each of the two is
        // then shown only if it is non-empty, and the content line is shown even when newsContent
        // is empty.
        if (!TextUtils.isEmpty(data.newsPoint) || !TextUtils.isEmpty(data.newsIcon)) {
            leftIconView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(data.newsIcon)) {
                newsIcon.setVisibility(View.VISIBLE);
                newsIcon.setImageUrl(data.newsIcon, ScaleType.CENTER_CROP, R.drawable.default_badge);
            }
            if (!TextUtils.isEmpty(data.newsPoint)) {
                pointTV.setVisibility(View.VISIBLE);
                pointTV.setText(data.newsPoint);
            }

            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            }
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(data.newsContent);

        } else {
            titleView.setVisibility(View.VISIBLE);
            // Without a left column the title is put before the content with a full-width colon;
            // for example, title "Goal" and content "2-1" become "Goal：2-1", and with no title the
            // line is just the content.
            String resultString = "";
            if (!TextUtils.isEmpty(data.title)) {
                resultString = data.title + "：";
            }
            resultString += data.newsContent;

            titleView.setText(resultString);
        }

        // The source icon does not depend on the layout branch and appears whenever its URL is
        // non-empty.
        if (!TextUtils.isEmpty(data.sorceIcon)) {
            sorceIcon.setVisibility(View.VISIBLE);
            sorceIcon.setImageUrl(data.sorceIcon, ScaleType.CENTER_CROP, R.drawable.default_badge);
        }

        // A click forwards the item's action with the view and the currently held item; nothing
        // happens without a listener or an action.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null && data.action != null) {
                    mListener.onActionClick(data.action, view, structHolder);
                }
            }
        });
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
