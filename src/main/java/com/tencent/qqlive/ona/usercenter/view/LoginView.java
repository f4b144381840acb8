/*
 * Header block of the user center that shows the avatar, the name or a login prompt, and a VIP
 * entry. It listens to LoginManager only while attached to a window. Login callbacks and refresh()
 * both re-read LoginManager state, redrawing the login line through updateLoginInfo and the VIP
 * line through updateVipInfo. Clicking the VIP layout opens the VIP page when the view sits in an
 * Activity. Most listener callbacks are empty; only a successful login and a finished VIP info
 * request trigger redraws.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.component.login.account.BaseAccount;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class LoginView extends RelativeLayout implements View.OnClickListener, TickVipListener, UserCenterRefreshable {
	/**
	 * Kept to reach resources and to launch the VIP page, which needs this to be an Activity.
	 */
	private Context context;
	private TXImageView avatar;
	private TextView usernameView;
	private TextView vipTipsView;
	private TextView tipsView;

    private ImageView vipTag;

	private View vipLayout;

	public LoginView(Context context) {
		super(context);
		init(context);
	}

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Registration follows the window: the listener is added on attach and removed on detach, so a
	 * detached view gets no login callbacks.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerLoginListener();
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterLoginListener();
		super.onDetachedFromWindow();
	}

	private void init(Context context) {
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View container = inflater.inflate(R.layout.ona_layout_usercenter_login_view, this);
		avatar = (TXImageView) container.findViewById(R.id.login_avatar);
		usernameView = (TextView) container.findViewById(R.id.login_username);
		tipsView = (TextView) container.findViewById(R.id.login_tips);
		vipLayout = container.findViewById(R.id.login_vip_layout);
		vipTag = (ImageView) container.findViewById(R.id.login_vip_tag);
		vipTipsView = (TextView) container.findViewById(R.id.login_vip_tips);

		vipLayout.setOnClickListener(this);
	}
	
	private void registerLoginListener() {
		LoginManager.getInstance().addLoginListener(this);
	}
	
	private void unregisterLoginListener() {
		LoginManager.getInstance().removeLoginListener(this);
	}

	private void updateLoginInfo() {
		// Made visible first, so a GONE left by the no-account branch does not persist into later
		// states.
		usernameView.setVisibility(View.VISIBLE);
		// Three outcomes. Logged in with an account shows its avatar URL and its nickname plus a
		// suffix at 15dip. Logged in with no account shows the placeholder and hides the name.
		// Logged out shows the tips view, the placeholder, and a 14dip light grey prompt in the
		// name field.
		if (LoginManager.getInstance().isLoggedIn()) {
			tipsView.setVisibility(View.GONE);
			BaseAccount account = LoginManager.getInstance().getLoginInfo();
			if (account != null) {
				avatar.setImageUrl(account.getHeadImgUrl(), R.drawable.avatar_circle);
				usernameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				usernameView.setText(account.getNickName() + getResources().getString(R.string.usercenter_logined_tips));
			} else {
				avatar.setPlaceholderResource(R.drawable.avatar_circle);
                usernameView.setVisibility(View.GONE);
			}
			usernameView.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			tipsView.setVisibility(View.VISIBLE);
			avatar.setPlaceholderResource(R.drawable.avatar_circle);
			tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			usernameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			usernameView.setText(getResources().getString(R.string.usercenter_login_tips_detail));
			usernameView.setTextColor(context.getResources().getColor(R.color.lightergrey));
		}
	}

	private void updateVipInfo() {
		// A logged-in VIP gets the tag selected with the my_hollywood text, and a logged-in
		// non-VIP gets it unselected with the order text. When logged out the tag is unselected
		// but the VIP text is reused. A null VipUserInfo counts as non-VIP.
		VipUserInfo vipInfo = LoginManager.getInstance().getVipUserInfo();
		if (LoginManager.getInstance().isLoggedIn()) {
			if (vipInfo != null && vipInfo.isVip) {
                vipTag.setSelected(true);
                vipTipsView.setText(R.string.my_hollywood);
			} else {
                vipTag.setSelected(false);
                vipTipsView.setText(R.string.order_hollywood_member);
			}
		} else {
            vipTag.setSelected(false);
            vipTipsView.setText(R.string.my_hollywood);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_vip_layout:
			// The VIP page needs an Activity, so from any other context nothing opens, but the
			// click is still reported.
			if(context instanceof Activity) {
				PageLauncher.openVipPageForService((Activity) context, -1, false, 536870912, 4, 3);
			}
			
			MTAReport.reportUserEvent("video_jce_usercenter_login_view_click", "login_type", "vip");
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoginFinish(boolean success, int openId, int errCode, String tips) {
		// Only a success with error code 0 redraws: openId 2 refreshes the VIP line and openId 1
		// the login line; other values do nothing.
		if (success && errCode == 0) {
			if (openId == 2) {
				updateVipInfo();
			} else if (openId == 1) {
				updateLoginInfo();
			}
		}
	}

	@Override
	public void onLogoutFinish(boolean success, int openId, int errCode) {
	}

	@Override
	public void onLoginCancel(boolean success, int openId) {		
	}

	@Override
	public void onRefreshTokenFinish(boolean succ, int openId, int errCode) {
	}

	@Override
	public void onGetUserVIPInfoFinish(int errCode) {
		// Redraws the VIP line whatever the error code.
		updateVipInfo();
	}

	@Override
	public void onGetTickTotalFinish(int ticketTotal) {
	}

	@Override
	public void refresh() {
		// Redraws both lines from the current LoginManager state.
		updateLoginInfo();
		updateVipInfo();
	}

	@Override
	public void onPause() {
		
	}
}
