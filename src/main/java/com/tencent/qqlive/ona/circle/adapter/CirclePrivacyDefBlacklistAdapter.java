/*
 * Backs a grid of blacklisted users in privacy settings. The grid shows the users in order, then
 * an add icon, then a delete icon when at least one user exists. The constructor builds a
 * CircleBlackListModel for the logged-in vuser id and registers the adapter as its load listener.
 * reload asks the model to read its cache, and onLoadFinish only forwards the result to the
 * LoadResultListener. The users list changes only through setUsers or the overridden
 * notifyDataSetChanged, which copies from the model. getView reads mode, so toggleMode shows up
 * only after the next redraw.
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
import com.tencent.qqlive.ona.circle.model.CircleBlackListModel;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class CirclePrivacyDefBlacklistAdapter extends BaseAdapter implements OnClickListener, LoadFinishListener {
	
	enum ItemType{USER, ICON_ADD, ICON_DEL};
	enum DispMode{VIEW, DEL};
	/**
	 * In DEL mode each user cell shows its delete flag and carries its user as the avatar's tag.
	 * VIEW clears both.
	 */
	DispMode mode = DispMode.VIEW;
	CircleBlackListModel model = null;
	
	private LayoutInflater inflater;
	private LoadResultListener loadListener = null;
	Handler handler;
	
	/**
	 * This one list is returned by getUsers and is only ever cleared and refilled, never replaced.
	 */
	ArrayList<UserInfo> users = new ArrayList<UserInfo>();
	
	public CirclePrivacyDefBlacklistAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		model = new CircleBlackListModel(LoginManager.getInstance().getVuserId());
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
		// Flips VIEW to DEL and DEL to VIEW. It does not notify, so callers must redraw
		// afterwards.
		mode = DispMode.VIEW.equals(mode) ? DispMode.DEL : DispMode.VIEW;
	}
	
	/**
	 * Requires a non-null handler from the constructor. The handler's owner decides what code 1003
	 * triggers.
	 */
	final void sendRefreshMessage() {
		Message refreshMsg = handler.obtainMessage();
		refreshMsg.what = 1003;
		refreshMsg.sendToTarget();
	}
	
	public ArrayList<UserInfo> getUsers() {
		return users;
	}
	
	@Override
	public int getCount() {
		// Example: 0 users gives 1 cell (the add icon only), and 3 users give 5 cells.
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
		// Cells are not identified through getItem or getItemId. User cells hand their user to
		// listeners through the avatar's tag instead.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private int getUserCount() {
		return users.size();
	}
	
	/**
	 * Example with userCount 3: positions 0 to 2 are USER, 3 is ICON_ADD and 4 is ICON_DEL. With
	 * no users, position 0 is ICON_ADD, and getCount allows no other position.
	 */
	private ItemType getItemType(int userCount, int position) {
		ItemType typeRet = ItemType.ICON_ADD;
		if (userCount < 1) {
			typeRet = ItemType.ICON_ADD;
		} else if (position < userCount) {
			typeRet = ItemType.USER;
		} else if (position == userCount) {
			typeRet = ItemType.ICON_ADD;
		} else if (position > userCount) {
			typeRet = ItemType.ICON_DEL;
		}
		return typeRet;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		TXImageView avatar;
		ImageView icon;
		PrivacyItemViewHolder holder;
		TextView nickName = null;
		
		// Views are recycled. The holder is stored as the tag of the root view, so later binds
		// skip findViewById.
		if(convertView == null) {
			convertView = (View)inflater.inflate(R.layout.item_circle_power_setup_multi, null);
			avatar = (TXImageView)convertView.findViewById(R.id.ItemImage);
			icon =(ImageView)convertView.findViewById(R.id.del_flag);
			nickName =(TextView)convertView.findViewById(R.id.friend_name);
			holder=new PrivacyItemViewHolder();
			holder.avatar = avatar;
			holder.icon = icon;
			holder.label = nickName;
			convertView.setTag(holder);
		} else {
			holder=(PrivacyItemViewHolder)convertView.getTag();
			avatar = holder.avatar;
			icon = holder.icon;
			nickName = holder.label;
		}
		
		int userCount = getUserCount();
		ItemType itemType = getItemType(userCount, index);
		
		switch(itemType) {
		case ICON_ADD:
			avatar.setImageResource(R.drawable.circle_privacy_add_n);
			avatar.setOnClickListener(new BlacklistDelClickListener(this));
			icon.setVisibility(View.GONE);
			nickName.setText("");
			break;
			
		case USER:
			// getItemType returns USER only for index below users.size(), so this get stays in
			// range.
			UserInfo user = users.get(index);
			if(user != null) {
				holder.avatar.setImageUrl(user.getAvatarUrl(), R.drawable.avatar_circle);
			}
			
			if(DispMode.DEL.equals(mode)) {//delete mode
				icon.setVisibility(View.VISIBLE);
				// The avatar's tag is the user handed to the removal listener. The VIEW branch
				// clears the tag and the listener, because a recycled cell may still carry them
				// from an earlier DEL bind.
				avatar.setTag(user);
				avatar.setOnClickListener(new BlacklistRemoveClickListener(this));
			} else {
				icon.setVisibility(View.GONE);
				avatar.setTag(null);
				avatar.setOnClickListener(null);
			}
			if(user != null) {
				nickName.setText(user.getNickname());
			}
			break;
			
		case ICON_DEL:
			avatar.setImageResource(R.drawable.circle_privacy_del);
			avatar.setOnClickListener(new BlacklistEditClickListener(this));
			icon.setVisibility(View.GONE);
			nickName.setText("");
			break;			
		}
		
		return convertView;	
	}
	
	/**
	 * Removes the first entry whose user id equals the given user's id. A null entry matches only
	 * a null user. The method returns right after the removal, so the for-each iterator is never
	 * advanced over the changed list. An empty or null list returns false.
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
	
	public void setUsers(ArrayList<UserInfo> users) {
		this.users.clear();
		this.users.addAll(users);
		// Calls super directly because the override would overwrite users with the model's data.
		super.notifyDataSetChanged();
	}
	
	public void refreshView() {
		// Redraws from the current users without pulling from the model.
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// An empty model leaves the current list and the shown cells untouched. Otherwise users
		// is refilled in place, so references taken earlier from getUsers stay current.
		if (model.getIndexedUsers().size() > 0) {
			ArrayList<UserInfo> loaded = CommonCircleHelper.toUserInfoList(model.getIndexedUsers());
			users.clear();
			users.addAll(loaded);
			super.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirst, boolean isEnd) {
		// Does not touch users. The list changes only when notifyDataSetChanged or setUsers is
		// called.
		if (loadListener != null) {
			loadListener.onResult(errCode, isFirst, isEnd);
		}
	}
}
