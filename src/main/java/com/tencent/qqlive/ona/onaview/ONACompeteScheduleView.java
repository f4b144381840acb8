/*
 * Renders one match-schedule card: two team badges and names, plus a status area whose layout
 * depends on the item's status. Status 1 or 2 shows scores and a live or finished badge, and any
 * other status shows info lines and a follow toggle. SetData stores the item in structHolder and
 * runs fillDataToView, which drives updateStatusView and then setActionView. For items with an
 * attentKey the view registers with the attention model and the login manager, and their
 * callbacks, like the first fill, go through onAttentChanged, which posts a badge refresh using
 * the AttentionChecker. onDetachedFromWindow unregisters both listeners.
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
import com.tencent.qqlive.ona.protocol.jce.ONACompeteSchedule;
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

public class ONACompeteScheduleView extends LinearLayout implements LoginListener,VideoAttentOptionListener, IONAView {

	private TXImageView team1_logo;
	private TXImageView team2_logo;
	private TextView team1_name;
	private TextView team2_name;
	private TextView team1_score;
	private TextView team2_score;
	private TextView mInfoTopLine;
	private TextView mInfoBtmLine;
	ImageView mStateLogo;
	TextView mStateTitle;
	View mStateLayout;
	private TextView mRightTopLine;
	private TextView mRightBtmLine;
	private View mleftInfoView;
	private View mScoreview;
	private TextView mActionTip;
	private View mActionView;

	/**
	 * The last item accepted by SetData. onAttentChanged reads its status and attentItem, and the
	 * card click passes it along as the clicked data.
	 */
	ONACompeteSchedule structHolder;
	ActionClickListener mActionListener;
	/**
	 * Used both to read the current follow state of an item and to report a follow or unfollow
	 * tap.
	 */
	AttentionChecker mAttentionListener;
	
	public ONACompeteScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONACompeteScheduleView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_poster_schedul, this);
		team1_logo = (TXImageView) view.findViewById(R.id.team1_logo);
		team2_logo = (TXImageView) view.findViewById(R.id.team2_logo);
		team1_name = (TextView) view.findViewById(R.id.team1_name);
		team2_name = (TextView) view.findViewById(R.id.team2_name);
		mScoreview = view.findViewById(R.id.team_score_view);
		team1_score = (TextView) view.findViewById(R.id.team1_score);
		team2_score = (TextView) view.findViewById(R.id.team2_score);
		mleftInfoView = view.findViewById(R.id.match_info_view);
		mInfoTopLine = (TextView) view.findViewById(R.id.match_top_line);
		mInfoBtmLine = (TextView) view.findViewById(R.id.match_btm_line);
		mRightTopLine = (TextView) view.findViewById(R.id.match_top_right);
		mRightBtmLine = (TextView) view.findViewById(R.id.match_btm_right);
		mStateLayout = view.findViewById(R.id.match_state_layout);
		mStateLogo = (ImageView) view.findViewById(R.id.state_logo);
		mStateTitle= (TextView) view.findViewById(R.id.state_title);
		mActionView = view.findViewById(R.id.action_layout);
		mActionTip = (TextView) view.findViewById(R.id.action_btn1);
	}

	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mActionListener = listener;
	}
	
	public void setOnAttentionListener(AttentionChecker listener){
		mAttentionListener = listener;
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	/**
	 * A null argument or one of another type is ignored, so the previously shown item stays on
	 * screen.
	 */
	@Override
	public void SetData(Object object) {
		if(null!=object&&object instanceof ONACompeteSchedule){
			structHolder = (ONACompeteSchedule)object;
			fillDataToView(structHolder);
		}
	}
	
	private void fillDataToView(final ONACompeteSchedule content){
		team1_logo.setImageUrl(content.topIcon, ScalingUtils.ScaleType.FIT_CENTER, R.drawable.default_badge, ScalingUtils.ScaleType.FIT_CENTER);
		team2_logo.setImageUrl(content.btmIcon, ScalingUtils.ScaleType.FIT_CENTER, R.drawable.default_badge, ScalingUtils.ScaleType.FIT_CENTER);
		team1_name.setText(content.topTitle);
		team2_name.setText(content.btmTitle);
		updateStatusView(content);
		// Only the background depends on the action URL. The card click listener from
		// updateStatusView is attached either way.
		if(null != content.action && !TextUtils.isEmpty(content.action.url)){
			setBackgroundResource(R.drawable.schedule_selector_bk);
		}else{
			setBackgroundResource(R.color.white);
		}
		// A null actionBars is replaced in the data object itself with an empty list, so
		// setActionView hides the action row instead of failing.
		if(content.actionBars == null) 
			content.actionBars = new ArrayList<ActionBarInfo>();
		setActionView(content.actionBars);
	}

	private void updateStatusView(final ONACompeteSchedule content){
		int state = content.status;
		// Any status other than 1 or 2, for example 0, is treated as a match not yet played: left
		// info column, no scores, and the state badge acts as a follow toggle.
		if(state!=1&&state!=2){
			mleftInfoView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(content.firstLine)) {
                mInfoTopLine.setVisibility(View.VISIBLE);
                mInfoTopLine.setText(Html.fromHtml(content.firstLine));
            } else {
                mInfoTopLine.setVisibility(View.GONE);
            }
			if (!TextUtils.isEmpty(content.secondLine)) {
			    mInfoBtmLine.setVisibility(View.VISIBLE);
			    mInfoBtmLine.setText(Html.fromHtml(content.secondLine));
			} else {
			    mInfoBtmLine.setVisibility(View.GONE);
			}
			mRightTopLine.setVisibility(View.GONE);
			mRightBtmLine.setVisibility(View.GONE);
			mScoreview.setVisibility(View.GONE);
			final VideoAttentItem attentItem = content.attentItem;
			// Model and login callbacks are only wanted when there is a key to follow. Without
			// one, the badge keeps the placeholder set by onAttentChanged.
			if(attentItem!=null&&!TextUtils.isEmpty(attentItem.attentKey)){
				VideoAttentModel.getInstance().addListener(ONACompeteScheduleView.this);
				LoginManager.getInstance().addLoginListener(ONACompeteScheduleView.this);
			}
			// Runs in both cases, so the badge shows either the stored follow state or the
			// placeholder text.
			onAttentChanged();
			mStateLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(mAttentionListener != null&&attentItem!=null&&!TextUtils.isEmpty(attentItem.attentKey)){
						// The logo's selected flag, set by setFollowView, holds the current follow
						// state, so a tap requests the opposite. If it is selected, isAdd is
						// false: the badge reverts to the follow look and no toast appears.
						boolean isAdd = !mStateLogo.isSelected();
						MTAReport.reportUserEvent("video_jce_schedule_attent_click", "from_view",String.valueOf(33),"state",String.valueOf(isAdd),"attentKey",attentItem.attentKey);
						// The badge is switched before the checker is told, so the UI changes at
						// once, whatever the checker does with the request.
						setFollowView(isAdd);
						if(isAdd){
							ToastUtils.showToast(getResources().getString(R.string.add_follow_succeed), 0);
						}
						mAttentionListener.isAttentionAllowedWithFlag(attentItem,isAdd);
					}
				}
			});
		}else{
			mleftInfoView.setVisibility(View.GONE);
			
			if (!TextUtils.isEmpty(content.firstLine)) {
                mRightTopLine.setVisibility(View.VISIBLE);
                mRightTopLine.setText(Html.fromHtml(content.firstLine));
            } else {
                mRightTopLine.setVisibility(View.GONE);
            }
			if (!TextUtils.isEmpty(content.secondLine)) {
			    mRightBtmLine.setVisibility(View.VISIBLE);
			    mRightBtmLine.setText(Html.fromHtml(content.secondLine));
			} else {
			    mRightBtmLine.setVisibility(View.GONE);
			}
			mScoreview.setVisibility(View.VISIBLE);
			team1_score.setText(content.topScore+"");
			team2_score.setText(content.btmScore+"");
			mStateLogo.setVisibility(View.VISIBLE);
			// Status 1 gets the live badge with a play icon. Status 2 gets the finished badge with
			// no icon.
			if(state==1){
				mStateLayout.setBackgroundResource(R.drawable.sports_button_live);
				mStateTitle.setText(getResources().getString(R.string.live_sport_list_match_start));
				mStateLogo.setImageResource(R.drawable.live_video_play);
			}else{
				mStateLayout.setBackgroundResource(R.drawable.sports_button_over);
				mStateTitle.setText(getResources().getString(R.string.live_sport_list_match_end));
				mStateLogo.setImageDrawable(null);
			}
			mStateLayout.setOnClickListener(null);
			mStateTitle.setTextColor(Color.parseColor("white"));
			// In the score layout a tap on the badge is passed to the card's own click handler
			// through performClick, so it opens content.action like the rest of the card.
			mStateLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ONACompeteScheduleView.this.performClick();
				}
			});
		}
		// The listener captures content from this fill but passes structHolder as read at click
		// time. mActionListener is also read at click time, so it may be set after SetData.
		setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if (null != mActionListener) {
					mActionListener.onActionClick(content.action, v, structHolder);
				}
			}
		});
	}
	
	/**
	 * The two follow looks. The selected flag set here is what the badge's click handler reads to
	 * choose the next state.
	 */
	final void setFollowView(boolean isFollow){
		mStateLogo.setVisibility(View.VISIBLE);
		if(isFollow){
			mStateLayout.setBackgroundResource(R.drawable.sports_button_done);
			mStateTitle.setTextColor(Color.parseColor("white"));
			mStateLogo.setImageResource(R.drawable.sports_button_done_icon);
			mStateLogo.setSelected(true);
			mStateTitle.setText("已预约");
		}else{
			mStateLayout.setBackgroundResource(R.drawable.sports_button_focus);
			mStateTitle.setTextColor(Color.parseColor("black"));
			mStateLogo.setImageResource(R.drawable.sports_button_yuyue_icon);
			mStateLogo.setSelected(false);
			mStateTitle.setText("预约");
		}
		
	}
	
	/**
	 * Only the first ActionBarInfo is used. The row is hidden when the list is empty, its first
	 * entry is null, or that entry has an empty title.
	 */
	private void setActionView(ArrayList<ActionBarInfo> datas){
		if (CommonUtils.isEmpty(datas) || datas.get(0) == null || TextUtils.isEmpty(datas.get(0).title)) {// 只显示第一个
			mActionView.setVisibility(View.GONE);
		} else {
			final ActionBarInfo info = datas.get(0);
			mActionView.setVisibility(View.VISIBLE);
			mActionTip.setText(Html.fromHtml(info.title));
			// The click and arrow are wired only if a listener was already set when this runs and
			// the action has a URL. Otherwise both are cleared, so a handler from an earlier
			// SetData does not stay on the row.
			if(null != mActionListener
					&& null != info.action
					&& !TextUtils.isEmpty(info.action.url)){
				mActionTip.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mActionListener.onActionClick(info.action, v,null);
					}
				});
				mActionTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_arrow_right_n, 0);
			} else {
				mActionTip.setOnClickListener(null);
				mActionTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		
	}

	/**
	 * Removes the registrations made in updateStatusView for items with an attentKey, before the
	 * view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		VideoAttentModel.getInstance().removeListener(this);
		LoginManager.getInstance().removeLoginListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onVideoAttentOptionStated(int errCode,
			List<VideoAttentItem> attentItemlist) {
		// Only a successful attention operation triggers a refresh. Error codes are ignored.
		if (errCode == 0) {
			onAttentChanged();
		}
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> config) {
		
	}

	@Override
	public boolean launchVideoPlayer(int actionFlag,int position, int offset) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int top, int yOffset, int age) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int age) {
		return 0;
	}

	/**
	 * Score layouts (status 1 or 2) never show follow state, so the refresh stops early. The check
	 * is repeated inside the posted Runnable because SetData may replace structHolder before it
	 * runs.
	 */
	private void onAttentChanged() {
		if (structHolder != null && (structHolder.status==1 ||structHolder.status==2)) {
			return;
		}
		// Posting runs the refresh on the view's UI thread, whichever thread delivered the model
		// or login callback.
		post(new Runnable() {			
			@Override
			public void run() {
				if (structHolder != null && (structHolder.status==1 ||structHolder.status==2)) {
					return;
				}
				if (mAttentionListener != null&&structHolder!=null&&structHolder.attentItem!=null&&!TextUtils.isEmpty(structHolder.attentItem.attentKey)) {
					setFollowView(mAttentionListener.isAttentionAllowed(structHolder.attentItem));
				} else {
					mStateLayout.setBackgroundResource(R.drawable.sports_button_focus);
					mStateTitle.setTextColor(Color.parseColor("black"));
					mStateLogo.setImageDrawable(null);
					mStateLogo.setSelected(false);
					mStateTitle.setText((R.string.detail_prepareing));
				}
			}
		});
	}

	@Override
	public void onLoginFinish(boolean succ, int requestID, int err, String msg) {
		// Follow state may differ per account, so a successful login or logout refreshes the
		// badge.
		if (succ && err == 0) {
			onAttentChanged();
		}
	}

	@Override
	public void onLogoutFinish(boolean succ, int requestID, int err) {
		if (succ && err == 0) {
			onAttentChanged();
		}
	}

	@Override
	public void onLoginCancel(boolean arg0, int arg1) {
	}
	
}
