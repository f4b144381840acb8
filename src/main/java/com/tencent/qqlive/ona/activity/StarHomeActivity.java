/*
 * Shows one actor's page as a pull-to-refresh expandable list filled by an adapter bound to the
 * actor id. The id, name, focused video id and an optional jump string come from an action URL
 * aimed at this screen, otherwise from plain extras, and the activity finishes when no id is
 * found. The adapter reports each load through onPlaybackStateChanged, which ends refresh states,
 * swaps between the list and the tip or empty layouts, updates the title and, after the first
 * successful refresh, handles the jump string once. Jump strings open detail screens, and a result
 * from the star list screen is run as a new action. Scrolling past the headers switches the title
 * bar style.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.poster.list.CoverExpandableAdapter;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshExpandableListView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class StarHomeActivity extends CommonActivity implements AbsListView.OnScrollListener, ActionClickListener,
		PlaybackListener, LoadingStateListener {

	private String actorId;
	private String videoId;
	private String actorName;
	/**
	 * Set only from a launch URL; it is handled after a successful refresh and then cleared, so it
	 * runs once.
	 */
	private String jumpData = null;

	PullToRefreshExpandableListView refreshListView;

	private ExpandableListView expandableListView;
	
	/**
	 * Set to null in onDestroy; callers null-check it so late callbacks do nothing after destroy.
	 */
	CoverExpandableAdapter actorAdapter;

	private View titleBar;
	private TextView titleNameView;

	private View noneLayout;
	private TextView userNameView;
	CommonTipsView tipView = null;
	private View splitLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The layout is set only when parsing succeeds, so on failure no views exist and the
		// activity just finishes.
		if (intent != null && parseActorIntent(intent)) {
			setContentView(R.layout.ona_activity_star_home_layout);
			initViews();
		} else {
			ToastUtils.showToast("传入参数错误", Toast.LENGTH_SHORT);
			finish();
		}
	}

	private boolean parseActorIntent(Intent intent) {
		if (intent == null) {
			return false;
		}

		String actionUrl = intent.getStringExtra("actionUrl");
		Log.d("------", "action url is " + actionUrl);
		String actionTarget = ActionManager.getActionTarget(actionUrl);
		// Only URLs whose target is this screen are read for parameters; any other or missing
		// target falls back to intent extras, which never carry jumpData.
		if (!TextUtils.isEmpty(actionTarget) && actionTarget.equals("StarHomeActivity")) {
			HashMap<String, String> paramsMap = ActionManager.getUrlParams(actionUrl);

			if (paramsMap != null) {
				actorId = paramsMap.get("actorId");
				actorName = paramsMap.get("actorName");
				videoId = paramsMap.get("videoid");
				jumpData = paramsMap.get("jumpData");
			}
		} else {
			actorId = intent.getStringExtra("actorId");
			actorName = intent.getStringExtra("actorName");
			videoId = intent.getStringExtra("videoid");
		}
		// Success means a non-empty actorId; name and video id may still be null.
		return !TextUtils.isEmpty(actorId);
	}

	public void handleActionUrl(String url) {
		AppLog.error("onViewActionClick", "url=" + url);
		HashMap<String, String> paramsMap = ActionManager.getUrlParams(url);
		if (paramsMap != null) {
			String jumpData = paramsMap.get("jumpData");
			// A jump string takes priority; the actor switch below runs only when the URL has
			// none.
			if (!TextUtils.isEmpty(jumpData)) {
				handleJumpData(jumpData);
			} else {
				String newActorId = paramsMap.get("actorId");
				// Nothing happens for the same actor or before the adapter exists; a new id hides
				// the list, shows loading and rebinds the adapter, whose callback later shows the
				// list again.
				if (!TextUtils.isEmpty(newActorId) && !newActorId.equals(this.actorId) && actorAdapter != null) {
					this.actorId = newActorId;
					String newActorName = paramsMap.get("actorName");
					titleNameView.setText(TextUtils.isEmpty(newActorName) ? "" : newActorName);
					userNameView.setText(TextUtils.isEmpty(newActorName) ? "昵称" : newActorName);
					refreshListView.setVisibility(View.GONE);
					tipView.setLoading(true);
					actorAdapter.bindDataSource(this.actorId);
				}
			}
		}
	}

	private void handleJumpData(String jumpData) {
		if (!TextUtils.isEmpty(jumpData)) {
			// Expects at least four ';'-separated parts: target, data key, numeric UI type and
			// title. For example "Introduction;k1;3;Bio" opens the introduction screen with
			// dataKey "k1", uiType 3 and title "Bio".
			String[] data = jumpData.split(";");
			if (data.length >= 4) {
				String className = data[0];
				String dataKey = data[1];
				String uiTypeStr = data[2];
				// A non-numeric UI type drops the jump without starting anything, which keeps
				// parseInt from throwing.
				if (JsonUtils.isDecimalString(uiTypeStr)) {
					int uiType = Integer.parseInt(uiTypeStr);
					String title = data[3];
					Intent intent = new Intent();
					if (actorId != null) {
						intent.putExtra("actorId", this.actorId);
					}
					intent.putExtra("dataKey", dataKey);
					intent.putExtra("uiType", uiType);
					intent.putExtra("title", title);
					if (className.equals("Introduction")) {
						intent.setClass(this, StarIntrodutionActivity.class);
						startActivity(intent);
					} else if (className.equals("CoverDataList")) {
						intent.setClass(this, CommonMoreCoverActivity.class);
						intent.putExtra("pageFrom", "StarHomeActivity");
						intent.putExtra("keyId", actorId);
						intent.putExtra("videoid", videoId);
						startActivity(intent);
					} else if (className.equals("StarList")) {
						intent.setClass(this, CommonMorePortraitActivity.class);
						intent.putExtra("pageFrom", "StarHomeActivity");
						intent.putExtra("keyId", actorId);
						// Only this target is started for a result; its reply is handled in
						// onActivityResult.
						startActivityForResult(intent, 0);
					}

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any OK result carrying an actionUrl extra is run as
		// an action.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			String url = data.getExtras().getString("actionUrl");
			Action action = new Action();
			action.url = url;
			ActionManager.doAction(action, getBaseContext());
		}
	}

	private void initViews() {
		initTipView();
		initTitleBar();
		initListView();
	}

	private void initTipView() {
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		tipView.setOnClickListener(new StarHomeLoginClickListener(this));
	}

	private void initTitleBar() {
		noneLayout = findViewById(R.id.none_layaout);
		userNameView = (TextView) noneLayout.findViewById(R.id.tv_user_name);
		// The empty layout starts hidden and is shown only by load results.
		noneLayout.setVisibility(View.GONE);

		titleBar = findViewById(R.id.titlebar_content);
		
		
		titleNameView = (TextView) titleBar.findViewById(R.id.titlebar_name);

		titleNameView.setText(actorName);
		userNameView.setText(TextUtils.isEmpty(actorName) ? "昵称" : actorName);

		titleBar.findViewById(R.id.titlebar_back).setOnClickListener(new StarHomeBackListener(this));
		
		titleBar.findViewById(R.id.titlebar_more).setVisibility(View.GONE);
		
		splitLine = titleBar.findViewById(R.id.splitLine);
		// true here means a white bar with the split line and title shown; later calls switch it
		// by load state and scroll position.
		updateTitleBarStyle(true);
	}

	private void updateTitleBarStyle(boolean isTransparentStyle) {
		// true gives a white background with the split line and title visible; false gives a
		// transparent bar with both hidden.
		titleBar.setBackgroundResource(isTransparentStyle ? R.color.white : R.color.transparent);
		splitLine.setVisibility(isTransparentStyle ? View.VISIBLE : View.GONE);
		titleNameView.setVisibility(isTransparentStyle ? View.VISIBLE : View.GONE);
	}

	private void initListView() {
		refreshListView = (PullToRefreshExpandableListView) findViewById(R.id.refresh_listview);
		expandableListView = (ExpandableListView) refreshListView.getContentView();
		refreshListView.setOnRefreshListener(this);
		// The list stays hidden until a load result shows it.
		refreshListView.setVisibility(View.GONE);
		refreshListView.setListScrollListener(this);

		actorAdapter = new CoverExpandableAdapter(getBaseContext());
		actorAdapter.setDataLoadListener(this);
		actorAdapter.setActionListener(this);
		actorAdapter.setFocusKey(videoId);
		refreshListView.setListAdapter(actorAdapter);
		// The data source is bound last, after the load and action listeners and focus key are set
		// on the adapter.
		actorAdapter.bindDataSource(actorId);
	}

	@Override
	public void onPlaybackStateChanged(int retCode, boolean isRefresh, boolean hasMore, boolean hasData) {
		if (isRefresh) {
			// Only refreshes stop the pull header; the footer is completed on every result,
			// including page loads.
			refreshListView.stopRefresh(hasMore, retCode);
		}
		refreshListView.onFooterRefreshComplete(hasMore, retCode);

		// Every load result resets the bar to the transparent style until the next scroll event
		// recomputes it.
		updateTitleBarStyle(false);

		if (retCode == 0) {
			// With retCode 0, hasData true shows the empty layout and tip, while false expands the
			// list and, on a refresh, shows it.
			if (hasData) {
				noneLayout.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);

				tipView.showErrorWithIcon(getString(R.string.error_info_json_parse_no_pre), R.drawable.empty_none);
			} else {
				expandAllGroups();

				if (isRefresh) {
					tipView.setLoading(false);
					noneLayout.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);
					ActorInfo info = actorAdapter.getActorInfo();
					if (info != null && !TextUtils.isEmpty(info.actorName)) {
						titleNameView.setText(info.actorName);
						userNameView.setText(info.actorName);
					}
					((android.widget.ListView) refreshListView.getContentView()).setSelectionFromTop(0, 0);
					
					// Runs the launch jump only after the first successful refresh, then clears it
					// so later refreshes skip it.
					if (jumpData != null) {
						handleJumpData(jumpData);
						jumpData = null;
					}
				}
			}
		} else {
			AppLog.error("StarHomeActivity", "数据加载出错(" + actorId + "):" + retCode);
			// Errors replace the list only while the tip view is still shown, such as during the
			// first load; a failed later page keeps the list visible.
			if (tipView.isShown()) {
				noneLayout.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);

				// Error codes inside ErrorCodeRange get the network message, all others the parse
				// message, each with the code filled in.
				if (ErrorCodeRange.isInRange(retCode)) {
					tipView.showErrorWithIcon(getString(R.string.error_info_network_no, retCode),
							R.drawable.selector_comm_tips);
				} else {
					tipView.showErrorWithIcon(getString(R.string.error_info_json_parse, retCode),
							R.drawable.selector_comm_tips);
				}
			}
		}
	}

	public void expandAllGroups() {
		// The list is made visible even when the adapter or list view is missing.
		refreshListView.setVisibility(View.VISIBLE);
		if (actorAdapter != null && expandableListView != null) {
			int count = actorAdapter.getGroupCount();
			// Expands groups 0 to count-1, so with 3 groups all three open and none stay
			// collapsed.
			for (int i = 0; i < count; i++) {
				expandableListView.expandGroup(i);
			}
		}
	}

	@Override
	public void onLoadStart() {
		if(actorAdapter != null){
			actorAdapter.refreshData();
		}
	}

	@Override
	public void onLoadStop() {
		//load next page
		if(actorAdapter != null){
			actorAdapter.loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onDestroy() {
		if (actorAdapter != null) {
			// Reset before nulling, so the adapter's own state is cleared before its reference is
			// dropped.
			actorAdapter.reset();
		}
		actorAdapter = null;
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no list view the header count is 0, so any first visible item above 0 picks the
		// white style.
		int headerCount = expandableListView == null ? 0 : expandableListView.getHeaderViewsCount();
		// For example, with one header and firstVisibleItem 2 the bar turns white with its title;
		// at 0 or 1 it stays transparent.
		updateTitleBarStyle(firstVisibleItem > headerCount);
	}

	@Override
	public void onActionClick(Action action, View view, Object extraData) {
		if (action != null) {
			ActionManager.doAction(action, this);
		}
	}
}
