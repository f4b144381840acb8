/*
 * Shows an animated head image with a tip text and an optional row of share icons, and performs
 * the share when an icon is tapped. setShareInfo must be called before show or a tap for sharing
 * to happen, since both check the stored shareItem. Platform codes 101 to 106 go straight to
 * ShareSessionManager. Code 201 shares to a circle and, when the user is not logged in, first
 * starts login and registers a login listener at most once per view. The host context must be an
 * Activity, because the share and login calls cast it.
 */
package com.tencent.qqlive.ona.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconHListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class PersonalizedGirlAnimView extends RelativeLayout implements
		ShareIconClickListener {

	private Context context;
	private TXImageView headImage;
	private TextView tipsText;
	private ShareIconHListView shareList;
	private ShareItem shareItem;
	private String shareText;
	private String shareSource;
	private String screenshotPath;
	/**
	 * Static, so one value is shared by every instance; when it is null, show falls back to the
	 * placeholder drawable.
	 */
	public static String headImageUrl = null;
	private Animation zoomOutAnim;

	/**
	 * Guards against adding the same login listener to LoginManager more than once.
	 */
	private boolean listenerRegistered = false;
	boolean waitingLogin = false;

	private LoginListener loginListener = new PersonalizedGirlAnimLoginListener(
			this);

	public PersonalizedGirlAnimView(Context context) {
		this(context, null);
	}

	public PersonalizedGirlAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.ona_personalized_girl_anim_view, this);
		headImage = (TXImageView) rootView.findViewById(R.id.girl_small_head);
		tipsText = (TextView) rootView.findViewById(R.id.girl_small_tv);
		shareList = (ShareIconHListView) rootView.findViewById(R.id.share_list);
		shareList.setListener(this);

		zoomOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.girl_zoom_out);
		// With fill enabled, the animation's first frame applies before it starts and its last
		// frame stays after it ends.
		zoomOutAnim.setFillEnabled(true);
		zoomOutAnim.setFillBefore(true);
		zoomOutAnim.setFillAfter(true);
	}

	public void setShareInfo(ShareItem shareItem, String shareText,
			String shareSource, String screenshotPath) {
		this.shareItem = shareItem;
		this.shareText = shareText;
		this.shareSource = shareSource;
		this.screenshotPath = screenshotPath;

		// The circle icon is offered only when there is a share item to build the circle message
		// from.
		if (this.shareItem == null) {
			shareList.setShowCircleIcon(false);
		} else {
			shareList.setShowCircleIcon(true);
		}
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void show(String tips, boolean showShare) {
		setVisibility(View.VISIBLE);
		headImage.setImageUrl(headImageUrl, ScalingUtils.ScaleType.CENTER_INSIDE,
				R.drawable.per_wwn_girl);
		// Clearing first makes the zoom replay from the start on every show.
		headImage.clearAnimation();
		headImage.startAnimation(zoomOutAnim);
		tipsText.setText(tips);
		// Raises the head above its siblings so it overlaps them.
		headImage.bringToFront();

		// The list appears only when sharing is requested and the item has a title, a link and an
		// image URL; if any one is empty, the list is hidden.
		if (!showShare || shareItem == null
				|| TextUtils.isEmpty(shareItem.shareTitle)
				|| TextUtils.isEmpty(shareItem.shareUrl)
				|| TextUtils.isEmpty(shareItem.shareImgUrl)) {
			shareList.setVisibility(View.GONE);
		} else {
			shareList.setVisibility(View.VISIBLE);
			shareList.refreshItems();
		}
	}

	@Override
	public boolean onShareIconClick(int platformType, ShareIcon item) {
		// Without share info the tap is ignored, yet true is still returned.
		if (shareItem != null) {
			switch (platformType) {
			// These platform codes all go through ShareSessionManager with the logo hidden and no
			// pending share.
			case 106:
			case 101:
			case 105:
			case 102:
			case 104:
			case 103:
				ShareData shareData = new ShareData(shareItem);
				shareData.setPendingShare(false);
				shareData.setHideLogo(true);
				ShareUIData uiData = new ShareUIData(
						ShareUIData.UIType.fromStyle(shareItem.shareStyle,
								ShareUIData.UIType.RichDialog), false, true,
						true);
				ShareSessionManager.getInstance().share((Activity) context,
						platformType, shareData, uiData);
				break;
			case 201:
				if (LoginManager.getInstance().isLoggedIn()) {
					shareToCircle();
				} else { // 非登录状态下点击腾讯圈
					// Marks a pending circle share while login is in progress.
					waitingLogin = true;
					if (!listenerRegistered) {
						LoginManager.getInstance().addLoginListener(
								loginListener);
						listenerRegistered = true;
					}
					LoginManager.getInstance().startLoginActivity(
							(Activity) getContext(), LoginSource.SHARE);
				}
				// Reported for every circle tap, whether or not the user was logged in.
				MTAReport.reportUserEvent("video_jce_share_common",
						"sharetype",
						String.valueOf(201));
				break;
			}
		}
		return true;
	}

	/**
	 * 分享到腾讯圈
	 */
	final void shareToCircle() {
		WriteCircleMsgInfo info = new WriteCircleMsgInfo();
		info.isOuter = false;
		// Requires shareItem to be non-null; the circle message carries exactly one screenshot,
		// taken from screenshotPath.
		info.dataKey = shareItem.circleShareKey;
		info.vid = shareSource;
		SingleScreenShotInfo screenShotInfo = new SingleScreenShotInfo();
		screenShotInfo.setUrl(screenshotPath);
		info.friendsScreenShotList = new ArrayList<SingleScreenShotInfo>();
		info.friendsScreenShotList.add(screenShotInfo);
		info.timeLineTitle = shareText;
		info.shareTitle = getResources().getString(R.string.personlized_share_tips);
		ShareSessionManager.getInstance().showCircleShareDialog((Activity) context,
				info);
	}
}
