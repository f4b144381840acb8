/*
 * Shows one match schedule row: an icon, two titles, a status badge and an optional action bar
 * under it. SetData binds a new ONAMatchSchedule through fillDataToView; passing the same object
 * again only refreshes the reservation state. Status 1 and 2 show fixed live and ended badges, and
 * tapping them runs the row's own click. Any other status turns the badge into a reservation
 * toggle whose state comes from the AttentionChecker. That state is re-read by onAttentChanged
 * when the attention model or a successful WX login or logout reports back, and the view registers
 * for those callbacks while bound and unregisters on detach.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ONAMatchSchedule;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AttentionChecker;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播赛程，展示单个的直播信息。
 */
public class ONAMatchScheduleView extends LinearLayout implements LoginListener , VideoAttentOptionListener, IONAView {
	
	private TXImageView logoView;
	LinearLayout stateLayout;
	ImageView stateLogo;
	TextView stateTitle;
	private TextView title;
	private TextView subTitleRight;
	
	ActionClickListener mActionListener;
	AttentionChecker mAttentionListener;
	private View mActionView;
	private TextView mActionTip;
	
	/**
	 * Last bound schedule. SetData compares it by identity, and the row click and the posted
	 * runnable in onAttentChanged read it when they run, not when they are created.
	 */
	ONAMatchSchedule structHolder;
	

	public ONAMatchScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONAMatchScheduleView(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ona_layout_live_schedule, this);
		logoView = (TXImageView) view.findViewById(R.id.match_logo);
		stateLayout = (LinearLayout) view.findViewById(R.id.match_state_layout);
		stateLogo = (ImageView) view.findViewById(R.id.state_logo);
		stateTitle = (TextView) view.findViewById(R.id.state_title);
		title = (TextView) view.findViewById(R.id.match_title);
		subTitleRight = (TextView) view.findViewById(R.id.match_subtitle_right);
		mActionView = view.findViewById(R.id.action_layout);
		mActionTip = (TextView) view.findViewById(R.id.action_btn1);
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		// nothing to do here.
	}
	
	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mActionListener = listener;
	}
	
	public void setOnAttentionListener(AttentionChecker listener) {
		mAttentionListener = listener;
	}
	

	@Override
	public void SetData(Object data) {
		if(data == null || !(data instanceof ONAMatchSchedule)) {
			return ;
		}
		
		// Only a different object triggers a full rebind. The same instance just re-reads the
		// reservation state, so the views are not refilled and the listeners are not registered
		// again.
		if(data != structHolder) {
			structHolder = (ONAMatchSchedule) data;
			fillDataToView(structHolder);
		}else {
			onAttentChanged();
		}
	}
	
	private void fillDataToView(final ONAMatchSchedule schedule) {
		title.setText("");
		subTitleRight.setVisibility(View.GONE);
		
		// The pressed-state background is used only when a tap will do something, which is the
		// same condition the row click listener checks below.
		if(schedule.action != null && !TextUtils.isEmpty(schedule.action.url)) {
			setBackgroundResource(R.drawable.schedule_selector_bk);
		}else {
			setBackgroundResource(R.color.white);
		}
		
		boolean isFirstRawTxtEmpty = TextUtils.isEmpty(schedule.firstText);
		boolean isSecondRawTxtEmpty = TextUtils.isEmpty(schedule.secondText);
		
		if(isFirstRawTxtEmpty ) {
			title.setVisibility(View.GONE);
		}else {
			title.setVisibility(View.VISIBLE);
			title.setText(schedule.firstText);
		}
		if(isSecondRawTxtEmpty ) {
			subTitleRight.setVisibility(View.GONE);
		}else {
			subTitleRight.setVisibility(View.VISIBLE);
			subTitleRight.setText(schedule.secondText);
		}
		if(!TextUtils.isEmpty(schedule.matchIcon)) {
			logoView.setVisibility(View.VISIBLE);
			logoView.setImageUrl(schedule.matchIcon, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default , true);
		}else {
			logoView.setVisibility(View.GONE);
		}
		updateStatusView(schedule);
		// mActionListener is checked at click time here, so setting it after SetData still works
		// for the row itself.
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mActionListener != null && schedule.action != null && !TextUtils.isEmpty(schedule.action.url)) {
					mActionListener.onActionClick(schedule.action, v, structHolder);
				}
			}
		});
		
		setActionView(schedule.actionBars);
	}
	
	private void updateStatusView(ONAMatchSchedule schedule) {
		int status = schedule.status;
		// Status 1 gives the live badge with a play icon and status 2 gives the ended badge with
		// no icon. Both are fixed and are never replaced by reservation state, because
		// onAttentChanged skips these statuses.
		if(status == 1 || status == 2) {
			if(status == 1) {
				stateLayout.setBackgroundResource(R.drawable.sports_button_live);
				stateTitle.setText(getResources().getString(R.string.live_sport_list_match_start));
				stateLogo.setImageResource(R.drawable.live_video_play);
				
			}else {
				stateLayout.setBackgroundResource(R.drawable.sports_button_over);
				stateTitle.setText(getResources().getString(R.string.live_sport_list_match_end));
				stateLogo.setImageDrawable(null);
			}
			stateLogo.setVisibility(View.VISIBLE);
			stateTitle.setTextColor(Color.parseColor("white"));
			stateLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Routes a badge tap to the row click listener set in fillDataToView, so the
					// badge opens the same action as the rest of the row.
					performClick();
				}
			});
		} else {
			final VideoAttentItem attentItem = schedule.attentItem;
			// The reservation state is applied in a posted runnable, so until the next
			// message-loop pass the badge keeps whatever it showed before.
			onAttentChanged();
			if(attentItem != null && !TextUtils.isEmpty(attentItem.attentKey)) {
				VideoAttentModel.getInstance().addListener(this);
				LoginManager.getInstance().addLoginListener(this);
			}
			stateLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mAttentionListener != null && attentItem != null && !TextUtils.isEmpty(attentItem.attentKey)) {
						// The logo's selected flag holds the current reservation state, so a tap
						// inverts it: selected true gives isFollow false, which cancels the
						// reservation.
						boolean isFollow = stateLogo.isSelected() ? false : true;
						MTAReport.reportUserEvent("video_jce_schedule_attent_click", "from_view", String.valueOf(6), "state", String.valueOf(isFollow), "attentKey", attentItem.attentKey);
						// The badge and the toast change before the checker is told, and the toast
						// appears only when adding a reservation.
						setFollowView(isFollow);
						if (isFollow == true) {
							ToastUtils.showToast(getResources().getString(R.string.add_follow_succeed), 0);
						}
						mAttentionListener.isAttentionAllowedWithFlag(attentItem, isFollow);
					}
				}
			});
		}
	}
	
	/**
	 * Besides setting colours, icon and text, this keeps the logo's selected flag equal to
	 * isFollow, and the badge click handler reads that flag to decide which way to toggle.
	 */
	final void setFollowView(boolean isFollow) {
		stateLogo.setVisibility(View.VISIBLE);
		if(isFollow) {
			stateTitle.setTextColor(Color.parseColor("white"));
			stateLayout.setBackgroundResource(R.drawable.sports_button_done);
			stateLogo.setImageResource(R.drawable.sports_button_done_icon);
			stateLogo.setSelected(true);
			stateTitle.setText("已预约");
		}else {
			stateTitle.setTextColor(Color.parseColor("black"));
			stateLayout.setBackgroundResource(R.drawable.sports_button_focus);
			stateLogo.setImageResource(R.drawable.sports_button_yuyue_icon);
			stateLogo.setSelected(false);
			stateTitle.setText("预约");
		}
	}
	
	private void setActionView(ArrayList<ActionBarInfo> action) {
		// Only the first ActionBarInfo is used. The bar is hidden when the list is empty, or when
		// its first entry is null or has an empty title.
		if(CommonUtils.isEmpty(action) || action.get(0) == null || TextUtils.isEmpty(action.get(0).title)) {
			mActionView.setVisibility(View.GONE);
		}else {
			final ActionBarInfo actionBar = action.get(0);
			mActionView.setVisibility(View.VISIBLE);
			// The title is parsed as HTML, so markup in it is rendered rather than shown
			// literally.
			mActionTip.setText(Html.fromHtml(actionBar.title));
			// Unlike the row click, this checks mActionListener at bind time. If
			// setOnActionListener is called after SetData, the tip stays unclickable and shows no
			// arrow.
			if (mActionListener != null && actionBar.action != null && !TextUtils.isEmpty(actionBar.action.url)) {
				mActionTip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActionListener.onActionClick(actionBar.action, v, null);
					}
				});
				mActionTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_arrow_right_n, 0);
			}else {
				// Clears any listener left by a previous bind, since the same view can be rebound
				// with another schedule.
				mActionTip.setOnClickListener(null);
				mActionTip.setClickable(false);
				mActionTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}
	
	/**
	 * Returns a one-element list holding the row action. It returns null when nothing is bound or
	 * the bound schedule has no action.
	 */
	@Override
	public ArrayList<Action> getActionList() {
		if(structHolder != null) {
			ArrayList<Action> list = new ArrayList<Action>();
			if(structHolder.action != null) {
				list.add(structHolder.action);
				return list;
			}
		}
		return null;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregistered on detach. Registration happens again only when fillDataToView runs with a
		// different schedule, so rebinding the same object after reattach does not restore these
		// callbacks.
		VideoAttentModel.getInstance().removeListener(this);
		LoginManager.getInstance().removeLoginListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onLoginCancel(boolean isWXLogin, int loginScene) {
		
	}

	
	@Override
	public void onLoginFinish(boolean isWXLogin, int loginScene, int errCode, String errInfo) {
		// Only a WX login that finished with errCode 0 refreshes the badge.
		if(isWXLogin) {
			if (errCode == 0) {
				onAttentChanged();
			}
		}
	}

	@Override
	public void onLogoutFinish(boolean isWXLogin, int loginScene, int errCode) {
		if(isWXLogin) {
			if (errCode == 0) {
				onAttentChanged();
			}
		}
	}
	
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> map) {
	}

	@Override
	public boolean launchVideoPlayer(int playClickLeft, int playClickTop, int exposureMode) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int viewHeight, int exposureRangeHeight, int exposurePercentage) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int key) {
		return 0;
	}
	
	@Override
	public void onVideoAttentOptionStated(int ret, List<VideoAttentItem> vids) {
		// A successful attention operation (ret 0) refreshes the badge for whatever schedule is
		// bound when the posted work runs.
		if (ret == 0) {
			onAttentChanged();
		}
	}

	/**
	 * Does nothing for status 1 or 2, so the live and ended badges are kept. Otherwise it posts
	 * work that shows the reserved or unreserved state from the checker. With no checker or no
	 * attentKey it shows the preparing text with no icon.
	 */
	private void onAttentChanged() {
		if(structHolder == null || (structHolder.status != 1 && structHolder.status != 2)) {
			post(new Runnable() {
				
				@Override
				public void run() {
					if(mAttentionListener != null && structHolder != null && structHolder.attentItem != null && !TextUtils.isEmpty(structHolder.attentItem.attentKey)) {
						setFollowView(mAttentionListener.isAttentionAllowed(structHolder.attentItem));
					}else {
						stateTitle.setTextColor(Color.parseColor("black"));
						stateLayout.setBackgroundResource(R.drawable.sports_button_focus);
						stateLogo.setImageDrawable(null);
						stateLogo.setSelected(false);
						stateTitle.setText(R.string.detail_prepareing);
					}
				}
			});
		}
	}


}
