/*
 * Shows one discovery-tab item. setItem fills the title, subtitle, background and optional avatar
 * from a DiscoveryTabItem, and keeps its action for TabItemClickListener. The last applied
 * background and avatar URLs are remembered, so rebinding with the same URL does not fetch the
 * image again. The new-message bubble and the new marker are set separately.
 */
package com.tencent.qqlive.ona.discovery;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryTabItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.StackTraceUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

// tab页中每个item的view
public class DiscoveryTabView extends RelativeLayout {

	private View rootView;
	private TXImageView titleImage;
	private TextView titleView;
	private EmoticonTextView subTitleView;
	private TXImageView userAvatar;
	private TextView newMsgBubble;
	private ImageView newImageOriginal;
	private RelativeLayout newMsgLayout;
	Action action;

	private int placeholderRes = R.drawable.discovery_bkd_default;
	private boolean avatarEnabled = false;
	/**
	 * Sentinel for the remembered URLs, so the first bind never skips a load because of a matching
	 * URL.
	 */
	private String initialUrl = "initial_url";
	private String currentBgUrl = initialUrl;
	private String currentAvatarUrl = initialUrl;

	public DiscoveryTabView(Context context) {
		super(context);
		initViews(context);
	}


	private void initViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.ona_find_item, this);
		rootView.setOnClickListener(new TabItemClickListener(this));
		titleImage = (TXImageView) rootView.findViewById(R.id.image_bg);
		titleView = (TextView) rootView.findViewById(R.id.title);
		subTitleView = (EmoticonTextView) rootView.findViewById(R.id.content);
		userAvatar = (TXImageView) rootView.findViewById(R.id.user_avatar_iv);
		newMsgBubble = (TextView) rootView.findViewById(R.id.new_msg_bubble);
		newImageOriginal = (ImageView) rootView.findViewById(R.id.new_image_original);
		newMsgLayout = (RelativeLayout) rootView.findViewById(R.id.layout_new_msg);
	}
	
	public void setItem(Object obj) {
		// Anything other than a DiscoveryTabItem, including null, is ignored and leaves the view
		// unchanged.
		if( obj != null && obj instanceof DiscoveryTabItem ) {
			applyItem((DiscoveryTabItem)obj);
		}
	}
	
	public void setNewMsgCount(int count) {
		if( newMsgBubble != null ) {
			if( count > 0 ) {
				newMsgBubble.setVisibility(View.VISIBLE);
				// A count of 100 or more shows a fixed string instead of the number; 99 shows
				// "99".
				if( count >= 100 ) { 
					newMsgBubble.setText(R.string.circle_new_msg_bigcount);
				} else {
					newMsgBubble.setText(""+count);
				}
			} else {
				// INVISIBLE rather than GONE keeps the bubble's space in the layout.
				newMsgBubble.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setNewImageVisible(boolean isVisible) {
		if (isVisible) newImageOriginal.setVisibility(View.VISIBLE);
		else newImageOriginal.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Shown only when an item's background URL changes to empty. URL loads use
	 * discovery_bkd_default as their placeholder instead.
	 */
	public void setPlaceholderRes(int resId) {
		placeholderRes = resId;
	}
	
	/**
	 * applyItem reads this flag, so it must be set before setItem to take effect.
	 */
	public void setAvatarEnabled(boolean isEnabled) {
		avatarEnabled = isEnabled;
	}
	
	private void applyItem(DiscoveryTabItem item) {
		if (item != null) {
			action = item.action;
			loadBackground(item.bgImageUrl);
			if (!TextUtils.isEmpty(item.title)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(item.title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			// A malformed colour falls back to black and logs the stack trace. An empty colour
			// keeps whatever colour an earlier item set.
			try {
				if (!TextUtils.isEmpty(item.titleColor)) {
					titleView.setTextColor(Color.parseColor(item.titleColor));
				}
			} catch(Exception e) {
				AppLog.error("DiscoveryTabView", StackTraceUtils.getStackTraceString(e));
				titleView.setTextColor(Color.BLACK);
			}
			
			if (!TextUtils.isEmpty(item.subTitle)) {
				subTitleView.setText(item.subTitle);
			} else {
				subTitleView.setText("");
			}
			try {
				if (!TextUtils.isEmpty(item.subTitleColor)) {
					subTitleView.setTextColor(Color.parseColor(item.subTitleColor));
				}
			} catch (Exception e) {
				AppLog.error("DiscoveryTabView", StackTraceUtils.getStackTraceString(e));
				subTitleView.setTextColor(Color.BLACK);
			}
			
			if (avatarEnabled) {
				userAvatar.setVisibility(View.VISIBLE);
				loadUserAvatar(item.userImageUrl);
			} else {
				userAvatar.setVisibility(View.GONE);
			}

			// Saved only after the loads, because loadBackground and loadUserAvatar compare
			// against the previous values. The avatar URL is saved even while avatars are
			// disabled.
			currentBgUrl = item.bgImageUrl;
			currentAvatarUrl = item.userImageUrl;
		}
	}
	
	private void loadBackground(String bgUrl) {
		// If the remembered URL is empty and the new one is also empty, nothing changes. Example:
		// null followed by null does nothing, while "a" followed by null shows placeholderRes.
		if (TextUtils.isEmpty(currentBgUrl)) {
			if (!TextUtils.isEmpty(bgUrl)) {
				titleImage.setImageUrl(bgUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.discovery_bkd_default, true);
			}
		} else if (!currentBgUrl.equals(bgUrl)) {
			// 当urls不相等的时候，加载新的urls。
			if (TextUtils.isEmpty(bgUrl)) {
				// 如果bgUrl是空的则显示占位图
				titleImage.setImageResource(placeholderRes);
			} else {
				titleImage.setImageUrl(bgUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.discovery_bkd_default, true);
			}
		}
	}
	
	private void loadUserAvatar(String avatarUrl) {
		if (TextUtils.isEmpty(currentAvatarUrl)) {
			if (!TextUtils.isEmpty(avatarUrl)) {
				userAvatar.setImageUrl(avatarUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle, true);
			}
		} else if (!currentAvatarUrl.equals(avatarUrl)) {
			// 当urls不相等的时候，加载新的urls。
			userAvatar.setImageUrl(avatarUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle, true);
		}
	}

}
