/*
 * Feeds an expandable list from a StarHomeModel. The groups are the model's item holders, plus one
 * trailing group for the model's extra news items when there are any. Children exist only under
 * groups of view type 46, found in a map keyed by the group panel's type and data key, and under
 * that trailing group. bindDataSource registers the adapter as the model's load listener and
 * starts a load. onLoadFinish copies the results into the adapter's own lists, refreshes the list
 * and reports to the playback listener. Views come from ONAViewTools by view type, and each one
 * gets the shared action listener.
 */
package com.tencent.qqlive.ona.poster.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.qqlive.ona.channel2.StarHomeModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONADetailsPosterListView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONADynamicPanel;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CoverExpandableAdapter extends BaseExpandableListAdapter implements LoadFinishListener {
    private StarHomeModel dataSource;
    private ActionClickListener actionListener = null;
    private Context context;
    private PlaybackListener dataLoadListener;
    private ActorInfo actorInfo = null;
    /**
     * Regular groups at positions 0 to size-1. A successful cached load replaces them with the
     * model's item holders.
     */
    private ArrayList<ItemHolder> groupItems = new ArrayList<>();

    /**
     * Children of type-46 groups, keyed as panel type + "_" + panel dataKey. A successful
     * non-cached load replaces them with the model's news data map.
     */
    private final Map<String, ArrayList<ItemHolder>> childItemsMap = new HashMap<>();
    /**
     * Children of the single trailing group at index groupItems.size(). That group exists only
     * while this list is non-empty.
     */
    private ArrayList<ItemHolder> extraItems = new ArrayList<>();
    /**
     * Passed to ONADetailsPosterListView both as its always-focused key and as the focus given
     * with its data. reset sets it to an empty string.
     */
    private String focusKey;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public CoverExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setDataLoadListener(PlaybackListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFocusKey(String dataKey) {
        focusKey = dataKey;
    }

    /**
     * Clears all three lists and the focus key and unregisters from the model, but keeps the
     * dataSource reference, so refreshData and loadNextPage still reach that model.
     */
    public void reset() {
        groupItems.clear();
        childItemsMap.clear();
        extraItems.clear();
        focusKey = "";
        actorInfo = null;
        if (dataSource != null) {
            dataSource.removeListener(this);
        }
    }

    /**
     * 绑定一个新的数据源到当前适配器上. 如果数据源发生变化，则当前数据会重置
     */
    public void bindDataSource(String layoutKey) {
        if (TextUtils.isEmpty(layoutKey)) {
            return;
        }
        // ModelCacheFactory hands back a model per layout key, so rebinding a key that returns the
        // same instance skips the reset and keeps the current items.
        StarHomeModel newModel = ModelCacheFactory.getTextModel(layoutKey);
        if (newModel != dataSource) {
            // Only a model that was already bound causes a reset and refresh; the first bind has
            // nothing to clear.
            if (dataSource != null) {
                reset();
                notifyDataSetChanged();
            }
        }
        // With no model for the key nothing is registered or loaded, and dataSource is not
        // replaced.
        if (newModel == null) {
            return;
        }

        dataSource = newModel;
        // Registers before starting the load so that its results are delivered to onLoadFinish.
        dataSource.addListener(this);
        dataSource.loadStarHome();
    }


    /**
     * Requires a model bound through bindDataSource first, since dataSource is used without a null
     * check.
     */
    public void refreshData() {
        dataSource.loadStarHome();
    }

    /**
     * Has the same precondition as refreshData: a model must already be bound.
     */
    public void loadNextPage() {
        dataSource.refreshNewsModel();
    }

    @Override
    public int getGroupCount() {
        // Example: 3 group items and a non-empty extraItems give 4 groups, and the fourth, at
        // index 3, is the extra group.
        int count = 0;
        if (!CommonUtils.isEmpty(groupItems)) {
            count = groupItems.size();
        }
        if (!CommonUtils.isEmpty(extraItems)) {
            ++count;
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A negative position, or an empty groupItems, gives no children, even when extraItems has
        // entries.
        if (CommonUtils.isEmpty(groupItems) || groupPosition < 0) {
            return count;
        }

        if (groupPosition < groupItems.size()) {
            // Among regular groups only type 46 has children; every other type reports zero.
            final int type = getGroupType(groupPosition);
            switch (type) {
                case 46:
                    ArrayList<ItemHolder> children = getChildList(groupPosition);
                    if (!CommonUtils.isEmpty(children)) {
                        count = children.size();
                    }
                    break;
            }
        } else if (groupPosition == groupItems.size() && !CommonUtils.isEmpty(extraItems)) {
            count = extraItems.size();
        }
        return count;
    }

    /**
     * Returns null for the trailing extra group, because its index equals groupItems.size().
     */
    public ItemHolder getGroupItem(int groupPosition) {
        if (!CommonUtils.isEmpty(groupItems) && groupPosition >= 0 && groupPosition < groupItems.size()) {
            return groupItems.get(groupPosition);
        }
        return null;
    }

    /**
     * Follows the same position rules as getChildrenCount, so any position it would not count
     * yields null.
     */
    public ItemHolder getChildItem(int groupPosition, int childPosition) {
        ItemHolder holder = null;
        if (CommonUtils.isEmpty(groupItems) || groupPosition < 0) {
            return holder;
        }
        if (groupPosition < groupItems.size()) {
            final int type = getGroupType(groupPosition);
            switch (type) {
                case 46:
                    ArrayList<ItemHolder> children = getChildList(groupPosition);
                    if (!CommonUtils.isEmpty(children) && childPosition >= 0 && childPosition < children.size()) {
                        holder = children.get(childPosition);
                    }
                    break;
            }
        } else if (groupPosition == groupItems.size() && !CommonUtils.isEmpty(extraItems)) {
            if (childPosition >= 0 && childPosition < extraItems.size()) {
                holder = extraItems.get(childPosition);
            }
        }
        return holder;
    }

    @Override
    public int getGroupTypeCount() {
        // 模板类型总数
        return ONAViewTools.MAX_VIEW_TYPE_COUNT;
    }

    @Override
    public int getChildTypeCount() {
        // 模板类型总数
        return ONAViewTools.MAX_VIEW_TYPE_COUNT;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The extra group and out-of-range positions report type 0.
        if (!CommonUtils.isEmpty(groupItems) && groupPosition >= 0 && groupPosition < groupItems.size()) {
            return groupItems.get(groupPosition).viewType;
        }
        return 0;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int type = 0;
        if (CommonUtils.isEmpty(groupItems) || groupPosition < 0) {
            return type;
        }
        ItemHolder holder = null;

        if (groupPosition < groupItems.size()) {
            final int groupType = getGroupType(groupPosition);
            switch (groupType) {
                case 46:
                    ArrayList<ItemHolder> children = getChildList(groupPosition);
                    if (!CommonUtils.isEmpty(children) && childPosition >= 0 && childPosition < children.size()) {
                        holder = children.get(childPosition);
                    }
                    // A type-46 child past the end of its list reports type 0.
                    type = holder == null ? 0 : holder.viewType;
                    break;
            }
        } else if (groupPosition == groupItems.size() && !CommonUtils.isEmpty(extraItems)) {
            if (childPosition >= 0 && childPosition < extraItems.size()) {
                holder = extraItems.get(childPosition);
            }
            // A missing child of the extra group falls back to type 20, while every other miss
            // gives 0.
            type = holder == null ? 20 : holder.viewType;
        }

        return type;
    }

    /**
     * Callers use it only for type-46 groups, whose data must be an ONADynamicPanel for the cast
     * below to succeed.
     */
    private ArrayList<ItemHolder> getChildList(int groupPosition) {
        if (CommonUtils.isEmpty(childItemsMap)) {
            return null;
        }
        final ItemHolder groupItem = getGroupItem(groupPosition);
        ArrayList<ItemHolder> children = null;
        if (groupItem != null && groupItem.data != null) {
            final ONADynamicPanel panel = (ONADynamicPanel) groupItem.data;
            // Example: a panel with type "news" and dataKey "k1" reads the key "news_k1". An empty
            // type or key gives no children.
            if ( !TextUtils.isEmpty(panel.type) && !TextUtils.isEmpty(panel.dataKey)) {
                children = childItemsMap.get(panel.type + "_" + panel.dataKey);
            }
        }
        return children;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions. hasStableIds returns false, so the list does not match views to items
        // by id across data changes.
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
        final ItemHolder groupItem = getGroupItem(groupPosition);
        // The extra group has no ItemHolder, so it and any out-of-range position get a freshly
        // inflated fragment_home_detail_bank layout on every call, and convertView is ignored.
        if (groupItem == null) {
            return LayoutInflater.from(context).inflate(R.layout.fragment_home_detail_bank, parent, false);
        }
        return createHolderView(groupItem, convertView);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ItemHolder childItem = getChildItem(groupPosition, childPosition);
        // A null childItem would fail inside createHolderView when it reads the view type.
        return createHolderView(childItem, convertView);
    }

    /**
     * Reuses convertView when there is one; otherwise it asks ONAViewTools for a view of the
     * holder's type. If that throws, the error is logged and null is returned. Every view must
     * implement IONAView for the casts below.
     */
    private View createHolderView(ItemHolder itemHolder, View convertView) {
        if (convertView == null) {
            try {
                convertView = (View) ONAViewTools.getONAView(itemHolder.viewType, context);
            } catch (Exception e) {
                AppLog.error("StarHomeAdapter", "视图构建错误:viewType=" + itemHolder.viewType);
            }
        }
        if (convertView != null) {
            switch (itemHolder.viewType) {
                // Type 11 is bound through bindDetailsPosterList, which needs the model's cover
                // data; every other type takes the holder's data directly.
                case 11:
                    bindDetailsPosterList(convertView, itemHolder.data);
                    break;
                default:
                    IONAView view = (IONAView) convertView;
                    view.SetData(itemHolder.data);
                    break;
            }
            // Set after binding, on every view this method returns.
            IONAView view = (IONAView) convertView;
            view.setOnActionListener(actionListener);
        }
        return convertView;
    }

    /**
     * Binds only when the data is an ONADetailsPosterList whose non-empty dataKey has cover data
     * in the model; otherwise nothing is set on the view. Selecting focus is turned off, and
     * focusKey marks the always-focused item.
     */
    private void bindDetailsPosterList(View convertView, Object view) {
        if (convertView != null && view != null && view instanceof ONADetailsPosterList) {
            ONADetailsPosterList poster = (ONADetailsPosterList) view;
            final String dataKey = poster.dataKey;
            if (dataSource != null && !TextUtils.isEmpty(dataKey) && dataSource.getCoverData(dataKey) != null) {
                ONADetailsPosterListView view1 = (ONADetailsPosterListView) convertView;
                view1.setOnActionListener(actionListener);
                view1.setAlwaysFocusKey(focusKey);
                view1.setSelectFocusEnable(false);
                view1.SetData(poster, dataSource.getCoverData(dataKey).coverList, focusKey);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list itself never selects a child.
        return false;
    }

    public ActorInfo getActorInfo() {
        return actorInfo;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache, boolean needRefreshUI) {
        if (errCode == 0 && model != null) {
            // Cached results carry the groups and actor info, and non-cached results carry the
            // children. A load of one kind leaves the other kind's data as it was.
            if (isCache) {
                // An empty list from the model leaves the current groups in place rather than
                // clearing them; the same holds for the child map and the extra items below.
                if (!CommonUtils.isEmpty(dataSource.getItemHolders())) {
                    groupItems.clear();
                    groupItems.addAll(dataSource.getItemHolders());
                }
                actorInfo = dataSource.getActorInfo();
            } else {
                if (!CommonUtils.isEmpty(dataSource.getNewsDataMap())) {
                    childItemsMap.clear();
                    childItemsMap.putAll(dataSource.getNewsDataMap());
                }

                if (!CommonUtils.isEmpty(dataSource.getNewsItems())) {
                    extraItems.clear();
                    extraItems.addAll(dataSource.getNewsItems());
                }
            }
            notifyDataSetChanged();
        }

        if (dataLoadListener != null) {
            // The last argument tells the listener whether there are still no groups after this
            // load.
            dataLoadListener.onPlaybackStateChanged(errCode, isCache, needRefreshUI, CommonUtils.isEmpty(groupItems));
        }
    }
}
