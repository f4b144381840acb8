/*
 * Shows one gift-pack notice row: an icon plus one Html title whose prefix and color reflect the
 * claim state. SetData keeps the ONAGameGiftPackNews in structHolder and makes the whole row a
 * claim button. A tap claims at once when logged in; otherwise it registers for login events,
 * starts a login, and claims from onLoginFinish. doObtain registers the view with
 * GameGiftPackDetailActivity when the action targets it. onCallBack then marks the notice claimed
 * when the returned key matches the URL's dataKey, and onDetachedFromWindow removes both
 * registrations.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.game.activity.GameGiftPackDetailActivity;
import com.tencent.qqlive.ona.game.activity.OnCallBackListener;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAGameGiftPackNews;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏礼包/领取通知栏目view
 */
public class ONAGameGiftPackNewsView extends LinearLayout implements LoginListener, OnCallBackListener, IONAView {
	private TXImageView videoIcon;
	private TextView titleView;
	private ONAGameGiftPackNews structHolder;
	private ActionClickListener mActionListener;

	public ONAGameGiftPackNewsView(Context context) {
		// Delegates to the two-argument constructor, so init runs exactly once for either
		// constructor.
		this(context, null);
	}
	
	public ONAGameGiftPackNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * 初始化
	 */
	private void init(Context context, AttributeSet attrs){
		View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_game_pack_news_item, this);
		// Top and bottom padding share one spacing value, and left and right each get their own.
		int scale_margin = CompatUtils.getCurrentDimensionPixelSize(
				new int[]{R.attr.spacedp_15}, 30);
		int scale_padding_left = CompatUtils.getCurrentDimensionPixelSize(
				new int[]{R.attr.spacedp_13}, 26);
		int scale_padding_right = CompatUtils.getCurrentDimensionPixelSize(
				new int[]{R.attr.spacedp_9}, 18);
		setPadding(scale_padding_left,scale_margin,scale_padding_right,scale_margin);
		videoIcon = (TXImageView) view.findViewById(R.id.item_videoicon);
		titleView = (TextView) view.findViewById(R.id.item_title);
	}
	
	@Override
	public int getPlayerViewExposureArea(int playerTop, int playerBottom, int visibleArea) {
		return 0; 
	}
	
	@Override
	public int getPlayerViewDimension(int type) { 
		return 0;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}
	
	@Override
	public boolean launchVideoPlayer(int videoX, int videoY, int windowType) { 
		return false;
	}
	
	@Override
	public void setConfig(Map<String, String> config) { 
	}
	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mActionListener = listener;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void SetData(Object p) {
		// Anything that is not an ONAGameGiftPackNews is ignored, so structHolder and the shown
		// content stay as they were.
		if (p!=null && p instanceof ONAGameGiftPackNews) {
			final ONAGameGiftPackNews curHolder = (ONAGameGiftPackNews) p;
			structHolder = curHolder;

			videoIcon.setImageUrl(structHolder.iconUrl, ScaleType.CENTER_CROP, R.drawable.pic_bg_round, true);

			// Logged-out users always see state 0, the unclaimed look, whatever state the server
			// sent.
			if (LoginManager.getInstance().isLoggedIn()) {
				updateState(structHolder.state, structHolder);
			} else {
				updateState(0, structHolder);
			}
			// The login check happens at tap time, so a login that completes elsewhere still makes
			// the next tap claim directly.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginManager.getInstance().isLoggedIn()) {
						doObtain();
					} else {
						LoginManager.getInstance().addLoginListener(ONAGameGiftPackNewsView.this);
						// isQQOnly is false only when getLoginType() returns 1.
						boolean isQQOnly = LoginManager.getInstance().getLoginType() == 1 ? false
								: true;
						LoginManager.getInstance().loginWithWx(ActivityStack.getCurrentActivity(),
								LoginSource.GUIDE_GAME, isQQOnly);
					}
				}
			});
		}
	}
	
	/**
	 * There are three looks: 100 gives the 已领完 prefix, any other non-zero value gives 已领取, and
	 * both are gray with the icon disabled. State 0 gives 领取 in the title color with the icon
	 * enabled. The content is joined before Html parsing, so any markup in it is rendered.
	 */
	private void updateState(int state, ONAGameGiftPackNews giftNews){
		if (state == 100) { //已领完
			titleView.setText(Html.fromHtml("已领完：" + giftNews.content));
			titleView.setTextColor(getResources().getColor(R.color.gray_be));
			videoIcon.setEnabled(false);
		} else {
			if (state != 0) {
				titleView.setText(Html.fromHtml("已领取：" + giftNews.content));
				titleView.setTextColor(getResources().getColor(R.color.gray_be));
				videoIcon.setEnabled(false);
			}else{
				titleView.setText(Html.fromHtml("领取：" + giftNews.content));
				titleView.setTextColor(getResources().getColor(R.color.color_title));
				videoIcon.setEnabled(true);
			}
		}
	}
	
	/**
	 * Passes the notice's own action and structHolder to the listener with a null view. It first
	 * registers for the detail activity's callback when the URL targets
	 * GameGiftPackDetailActivity, and does nothing without a listener, an action URL or a target.
	 */
	final void doObtain() {
		if (mActionListener != null && structHolder != null &&
				structHolder.action != null && !TextUtils.isEmpty(structHolder.action.url)) {
			String target = ActionManager.getActionTarget(structHolder.action.url);
			if (!TextUtils.isEmpty(target)) {
				if (target.equals("GameGiftPackDetailActivity")) {
					Log.e("doObtain", "View register=" + this);
					GameGiftPackDetailActivity.setCallback(this);
				}
				mActionListener.onActionClick(structHolder.action, null, structHolder);
			} 
		}
	}

	@Override
	public void onLogoutFinish(boolean isAll, int source, int result) {
	}

	@Override
	public void onLoginFinish(boolean isAll, int source, int result, String msg) {
		// Claims only when getLoginType() is 2 and result is 0; in other cases the listener is
		// left for onDetachedFromWindow to remove.
		if (LoginManager.getInstance().getLoginType() == 2 && result == 0) {
			doObtain();
			LoginManager.getInstance().removeLoginListener(this);
		}
	}
	
	@Override
	public void onLoginCancel(boolean isAll, int source) { 
	}

	@Override
	protected void onDetachedFromWindow() {
		// Both registrations are removed so neither the login manager singleton nor the activity's
		// callback keeps reaching a detached view.
		LoginManager.getInstance().removeLoginListener(this);
		Log.i("doObtain", "View unRegister=" + this);
		GameGiftPackDetailActivity.clearCallback(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onCallBack(String key, boolean success) {
		if (success) {
			if (!TextUtils.isEmpty(key) && structHolder != null &&
					structHolder.action != null && !TextUtils.isEmpty(structHolder.action.url)) {
				String target = ActionManager.getActionTarget(structHolder.action.url);
				if(TextUtils.isEmpty(target)){
					return;
				}
				if (target.equals("GameGiftPackDetailActivity")) {
					HashMap<String, String> params = ActionManager.getUrlParams(structHolder.action.url);
					if (params == null) {
						return;
					}
					String value = params.get("dataKey");
					if (key.equals(value)) {
						structHolder.state = 1;
						updateState(structHolder.state, structHolder);
					}
				}
			}
		}
	}
}
