/*
 * Entry that opens the user's movie ticket web page, asking for login first when needed. A click
 * goes straight to the page when logged in. Otherwise it registers this view as a login listener
 * and starts either LoginManager's login activity or AccountActivity, depending on the login type.
 * The listener lives only for that pending click: a login result with error code 0 opens the page
 * and unregisters, and a cancel unregisters.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.jsapi.acitvity.H5Activity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.usercenter.activity.AccountActivity;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

public class MovieTicketView extends RelativeLayout implements View.OnClickListener, LoginListener {

	private Context context;

	public MovieTicketView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public MovieTicketView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public MovieTicketView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	private void init(Context ctx) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.ona_layout_usercenter_movieticket_view, this);
		// inflate with this view as root returns the root, so the whole block is the click target.
		view.setOnClickListener(this);
	}
	
	private void registerLoginListener() {
		LoginManager.getInstance().addLoginListener(this);
	}
	
	private void unregisterLoginListener() {
		LoginManager.getInstance().removeLoginListener(this);
	}

	@Override
	public void onClick(View v) {
		if (context != null) {
			MTAReport.reportUserEvent("host_ticket_click");
			if (LoginManager.getInstance().isLoggedIn()) {
				openTicketPage();
			} else {
				registerLoginListener();
				// Login type 0 goes through LoginManager from the current activity with the H5
				// source and is reported; any other type opens AccountActivity from this view's
				// context without a report.
				if (LoginManager.getInstance().getLoginType() == 0) {
					LoginManager.getInstance().startLoginActivity(ActivityStack.getCurrentActivity(), LoginSource.H5);
					MTAReport.reportUserEvent("video_jce_usercenter_login_view_click", "login_type",
							"my_account");
				} else {
					Intent loginIntent = new Intent(context, AccountActivity.class);
					context.startActivity(loginIntent);
				}
			}
		}
	}

	private void openTicketPage() {
		// The page address is URI-encoded and passed as the url parameter of an app-scheme link in
		// the actionUrl extra for H5Activity.
		Intent intent = new Intent(context, H5Activity.class);
		intent.putExtra("actionUrl",
				"tvoem://v.qq.com/Html5Activity?url=" + UriCodec.encodeNullSafe("http://m.v.qq.com/ticket/myticket.html?_bid=17&style=2"));
		context.startActivity(intent);
	}

	@Override
	public void onLoginFinish(boolean succ, int openId, int errCode, String tips) {
		// Error code 0 opens the ticket page and then ends the subscription made on click.
		if (errCode == 0) {
			openTicketPage();
			unregisterLoginListener();
		}
	}

	@Override
	public void onLogoutFinish(boolean succ, int openId, int errCode) {

	}

	@Override
	public void onLoginCancel(boolean succ, int openId) {
		// A cancelled login ends the subscription without opening anything.
		unregisterLoginListener();
	}
}
