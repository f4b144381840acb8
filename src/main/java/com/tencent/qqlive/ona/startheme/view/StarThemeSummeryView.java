/*
 * Shows the current star theme's summary: a cover poster, a description line, an elapsed-time
 * counter split into years, days or hours, and a share button. The constructor inflates the
 * layout, loads the current theme from StarThemeManager and posts a one-second tick, and setData
 * and onRefresh reload the theme the same way. ThemeRequestCallback delivers the cover image by
 * storing posterBitmap and posting ShowPosterTask. CountdownTicker and UpdateCountdownTask read
 * themeInfo and shownHours and call showCountdown, so those package-private fields are shared with
 * the helper classes. Tapping share opens an icon dialog, and the chosen icon builds and sends the
 * share data.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.activity.StarThemeRefreshCallback;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.StackTraceUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星主题概要视图
 */
public class StarThemeSummeryView extends RelativeLayout implements
		View.OnClickListener, ShareIconClickListener, StarThemeRefreshCallback,StarThemeBaseView {
	
	private View contentView;
	
	/**
	 * Last poster delivered by ThemeRequestCallback; showPoster reads it when ShowPosterTask runs.
	 */
	Bitmap posterBitmap = null;
	private ImageView bigPic = null;
	private TextView descText = null;
	
	private LinearLayout descLayout;
	private TextView hourDesc = null;
	private NumDispView hourNum = null;
	private TextView dayDesc = null;
	private NumDispView dayNum = null;
	private TextView yearDesc = null;
	private NumDispView yearNum = null;
	private TextView shareText = null;
	
	/**
	 * Theme being shown. refreshTheme sets it, and the share code and the countdown tasks read it,
	 * so it must be loaded before any of them run.
	 */
	StarThemeInfo themeInfo = null;
	
	/**
	 * Handler supplied by the caller; every task here, including the self-reposting tick, runs
	 * through it.
	 */
	Handler handler = null;
	
	private Context context = null;
	private View mainView = null;
	
	/**
	 * Total hours last passed to showCountdown, or -1 before the first draw. CountdownTicker
	 * compares it with the current elapsed hours to decide whether to redraw.
	 */
	int shownHours = -1;

	/**
	 * Field initializers run before this constructor body, so the Runnable and listener fields
	 * already exist when initView uses them.
	 */
	public StarThemeSummeryView(Context context,Handler handler) {
		super(context);
		this.handler = handler;
		initView(context);
	}

	/**
	 * 初始化View
	 */
	private void initView(Context context) {
		AppLog.info("ONAViewInit", "start 1" + getClass().getSimpleName());
		this.context = context;
		// Inflating with this view as the root attaches the layout directly to it, so findViewById
		// on contentView reaches every child.
		contentView = LayoutInflater.from(context).inflate(R.layout.ona_layout_start_theme_summery, this);
		mainView = contentView.findViewById(R.id.main_view);
		bigPic = (ImageView)contentView.findViewById(R.id.big_pic);
		descText = (TextView)contentView.findViewById(R.id.desc);
		
		hourDesc = (TextView)contentView.findViewById(R.id.hour_desc);
		hourNum = (NumDispView)contentView.findViewById(R.id.hour_num);
		dayDesc = (TextView)contentView.findViewById(R.id.day_desc);
		dayNum = (NumDispView)contentView.findViewById(R.id.day_num);
		yearDesc = (TextView)contentView.findViewById(R.id.year_desc);
		yearNum = (NumDispView)contentView.findViewById(R.id.year_num);
		
		shareText = (TextView)contentView.findViewById(R.id.share_tv);
		shareText.setOnClickListener(this);
		descLayout = (LinearLayout)contentView.findViewById(R.id.desc_layout);
		
		// Loads themeInfo before the tick is posted, because CountdownTicker dereferences it on
		// its first run one second later.
		refreshTheme();
		AppLog.info("ONAViewInit", "end" + getClass().getSimpleName());
		handler.postDelayed(tickTask, 1000);
	}
	
	ImageLoadListener imageCallback = new ThemeRequestCallback(this);
		
	/**
	 * 刷新当前主题并加载封面图
	 */
	private void refreshTheme() {
		
		// Drops any queued updateCountTask before themeInfo is replaced.
		handler.removeCallbacks(updateCountTask);
		themeInfo = StarThemeManager.getInstance().getCurrentTheme();
		// The cover image arrives later through imageCallback, while the counter below is drawn at
		// once without waiting for it.
		ImageCache.getInstance().loadImage(themeInfo.getCoverStarImg(), imageCallback);
		updateSummary();
	}
	/**
	 * 将进度显示出来
	 */
	private void updateSummary() {
		String desc= String.format(contentView.getResources().getString(R.string.star_theme_summery), themeInfo.getName());
		descText.setText(desc);
	    
		long elapsedHours = StarThemeHelper.getElapsedHours(themeInfo);
		long offset = themeInfo.getTimeOffset();
		// With no offset and zero elapsed hours the counter shows 1 instead of 0. CountdownTicker
		// and UpdateCountdownTask repeat this rule, so change all three together.
		if ( offset ==0 && elapsedHours == 0){
			elapsedHours = 1;
		}
		// The cast narrows the long sum to int.
		int total = (int)(elapsedHours + offset);
	    showCountdown(total);
	}
	/**
	 * 展示计时
	 * @param totalHours
	 */
	final void showCountdown(int totalHours) {
		shownHours = totalHours;
		// Splits the total into whole days, then into 365-day years and the remaining days, and
		// takes hours as the remainder of a 24-hour day. For 9000 hours this gives 375 days, so
		// year 1, days 10, hours 0.
		int days =  totalHours / 24 ;
		int year = days / 365;
		days = days%365;
		
		int hours = totalHours % 24;
		
		// One year or more shows years plus any nonzero days and hides hours, so 9000 hours reads
		// as 1 year 10 days.
		if ( year > 0){
			yearDesc.setVisibility(View.VISIBLE);
			yearNum.setVisibility(View.VISIBLE);
			yearNum.setNumber(year);
			if (days>0){
				dayDesc.setVisibility(View.VISIBLE);
				dayNum.setVisibility(View.VISIBLE);
				dayNum.setNumber(days);
			}else{
				dayDesc.setVisibility(View.GONE);
				dayNum.setVisibility(View.GONE);
			}
			hourDesc.setVisibility(View.GONE);
			hourNum.setVisibility(View.GONE);
		}else if ( days >= 10){
			yearDesc.setVisibility(View.GONE);
			yearNum.setVisibility(View.GONE);
			dayDesc.setVisibility(View.VISIBLE);
			dayNum.setVisibility(View.VISIBLE);
			dayNum.setNumber(days);
			
			if (hours > 0){
				hourDesc.setVisibility(View.VISIBLE);
				hourNum.setVisibility(View.VISIBLE);
				hourNum.setNumber(hours);
			}else{
				hourDesc.setVisibility(View.GONE);
				hourNum.setVisibility(View.GONE);
			}
		}else {

			// Under ten days shows the whole total as hours, so 100 hours reads as 100 hours, not
			// 4 days 4 hours.
			yearDesc.setVisibility(View.GONE);
			yearNum.setVisibility(View.GONE);
			dayDesc.setVisibility(View.GONE);
			dayNum.setVisibility(View.GONE);
			hourDesc.setVisibility(View.VISIBLE);
			hourNum.setVisibility(View.VISIBLE);
			hourNum.setNumber(totalHours);
		}
		// The stored last-show time only ever grows, so it keeps the largest total shown.
		if ( totalHours > StarThemeHelper.getLastShowTime()){
			StarThemeHelper.setLastShowTime(totalHours);
		}
	}

	@Override
	public void setDividerVisibility(int type) {
		
	}

	/**
	 * 显示海报
	 * @param bitmap
	 */
	void showPoster(Bitmap bitmap){
		
		// Crops from x 0, y 5 to the full width minus 15 and 699/859 of the height minus 5, so a
		// 1080x1718 bitmap gives 1065x1393. createBitmap throws IllegalArgumentException if that
		// region falls outside the bitmap, so the width must be over 15 pixels.
		Bitmap showBitmap = Bitmap.createBitmap(bitmap, 0,5, bitmap.getWidth() - 15,
				(bitmap.getHeight() * 699 / 859) - 5);
		bigPic.setImageBitmap(showBitmap);
		// Color.parseColor throws on a value it cannot parse. The catch logs the error and leaves
		// the background unchanged, and the poster has already been set by then.
		try {
			mainView.setBackgroundColor(Color.parseColor(themeInfo.getThemeBgColor()));
		} catch (Exception e) {
			AppLog.error("StarThemeSummeryView", StackTraceUtils.getStackTraceString(e));
		}
	}
	
	/**
	 * Single shared Runnable instances, so removeCallbacks on the handler cancels exactly the
	 * copies that were posted.
	 */
	Runnable showPosterTask = new ShowPosterTask(this);
	
	@Override
	public void setData(Object data) {
		refreshTheme();
	}

	Runnable updateCountTask = new UpdateCountdownTask(this);
	
	/**
	 * initView posts this first, and it then reposts itself every second.
	 */
	Runnable tickTask = new CountdownTicker(this);
	
	@Override
	public void onRefresh() {
		refreshTheme();
	}

	@Override
	public void setActionListener(ActionClickListener actionClickListener) {}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_tv:
			// The share dialog needs an Activity, so a tap does nothing under any other context.
			if (context != null && context instanceof Activity){
				ShareIconDialog shareIconDialog = new ShareIconDialog((Activity)context);
				shareIconDialog.setGridFlags(true, false, false, false);
				shareIconDialog.setListener(this);
				shareIconDialog.show();
				// Logs that the dialog appeared, with the theme id, the group id and a source
				// value of 1.
				MTAReport.reportUserEvent("star_theme_share_dialog_show", "curretId", String.valueOf(themeInfo.getThemeId()),
						"groupId", themeInfo.getGroupId(), "share_dialog_from", String.valueOf(1));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onShareIconClick(int which, ShareIcon icon) {
		// Becomes true only when a share is sent, which needs an Activity context; otherwise
		// nothing happens and false is returned.
		boolean res = false;
		if (context != null && context instanceof Activity){
			// Four effect images in a fixed order: cover, recommend, pull, player.
			List<String> shareImageArr = new ArrayList<String>();
			shareImageArr.add(themeInfo.getCoverEffectImg());
			shareImageArr.add(themeInfo.getRecommendEffectImg());
			shareImageArr.add(themeInfo.getPullEffectImg());
			shareImageArr.add(themeInfo.getPlayerEffectImg());
			
			// 分享出去的消息标题
			final String msgTitle = String.format(context.getString(R.string.star_theme_summery_view_share_title,
					themeInfo.getName()));
			// 分享链接
			String url = "http://m.share.example/activity/star/star.html?starthemeid=" + themeInfo.getThemeId();
			// The group id is added as a query parameter only when it is non-empty.
			if ( !TextUtils.isEmpty(themeInfo.getGroupId())){
				url = url + "&groupId=" + themeInfo.getGroupId();
			}
			final String msgContent = String.format(
					context.getString(R.string.star_theme_summery_view_share_content,
							themeInfo.getName(), 
							StarThemeHelper.formatElapsedTime(themeInfo)));
			String wbContent = String.format(context.getString(R.string.star_theme_summery_view_share_default_content, themeInfo.getName()));
			//微博分享时内容拼接明星微博ID
			if ( which == 101){
				if (!TextUtils.isEmpty(themeInfo.getWeiboName())){
					wbContent += "@" + themeInfo.getWeiboName();
				}else if ( !TextUtils.isEmpty(themeInfo.getName())){
					wbContent += "@" + themeInfo.getName();
				}
			}
			
			
			ShareData shareData = new ShareData(msgTitle, msgContent, msgContent, wbContent, msgTitle, shareImageArr, url);
			
			// Uses tab image 1 as the alternate title when it is non-empty, otherwise the setting
			// star image.
			String logo = themeInfo.getTabImage(1);
			if ( TextUtils.isEmpty(logo)){
				shareData.setAltTitle(themeInfo.getSettingStarImg());
			}else{
				shareData.setAltTitle(logo);
			}
			shareData.setPendingShare(false);
			ShareUIData shareUIData = new ShareUIData(ShareUIData.UIType.RichDialog, false,true, false);
			// Shares through the icon the user picked, using its id as the target.
			ShareSessionManager.getInstance().share((Activity)context, icon.getId(),
					shareData, shareUIData);
			res = true;
		}
		return res;
	
	}
}
