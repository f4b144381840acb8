/*
 * Backs a multi-select friend grid: the selected users in order, then an add icon, then a delete
 * icon when any user exists. The constructor builds a CircleFriendListModel for the logged-in
 * vuser id, capped by getMaxSelected, and registers the adapter as its load listener. The
 * overridden notifyDataSetChanged always replaces users with the model's indexed users. setUsers
 * and refreshView redraw without touching the model. getRelationUsers reads the model's list, and
 * setRelationUsers writes a list to the model's cache under the same cap. onLoadFinish only
 * forwards load results to the LoadResultListener.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.UserInfo;
import com.tencent.qqlive.ona.circle.model.CircleFriendListModel;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友或其他的多选个体adapter
 */
public class CirclePrivacyMultiFriendsAdapter extends BaseAdapter implements OnClickListener, LoadFinishListener {
	
	enum ItemType{USER, ICON_ADD, ICON_DEL};
	enum DispMode{VIEW, DEL};
	/**
	 * In DEL mode a user cell shows its flag, and the cell's user is set as the tag of both the
	 * avatar and the flag.
	 */
	DispMode mode = DispMode.VIEW;
	CircleFriendListModel model = null;
	
	private LayoutInflater inflater;
	private LoadResultListener loadListener = null;
	Handler handler;
	
	/**
	 * This one list is returned by getUsers and is only ever cleared and refilled, never replaced.
	 */
	ArrayList<UserInfo> users = new ArrayList<UserInfo>();
	
	public CirclePrivacyMultiFriendsAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		
		// getMaxSelected is static, so it can run before the model exists. The same cap later goes
		// to saveListCache.
		final int maxSelected=getMaxSelected();
		model = new CircleFriendListModel(LoginManager.getInstance().getVuserId(),maxSelected);
		if (model != null) {
			model.addListener((LoadFinishListener) this);
		}
	}
	
	public void reload() {
		model.loadFromCache();				
	}

	public void setLoadListener(LoadResultListener loadListener) {
		this.loadListener = loadListener;
	}
	
	public void toggleMode() {
		// Flips VIEW to DEL and DEL to VIEW without notifying, so a redraw is needed to show it.
		mode = DispMode.VIEW.equals(mode) ? DispMode.DEL : DispMode.VIEW;
	}
	
	final void sendRefreshMessage() {
		// Requires a non-null handler. What code 1003 triggers is up to the handler's owner.
		Message refreshMsg = handler.obtainMessage();
		refreshMsg.what = 1003;
		refreshMsg.sendToTarget();
	}
	
	public ArrayList<UserInfo> getUsers() {
		return users;
	}
	
	@Override
	public int getCount() {
		// Example: 0 users give 1 cell (the add icon), and 5 users give 7 cells.
		int count = getUserCount();
		
		if(count == 0) {// add icon only
			count++;
		} else {
			count += 2; // add icon delete icon
		}
		
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private int getUserCount() {
		return users.size();
	}
	private static int getMaxSelected()
	{
		 // Fixed cap of 8, shared by the model and the cache writes.
		 return 8;
	}

	public void setUsers(ArrayList<UserInfo> users) {
		this.users.clear();
		this.users.addAll(users);
		
		// Uses super because the override would refill users from the model and discard this list.
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// The list is cleared even when the model is empty, so an empty model leaves a grid with
		// only the add cell.
		users.clear();
		users.addAll(CommonCircleHelper.toUserInfoList(model.getIndexedUsers()));
		super.notifyDataSetChanged();
	}
	
	public ArrayList<RelationUserInfo> getRelationUsers() {
		// Reads from the model, not from users, so after setUsers the two can differ.
		return model.getUserList();
	}
	
	public void setRelationUsers(ArrayList<RelationUserInfo> usersList) {
		// A static cache write with the same cap of 8. It neither changes users nor calls any
		// notify method.
		CircleFriendListModel.saveListCache(usersList,getMaxSelected());
	}
	
	public void refreshView() {
		super.notifyDataSetChanged();
	}
	
	private ItemType getItemType(int userCount, int position) {
		// The four branches cover every int pair, so the null start value is never returned.
		ItemType itemType = null;
		//check item type
		if (userCount < 1) {
			itemType = ItemType.ICON_ADD;
		} else if (position < userCount) {
			itemType = ItemType.USER;
		} else if (position == userCount) {
			itemType = ItemType.ICON_ADD;
		} else if (position > userCount) {
			itemType = ItemType.ICON_DEL;
		}
		return itemType;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		TXImageView avatar;
		ImageView icon;
		TextView nickName;
		ItemViewHolder holder;

		if(convertView == null) {
			convertView = (View)inflater.inflate(R.layout.item_circle_power_setup_multi, null);
			holder = new ItemViewHolder();
			holder.avatar = avatar =  (TXImageView)convertView.findViewById(R.id.ItemImage);
			holder.icon = icon =(ImageView)convertView.findViewById(R.id.del_flag);
			holder.title = nickName =(TextView)convertView.findViewById(R.id.friend_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder)convertView.getTag();
			avatar = holder.avatar;
			icon = holder.icon;
			nickName = holder.title;
		}

		// Every bind first resets both views to the removal listener with null tags. The ICON_ADD
		// and ICON_DEL cases then replace only the avatar's listener. Their hidden flag keeps the
		// removal listener with a null tag.
		MultiFriendsRemoveClickListener listener = new MultiFriendsRemoveClickListener(this);
		avatar.setOnClickListener(listener);
		icon.setOnClickListener(listener);
		avatar.setTag(null);
		icon.setTag(null);

		int userCount = getUserCount();
		ItemType itemType = getItemType(userCount, index);
		switch(itemType) {
		case ICON_ADD:
			// A null URL makes the add drawable the shown default image.
			avatar.setImageUrl(null, R.drawable.circle_privacy_add_n);
			avatar.setOnClickListener(new PrivacyAddClickListener(this));
			icon.setVisibility(View.GONE);
			nickName.setText("");
			break;
		case USER:
			UserInfo user = users.get(index);
			if(user != null) {
				avatar.setImageUrl(user.getAvatarUrl(), R.drawable.avatar_circle);
			}
			if(DispMode.DEL.equals(mode)) {//delete mode
				holder.icon.setVisibility(View.VISIBLE);
				// Both views carry the user, so a tap on the avatar or the flag reaches the
				// listener with that user. In VIEW mode the tags stay null from the reset above.
				avatar.setTag(user);
				icon.setTag(user);
			} else {
				icon.setVisibility(View.GONE);
			}
			if(user != null) {
				nickName.setText(user.getNickname());
			}
			break;
		case ICON_DEL:
			avatar.setImageResource(R.drawable.circle_privacy_del);
			avatar.setOnClickListener(new PrivacyDelClickListener(this));
			icon.setVisibility(View.GONE);
			nickName.setText("");
			break;			
		}
		return convertView;	
	}
	
	/**
	 * Removes the first entry with an equal user id; a null entry matches only a null user.
	 * Returning right after the removal keeps the for-each iterator from stepping over the changed
	 * list.
	 */
	public static boolean removeUser(List<UserInfo> arr, UserInfo user) {
		if(arr == null || arr.isEmpty()) {
			return false;
		}
		
		for(UserInfo info : arr) {
			boolean found = false;
			if (info == null) {
				if (user == null) {
					found = true;
				}
			} else {
				found = user != null && info.getUserId().equals(user.getUserId());
			}
			if(found) {
				arr.remove(info);
				return true;
			}
		}		
		return false;
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirst, boolean isEnd) {
		if (loadListener != null) {
			loadListener.onResult(errCode, isFirst, isEnd);
		}
	}
}
