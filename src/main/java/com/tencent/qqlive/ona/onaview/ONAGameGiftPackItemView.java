/*
 * Renders one game gift-pack row. SetData or SetDataObtaining resets the text lines, tags and mark
 * labels, stores the item's gameItem in mGameItem, and lays out up to three Html text lines, a
 * poster image with mark labels, and a claim button drawn by updateState. Tapping the button
 * claims at once when logged in. Otherwise the view registers as a login listener, starts a login,
 * and claims from onLoginFinish. doObtain registers the view with GameGiftPackDetailActivity when
 * the action targets it, so onCallBack can mark the pack claimed when its key matches the URL's
 * dataKey; onDetachedFromWindow drops both registrations.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.game.activity.GameGiftPackDetailActivity;
import com.tencent.qqlive.ona.game.activity.OnCallBackListener;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackItemData;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAGameGiftPackItem;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏礼包列表项view
 */
public class ONAGameGiftPackItemView extends RelativeLayout implements LoginListener, OnCallBackListener, IONAView {
	/**
	 * Child views are looked up once in init from the inflated layout; fillDataToView and
	 * updateState use them without null checks.
	 */
	private TXImageView videoIcon;
	private MarkLabelView videoMarkbel;
	private TextView titleView;
	private TextView subTitleView;
	private TextView stateTV;
	private TextView thirTitleView;
	/**当前的theme*/
	private UIStyle mStyle;
	/**点击后的监听*/
	ActionClickListener mListener;
	/**游戏礼包item元素*/
	GameGiftPackItemData mGameItem;

	/**
	 * 右侧小箭头
	 */
	private View arrowView;

	private TextView mTvVideoTag; //标签
	private TXImageView mIconVideoTag; //图片标签

	public ONAGameGiftPackItemView(Context context) {
		super(context);
		init(context, null);
	}
	
	public ONAGameGiftPackItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * 初始化
	 */
	private void init(Context context, AttributeSet attrs){
		View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_game_pack_item, this);
		// Top and bottom padding share one spacing value, while left and right each get their own;
		// the second argument of each call is passed along with the spacing attribute.
		int scale_margin = CompatUtils.getCurrentDimensionPixelSize(
				new int[]{R.attr.spacedp_7}, 14);
		int scale_padding_left = CompatUtils.getCurrentDimensionPixelSize(
				new int[]{R.attr.spacedp_13}, 26);
		int scale_padding_right = CompatUtils.getCurrentDimensionPixelSize(
				new int[]{R.attr.spacedp_9}, 18);
		setPadding(scale_padding_left,scale_margin,scale_padding_right,scale_margin);
		videoIcon = (TXImageView) view.findViewById(R.id.item_videoicon);
		videoMarkbel = (MarkLabelView) view.findViewById(R.id.item_markbel);
		titleView = (TextView) view.findViewById(R.id.item_title);
		mTvVideoTag = (TextView) view.findViewById(R.id.video_tag);
		mIconVideoTag = (TXImageView) view.findViewById(R.id.title_tag);
		subTitleView = (TextView) view.findViewById(R.id.item_subtitle);
		thirTitleView = (TextView) view.findViewById(R.id.item_thirdTitle);
		stateTV = (TextView) view.findViewById(R.id.itme_state);
		arrowView = view.findViewById(R.id.arrow_right);
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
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
		// Returns null, not an empty list, when there is no item, no poster, or both reportKey and
		// reportParams are empty. Otherwise it returns a single pair, and either half of that pair
		// may still be empty.
		ArrayList<AKeyValue> postExposureKeys = null;
		if (mGameItem != null && mGameItem.poster != null
				&& (!TextUtils.isEmpty(mGameItem.poster.reportParams) || !TextUtils.isEmpty(mGameItem.poster.reportKey))) {
			postExposureKeys = new ArrayList<AKeyValue>();
			postExposureKeys.add(new AKeyValue(mGameItem.poster.reportKey, mGameItem.poster.reportParams));
		}
		return postExposureKeys;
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
		mListener = listener;
	}

	@Override
	public void SetData(Object p) {
		// Cleared first so that a null or unsupported argument leaves no stale item for the click
		// handlers, getPosterExposureReport or onCallBack. The views themselves keep their earlier
		// contents in that case, because fillDataToView is not called.
		mGameItem = null;
		if (p!=null && p instanceof ONAGameGiftPackItem) {
			fillDataToView((ONAGameGiftPackItem) p, false);
		}
	}

	/**
	 * 已领取礼包的构造
	 */
	public void SetDataObtaining(Object p) {
		// Same path as SetData but passes true, so the state button is hidden and the right arrow
		// is shown instead.
		mGameItem = null;
		if (p!=null && p instanceof ONAGameGiftPackItem) {
			fillDataToView((ONAGameGiftPackItem) p, true);
		}
	}

	/**填充数据到view*/
	private void fillDataToView(ONAGameGiftPackItem gamePackItem, boolean isObtaining){
		// Resets shared views first because the same view can be bound to another item; without
		// this, text and tags from an earlier item would remain when the new one lacks them.
		videoMarkbel.clearAll();
		titleView.setText("");
		titleView.setVisibility(View.GONE);
		subTitleView.setText("");
		subTitleView.setVisibility(View.GONE);
		thirTitleView.setText("");
		thirTitleView.setVisibility(View.GONE);
		mTvVideoTag.setVisibility(GONE);
		mIconVideoTag.setVisibility(GONE);
		// The title color is forced to white only when a style was given through setThemeStyle.
		if(mStyle != null){
			titleView.setTextColor(Color.WHITE);
		}

		// With no gameItem the method returns with mGameItem still null, and the state button,
		// arrow and image keep their earlier look.
		if (gamePackItem == null || gamePackItem.gameItem == null) {
			return;
		}
		mGameItem = gamePackItem.gameItem;
		if(isObtaining){
			//隐藏状态, 显示右侧箭头
			stateTV.setVisibility(GONE);
			arrowView.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.GONE);
			if(mGameItem.state == 100){ //已领完 不显示状态
				stateTV.setVisibility(GONE);
			}else{ //显示状态
				stateTV.setVisibility(View.VISIBLE);
			}
		}
		// Logged-out users always see state 0, the unclaimed look, whatever state the server sent.
		if (LoginManager.getInstance().isLoggedIn()){
			updateState(mGameItem.state);
		} else { //非登录
			updateState(0);
		}
		// Row clicks are wired only when the item action has a URL. The handler checks the fields
		// again because mGameItem may be replaced before the tap happens.
		if(mGameItem.action!=null && !TextUtils.isEmpty(mGameItem.action.url)){
			setBackgroundResource(R.drawable.search_selector_bk);
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener !=null && mGameItem != null && mGameItem.action != null
							&& !TextUtils.isEmpty(mGameItem.action.url)){
						mListener.onActionClick(mGameItem.action, v, mGameItem);
					}
				}
			});
		}
		
		if (mGameItem.poster != null) {
			final Poster curHolder = mGameItem.poster;
			// Login state is checked when the button is tapped, not when the data is bound.
			stateTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginManager.getInstance().isLoggedIn()) {
						doObtain();
					} else {
						LoginManager.getInstance().addLoginListener(ONAGameGiftPackItemView.this);
						// isQQOnly is false only when getLoginType() returns 1, and true for every
						// other value.
						boolean isQQOnly = LoginManager.getInstance().getLoginType() == 1 ? false
								: true;
						LoginManager.getInstance().loginWithWx(ActivityStack.getCurrentActivity(),
								LoginSource.GUIDE_GAME, isQQOnly);
					}
				}
			});
			// Entry 6 of the filtered label map is the tag shown beside the title, and only when a
			// first line exists. A label of type 2 goes to the image tag; any other type goes to
			// the text tag.
			Map<Integer, MarkLabel> markLableMap = MarkLabelView.filterBottomLabels(curHolder.markLabelList);
			boolean hasFirstLine = !TextUtils.isEmpty(curHolder.firstLine);
			boolean hasSubLine = !TextUtils.isEmpty(curHolder.secondLine);
			boolean hasTagMark = markLableMap != null && markLableMap.size() > 0 && markLableMap.get(6) != null;

			if (hasFirstLine && hasTagMark) {
				MarkLabel markLabel = markLableMap.get(6);
				if (markLabel.type == 2) {
					MarkLabelView.loadCenteredImageLabel(markLabel, mIconVideoTag);
				} else {
					MarkLabelView.bindPlainTextLabel(markLabel, mTvVideoTag);
				}
			}

			boolean hasThirdLine = !TextUtils.isEmpty(curHolder.thirdLine);
			// line_left counts free text lines out of 3, and a third line and a first line each
			// take one. With all three lines the subtitle is limited to one line (3-1-1=1);
			// without a third line it may use two (3-1=2).
			int line_left = 3;
			if (hasThirdLine) {
				line_left -= 1;
				thirTitleView.setVisibility(View.VISIBLE);
				thirTitleView.setText(Html.fromHtml(curHolder.thirdLine));
			}

			if (hasSubLine) {
				if (hasFirstLine) {
					//正常展示
					titleView.setSingleLine(true);
					if(hasTagMark){
						titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
					} else {
						titleView.setEllipsize(TextUtils.TruncateAt.END);
					}
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(Html.fromHtml(curHolder.firstLine));

					line_left -= 1;
					if (line_left <= 1) {
						subTitleView.setSingleLine(true);
						subTitleView.setMaxLines(1);
					} else {
						subTitleView.setSingleLine(false);
						subTitleView.setMaxLines(2);
					}
				} else {
					//首行隐藏，次行展示两行
					titleView.setVisibility(View.GONE);
					// Without a first line the subtitle always gets up to two lines, whatever
					// line_left holds.
					subTitleView.setSingleLine(false);
					subTitleView.setEllipsize(TextUtils.TruncateAt.END);
					subTitleView.setMaxLines(2);
				}
				subTitleView.setVisibility(View.VISIBLE);
				subTitleView.setText(Html.fromHtml(curHolder.secondLine));
			} else {
				subTitleView.setVisibility(View.GONE);
				// Without a subtitle, a tagged title stays on one line while an untagged title may
				// wrap to two.
				if (hasFirstLine) {
					if (hasTagMark) {
						//有TAG时单行展示
						titleView.setSingleLine(true);
						titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
					}else{
						titleView.setSingleLine(false);
						titleView.setEllipsize(TextUtils.TruncateAt.END);
						titleView.setMaxLines(2);
					}
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(Html.fromHtml(curHolder.firstLine));
				}else{
					titleView.setVisibility(View.GONE);
				}
			}

			// When imageUiType is 10 both the poster image and the mark labels are hidden.
			// Otherwise the image loads with a default placeholder, and the labels are bound only
			// when the list is not empty.
			if (curHolder.imageUiType != 10) {
				if (!CollectionUtils.isEmpty(curHolder.markLabelList)) {
					videoMarkbel.setVisibility(View.VISIBLE);
					videoMarkbel.bindLabels(curHolder.markLabelList);
					
				}
				videoIcon.setVisibility(View.VISIBLE);
				videoIcon.setImageUrl(curHolder.imageUrl, ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
				
			} else {
				videoMarkbel.setVisibility(View.GONE);
				videoIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Passes the poster action to the listener with a null view. If the URL's target is
	 * GameGiftPackDetailActivity, the view is registered first so onCallBack can update the button
	 * after the claim. It does nothing without a listener, a poster action URL or a non-empty
	 * target.
	 */
	final void doObtain() {
		if (mListener != null && mGameItem != null &&
				mGameItem.poster != null && mGameItem.poster.action != null &&
				!TextUtils.isEmpty(mGameItem.poster.action.url)) {
			String target = ActionManager.getActionTarget(mGameItem.poster.action.url);
			if (!TextUtils.isEmpty(target)) {
				if (target.equals("GameGiftPackDetailActivity")) {
					GameGiftPackDetailActivity.setCallback(this);
				}
				mListener.onActionClick(mGameItem.poster.action, null, mGameItem);
			} 
		}
	}
	
	/**更新状态*/
	private void updateState(int state){
		// Only state 1 gives the gray 已领取 look; every other value, 0 and 100 included, gives the
		// orange 领取 look. The background is a transparent rectangle with a 10-pixel corner radius
		// and a 2-pixel border in the text color.
		int color;
		String str;
		if (state == 1) {
			color = getResources().getColor(R.color.gray_disable);
			str = "已领取";
		} else {
			color = getResources().getColor(R.color.orange_focus_on);
			str = "领取";
		}
		GradientDrawable drable = new GradientDrawable();
		drable.setCornerRadius(10);
		drable.setColor(0);
		drable.setStroke(2, color);
		stateTV.setText(str);
		stateTV.setTextColor(color);
		stateTV.setBackgroundDrawable(drable);
	}

	@Override
	public void onLogoutFinish(boolean isAll, int source, int result) { }

	@Override
	public void onLoginFinish(boolean isAll, int source, int result, String msg) {
		// Claims only when getLoginType() is 2 and result is 0. In every other case the listener
		// stays registered until onDetachedFromWindow removes it.
		if (LoginManager.getInstance().getLoginType() == 2 && result == 0) {
			doObtain();
			LoginManager.getInstance().removeLoginListener(this);
		}
	}
	@Override
	public void onLoginCancel(boolean isAll, int source) { }

	@Override
	protected void onDetachedFromWindow() {
		// Both registrations are removed so the login manager singleton and the activity's
		// callback no longer reach a view that has left the window.
		LoginManager.getInstance().removeLoginListener(this);
		GameGiftPackDetailActivity.clearCallback(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onCallBack(String key, boolean success) {
		if (success) {
			if (!TextUtils.isEmpty(key) && mGameItem != null &&
					mGameItem.poster != null && mGameItem.poster.action != null &&
					!TextUtils.isEmpty(mGameItem.poster.action.url)) {
				String target = ActionManager.getActionTarget(mGameItem.poster.action.url);
				if(TextUtils.isEmpty(target)){
					return;
				}
				if (target.equals("GameGiftPackDetailActivity")) {
					HashMap<String, String> params = ActionManager.getUrlParams(mGameItem.poster.action.url);
					if (params == null) {
						return;
					}
					String value = params.get("dataKey");
					if (key.equals(value)) {
						mGameItem.state = 1;
						updateState(mGameItem.state);
					}
				}
			}
		}
	}
}
