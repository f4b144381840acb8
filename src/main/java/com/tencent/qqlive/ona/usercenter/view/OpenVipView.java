/*
 * Shows an icon, title, tip line and optional logo chosen from login and VIP state, server time
 * and values saved in the app's shared preferences. initView inflates the layout, fills it once
 * and registers the view with LoginManager, whose callbacks rerun refreshContent.
 * OpenVipClickListener handles taps.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.model.VipConfigManager;
import com.tencent.qqlive.ona.protocol.jce.VipUserInfo;
import com.tencent.qqlive.ona.startheme.ThemeRefreshable;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Entry for VIP status in the user center. It listens to login events and redraws on login, logout
 * and the arrival of VIP info. refresh() and onThemeRefresh() do not redraw it.
 */
public class OpenVipView extends LinearLayout implements TickVipListener,
		ThemeRefreshable, UserCenterRefreshable {

	private ImageView vipIcon = null;
	private TextView titleView = null;
	private TextView tipsView = null;
	private TXImageView logoView = null;

	public OpenVipView(Context context) {
		super(context);
		initView(context);
	}

	public OpenVipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OpenVipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.ona_layout_usercenter_openvip_view, this);

		vipIcon = (ImageView) v.findViewById(R.id.img_vip);
		titleView = (TextView) v.findViewById(R.id.vip_open_title);
		tipsView = (TextView) v.findViewById(R.id.vip_open_tips);
		logoView = (TXImageView) v.findViewById(R.id.img_vip_logo);

		// Content is filled before registering, so the view is populated even if no login callback
		// ever arrives.
		refreshContent();

		LoginManager.getInstance().addLoginListener(this);

		v.setOnClickListener(new OpenVipClickListener(this));
	}

	@Override
	public void refresh() {
		resetStatus();
	}

	@Override
	public void onThemeRefresh() {
		resetStatus();
	}

	private void resetStatus() {
	}

	@Override
	public void onPause() {
		// do nothing
	}

	@Override
	public void onLoginCancel(boolean isFromQQTip, int loginCloseType) {
	}

	@Override
	public void onLoginFinish(boolean success, int errCode, int isCancel,
			String wording) {
		refreshContent();
	}

	@Override
	public void onGetTickTotalFinish(int ret) {
	}

	@Override
	public void onGetUserVIPInfoFinish(int ret) {
		refreshContent();
	}

	@Override
	public void onRefreshTokenFinish(boolean success, int userType, int oldType) {
		// No handle 
	}

	@Override
	public void onLogoutFinish(boolean success, int oldType, int newType) {
		refreshContent();
	}

	/**
	 * Picks the tip text in three branches: logged-in VIP, logged-in non-VIP, and logged out; an
	 * empty result hides the tip.
	 */
	public void refreshContent() {
		String desc = "";
		long now = getServerTime();
		String logo = AppUtils.getAppSharedPreferences().getString(VipConfigManager.vipLogoKey, "");
		String normalMsg = AppUtils.getAppSharedPreferences().getString(VipConfigManager.vipFufeiMsgKey, "");
		// Compared below against now in seconds, so the stored end time is read as seconds; the
		// default 0 leaves any positive now past it, so normalMsg goes unused.
		long normalEndTime = AppUtils.getAppSharedPreferences().getLong(VipConfigManager.vipFufeiEndTimeKey, 0);
		normalEndTime = normalizeDate(normalEndTime);
		if (LoginManager.getInstance().isLoggedIn()) {
			VipUserInfo vipUserInfo = LoginManager.getInstance().getVipUserInfo();
			// endTime is multiplied by 1000L into milliseconds, kept in long arithmetic; a missing
			// VipUserInfo gives 0.
			long to = vipUserInfo == null ? 0 : normalizeDate(vipUserInfo.endTime * 1000L);
			if (LoginManager.getInstance().isVip()) {
				// A non-empty endMsg is used verbatim only for service type HLWHF; other VIPs get
				// a countdown.
				if (vipUserInfo != null && !TextUtils.isEmpty(vipUserInfo.endMsg)
						&& !TextUtils.isEmpty(vipUserInfo.serviceType) && vipUserInfo.serviceType.equals("HLWHF")) {
					desc = vipUserInfo.endMsg;
				} else if(vipUserInfo != null) {
					// E.g. 36 hours left gives 1, 20 hours left gives 0 and 30 hours past gives
					// -1, since the division truncates toward zero.
					long days = daysBetween(now, to);
					DateFormat fomat = new SimpleDateFormat("yyyy.MM.dd");
					if(days < 0) {
						desc = AppUtils.getAppSharedPreferences().getString(VipConfigManager.vipToPassedKey, "");
					} else if(days == 0) {
						desc = AppUtils.getAppSharedPreferences().getString(VipConfigManager.vipToPassZeroKey, "");
						if(TextUtils.isEmpty(desc)) {
							desc = getContext().getString(R.string.hollywood_vip_to_pass_0);
						}
					} else if(days >3 ) {
						// More than three days: the end date in GMT+0 as yyyy.MM.dd plus a suffix.
						fomat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
						desc = fomat.format(new Date(to)) + getContext().getString(R.string.hollywood_vip_to_pass);
					} else {
						// One to three days: a saved format string gets days as its argument, else
						// the count is prefixed to a resource string.
						String nDesc = AppUtils.getAppSharedPreferences().getString(VipConfigManager.vipToPassNKey, "");
						if(TextUtils.isEmpty(nDesc)) {
							desc = days + getContext().getString(R.string.hollywood_vip_to_pass_N);
						} else {
							desc = String.format(nDesc, days);
						}
					}
				}
				
				vipIcon.setImageResource(R.drawable.icon_vip_s);
				titleView.setText(R.string.my_hollywood);
			} else {
				// normalMsg shows only while set and not past normalEndTime; otherwise the saved
				// passed notice shows only if to is set and already before now.
				if(TextUtils.isEmpty(normalMsg) || (now / 1000L) > normalEndTime) {
					if(to > 0 && to < now) {
						desc = AppUtils.getAppSharedPreferences().getString(VipConfigManager.vipToPassedKey, "");
					}
				} else {
					desc = normalMsg;
				}
				vipIcon.setImageResource(R.drawable.icon_vip_unorder);
				titleView.setText(R.string.order_hollywood_member);
			}
		} else {
			// Logged out: the same normalMsg rule, falling back to a login prompt.
			if(TextUtils.isEmpty(normalMsg) || (now / 1000L) > normalEndTime) {
				desc = getContext().getString(R.string.hollywood_vip_to_login);
			} else {
				desc = normalMsg;
			}
			vipIcon.setImageResource(R.drawable.icon_vip_unorder);
			titleView.setText(R.string.order_hollywood_member);
		}
		if(!TextUtils.isEmpty(desc)) {
			// Any HTML tags in the text are rendered as styling.
			tipsView.setText(Html.fromHtml(desc));
			tipsView.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the tip's space, unlike the logo, which collapses with GONE.
			tipsView.setVisibility(INVISIBLE);
		}
		if(!TextUtils.isEmpty(logo)) {
			logoView.setImageUrl(logo, new DraweeImageOptions());
			logoView.setVisibility(VISIBLE);
		} else {
			logoView.setVisibility(GONE);
		}
	}
	
	private long normalizeDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-DD");
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Date date  = new Date(time);
		return date.getTime();
	}
	
	private long getServerTime() {
		// A zero server time falls back to the device clock.
		long serverTime = ServerTimeUtils.getServerTimeMillis();
		if(serverTime == 0) {
			serverTime = System.currentTimeMillis();
		}
		return normalizeDate(serverTime);
	}
	
	private long daysBetween(long from, long to) {
		// Whole days from from to to: negative when to is earlier, truncated toward zero, e.g. 47
		// hours gives 1.
		long diff = to - from;
		return diff/(1000L*60*60*24);
	}
}
