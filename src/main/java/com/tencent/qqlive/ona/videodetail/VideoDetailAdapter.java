/*
 * Expandable list adapter for a video detail page. Groups are top-level panels, and their children
 * come from one of two sources chosen by group view type: type 13 groups list the comment feed,
 * and type 46 groups list holders from childrenMap keyed by the panel's type and dataKey. A
 * VideoDetailManager supplies the data: setDataProvider registers this adapter as its load
 * listener, onLoadFinish passes results on to a DetailLoadListener, and onDataChanged copies the
 * provider's lists into groups, childrenMap or comments depending on which model changed.
 * Non-comment views are bound by the provider; comment rows are built here as feed views, so
 * setContext must come before they are created.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.model.CoralTimelineModel;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.circle.view.BottomFeedView;
import com.tencent.qqlive.ona.circle.view.CircleCommentView;
import com.tencent.qqlive.ona.circle.view.CoralFeedTopView;
import com.tencent.qqlive.ona.circle.view.FeedItemView;
import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.DynamicDataModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.ONADynamicPanel;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailAdapter extends BaseExpandableListAdapter implements LoadFinishListener {

    /**
     * One holder per group row; the list index is the group position.
     */
    public final ArrayList<ItemHolder> groups = new ArrayList<>();
    /**
     * Keys are the panel type and dataKey joined by an underscore, as built in getChildList.
     */
    public final Map<String, ArrayList<ItemHolder>> childrenMap = new HashMap<>();
    /**
     * Shared by every type 13 group, so each such group shows the whole comment list.
     */
    public List<CircleFeedBinding> comments = new ArrayList<>();
    private VideoDetailManager dataProvider;

    private Context context;
    private CircleFeedActions helper;
    private DetailLoadListener loadListener = null;

    /**
     * An existing helper is reset with the new context rather than replaced, so views that already
     * hold it keep working.
     */
    public void setContext(Context ctx) {
        context = ctx;
        if (null == helper) {
            helper = new CircleFeedActions(context);
        } else {
            helper.reset(context);
        }
    }

    public void setDataProvider(VideoDetailManager dataProvider) {
        this.dataProvider = dataProvider;
        if (this.dataProvider != null) {
            // From here on, the provider's load results reach onLoadFinish.
            this.dataProvider.setLoadListener(this);
        }
    }

    public void setLoadListener(DetailLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * After release, getItemView returns the recycled view unchanged, and getCommentView creates a
     * new helper on demand.
     */
    public void release() {
        clearData();
        dataProvider = null;
        helper = null;
    }

    public void clearData() {
        AppLog.info("VideoDetailAdapter", "adapter self  clear");
        groups.clear();
        childrenMap.clear();
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupTypeCount() {
        // Group types from the holders must fall in the range 0 to 70 for the list's view
        // recycling.
        return 71;
    }

    @Override
    public int getChildTypeCount() {
        // Child types must stay below 73; comment rows use 70, 71 and 72.
        return 73;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Out-of-range positions give -1, which matches no case below, so such groups report zero
        // children.
        return groups == null || groupPosition < 0 || groupPosition >= groups.size() ? -1 : groups.get(groupPosition).viewType;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int groupType = getGroupType(groupPosition);
        int childType = 0;
        switch (groupType) {
            case 13:
                // Comment rows take the view type from their own binding.
                childType = comments == null ? 0 : comments.get(childPosition).getViewType();
                break;
            case 46:
                ArrayList<ItemHolder> list = getChildList(groupPosition);
                // A missing list or out-of-range position falls back to type 0.
                ItemHolder holder = CommonUtils.isEmpty(list) || childPosition < 0 || childPosition >= list.size() ? null : list.get(childPosition);
                childType = holder == null ? 0 : holder.viewType;
                break;
        }
        return childType;
    }

    @Override
    public int getGroupCount() {
        // groups is final and never null, so this is its size or 0.
        return CommonUtils.isEmpty(groups) ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        int groupType = getGroupType(groupPosition);
        switch (groupType) {
            case 13:
                // Every type 13 group counts the full comment list.
                count = CommonUtils.isEmpty(comments) ? 0 : comments.size();
                break;
            case 46:
                ArrayList<ItemHolder> list = getChildList(groupPosition);
                count = CommonUtils.isEmpty(list) ? 0 : list.size();
                break;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return CommonUtils.isEmpty(groups) ? null : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object child = null;
        int groupType = getGroupType(groupPosition);
        switch (groupType) {
            case 13:
                child = childPosition < 0 || childPosition >= comments.size() ? null : comments.get(childPosition);
                break;
            case 46:
                ArrayList<ItemHolder> list = getChildList(groupPosition);
                child = CommonUtils.isEmpty(list) || childPosition < 0 || childPosition >= list.size() ? null : list.get(childPosition);
                break;
        }
        return child;
    }

    /**
     * Looks up a dynamic group's children. For a panel with type "A" and dataKey "k", the key is
     * "A_k". An empty type or key, or an empty map, yields null, which callers treat as no
     * children.
     */
    private ArrayList<ItemHolder> getChildList(int groupPosition) {
        if (CommonUtils.isEmpty(childrenMap)) {
            return null;
        }
        ArrayList<ItemHolder> list = null;
        ItemHolder group = (ItemHolder) getGroup(groupPosition);
        if (group != null && group.data != null) {
            // Assumes any group whose children are looked up holds an ONADynamicPanel.
            ONADynamicPanel panel = (ONADynamicPanel) group.data;
            if (!TextUtils.isEmpty(panel.type) && !TextUtils.isEmpty(panel.dataKey)) {
                list = childrenMap.get(panel.type + "_" + panel.dataKey);
            }
        }
        return list;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v;
        ItemHolder holder = (ItemHolder) getGroup(groupPosition);
        // A missing holder is reported with the current list sizes, and a fallback view for type
        // -1 is built with the application context so the list still gets a view.
        if (holder == null) {
            MTAReport.reportUserEvent("debug_log",
                    "log", String.format(
                            "VideoDetailAdapter.getONAView(groupPos=%d) == null; data.size=%d comments.size=%d",
                            groupPosition, groups.size(), comments.size()));
            v = (View) ONAViewTools.getONAView(-1, QQLiveApplication.getAppContext());
        } else {
            v = getItemView(holder, convertView);
        }
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {
        int groupType = getGroupType(groupPosition);
        View v;
        // Comment groups build feed views here; every other group type binds its child holder
        // through the provider.
        if (groupType == 13) {
            v = getCommentView(groupPosition, childPosition, convertView);
        } else {
            ItemHolder holder = (ItemHolder) getChild(groupPosition, childPosition);
            if (holder == null) {
                MTAReport.reportUserEvent("debug_log",
                        "log", String.format(
                                "VideoDetailAdapter.getONAView(groupPos=%d, childPos=%d) == null; data.size=%d "
                                        + "comments.size=%d",
                                groupPosition, childPosition, groups.size(), comments.size()));
                v = (View) ONAViewTools.getONAView(-1, QQLiveApplication.getAppContext());
            } else {
                v = getItemView(holder, convertView);
            }
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No row is selectable; interaction is left to the child views themselves.
        return false;
    }

    private View getItemView(ItemHolder holder, View viewResued) {
        // Without a provider the recycled view is returned as is, which can be null.
        return dataProvider != null ? dataProvider.bindItemView(holder, viewResued) : viewResued;
    }

    private View getCommentView(int groupPosition, int childPosition, View viewResued) {
        View view = viewResued;
        // A new view is built only when nothing is recycled; a recycled view is reused and simply
        // rebound below.
        if (null == viewResued) {
            switch (getChildType(groupPosition, childPosition)) {
                // Type 71 is a comment view with 15 dp side and 4 dp top and bottom padding, 72 a
                // bottom view with 13 dp side padding, and every other type a top view.
                case 71:
                    CircleCommentView innerview = new CircleCommentView(context);
                    int horPadding = AppUtils.dip2px(context, 15.0F);
                    int verPadding = AppUtils.dip2px(context, 4.0F);
                    innerview.setPadding(horPadding, verPadding, horPadding, verPadding);
                    view = innerview;
                    break;
                case 72:
                    BottomFeedView bottomView = new BottomFeedView(context);
                    bottomView.setHorizontalPadding(AppUtils.dip2px(context, 13.0F));
                    view = bottomView;
                    break;
                case 70:
                    view = new CoralFeedTopView(context);
                    break;
                default:
                    view = new CoralFeedTopView(context);
                    break;
            }
        }

        if (view != null) {
            // Every view built above is cast to FeedItemView, so each comment-row type must map to
            // one.
            FeedItemView itemView = (FeedItemView) view;
            CircleFeedBinding binding = (CircleFeedBinding) getChild(groupPosition, childPosition);

            if (binding != null) {
                // Recreated here because release sets the helper to null.
                if (null == helper) {
                    helper = new CircleFeedActions(context);
                }
                itemView.setFeedPageType(6);
                itemView.setActionHandler(helper);
                PrimaryFeedHolder holder = binding.getFeed();
                itemView.setPosition(binding.getPosition());
                // The bound child type is passed so the view renders as the same kind it was built
                // for.
                itemView.bindFeed(holder, binding, getChildType(groupPosition, childPosition), false, null);

                if (view instanceof CoralFeedTopView) {
                    ((CoralFeedTopView) view).setTopSpacing(childPosition);
                    // The exposure event fires each time such a row is bound, whenever the feed's
                    // author has a non-empty VIP icon.
                    if (holder != null && holder.getPrimaryFeed() != null && holder.getPrimaryFeed().user != null
                            && holder.getPrimaryFeed().user.userBasicVipInfo != null && !TextUtils.isEmpty(holder
                            .getPrimaryFeed().user.userBasicVipInfo.vipIcon)) {
                        MTAReport.reportUserEvent("hollywood_icon_exposure", "exposureOrigin", "0");
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage,
            boolean noNextPage) {
        AppLog.info("VideoDetailAdapter", "onLoadFinish:mode:" + model + ",isFirstPage:" + isFirstPage +
                ",errCode:" + errCode);
        if (loadListener != null) {
            // When a provider exists, its comment-shown flag is passed in place of noNextPage.
            loadListener.onDetailLoaded(model, errCode, isFirstPage, dataProvider != null ? dataProvider
                    .isCommentShown() : noNextPage);
        }
    }

    /**
     * Replaces only the data that belongs to the model that changed. The first page of a
     * VideoDetailModel with items replaces groups and wipes children and comments; a
     * DynamicDataModel replaces childrenMap; a CoralTimelineModel replaces comments. The group
     * reset runs first, so dynamic data from the same call survives it.
     */
    public void onDataChanged(DelayedLoadModel model, boolean isFirstPage) {
        if (dataProvider == null) {
            return;
        }
        // An empty first page keeps the previous groups on screen.
        if (isFirstPage && model instanceof VideoDetailModel && !CommonUtils.isEmpty(dataProvider.getDetailItems())) {
            groups.clear();
            groups.addAll(dataProvider.getDetailItems());
            childrenMap.clear();
            comments.clear();
        }
        if (model instanceof DynamicDataModel && dataProvider.getDynamicItems() != null) {
            childrenMap.clear();
            childrenMap.putAll(dataProvider.getDynamicItems());
        }
        if (model instanceof CoralTimelineModel) {
            comments.clear();
            // A null comment list from the provider leaves comments empty.
            if (dataProvider.getCommentList() != null) {
                comments.addAll(dataProvider.getCommentList());
            }
        }
        notifyDataSetChanged();
    }

    public boolean isDataEmpty() {
        // Only groups are checked, so an adapter holding only comments still counts as empty.
        return CommonUtils.isEmpty(groups);
    }

}
