/*
 * Fills a poster title row from an ONAUserPosterTitle and puts the logged-in user's nickname into
 * the title text. SetData stores a new struct in the inherited structHolder and runs
 * fillDataToView, which passes the subhead and action to the base-class helpers and builds the
 * title last. The view also listens to the shared LoginManager. After each successful login or
 * logout, fillLoginUser rebuilds only the title text from the stored struct, so the labels keep
 * their state. Registration happens in the constructors, is renewed on attach and is dropped on
 * detach.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAUserPosterTitle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.PosterTitleBaseView;

import java.util.ArrayList;
import java.util.Map;
import java.util.IllegalFormatException;

public class ONAUserPosterTitleView extends PosterTitleBaseView implements
		LoginListener {

	private LoginManager mLoginManager = LoginManager.getInstance();

	public ONAUserPosterTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered with the shared LoginManager here and on attach, unregistered in onDetachedFromWindow.
		mLoginManager.addLoginListener(this);
	}

	public ONAUserPosterTitleView(Context context) {
		super(context);
		mLoginManager.addLoginListener(this);
	}

	@Override
	public void SetData(Object object) {
		if (object == null || !(object instanceof ONAUserPosterTitle)) {
			return;
		}
		// Reference check only; an equal but new struct is rebound.
		if (object == structHolder)
			return;
		structHolder = (JceStruct) object;
		ONAUserPosterTitle posterSubhead = (ONAUserPosterTitle) structHolder;
		fillDataToView(posterSubhead);
	}

	/**
	 * 填充数据到view中
	 * 
	 * @param posterSubhead
	 */
	private void fillDataToView(ONAUserPosterTitle posterSubhead) {
		initDefaultView();
		setMaxTitle(initSubHead(posterSubhead.subhead, posterSubhead.subMarkLabelList), initMoreText(posterSubhead.action));
		initTitle(posterSubhead.title, posterSubhead.markLabelList, posterSubhead.deafultTitle);
	}

	/**
	 * 初始化标题，5号标签显示在左侧图标，6号标签显示在右上角文字
	 * 
	 * @param title
	 * @param list
	 */
	private void initTitle(String title, ArrayList<MarkLabel> list, String deafultTitle) {
		if (TextUtils.isEmpty(title)) {
			titleText.setText("");
			titleText.setVisibility(View.GONE);
			iconLeftImg.setImageDrawable(null);
			iconLeftImg.setVisibility(GONE);
			tagRightTopText.setText("");
			tagRightTopText.setVisibility(View.GONE);
		} else {
			// If the map is null or empty, both label views are hidden instead.
			Map<Integer, MarkLabel> labelMap = MarkLabelView.filterBottomLabels(list);
			if (labelMap != null && labelMap.size() > 0) {
				MarkLabelView.loadCenteredImageLabel(labelMap.get(Integer
						.valueOf(5)),
						iconLeftImg);
				MarkLabelView.bindPlainTextLabel(labelMap.get(Integer
								.valueOf(6)),
						tagRightTopText);
			} else {
				iconLeftImg.setVisibility(GONE);
				tagRightTopText.setVisibility(GONE);
			}
			// Title text is set after the labels, and what it shows depends on login state.
			fillLoginUser(title, deafultTitle);
		}

	}
	
	/**
	 * With a nickname, a title holding %s is formatted with it, a plain title is shown as is, and
	 * an empty title falls back to deafultTitle. Without a nickname, deafultTitle is used whenever
	 * it is non-null, then a title without %s, otherwise empty text. deafultTitle is checked only
	 * for null.
	 */
	private void fillLoginUser(String title, String deafultTitle) {
		String userName = getUserName();
		if (!TextUtils.isEmpty(userName)) {
			if (!TextUtils.isEmpty(title)) {
				if (title.contains("%s")) {
					// Only one argument is supplied, so "Hi %s" with nickname Ann becomes "Hi
					// Ann". "%s has %d" or "%s and %s" throw an IllegalFormatException subclass,
					// and the default title is used instead.
					try {
						titleText.setText(Html.fromHtml(String.format(title, userName)));
					} catch (IllegalFormatException e) {
						if (deafultTitle != null) {
							titleText.setText(Html.fromHtml(deafultTitle));
						} else {
							titleText.setText("");
						}
					}
				} else {
					titleText.setText(Html.fromHtml(title));
				}
			} else {
				if (deafultTitle != null) {
					titleText.setText(Html.fromHtml(deafultTitle));
				} else {
					titleText.setText("");
				}
			}
		} else {
			if (deafultTitle != null) {
				titleText.setText(Html.fromHtml(deafultTitle));
			} else {
				// A title still holding %s is never shown unformatted to a user without a
				// nickname.
				if (!TextUtils.isEmpty(title) && !title.contains("%s")) {
					titleText.setText(Html.fromHtml(title));
				} else {
					titleText.setText("");
				}
			}
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		// Stays null when the struct has no action, rather than becoming an empty list.
		ArrayList<Action> actions = null;
		if (structHolder != null && structHolder instanceof ONAUserPosterTitle) {
			if (((ONAUserPosterTitle)structHolder).action != null) {
				actions = new ArrayList<Action>();
				actions.add(((ONAUserPosterTitle)structHolder).action);
			}
		}
		return actions;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		// Requires SetData to have stored an ONAUserPosterTitle first, because structHolder is
		// cast and read without a check.
		return reportParams(((ONAUserPosterTitle)structHolder).title, ((ONAUserPosterTitle)structHolder).reportParams);
	}

	private String getUserName() {
		String name = null;
		// Returns null when logged out or when no account info exists; fillLoginUser treats both
		// cases as having no nickname.
		if (mLoginManager.isLoggedIn()) {
			AccountInfo info = mLoginManager.getLoginInfo();
			if (info != null) {
				name = info.getNickName();
			}
		}
		return name;
	}

	@Override
	public void onLoginFinish(boolean isSucc, int loginType, int errCode, String msg) {
		// Only isSucc with errCode 0 refreshes the title, rebuilt from the stored struct; labels
		// and subhead stay as they were bound.
		if (!(errCode == 0 && isSucc)) {
			return;
		}
		if (structHolder != null) {
			ONAUserPosterTitle data = (ONAUserPosterTitle) structHolder;
			fillLoginUser(data.title, data.deafultTitle);
		}
	}

	@Override
	public void onLoginCancel(boolean isSucc, int loginType) {
	}

	@Override
	public void onLogoutFinish(boolean isSucc, int loginType, int errCode) {
		if (!(errCode == 0 && isSucc)) {
			return;
		}
		if (structHolder != null) {
			ONAUserPosterTitle data = (ONAUserPosterTitle) structHolder;
			fillLoginUser(data.title, data.deafultTitle);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing before adding leaves one registration whether or not the constructor's
		// registration is still in place after an earlier detach.
		mLoginManager.removeLoginListener(this);
		mLoginManager.addLoginListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters so the shared manager stops calling back into a detached view.
		mLoginManager.removeLoginListener(this);
		super.onDetachedFromWindow();
	}
}
