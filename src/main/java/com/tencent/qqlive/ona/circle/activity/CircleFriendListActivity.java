/*
 * Shows the circle friend list in a pull-to-refresh list with a letter side bar, a header login
 * view and a footer holding the friend count and two invite entries. FriendListAdapter drives the
 * data through onChange, which either shows a load error (only before the first success) or hides
 * the loading tip and refreshes the count. onBeforeInsert and onCountChanged bracket an insert so
 * that onResume does not call stopLoading while it runs. A privacy mode, toggled by the title bar
 * action and left by back or the privacy button, switches the adapter into select mode and swaps
 * the footer for the privacy view. LoginManager callbacks decide which invite entry is shown.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.adapter.FriendListAdapter;
import com.tencent.qqlive.ona.circle.adapter.SelectionListener;
import com.tencent.qqlive.ona.circle.ui.CircleFriendLoginView;
import com.tencent.qqlive.ona.circle.ui.FriendLoginCallback;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.qqlive.views.SideBar;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 
 * 圈友列表
 */
public class CircleFriendListActivity extends CommonActivity implements View.OnClickListener, LoginListener, SelectionListener, FriendLoginCallback, ViewStateListener {
   

	/**
	 * Header view of the list; updatePrivacyView hides its insert-friend part while privacy mode
	 * is on.
	 */
	private CircleFriendLoginView loginView;
	ListView listView;
	private TitleBar titleBar;
	CommonTipsView tipsView;
	private TextView dialogView;
	/**
	 * Starts as the inflated footer layout, then initViews reassigns it to that layout's inner
	 * root, so visibility changes act on the root while the list footer item itself stays
	 * attached.
	 */
	private View footerView;

	/** 好友列表 */
	private PullToRefreshSimpleListView refreshListView;
	/** 快速搜索列表 */
	private SideBar sideBar;

	private TextView friendNumView;

	private View wxLoginView, qqLoginView;
	private View privacyView;
	FriendListAdapter adapter;

	/**
	 * Becomes true on the first onChange whose errorcode is 0 and never resets, so after that even
	 * a nonzero errorcode goes down the success branch.
	 */
	private boolean friendListLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ona_activity_circle_friend_list);
		initViews();
		initAdapter();
		updateLoginButtons();
		// Registered here and removed in onDestroy, so login and logout results reach
		// updateLoginButtons only while the activity exists.
		LoginManager.getInstance().addLoginListener(this);
		// Shows the adapter's count at creation, before any load result; onChange rewrites it
		// later.
		friendNumView.setText(String.format(getString(R.string.circle_friends_num), adapter.getCount()));
		if (adapter != null) {
			adapter.stopLoading();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginManager.getInstance().removeLoginListener(this);
	}

	/**
	 * Kept in step with the adapter's select mode: every place that flips it also calls
	 * enterSelectMode, exitSelectMode or commitSelection, then updatePrivacyView.
	 */
	private boolean privacyMode = false;

	@Override
	public void onBackPressed() {
		// Back first leaves privacy mode without committing the selection; only a second back
		// closes the screen.
		if (privacyMode) {
			privacyMode = false;
			if (adapter != null)
				adapter.exitSelectMode();
			updatePrivacyView();
		} else {
			if(adapter != null){
				// Puts the adapter back into loading and unregisters it before the activity
				// finishes.
				adapter.startLoading();
				adapter.unregister();
			}
			super.onBackPressed();
		}
	}

	private void initAdapter() {
		adapter = new FriendListAdapter(this);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		// The tip view shows loading until onChange reports success and hideTipsView turns it off.
		tipsView.setLoading(true);
	}// end initAdapter

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(this);
		titleBar.setActionVisible(true);
		titleBar.setActionText(R.string.circle_set_privacy_button_on);
		titleBar.setActionColor(0xff000000);
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		tipsView.setOnClickListener(new CircleFriendListClickListener(this));

		refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.pull_refresh_listview);

		listView = (ListView) refreshListView.getContentView();
		listView.setSelector(R.drawable.selector_list_transparent);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogView = (TextView) findViewById(R.id.dialog);
		sideBar.setHintView(dialogView);
		sideBar.setOnLetterChangedListener(new CircleFriendListSidebarListener(this));
		footerView = this.getLayoutInflater().inflate(R.layout.layout_friend_list_footer, null);
		friendNumView = (TextView) footerView.findViewById(R.id.friend_num_tip);
		wxLoginView = footerView.findViewById(R.id.wx_login);
		wxLoginView.setOnClickListener(this);
		qqLoginView = footerView.findViewById(R.id.qq_login);
		qqLoginView.setOnClickListener(this);
		privacyView = findViewById(R.id.privacy);
		privacyView.setOnClickListener(this);
		loginView = (CircleFriendLoginView) getLayoutInflater().inflate(R.layout.ona_layout_friend_list_header, null);
		// Added as a non-selectable header with no data object, so it takes no item clicks.
		listView.addHeaderView(loginView, null, false);
		loginView.setCallback(this);
		// The footer must be added while footerView still points at the whole inflated layout; the
		// next line then narrows the field to the inner root.
		listView.addFooterView(footerView);
		footerView = footerView.findViewById(R.id.friend_layout_footer_root);
	}// end initViews
	
	private void updatePrivacyView() {
		if (privacyMode) {
			titleBar.setActionText(R.string.circle_set_privacy_button_off);
			privacyView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.GONE);
			loginView.setInsertFriendVisible(false);
			// Header and footer sizes change here, so the list is asked to measure itself again.
			listView.requestLayout();
		} else {
			titleBar.setActionText(R.string.circle_set_privacy_button_on);
			privacyView.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			loginView.setInsertFriendVisible(true);
			listView.requestLayout();
		}
	}
	
	private void updateLoginButtons(){
		// login type 2 shows the QQ entry, any other type the WeChat entry
		if(LoginManager.getInstance().getLoginType() == 2){
			qqLoginView.setVisibility(View.VISIBLE);
			wxLoginView.setVisibility(View.GONE);
		}else{
			wxLoginView.setVisibility(View.VISIBLE);
			qqLoginView.setVisibility(View.GONE);
		}
	}

	/**
	 * The message is only replaced before the first successful load; for example, errorcode 5
	 * shows the load-failed text followed by a new line and 5.
	 */
	private void showLoadFailed(String error) { 
        if (!friendListLoaded) {
                String i = getResources().getString(R.string.friend_list_load_failed) + "\n" + error;
                tipsView.setMessage(i);
        }
	}
	
	private void hideTipsView(){
		tipsView.setLoading(false);
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While an insert is pending, stopLoading is left to onCountChanged.
		if (!insertPending) {
			if (adapter != null) {
				adapter.stopLoading();
			}
		}
	}

	@Override
	public void onActionButtonClick() {
		if (privacyMode) {
			privacyMode = false;
			if (adapter != null)
				adapter.exitSelectMode();
		} else {
			privacyMode = true;
			if (adapter != null)
				adapter.enterSelectMode();
		}
		updatePrivacyView();
	}

	@Override
	public void onTitleTextClick() {
	}

	@Override
	public void onCloseClick() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The privacy button commits the current selection and leaves privacy mode in one step.
		case R.id.privacy:
			privacyMode = false;
			if (adapter != null) {
				adapter.commitSelection();
			}
			updatePrivacyView();
			break;
		case R.id.wx_login:
			if (ShareSessionManager.getInstance().isWeixinAvailable()) {
				ShareData d = new ShareData();
				d.setTitle(AppConfig.getConfigTips("circle_invite_friend_title", R.string.circle_invite_friend_title));
				d.setContent(AppConfig.getConfigTips("circle_invite_friend_content", R.string.circle_invite_friend_content));
				ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
				// A decode that runs out of memory is only logged, so the share goes out with an
				// empty bitmap list.
				try {
					bitmaps.add(BitmapFactory.decodeResource(QQLiveApplication.getAppContext().getResources(), R.drawable.icon_circle_invite_friend));
				} catch (OutOfMemoryError e) {
					AppLog.info("CircleFriendListActivity", Log.getStackTraceString(e));
				}
				d.setBitmaps(bitmaps);
				ShareUIData uidata = null;
				// Config value 0 uses the extInfo tip as the URL and passes true as the last
				// ShareUIData flag; any other value uses the download URL and false.
				if(AppConfig.getConfig("circle_invite_friend_type", 0) == 0){
					d.setUrl(AppConfig.getConfigTips("circle_invite_friend_extInfo", R.string.circle_invite_friend_extInfo));
					uidata = new ShareUIData(ShareUIData.UIType.Dialog, false, false, true,true);
				}else{
					d.setUrl(AppConfig.getConfig("circle_invite_friend_url", "http://app.example/d/download.html"));
					uidata = new ShareUIData(ShareUIData.UIType.Dialog, false, false, true, false);
				}
				ShareSessionManager.getInstance().share(this, 105, d, uidata);
			} else {
				Toast.makeText(this, R.string.weixin_not_installed, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.qq_login:
			// This branch shares an image URL taken from config rather than a decoded bitmap.
			if (ShareSessionManager.getInstance().isMobileQqAvailable()) {
				ShareData d = new ShareData();
				d.setTitle(AppConfig.getConfigTips("circle_invite_friend_title", R.string.circle_invite_friend_title));
				d.setContent(AppConfig.getConfigTips("circle_invite_friend_content", R.string.circle_invite_friend_content));
				d.setImageUrl(AppConfig.getConfig("ShareDefaultPicLogo", "http://img.example/images/share_logo.jpg"));
				d.setUrl(AppConfig.getConfig("circle_invite_friend_url", "http://app.example/d/download.html"));
				ShareUIData uidata = new ShareUIData(ShareUIData.UIType.Dialog, false, false, true, false);
				ShareSessionManager.getInstance().share(this, 106, d, uidata);
			} else {
				Toast.makeText(this, R.string.mobile_qq_not_installed, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onChange(int errorcode) {
		// Example: errorcode 3 before any success shows the error; errorcode 3 after a success
		// hides the tip and updates the count instead.
		if (errorcode != 0 && !friendListLoaded) {
			showLoadFailed("" + errorcode);
		} else {
			friendListLoaded = true;
			hideTipsView();
			// Any exception from formatting or reading the count is swallowed, leaving the old
			// text.
			try {
				friendNumView.setText(String.format(getString(R.string.circle_friends_num), adapter.getCount()));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onLoginFinish(boolean suc, int fromUI, int loginType, String userId) {
		// Login and logout both rerun updateLoginButtons, so the visible invite entry follows the
		// current login type.
		updateLoginButtons();
    }

	@Override
	public void onLogoutFinish(boolean suc, int fromUI, int loginType){
		updateLoginButtons();
    }

	@Override
	public void onLoginCancel(boolean suc, int type) {
    }
	
	/**
	 * Set by onBeforeInsert and cleared by onCountChanged. It holds back onResume's stopLoading
	 * in between.
	 */
	private boolean insertPending = false;
	
	@Override
	public void onCountChanged(int error) {
		// Clears the pending flag on every result; codes 0 and -898 stop loading, any other code
		// shows a short failure toast without stopping loading.
		com.tencent.qqlive.ona.utils.AppLog.info("CircleFriendListActivity", "onInsertFinish:"+ error);
		insertPending = false;
		if(error == 0 || error ==-898){
			if(adapter != null){
				adapter.stopLoading();	
			}
		}else{
			com.tencent.qqlive.ona.utils.ToastUtils.showShort("添加失败");
		}
	}
	@Override
	public void onBeforeInsert() {
		// Set before the insert starts so that an onResume arriving meanwhile skips stopLoading.
		insertPending = true;
		
	}
	
	
}// end CircleFriendListActivity
