/*
 * Shows one fan circle's introduction and lets the user join or quit it. onCreate reads the intent
 * extras, builds a CircleDataManager that reports through the handler, shows any cached
 * introduction and requests a fresh one; the handler passes the data to applyIntroduction, and
 * onPause saves the last applied introduction back to the cache. The join/quit button branches on
 * joinState, where 2 is paired with the quit label and 1 with the join label, and it opens a join
 * form, a quit confirmation, a direct join request or the login screen. Login listeners added here
 * are removed in onDestroy.
 */
package com.tencent.qqlive.fancircle.activty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.RefreshTokenListener;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.FanCircleIntroductionPO;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.post.CircleDataManager;
import com.tencent.qqlive.fancircle.view.CommonCircleGridView;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

public class FanCircleIntroductionActivity extends QQImageActivity implements View.OnClickListener,
		LoaderListener {

	private static final String TAG = FanCircleIntroductionActivity.class.getSimpleName();
	private boolean isMember;
	private boolean blacked;
	private int circleType;

	private TextView memberNumView;
	private TextView foundedTimeView;
	private TextView titleView;
	private TextView introView;
	private CommonCircleGridView gridView;
	private Button returnButton;
	private Button joinButton;
	private AlertDialog loadingDialog;
	
	/**
	 * Kept in step with the button label: 2 while the quit label is shown, 1 while the join label
	 * is shown.
	 */
	int joinState;
	String starId;

	Context context;
	FanCircleIntroHandler handler;
	CommonTipsView tipView;

	FanCircleIntroductionPO introData;

	CircleDataManager circleManager;
	private LoginListener loginListener = new FanCircleIntroLoginListener(this);
	RefreshTokenListener loginCallback = new FanCircleIntroTokenListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setSlideLayout(true);
		setContentView(R.layout.fancircle_introduction_layout);
		context = this;
		handler = new FanCircleIntroHandler(this);
		// The manager must exist before readIntent, which calls setApplyParams on it.
		circleManager = new CircleDataManager(context, this.imageFetcher, handler, getSupportLoaderManager());

		// readIntent fills isMember, so it must run before bindViews, which uses it to choose the
		// button label.
		readIntent();

		bindViews();
		bindClicks();

		tipView.setLoading(true);
		// load introduction
		circleManager.loadCacheAsync(buildThemeKey());
		circleManager.loadIntroduction();
		MTAReport.reportUserEvent("bo_fs_introduction_show");
		
		PostUtils.addLoginListener(loginCallback);
	}

	@Override
	protected void onPause() {
		dismissLoadingDialog();
		if (circleManager != null) {
			if (introData != null) {
				// Saved only when a load has produced data, so a screen whose load gave nothing
				// leaves the earlier cache entry untouched.
				circleManager.saveCache(introData, buildThemeKey());
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (loginCallback != null) {
			LoginManager.getInstance().removeLoginListener(
					loginCallback);
		}

		if (loginListener != null) {
			LoginManager.getInstance().removeLoginListener(
					loginListener);
		}
		super.onDestroy();
	}

	private String buildThemeKey() {
		// Joins a fixed prefix with the star id; for starId "123" the key is
		// "theme_introducetion_name123", and a missing extra gives the suffix "null".
		return String.format("%s%s", "theme_introducetion_name", starId);
	}

	private void readIntent() {
		Intent intent = getIntent();
		starId = intent.getStringExtra("fancircle_starid");
		isMember = intent.getBooleanExtra("is_circle_fan", false);
		circleType = intent.getIntExtra("fancircle_type", 0);
		blacked = intent.getBooleanExtra("fancircle_user_blacked", false);
		// A logged-in member applies with type 2; anyone else, including a member who is logged
		// out, applies with type 1.
		if (LoginManager.getInstance().isLoggedIn() && isMember) {
			circleManager.setApplyParams(starId, 2);
		} else {
			circleManager.setApplyParams(starId, 1);
		}
	}

	private void bindViews() {
		gridView = (CommonCircleGridView) findViewById(R.id.owner_content_view);
		memberNumView = (TextView) findViewById(R.id.member_num);
		foundedTimeView = (TextView) findViewById(R.id.founded_view_time);
		introView = (TextView) findViewById(R.id.introduction);
		joinButton = (Button) findViewById(R.id.quit_btn);
		tipView = (CommonTipsView) findViewById(R.id.tip_view);

		titleView = (TextView) findViewById(R.id.titlebar_name);
		returnButton = (Button) findViewById(R.id.titlebar_return);
		// Uses the same test as readIntent, so the initial button label matches the apply type
		// sent to the manager.
		if (LoginManager.getInstance().isLoggedIn() && isMember) {
			joinState = 2;
			String quit = context.getResources().getString(
					R.string.fancircle_quit_static);
			joinButton.setText(quit);
		} else {
			joinState = 1;
			String join = context.getResources().getString(
					R.string.fancircle_join_static);
			joinButton.setText(join);
		}
	}
	
	// Toggles the membership state and the join/quit button label.
	final void toggleJoinState() {
		if(joinState == 2) {
			isMember = false;
			joinState = 1;
			String join = context.getResources().getString(
					R.string.fancircle_join_static);
			joinButton.setText(join);
		} else {
			isMember = true;
			joinState = 2;
			String quit = context.getResources().getString(
					R.string.fancircle_quit_static);
			joinButton.setText(quit);
		}
	}

	private void bindClicks() {
		joinButton.setOnClickListener(this);
		tipView.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_view:
			tipView.setLoading(true);
			circleManager.loadIntroduction();
			break;
		case R.id.titlebar_return:
			finish();
			break;
		case R.id.quit_btn:
			// The checks run in order: no network blocks both join and quit, and a blacked user is
			// blocked only from joining (joinState 1), so quitting is still allowed.
			if (!NetworkUtils.isNetworkAvailable()) {
				ToastUtils.showShort(R.string.no_network_can_use);
			} else if (blacked && joinState == 1) { // unjoin
				ToastUtils.showShort(R.string.fancircle_black);
			} else {
				onJoinOrQuitClicked();
			}
			break;
		}
	}

	private void showQuitConfirm() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.fancircle_quit_tips_msg);
		dialogBuilder.setMessage(R.string.fancircle_quit_tips_content_msg);
		// The positive button is handled by FanCircleIntroDialogClickListener; the negative button
		// has no listener and only closes the dialog.
		dialogBuilder.setPositiveButton(R.string.photo_delete_dialog_submit,
				new FanCircleIntroDialogClickListener(this));
		dialogBuilder.setNegativeButton(R.string.photo_delete_dialog_cancel,
				null);
		AlertDialog dialog = dialogBuilder.create();
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Despite the name, this builds and shows a modal loading dialog that stays up until
	 * dismissLoadingDialog runs, normally from onResult.
	 */
	public void releaseMemory() {
		// show progress dialog
		loadingDialog = (new AlertDialog.Builder(context)).create();
		// show() runs before the window is changed; the dialog's content is then replaced with the
		// inflated loading layout.
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.fancircle_loading_layout, null);
		// hide tip text
		view.findViewById(R.id.tv_tip).setVisibility(View.GONE);
		Window dialogWindow = loadingDialog.getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and
		// wraps its content height.
		dialogWindow.setLayout(-1, -2);
		dialogWindow.setContentView(view);
	}

	final void dismissLoadingDialog() {
		// Does nothing when no dialog is showing, so it can be called from both
		// onPause and load completion.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	final void reportJoinOrQuit() {
		// Reports quit for state 2 and join for anything else; it is called while joinState still
		// holds the value from before the request.
		if (joinState == 2) {
			MTAReport.reportUserEvent("bo_fs_introduction_quit");
		} else {
			MTAReport.reportUserEvent("bo_fs_introduction_join");
		}
	}

	private void onJoinOrQuitClicked() {
		// Circles of type 1 need a join form: the join is delegated to JoinFanCircleActivity with
		// request code 1, and onActivityResult handles its answer.
		if (joinState == 1 && circleType == 1) {
			Intent intent = new Intent(FanCircleIntroductionActivity.this,
					JoinFanCircleActivity.class);
			intent.putExtra("fancircle_starid", starId);
			startActivityForResult(intent, 1);
			MTAReport.reportUserEvent("bo_fs_introduction_join");
		} else if (joinState == 2) {
			// need confirm quit
			MTAReport.reportUserEvent("bo_fs_introduction_quit");
			showQuitConfirm();
		} else {
			// A direct join needs a login; when logged out the login listener is registered and
			// the login screen is opened, and the listener is removed again in onDestroy.
			if (LoginManager.getInstance().isLoggedIn()) {
				circleManager.setApplyMessage("ok");
				// Shows the loading dialog before the request starts; onResult dismisses it
				// whatever the outcome.
				releaseMemory();
				// Refreshes the apply parameters with the current joinState, which is 1 on this
				// path.
				circleManager.setApplyParams(starId, joinState);
				circleManager.joinCircle();
				reportJoinOrQuit();
			} else {		
				LoginManager.getInstance().addLoginListener(loginListener);
				LoginManager.getInstance().startLoginActivity(this,
						LoginSource.FANS);
			}
		}
	}

	void applyIntroduction(Message msg) {
		if (msg != null) {
			// msg.obj must be a FanCircleIntroductionPO or null; a null object leaves the views
			// unchanged but still clears the loading tip below.
			introData = (FanCircleIntroductionPO) msg.obj;
			if (introData != null) {
				if (introData.owners != null) {
					// The grid is filled and resized only when owners are present; the text fields
					// are set whenever the PO exists.
					gridView.setImageData(imageFetcher, introData.owners);
					gridView.adjustGridHeight();
				}
				memberNumView.setText(introData.fansNum);
				foundedTimeView.setText(introData.createTime);
				introView.setText(introData.desc);
				titleView.setText(introData.title);
			}
		}
		// Loading is switched off only while the tip view is visible.
		if (tipView.isShown()) {
			tipView.setLoading(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only RESULT_OK from the join form counts: the button switches to the quit state,
			// join_or_quit = 1 is returned to the caller, and this screen closes; any other result
			// code leaves the state unchanged.
			if (resultCode == Activity.RESULT_OK) {
				isMember = true;
				joinState = 2;
				String quit = context.getResources().getString(
						R.string.fancircle_quit_static);
				joinButton.setText(quit);
				Intent intent = new Intent();
				intent.putExtra("join_or_quit", 1);
				setResult(Activity.RESULT_OK, intent);

				finish();
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onStart(RemoteDataLoader<?> loader) {

	}

	@Override
	public void onResult(RemoteDataLoader<?> loader, int result,
			int operation, String message) {
		// Dismissed first for every result, so the dialog from releaseMemory never stays up after
		// a request ends.
		dismissLoadingDialog();
		if (result != 0) {
			// Non-zero results reach the handler as what 257 (0x101), the same what
			// IntroductionLoaderCallbacks uses for a failed load, with the code in arg1.
			Message msg = handler
					.obtainMessage(257);
			msg.arg1 = result;
			msg.sendToTarget();
		}
	}

}
