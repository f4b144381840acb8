/*
 * Shows one star-theme group as a titled row above a horizontal list of posters. setData takes a
 * group item and copies its themes into a shared list, which the poster adapter reads. The title,
 * "more" count, divider and title margin are set from that item in one pass. The adapter and the
 * two click listeners reach into this view's package-level fields for the themes, group, context
 * and action handler.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.SingleStarThemeData;
import com.tencent.qqlive.ona.protocol.jce.StarThemeGroupItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 明星主题分组视图，横向列表展示组内主题
 */
public class StarThemeGroupView extends FrameLayout implements StarThemeBaseView, HListViewScrollListener {
    private HListView listView;
    private View titleLayout;
    private View splitView;
    private TextView moreText;
    private TextView titleText;
    /**
     * Reads the themes field directly, so notifyDataSetChanged must follow any change to it.
     */
    private SinglePosterAdapter adapter;
    /**
     * The layout's original bottom margin, saved so it can be restored after an empty group set it
     * to 0.
     */
    private int titleBottomMargin;


    ActionClickListener actionHandler;
    /**
     * Final and shared with the adapter. It is refilled in place, so the adapter never holds a
     * stale list.
     */
    final ArrayList<SingleStarThemeData> themes = new ArrayList<SingleStarThemeData>();
    StarThemeGroupItem groupItem;
    Context context;
    /**
     * A single listener instance is shared by every poster that the adapter creates.
     */
    SinglePosterClickListener clickListener = new SinglePosterClickListener(this);

    public StarThemeGroupView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Inflates the layout, sets the left padding, wires the list's scroll callback and adapter,
     * and makes the whole title row clickable.
     */
    private void initView(Context context, AttributeSet attrs) {
        AppLog.info("ONAViewInit", "start 1" + getClass().getSimpleName());
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_star_theme_hlist_view, this);
        splitView = view.findViewById(R.id.group_split);
        // Left padding comes from a styled dimension, with 14px as the fallback.
        int left = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
        setPadding(left, 0, 0, 0);
        AppLog.info("ONAViewInit", "start 2" + getClass().getSimpleName());

        listView = (HListView) view.findViewById(R.id.video_list_view);
        listView.setOnScrollListener((HListViewScrollListener) this);

        moreText = (TextView) view.findViewById(R.id.group_more);
        titleText = (TextView) view.findViewById(R.id.group_title);
        AppLog.info("ONAViewInit", "end" + getClass().getSimpleName());
        titleLayout = view.findViewById(R.id.title_layout);
        // Read before any change, so it holds the margin from the layout.
        titleBottomMargin = ((RelativeLayout.LayoutParams) titleLayout.getLayoutParams()).bottomMargin;
        // The whole title row is the click target, not only the "more" text.
        titleLayout.setOnClickListener(new GroupMoreClickListener(this));

        adapter = new SinglePosterAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void setActionListener(ActionClickListener actionClickListener) {
        actionHandler = actionClickListener;
    }

    @Override
    public void setData(Object data) {
        // The same object passed again is not rebound. A group with a null list or a total of 0 or
        // less is bound with no themes, so a recycled view drops the previous group's.
        if (data != null && data instanceof StarThemeGroupItem && data != groupItem) {
            groupItem = (StarThemeGroupItem) data;
            bindThemes(groupItem.starThemeList != null && groupItem.total > 0 ? groupItem.starThemeList
                    : new ArrayList<SingleStarThemeData>());
        }
    }

    @Override
    public void setDividerVisibility(int visibility) {
        splitView.setVisibility(visibility);
    }

    private void bindThemes(ArrayList<SingleStarThemeData> singleStarThemes) {
        // Replaces the contents instead of the list object, because the adapter holds this same
        // list through the owner.
        themes.clear();
        themes.addAll(singleStarThemes);
        // 1. 设置标题
        titleText.setText(groupItem.title);
        // 2. 设置 more
        // 本地组需要隐藏 more 标题
        if (isLocalGroup()) {
            // Local groups never show "more", even when they have an action.
            moreText.setVisibility(View.GONE);
        } else {
            if (groupItem.action == null || TextUtils.isEmpty(groupItem.action.url)) {
                moreText.setVisibility(View.GONE);
            } else {
                moreText.setVisibility(View.VISIBLE);
                // The "more" label shows the group's total and appears only when there is an
                // action URL to follow.
                moreText.setText(String.valueOf(groupItem.total));
            }
        }
        // 3. 设置 分割线
        splitView.setVisibility("1".equals(groupItem.groupId) ? View.GONE : View.VISIBLE);

        // Needed because themes was changed in place just above.
        adapter.notifyDataSetChanged();
        
        // 4. 空数据时去掉 title 布局的 MarginBottom
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // A null list keeps the saved margin. A group with a positive count but a non-empty list
        // cut to zero themes by total also keeps it.
        if (groupItem.starThemeList != null && groupItem.starThemeList.size() == 0) {
            // Reached when the group's own list is empty.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
        } else {
            // Restores the margin on a reused view that earlier showed an empty group.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, titleBottomMargin);
        }

        AppLog.info("StarThemeSinglePosterListView", "mCoverListSingleLineAdapter.notifyDataSetChanged()");
    }

    private boolean isLocalGroup() {
        // Compared against a fixed id, so a null groupId simply gives false.
        return "star_theme_local_group".equals(groupItem.groupId);
    }

    @Override
    public void onScrollStateChanged(AbsHListView view, int scrollState) {
        // Reports only when the list enters scroll state 1, and sends an empty group id if no
        // group has been bound yet.
        if (1 == scrollState) {
            MTAReport.reportUserEvent("video_jce_startheme_scroll", "groupid", groupItem == null ? "" : groupItem.groupId);
        }
    }

    /**
     * Scroll position is not used.
     */
    @Override
    public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
