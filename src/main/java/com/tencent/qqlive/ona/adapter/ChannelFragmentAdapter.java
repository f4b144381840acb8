/*
 * Feeds a fragment pager with one ChapterListFragment per leaf channel. The constructor picks one
 * of two cached channel-list models by channelType, then registers for its load callbacks and for
 * login events. onLoadFinish takes the model's items, filters them into topChannels, and flattens
 * any group that has children into those children in flatChannels. It then re-points live
 * fragments, tracked by pager position in chapterFragments, at their new channels. Pager positions
 * (getCount, createFragment, instantiateItem) index flatChannels, while getTopChannel and
 * indexOfTopChannel index topChannels. Logout and VIP-info callbacks re-run onLoadFinish, so the
 * primary/secondary channel split is recomputed.
 */
package com.tencent.qqlive.ona.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel.ChapterListFragment;
import com.tencent.qqlive.ona.channel2.HotChannelListModel;
import com.tencent.qqlive.ona.channel2.PinnedChannelListModel;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.SerializableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ChannelFragmentAdapter extends FragmentStateAdapter implements TickVipListener, LoadFinishListener {
    /**
     * 1 selects the feed model; any other value selects the info model and the login-dependent
     * split in onLoadFinish.
     */
    private int channelType;
    /**
     * Secondary channels, refilled on each load; findExtraChannel searches them, but they never
     * become pages.
     */
    private ArrayList<ChannelListItem> subChannels;
    /**
     * Read by instantiateItem for fragments created later; setEditMode pushes changes to fragments
     * that already exist.
     */
    private boolean editMode;
    /**
     * Filtered list from the model; an entry may be a group with its own children.
     */
    private ArrayList<ChannelListItem> topChannels;
    /**
     * The pager's page list, rebuilt from topChannels by rebuildFlatChannels.
     */
    private ArrayList<ChannelListItem> flatChannels;
    private PinnedChannelListModel channelModel;
    private HotChannelListModel altChannelModel;
    private PlaybackListener loadListener;
    /**
     * Maps each pager position to its live fragment; instantiateItem adds entries and destroyItem
     * removes them.
     */
    public SparseArray<ChapterListFragment> chapterFragments;

    public ChannelFragmentAdapter(FragmentManager fm, int channelType) {
        super(fm);
        this.channelType = 0;
        this.subChannels = new ArrayList();
        this.topChannels = new ArrayList();
        this.flatChannels = new ArrayList();
        this.channelModel = null;
        this.altChannelModel = null;
        this.loadListener = null;
        this.chapterFragments = new SparseArray();
        this.channelType = channelType;

        // Only one of the two model fields is set, so later code checks channelType or null before
        // touching a model.
        if(this.channelType == 1) {
            this.altChannelModel = ModelCacheFactory.getPinnedFeedModel();
            this.altChannelModel.addListener(this);
        } else {
            this.channelModel = ModelCacheFactory.getPinnedInfoModel();
            this.channelModel.addListener(this);
        }

        // Login callbacks let onLogoutFinish and onGetUserVIPInfoFinish rebuild the lists from the
        // cached model.
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    public Fragment createFragment(int position) {
        // The position indexes flatChannels, the same list getCount sizes, so the two must stay in
        // step.
        ChannelListItem item = this.flatChannels.get(position);
        ChapterListFragment fragment = null;


        Bundle args = null;
        if(null != fragment) {
            args = fragment.getArguments();
        } else {
            args = new Bundle();
        }
        if(null != args) {
             // These are the same channel fields onLoadFinish later pushes into live fragments
             // through setChannelInfo.
             args.putString("channelId", item.id);
                args.putString("channelTitle", item.title);
                args.putInt("searchType", item.searchType);
                args.putInt("channel_type", this.channelType);
                args.putLong("channel_timeout", item.timeOut);
                // The labels are wrapped so they can be stored through putSerializable.
                args.putSerializable("channel_labels", new SerializableMap(item.labels));
                args.putSerializable("channel_searchtags", item.searchTags);
        }



        if(null == fragment) {
            fragment = (ChapterListFragment)Fragment.instantiate(QQLiveApplication.getAppContext(), ChapterListFragment.class.getName(), args);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return this.flatChannels.size();
    }

    /**
     * Works on a copy, so the caller's list is left unchanged, and a null input gives an empty
     * list. It drops any item with an empty title or id. When the app config switch is 1, it also
     * drops the item with id "100120". Example: [{id "a", title ""}, {id "b", title "B"}] gives
     * [b].
     */
    private synchronized ArrayList<ChannelListItem> filterChannels(ArrayList<ChannelListItem> items) {
        ArrayList newItems = new ArrayList();
        if(items != null) {
            newItems.addAll(items);
            Iterator iter = newItems.iterator();
            boolean isHollywood = AppConfig.getConfig("google_play_hollywood_switch", 0) == 1;

            while(iter.hasNext()) {
                ChannelListItem subItem = (ChannelListItem)iter.next();
                if(!CommonUtils.isEmpty(subItem.title) && !CommonUtils.isEmpty(subItem.id)) {
                    if(isHollywood && "100120".equals(subItem.id)) {
                        iter.remove();
                    }
                } else {
                    iter.remove();
                }
            }
        }

        return newItems;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isSuccess, boolean isEmpty) {
        // The model argument is ignored. Items are read from this adapter's own model field.
        ArrayList<ChannelListItem> sourceItems;
        if(this.channelType == 1) {
            sourceItems = this.altChannelModel.getItems();
        } else if(!this.channelModel.isChanged() && LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().isVip()) {
            ArrayList subItems = this.channelModel.splitChannelList(this.channelModel.getItems(), this.channelModel.getSecondaryItems());
            sourceItems = (ArrayList)subItems.get(0);
            this.subChannels.clear();
            this.subChannels.addAll((Collection)subItems.get(1));
            subItems.clear();
        } else {
            this.subChannels.clear();
            if(!CommonUtils.isEmpty(this.channelModel.getSecondaryItems())) {
                this.subChannels.addAll(this.channelModel.getSecondaryItems());
            }

            sourceItems = this.channelModel.getItems();
        }

        // An empty source leaves topChannels, pages and fragments as they were, but the listener
        // below is still told.
        if(!CommonUtils.isEmpty(sourceItems)) {
            ArrayList newItems = this.filterChannels(sourceItems);
            this.topChannels.clear();
            this.topChannels.addAll(newItems);
            this.rebuildFlatChannels();
            // Fragments keep their position but may now show a different channel. Each one still
            // inside the new flatChannels size is pointed at the item now at its position; those
            // past the end are left alone.
            if(this.chapterFragments.size() > 0) {
                for(int i = this.chapterFragments.size() - 1; i >= 0; --i) {
                    int id = this.chapterFragments.keyAt(i);
                    if(id < this.flatChannels.size()) {
                        ChapterListFragment fragment = this.chapterFragments.get(id);
                        if(fragment != null) {
                            ChannelListItem item = this.flatChannels.get(id);
                            fragment.setChannelId(item.id);
                            fragment.setChannelInfo(item.id, item.title, item.searchType, this.channelType, item.timeOut, item.labels, item.searchTags);
                        }
                    }
                }
            }

            this.notifyDataSetChanged();
        }

        if(this.loadListener != null) {
            // The last argument reports whether topChannels ended up empty.
            this.loadListener.onPlaybackStateChanged(errCode, isSuccess, isEmpty, CommonUtils.isEmpty(this.topChannels));
        }

    }

    public void setLoadListener(PlaybackListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int finishType, int errCode, String errMsg) {
    }

    @Override
    public void onLogoutFinish(boolean isSuccess, int finishType, int errCode) {
        if(isSuccess && errCode == 0 && this.channelType == 0 && this.channelModel != null) {
            // Re-running the load with the cached model makes the login and VIP check run again,
            // which can undo or apply the split.
            this.onLoadFinish(this.channelModel, 0, true, CommonUtils.isEmpty(this.topChannels));
        }

    }

    @Override
    public void onLoginCancel(boolean isSuccess, int finishType) {
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        if(errCode == 0 && this.channelType == 0 && this.channelModel != null) {
            this.onLoadFinish(this.channelModel, 0, true, CommonUtils.isEmpty(this.topChannels));
        }

    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
    }

    @Override
    public void onRefreshTokenFinish(boolean isSuccess, int finishType, int errCode) {
    }

    public ArrayList<ChannelListItem> getTopChannels() {
        return this.topChannels;
    }

    /**
     * Searches pages only, so a group that was replaced by its children cannot be found by its own
     * id; returns the first match or null.
     */
    public ChannelListItem findChannel(String channelId) {
        ChannelListItem result = null;
        if(!TextUtils.isEmpty(channelId) && !CommonUtils.isEmpty(this.flatChannels)) {
            Iterator iter = this.flatChannels.iterator();

            while(iter.hasNext()) {
                ChannelListItem item = (ChannelListItem)iter.next();
                if(channelId.equals(item.id)) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    public ChannelListItem findExtraChannel(String channelId) {
        ChannelListItem result = null;
        if(!TextUtils.isEmpty(channelId) && !CommonUtils.isEmpty(this.subChannels)) {
            Iterator iter = this.subChannels.iterator();

            while(iter.hasNext()) {
                ChannelListItem item = (ChannelListItem)iter.next();
                if(channelId.equals(item.id)) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Delegates to whichever model channelType selected, which loads only when it has no data.
     */
    public void refresh() {
        if(this.channelType == 1) {
            this.altChannelModel.loadIfEmpty();
        } else {
            this.channelModel.loadIfEmpty();
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a restored fragment or one from createFragment; the cast
        // assumes every page is a ChapterListFragment.
        ChapterListFragment fragment = (ChapterListFragment)super.instantiateItem(container, position);
        ChannelListItem item = this.getFlatChannel(position);
        if(item != null) {
            fragment.setChannelId(item.id);
        }

        // Only switches the UI on for new fragments; edit mode off is not pushed here.
        if(this.editMode) {
            fragment.setUiReady(true);
        }

        // Registered so onLoadFinish and setEditMode can reach the fragment later.
        this.chapterFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Keeps chapterFragments limited to positions the pager still holds.
        this.chapterFragments.remove(position);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        int size = this.chapterFragments.size();

        // Pushes the new mode to every fragment the pager currently holds.
        for(int i = 0; i < size; ++i) {
            ChapterListFragment fragment = this.chapterFragments.valueAt(i);
            fragment.setUiReady(editMode);
        }

    }

    public int indexOfTopChannel(String channelId) {
        // The not-found result here is -2, while indexOfFlatChannel uses -1.
        int result = -2;
        if(!CommonUtils.isEmpty(this.topChannels) && !TextUtils.isEmpty(channelId)) {
            for(int i = 0; i < this.topChannels.size(); ++i) {
                ChannelListItem item = this.topChannels.get(i);
                if(item != null && channelId.equals(item.id)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * A group with no valid children becomes one page, and a group with children contributes its
     * children in order instead. Example: A with no children and B with [B1, B2] give pages A, B1,
     * B2. It also replaces each group's child list with a filtered copy, which changes the model's
     * items.
     */
    private void rebuildFlatChannels() {
        this.flatChannels.clear();
        int size = this.topChannels.size();

        for(int i = 0; i < size; ++i) {
            ChannelListItem group = this.topChannels.get(i);
            group.subChannelListItem = this.filterChannels(group.subChannelListItem);
            if(CommonUtils.isEmpty(group.subChannelListItem)) {
                this.flatChannels.add(group);
            } else {
                // a group sharing its id with one of its children gets a prefixed id
                if(this.containsChannelId(group.subChannelListItem, group.id)) {
                    // Once prefixed, the group id no longer matches its child, so a later rebuild
                    // over the same objects does not prefix it again, and locateChannel resolves
                    // the id to the child.
                    group.id = "0220" + group.id;
                }

                this.flatChannels.addAll(group.subChannelListItem);
            }
        }

    }

    private boolean containsChannelId(ArrayList<ChannelListItem> items, String id) {
        boolean result = false;
        if(items != null && !TextUtils.isEmpty(id)) {
            for(int i = 0; i < items.size(); ++i) {
                if(id.equals(items.get(i).id)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public ChannelListItem getTopChannel(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < 0?null:(position >= this.topChannels.size()?null:this.topChannels.get(position));
    }

    public ChannelListItem findTopChannel(String channelId) {
        ChannelListItem result = null;

        // A null channelId matches nothing and gives null.
        for(int i = 0; i < this.topChannels.size(); ++i) {
            ChannelListItem item = this.topChannels.get(i);
            if(item != null && channelId != null && channelId.equals(item.id)) {
                result = item;
                break;
            }
        }

        return result;
    }

    public int indexOfFlatChannel(String channelId) {
        int result = -1;
        if(!TextUtils.isEmpty(channelId)) {
            int size = this.flatChannels.size();

            for(int i = 0; i < size; ++i) {
                ChannelListItem item = this.flatChannels.get(i);
                if(channelId.equals(item.id)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    public ChannelListItem getFlatChannel(int position) {
        return position < 0?null:(position >= this.flatChannels.size()?null:this.flatChannels.get(position));
    }

    /**
     * Scans groups in order. A match on a group's own id sets only groupIndex, leaving childIndex
     * at -1; otherwise the group's children are scanned. With no match, every field keeps its
     * default.
     */
    public ChannelLocation locateChannel(String channelId) {
        ChannelLocation location = new ChannelLocation();
        if(!TextUtils.isEmpty(channelId)) {
            for(int i = 0; i < this.topChannels.size(); ++i) {
                ChannelListItem group = this.topChannels.get(i);
                if(channelId.equals(group.id)) {
                    location.groupIndex = i;
                    break;
                }

                if(!CommonUtils.isEmpty(group.subChannelListItem)) {
                    boolean found = false;
                    int size = group.subChannelListItem.size();
                    int j = 0;

                    // j ends as -1 when no child matches; the found flag, not j, decides the
                    // outcome.
                    while(true) {
                        if(j >= size) {
                            j = -1;
                            break;
                        }

                        if(channelId.equals(group.subChannelListItem.get(j).id)) {
                            found = true;
                            break;
                        }

                        ++j;
                    }

                    if(found) {
                        location.groupIndex = i;
                        location.childIndex = j;
                        // For a group of 3, j=0 marks first, j=2 marks last, and j=1 sets neither.
                        // A single child (j=0) counts as first and not last.
                        if(j == 0) {
                            location.isFirstChild = true;
                            location.isLastChild = false;
                        } else if(j == size - 1) {
                            location.isFirstChild = false;
                            location.isLastChild = true;
                        }
                        break;
                    }
                }
            }
        }

        return location;
    }
}
