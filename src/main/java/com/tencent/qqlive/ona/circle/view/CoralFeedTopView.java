/*
 * Top area of a feed variant that shows images and short videos together in one horizontal list
 * instead of the inherited video container. The constructor calls bindViews, which inflates this
 * layout and then runs the inherited setup and the list setup with its MixedMediaAdapter.
 * bindMedia hides the list when both inputs are empty, and otherwise gives them and the inherited
 * click listener to the adapter. setTopSpacing switches the divider and the user area's top margin
 * together.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.circle.adapter.MixedMediaAdapter;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.tvoem.R;

import java.util.List;

public class CoralFeedTopView extends BaseCircleTopView {

    private static final String TAG = CoralFeedTopView.class.getSimpleName();
    private HListView videoList;
    private MixedMediaAdapter videoAdapter;

    public CoralFeedTopView(Context context) {
        super(context);
        bindViews();
    }

    @Override
    protected void bindViews() {
        // Inflation comes first so the views exist before super.bindViews and bindUserArea look
        // them up.
        LayoutInflater.from(context).inflate(R.layout.ona_coral_feed_top, this);
        super.bindViews();
        bindUserArea();
    }

    private void bindUserArea() {
        videoList = (HListView) this.findViewById(R.id.video_img_container);

        videoAdapter = new MixedMediaAdapter(context);
        videoList.setAdapter(videoAdapter);
    }

    @Override
    protected void bindVideo() {
        // The dedicated video container is always hidden, because videos appear in the mixed list
        // instead.
        videoContainer.setVisibility(GONE);
    }

    @Override
    protected void bindMedia(List<CircleMsgImageUrl> images, List<CircleShortVideoUrl> videos, int position, boolean isFirst, BaseAdapter adapter) {
        if (CommonUtils.isEmpty(images) && CommonUtils.isEmpty(videos)) {
            videoList.setVisibility(GONE);
        } else {
            videoList.setVisibility(VISIBLE);
            if (null != videoAdapter) {
                videoAdapter.setData(images, videos);
                videoAdapter.setItemClickListener(clickListener);
            }
        }

    }


    @Override
    protected void initScreenWidth() {
        super.initScreenWidth();
    }

    public void setTopSpacing(int spacing) {
        // Only zero versus non-zero matters: 0 hides the divider and uses no margin, and any other
        // value, even a negative one, shows the divider with a fixed 14dp margin.
        if (spacing == 0) {
            setDividerVisibility(GONE);
            applyTopMargin(AppUtils.dip2px(context, 0));
        } else {
            setDividerVisibility(VISIBLE);
            applyTopMargin(AppUtils.dip2px(context, 14));
        }


    }

    private void applyTopMargin(int marginTop) {

        // Replaces the user area's layout params on each call with full width, wrapped height and
        // only a top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, marginTop, 0, 0);
        userAreaContainer.setLayoutParams(layoutParams);
    }
}
