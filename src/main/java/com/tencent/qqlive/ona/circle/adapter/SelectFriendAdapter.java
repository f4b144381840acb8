/*
 * Backs a friend-picker list: it loads the current user's friends through CircleFriendListModel,
 * turns them into SortUserInfo rows keyed by the first pinyin letter of each nickname, and tracks
 * which user ids are checked. Load completion from the model is passed on to a LoadResultListener,
 * while the rows themselves are rebuilt only when notifyDataSetChanged runs. getView draws a
 * letter header over the first row of each key and wires a SelectItemClickListener that toggles
 * the id in selectedUserIds and reports the new count through the handler. getSelectedUsers turns
 * the checked ids back into UserInfo objects.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.UserInfo;
import com.tencent.qqlive.ona.circle.model.CircleFriendListModel;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.circle.util.PinyinHelper;
import com.tencent.qqlive.ona.circle.util.SortUserInfo;
import com.tencent.qqlive.ona.circle.util.SortUserInfoComparator;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFriendAdapter extends BaseAdapter implements SectionIndexer, LoadFinishListener {
    Context context;

    Handler handler;

    /**
     * Rows in display order; empty until the first rebuild, so getCount is 0 before any data
     * arrives, and replaced wholesale on each rebuild.
     */
    private List<SortUserInfo> sortedUsers = new ArrayList<SortUserInfo>();

    /**
     * Ids of checked friends, changed by SelectItemClickListener through selectUser and
     * deselectUser; selectUser checks first, so no id is added twice.
     */
    ArrayList<String> selectedUserIds;

    //Model
    private CircleFriendListModel friendsModel = null;
    private LoadResultListener listener = null;

    public SelectFriendAdapter(Context context, ArrayList<String> selectedUserIds, Handler handler) {
        this.context = context;
        this.handler = handler;

        // A non-null list from the caller is kept by reference, so checks made here show up in the
        // caller's list too; null starts an empty selection.
        this.selectedUserIds = selectedUserIds != null ? selectedUserIds : new ArrayList<String>();

        String userId = LoginManager.getInstance().getVuserId();
        this.friendsModel = new CircleFriendListModel(userId, 0);
        if (this.friendsModel != null) {
            // Load callbacks arrive in onLoadFinish, which forwards them to the
            // LoadResultListener.
            this.friendsModel.addListener(this);
        }
    }

    /**
     * Converts friends to sortable rows, dropping the logged-in user. Each sort key is one
     * character: the upper-cased first letter of the nickname's pinyin, or "#" when the pinyin is
     * empty or starts outside A to Z. Example: pinyin "wang" gives "W", pinyin "1abc" gives "#".
     */
    private List<SortUserInfo> buildSortedList(ArrayList<UserInfo> friends) {
        String userId = LoginManager.getInstance().getVuserId();
        AppLog.info("CirclePrivacySelectFriendAdapter", "start filledData, userId : " + userId);

        List<SortUserInfo> sortedList = new ArrayList<SortUserInfo>();
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();

        for (int i = 0; i < friends.size(); i++) {
            UserInfo userInfo = friends.get(i);

            if (userInfo.getUserId().equals(userId)) {
                AppLog.info("CirclePrivacySelectFriendAdapter", "this is user's id, skip : " + userInfo);
                continue;
            }

            SortUserInfo sortUserInfo = new SortUserInfo();
            sortUserInfo.setNickname(userInfo.getNickname());
            sortUserInfo.setUserId(userInfo.getUserId());
            sortUserInfo.setAvatarUrl(userInfo.getAvatarUrl());

            // 汉字转换成拼音
            String pinyin = pinyinHelper.getPinyin(userInfo.getNickname());
            String sortString;
            if (!TextUtils.isEmpty(pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortUserInfo.setSortKey(sortString.toUpperCase());
                } else {
                    sortUserInfo.setSortKey("#");
                }
            } else {
                sortUserInfo.setSortKey("#");
            }

            sortedList.add(sortUserInfo);
        }

        return sortedList;
    }

    @Override
    public void notifyDataSetChanged() {
        // An empty model leaves the current rows in place and skips notifying the view.
        if (this.friendsModel.getIndexedUsers().size() > 0) {
            sortedUsers.clear();
            sortedUsers = buildSortedList(CommonCircleHelper.toUserInfoList(this.friendsModel
                    .getIndexedUsers()));

            // Rows must be sorted before the view is told, because getView's headers and dividers
            // rely on rows with the same key sitting next to each other.
            Collections.sort(sortedUsers, new SortUserInfoComparator());

            super.notifyDataSetChanged();
        }
    }
    
    public void reload() {
        // Results arrive later through onLoadFinish, not through this call.
        this.friendsModel.loadFromCache();
    }

    public void setListener(LoadResultListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return this.sortedUsers.size();
    }

    public Object getItem(int position) {
        return this.sortedUsers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Walks rows in display order and copies each checked one into a new UserInfo, so the result
     * follows sort order rather than the order of checking; checked ids with no matching row are
     * left out.
     */
    public ArrayList<UserInfo> getSelectedUsers() {
        AppLog.info("CirclePrivacySelectFriendAdapter", "start getSelectData, totoal size : " + this.sortedUsers.size());

        ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();

        UserInfo userInfo = null;
        for (SortUserInfo entry : this.sortedUsers) {
            if (this.selectedUserIds.contains(entry.getUserId())) {
                userInfo = new UserInfo();
                userInfo.setUserId(entry.getUserId());
                userInfo.setAvatarUrl(entry.getAvatarUrl());
                userInfo.setNickname(entry.getNickname());

                userInfos.add(userInfo);
            }

        }

        AppLog.info("CirclePrivacySelectFriendAdapter", "end getSelectData, rlt : " + userInfos);

        return userInfos;
    }

    void selectUser(String uid) {
        if (!this.selectedUserIds.contains(uid)) {
            this.selectedUserIds.add(uid);
        }
    }

    /**
     * Removes a single occurrence, which is enough because selectUser never stores an id twice.
     */
    final void deselectUser(String uid) {
        if (this.selectedUserIds.contains(uid)) {
            this.selectedUserIds.remove(uid);
        }
    }

    final boolean isSelected(String uid) {
        return this.selectedUserIds.contains(uid);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SortUserInfo user = (SortUserInfo) this.sortedUsers.get(position);
        SelectFriendViewHolder holder;

        if (convertView == null) {
            holder = new SelectFriendViewHolder();

            // Inflated without a parent; the holder is stored as the tag so recycled views skip
            // the findViewById calls.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_circle_privacy_select_friend_list, null);
            holder.title = ((TextView) convertView.findViewById(R.id.title));
            holder.catalog = ((TextView) convertView.findViewById(R.id.catalog));
            holder.avatar = ((TXImageView) convertView.findViewById(R.id.avatar_iv));

            holder.userInfoLayout = ((LinearLayout) convertView.findViewById(R.id.layout_userinfo));
            holder.divider = convertView.findViewById(R.id.splitline);

            holder.checkButton = ((Button) convertView.findViewById(R.id.check_select));
            convertView.setTag(holder);

        } else {
            holder = (SelectFriendViewHolder) convertView.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值

        int ascButton = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(ascButton)) {
            // This row is the first with its key, so it carries the letter header. Example: keys
            // A, A, B give headers on rows 0 and 2 only.
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(user.getSortKey());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        String itemId = user.getUserId();
        
        //Check button
        Button checkButton = holder.checkButton;
        boolean selected = isSelected(itemId);
        // Background level 2 marks a checked friend and 1 an unchecked one;
        // SelectItemClickListener sets the same levels when toggling.
        checkButton.getBackground().setLevel(selected ? 2 : 1);
        
        //分隔线
        holder.divider.setVisibility(View.VISIBLE);
        // The divider shows only between two rows sharing a first key character; it is hidden
        // before a key change, where the next header follows, and under the last row.
        if (position < this.sortedUsers.size() - 1) {
            char itemValue = ((SortUserInfo) this.sortedUsers.get(position)).getSortKey().charAt(0);
            char divValue = ((SortUserInfo) this.sortedUsers.get(position + 1)).getSortKey().charAt(0);
            if (itemValue != divValue) {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        holder.title.setText(user.getNickname());
        holder.avatar.setImageUrl(user.getAvatarUrl(), R.drawable.avatar_circle);
        
        // A fresh listener on each bind ties this row's id to its button, since a recycled view
        // may last have shown another friend.
        SelectItemClickListener clickListener = new SelectItemClickListener(this,
                itemId, checkButton);
        holder.userInfoLayout.setOnClickListener(clickListener);
        checkButton.setOnClickListener(clickListener);
        

        return convertView;
    }

    /**
     * The section number is the char code of the key's first character, e.g. 'B' gives 66 and '#'
     * gives 35.
     */
    public int getSectionForPosition(int position) {
        return ((SortUserInfo) this.sortedUsers.get(position)).getSortKey().charAt(0);
    }

    /**
     * Linear scan for the first row whose upper-cased key starts with that char code; returns -1
     * when none does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = ((SortUserInfo) this.sortedUsers.get(i)).getSortKey();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean hasNextPage, boolean clearMemory) {
        if (this.listener != null) {
            this.listener.onResult(errCode, hasNextPage, clearMemory);
        }
    }
}
