/*
 * Renders a comment-writing entry card: a title row with an optional count or "more" arrow, a
 * tappable edit box that acts as a button, and an optional avatar of the signed-in user. SetData
 * stores an ONACommentWrite, and fillDataToView then fills the title, the hint, the click handlers
 * and the avatar. The "pageFrom" config value changes the title fallback and decides whether the
 * avatar appears, so setConfig should come before SetData; otherwise the refill in
 * onAttachedToWindow picks it up. The view listens for login events from construction until it is
 * detached and updates the hint and avatar when those events arrive.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONACommentWrite;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.RefreshableListener;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONACommentWriteView extends LinearLayout implements LoginListener, IONAView {
	/**
	 * Fallback receiver for taps on the edit box and comment area, used only when mWriteListener
	 * is null; cleared on detach.
	 */
	ItemActionListener mEventListener;
	private View mGroupTitleView;
	private TextView titleView;
	private TextView moreText;
	private View mCommentView;
	private TXImageView mLoginUser;
	private TextView editText;
	private UIStyle mStyle;
	/**
	 * Preferred receiver for taps on the edit box and comment area, and the only receiver of
	 * title-row action clicks; cleared on detach.
	 */
	RefreshableListener mWriteListener;
	/**
	 * Last data accepted by SetData; null until then, and onAttachedToWindow refills the view only
	 * when it is set.
	 */
	ONACommentWrite structHolder;
	private LoginManager mLoginManager;
	/**
	 * Replaced wholesale by setConfig; only the "pageFrom" key is read, compared against
	 * "VideoDetailActivity".
	 */
	private Map<String, String> mConfigs = new HashMap<String, String>();

	public ONACommentWriteView(Context context) {
		super(context);
		init(context, null);
	}

	public ONACommentWriteView(Context context, AttributeSet attr) {
		super(context, attr);
		init(context, attr);
	}

	private void init(Context context, AttributeSet attr) {
		setOrientation(LinearLayout.VERTICAL);
		// Reported once per constructed view, not once per data bind.
		MTAReport.reportUserEvent("video_jce_comment_show_count");
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View camView = layoutInflater.inflate(R.layout.ona_layout_write_comment, this);

		int padding13 = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_13}, 26);
		int padding15 = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_15}, 30);
		setPadding(padding13, padding15, padding13, padding15);

		mGroupTitleView = camView.findViewById(R.id.group_title_layout);
		titleView = (TextView) camView.findViewById(R.id.group_title);
		moreText = (TextView) camView.findViewById(R.id.group_more);
		mCommentView = camView.findViewById(R.id.comment_layout);
		mLoginUser = (TXImageView) camView.findViewById(R.id.user_portrait_left);
		editText = (TextView) camView.findViewById(R.id.edit_comment);
		mLoginManager = LoginManager.getInstance();
		mLoginManager.addLoginListener(this);
		// The root starts non-clickable; fillTitleView makes it clickable only when the data
		// carries an action URL.
		setClickable(false);
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
	}

	public void setCommentEventListener(ItemActionListener listener) {
		mEventListener = listener;
	}

	public void setCommentWriteListener(RefreshableListener listener) {
		mWriteListener = listener;
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void SetData(Object object) {
		if (object != null) {
			if (object instanceof ONACommentWrite) {
				structHolder = (ONACommentWrite) object;
				fillDataToView();
			}
		}
	}

	/**
	 * The background is applied after binding, so it overrides the layout's default; it is applied
	 * even when the object was rejected.
	 */
	public void SetData(Object object, int editTextBg) {
		SetData(object);
		editText.setBackgroundResource(editTextBg);
	}

	/**
	 * A count of 0 or below hides the label; a positive count, e.g. 1234, is shown as formatted by
	 * FormatUtils.formatCount.
	 */
	public void refreshCommentView(long commentNum) {
		if (commentNum > 0) {
			moreText.setVisibility(VISIBLE);
			moreText.setText(FormatUtils.formatCount(commentNum));
		} else {
			moreText.setVisibility(GONE);
		}
	}

	/**
	 * Requires structHolder to be non-null, since it is dereferenced without a check;
	 * onAttachedToWindow guards this, but other callers must too.
	 */
	public void fillDataToView() {
		fillTitleView();

		if (structHolder.isCanWrite) {
			// Hint choice: signed in with a non-empty commentTip uses the tip; signed in without
			// one uses the default hint; signed out uses the sign-in hint.
			if (mLoginManager.isLoggedIn()) {
				if (!TextUtils.isEmpty(structHolder.commentTip))
					editText.setHint(structHolder.commentTip);
				else
					editText.setHint(R.string.comment_hint);
			} else {
				editText.setHint(R.string.comment_hint_un_login);
			}

			// The edit box and comment area dispatch the same way: the write listener first,
			// otherwise onToggleAction(false, null) on the event listener, and nothing if both are
			// null.
			editText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mWriteListener != null) {
						mWriteListener.onRefresh();
					} else if (mEventListener != null) {
						mEventListener.onToggleAction(false, null);
					}
				}
			});

			mCommentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mWriteListener != null) {
						mWriteListener.onRefresh();
					} else if (mEventListener != null) {
						mEventListener.onToggleAction(false, null);
					}
				}
			});
		} else {
			// When writing is not allowed, taps are disabled by clearing clickable instead of
			// setting listeners.
			editText.setClickable(false);
			mCommentView.setClickable(false);
		}
		fillLoginUserView();
	}

	/**
	 * The avatar is shown only when three conditions hold: the user is signed in, pageFrom is
	 * VideoDetailActivity, and getLoginInfo returns an account. Otherwise it is hidden.
	 */
	private void fillLoginUserView() {
		boolean showLoginUser = false;
		if (mLoginManager.isLoggedIn() && "VideoDetailActivity".equals(mConfigs.get("pageFrom"))) {
			AccountInfo user = mLoginManager.getLoginInfo();
			if (user != null) {
				mLoginUser.setVisibility(View.VISIBLE);
				mLoginUser.setImageUrl(user.getHeadImgUrl(), ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
				showLoginUser = true;
			}
		}
		if(!showLoginUser){
			mLoginUser.setVisibility(View.GONE);
		}
	}

	/**
	 * On the video detail page the title row always shows, using a string resource when the title
	 * is empty. Elsewhere an empty title hides the row and returns early, which skips the colour
	 * and action setup below.
	 */
	private void fillTitleView() {
		if ("VideoDetailActivity".equals(mConfigs.get("pageFrom"))) {
			titleView.setVisibility(VISIBLE);
			// Html.fromHtml lets the title carry simple markup.
			titleView.setText(TextUtils.isEmpty(structHolder.title) ? getResources().getString(R.string.video_circel) : Html.fromHtml(structHolder.title));
		} else {
			if (TextUtils.isEmpty(structHolder.title)) {
				mGroupTitleView.setVisibility(GONE);
				return;
			} else {
				titleView.setVisibility(VISIBLE);
				titleView.setText(Html.fromHtml(structHolder.title));
			}
		}

		mGroupTitleView.setVisibility(VISIBLE);
		Drawable d = null;
		// Color.parseColor throws on a malformed colour string, so fontColor must be a valid
		// colour literal.
		if (mStyle != null && !TextUtils.isEmpty(mStyle.fontColor)) {
			titleView.setTextColor(Color.parseColor(mStyle.fontColor));
			moreText.setTextColor(getResources().getColor(R.color.color_subtitle));
			d = getContext().getResources().getDrawable(R.drawable.video_arrow_right_white_n);
		} else {
			d = getContext().getResources().getDrawable(R.drawable.selector_group_right);
		}

		// A non-empty action URL makes the row tappable and forces moreText visible, whatever
		// count refreshCommentView last set.
		if (structHolder != null && structHolder.action != null && !TextUtils.isEmpty(structHolder.action.url)) {
			setClickable(true);
			moreText.setVisibility(VISIBLE);
			if (d != null) {
				// setCompoundDrawables draws using the drawable's own bounds, so they are set to
				// its intrinsic size first; any failure is swallowed, and the arrow is simply not
				// shown.
				try {
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					moreText.setCompoundDrawables(null, null, d, null);
				} catch (Throwable e) {
				}
			}

			mGroupTitleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Checked again at tap time because a later SetData may have replaced
					// structHolder.
					if (mWriteListener != null && structHolder.action != null && !TextUtils.isEmpty(structHolder.action.url)) {
						mWriteListener.onActionClick(structHolder.action, view, structHolder);
					}
				}
			});
		} else {
			setClickable(false);
			// Clears any arrow left from an earlier bind.
			moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before adding avoids a second registration when the view is attached again
		// without having been detached through onDetachedFromWindow.
		mLoginManager.removeLoginListener(this);
		mLoginManager.addLoginListener(this);
		// Refills so that login changes made while detached, when no listener was registered, are
		// reflected.
		if (structHolder != null) {
			fillDataToView();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Both listeners are dropped on detach, so the host must set them again after reattaching
		// or taps do nothing.
		setCommentEventListener(null);
		setCommentWriteListener(null);
		mLoginManager.removeLoginListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> config) {
		// A null config leaves the map empty, so every pageFrom check fails.
		mConfigs.clear();
		if (config != null)
			mConfigs.putAll(config);
	}

	@Override
	public boolean launchVideoPlayer(int pos, int mode, int src) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int src, int wantX, int wantY) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int src) {
		return 0;
	}

	@Override
	public void onLoginCancel(boolean isVideoChargeUser, int loginSource) {}

	@Override
	public void onLoginFinish(boolean loginResult, int loginSource, int failType, String failString) {
		// Acts only on a successful login with failType 0; the hint logic repeats fillDataToView's
		// signed-in branch but does not check isCanWrite.
		if (failType == 0 && loginResult) {
			if (structHolder != null && !TextUtils.isEmpty(structHolder.commentTip))
				editText.setHint(structHolder.commentTip);
			else
				editText.setHint(R.string.comment_hint);
			fillLoginUserView();
		}
	}

	@Override
	public void onLogoutFinish(boolean logoutResult, int loginSource, int failType) {
		if (failType == 0 && logoutResult) {
			// On a successful logout the sign-in hint returns and the avatar is hidden, because
			// fillLoginUserView now sees a signed-out user.
			editText.setHint(R.string.comment_hint_un_login);
			fillLoginUserView();
		}
	}

}
