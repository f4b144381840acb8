/*
 * Backs the circle friend list in two modes kept in the shared mode field. Browse mode lists every
 * indexed friend, and a tap opens that friend's timeline. Select mode lists friends without the
 * logged-in user and shows a check button on each row. FriendClickListener edits the three
 * selection lists directly, and commitSelection hands the tapped changes to a CirclePrivacyModel.
 * When the friend model finishes loading, the lists are rebuilt, the view is redrawn and the
 * SelectionListener gets the error code; when the privacy model finishes, errors are toasted and
 * friends are reloaded from cache.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.index.ContactItem;
import com.tencent.qqlive.ona.circle.model.CircleFriendListModel;
import com.tencent.qqlive.ona.circle.model.CircleManager;
import com.tencent.qqlive.ona.circle.model.CirclePrivacyModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements SectionIndexer,
        LoadFinishListener {
    /**
     * Indexed friends as returned by the friend model, shown in browse mode; getCount treats a
     * null list as empty.
     */
    private List<ContactItem> allFriends = null;
    /**
     * allFriends minus entries lacking a user or actorId and minus the logged-in user's own entry;
     * loadFriends rebuilds it and it is never null afterwards.
     */
    private List<ContactItem> filteredFriends = null;
    /**
     * Detail manager taken from the CircleManager singleton; the constructor registers this
     * adapter on it and unregister removes it.
     */
    private final CircleFriendListModel friendModel = CircleManager.getInstance().getDetailManager();
    private final CirclePrivacyModel userModel;
    private SelectionListener listener;

    final Activity activity;

    /**
     * Friends checked in select mode, including those preselected by enterSelectMode; it decides
     * the check button's drawable level.
     */
    final List<ContactItem> selectedFriends;
    /**
     * Friends unchecked by taps during this selection session; commitSelection sends it to the
     * privacy model as the second list.
     */
    final List<ContactItem> unselectedFriends;
    /**
     * Friends checked by taps during this session, in tap order; a preselected friend enters it
     * only after being unchecked and checked again.
     */
    final List<ContactItem> selectedOrder;
    /**
     * 0 is browse mode over allFriends; any other value, set to 1 by enterSelectMode, means select
     * mode over filteredFriends. FriendClickListener reads it too.
     */
    int mode;

    public FriendListAdapter(Activity activity) {
        super();
        friendModel.addListener(this);
        userModel = new CirclePrivacyModel();
        this.activity = activity;
        this.loadFriends();
        userModel.addListener(this);
        selectedFriends = new ArrayList<ContactItem>();
        unselectedFriends = new ArrayList<ContactItem>();
        selectedOrder = new ArrayList<ContactItem>();
        this.mode = 0;
    }

    private void loadFriends() {
        this.allFriends = friendModel.getIndexedUsers();
        this.filteredFriends = new ArrayList<ContactItem>();
        if (!CollectionUtils.isEmpty(allFriends)) {
            for (ContactItem item : allFriends) {
                // Keeps only items with a user and actorId, and drops the one whose actorId equals
                // the logged-in user's id, so select mode never lists the user themselves.
                if (item.userInfo != null && item.userInfo.user != null &&
                        item.userInfo.user.actorId != null &&
                        !item.userInfo.user.actorId.equals(LoginManager.getInstance().getVuserId())) {
                    filteredFriends.add(item);
                }
            }
        }
    }

    //获取当前使用的列表
    private List<ContactItem> currentList() {
        return (0 == mode) ? allFriends: filteredFriends;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void enterSelectMode() {
        mode = 1;
        selectedFriends.clear();
        unselectedFriends.clear();
        selectedOrder.clear();
        //预先选中状态为非0的好友
        if (!CollectionUtils.isEmpty(currentList())) {
            for (ContactItem item : currentList()) {
                // filteredFriends entries always have userInfo, so status is read without a null
                // check. Preselected friends are not put in selectedOrder, so an untouched
                // preselection is absent from the committed lists.
                if (item.userInfo.status != 0) {
                    selectedFriends.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void exitSelectMode() {
        mode = 0;
        selectedFriends.clear();
        unselectedFriends.clear();
        selectedOrder.clear();
        notifyDataSetChanged();
    }

    public void commitSelection() {
        // Only the tap-made changes, selectedOrder and unselectedFriends, are sent; the result
        // arrives later through onLoadFinish from the privacy model.
        mode = 0;
        this.userModel.updateCirclePrivacy(selectedOrder, unselectedFriends);
        unselectedFriends.clear();
        selectedOrder.clear();
        selectedFriends.clear();
        notifyDataSetChanged();
    }

    public void unregister() {
        listener = null;
        friendModel.removeListener(this);
    }

    public void startLoading() {
        friendModel.markAllRead();
    }

    public void stopLoading() {
        friendModel.loadFromCache();
    }

    // 以下是适配方法
    @Override
    public int getCount() {
        // A null current list counts as zero rows.
        return currentList() == null ? 0 : currentList().size();
    }

    @Override
    public Object getItem(int position) {
        return currentList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactItem item = currentList().get(position);
        FriendViewHolder holder;
        // On first use the child views are looked up once and cached in a FriendViewHolder stored
        // as the row's tag; recycled rows read the holder back.
        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_friend_list, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.avatar = (TXImageView) convertView.findViewById(R.id.avatar_iv);
            holder.splitLine = convertView.findViewById(R.id.splitline);
            holder.userLayout = convertView.findViewById(R.id.user_layout);
            holder.checkSelect = (Button) convertView.findViewById(R.id.check_select);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        if (0 == this.mode) {
            holder.checkSelect.setVisibility(View.GONE);
        } else {
            // Level 2 marks a checked friend and 1 an unchecked one; the button is visible only in
            // select mode.
            holder.checkSelect.getBackground().setLevel(
                    selectedFriends.contains(item) ? 2 : 1);
            holder.checkSelect.setVisibility(View.VISIBLE);
        }

        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example with letters A, A, B: positions 0 and 2 are the first of their sections and
            // show a header, while position 1 hides it. A "*" letter shows the
            // circle_new_friend_section string instead.
            holder.catalog.setVisibility(View.VISIBLE);
            if ("*".equals(item.letter)) {
                holder.catalog.setText(activity.getString(R.string.circle_new_friend_section));
            } else {
                holder.catalog.setText(item.letter);
            }
        } else {
            holder.catalog.setVisibility(View.GONE);
        }

        // 根据首字母判断下一个元素是否是同一组
        if (position < currentList().size() - 1) {
            // With letters A, A, B, row 0 gets a split line, and rows 1 and 2 do not, so no line
            // sits before a new header or after the last row.
            int nextSection = currentList().get(position).letter.charAt(0);
            int nowSection = currentList().get(position + 1).letter.charAt(0);
            if (nextSection == nowSection)
                holder.splitLine.setVisibility(View.VISIBLE);
            else
                holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.GONE);
        }

        // 根据屏蔽状态调整颜色和文案
        final boolean hasUser = item.userInfo != null && item.userInfo.user != null;
        // Nonzero status adds the desc_shielded suffix and grey text only outside select mode,
        // where the check button shows the state instead.
        if (hasUser && item.userInfo.status != 0 && 1 != this.mode) {
            holder.title.setText(item.userInfo.user.actorName + activity.getResources().getString(R.string.desc_shielded));
            holder.title.setTextColor(Color.rgb(169, 169, 169));
        } else {
            holder.title.setText(hasUser ? item.userInfo.user.actorName : "");
            holder.title.setTextColor(Color.rgb(43, 94, 120));
        }

        // 设置头像
        holder.avatar.setImageUrl(hasUser ? item.userInfo.user.faceImageUrl : null,
                R.drawable.avatar_circle);

        if (item.isNew()) {
            holder.userLayout.setBackgroundResource(R.drawable.selector_list_brightergrey_new_friend);
        } else {
            holder.userLayout.setBackgroundResource(R.drawable.selector_list_brightergrey);
        }
        holder.subtitle.setText(item.userInfo == null ? "" : item.userInfo.actorNameAddition);

        // Listeners are reassigned on every bind because a recycled row may now show a different
        // friend.
        holder.userLayout.setOnClickListener(new FriendClickListener(this, item));
        View userLayout = holder.userLayout;
        holder.checkSelect.setOnClickListener(new CheckClickListener(this, userLayout));
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section index is the char code of the letter's first character, so "B" gives 66.
        return currentList().get(position).letter.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns the first row whose upper-cased first letter equals section, or
        // -1 when none does; getView calls it once per row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = currentList().get(i).letter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel loadModel, int errCode, boolean hasExtraPage, boolean isAll) {
        if (loadModel instanceof CirclePrivacyModel) {
            // On failure the toast tells a missing network apart from other errors; either way
            // friends are then reloaded from cache.
            if (errCode != 0) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShort(R.string.circle_error_info_network);
                } else {
                    ToastUtils.showShort(R.string.circle_error_info_other);
                }
            }
            stopLoading();
            return;
        }
        if (loadModel instanceof CircleFriendListModel) {
            // Lists are rebuilt and redrawn before the listener hears the error code, so it sees
            // the new row count.
            this.loadFriends();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onChange(errCode);
            }
            return;
        }

    }
}
