/*
 * Shows the cast-target list: DLNA renderers from the shared search model, merged to one per host,
 * plus projection TVs from TvListManager when projection is enabled. onCreate finds the views,
 * then refreshDevices and showTvDevices each fill an adapter and post a follow-up task two seconds
 * later on the shared handler. The model listener and the TV-list listener set in onCreate deliver
 * later updates. Clicks on refresh, the empty-state panel and the camera entry restart searches or
 * open a QR scan whose result is sent to a TV. handleFromType decides what happens once a device
 * is picked.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.project.helper.ProjectionHelper;
import com.tencent.qqlive.project.ui.CameraActivity;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.util.TvListListener;
import com.tencent.qqlive.projection.sdk.util.TvListManager;
import com.tencent.qqlive.views.ItemClickCallback;
import com.tencent.qqlive.views.UnRollListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DlnaDeviceListActivity extends CommonActivity implements View.OnClickListener{
	/**
	 * Read from the "from_type" extra; updateFromTypeName maps 0 to 3 onto the names sent with
	 * report events, and any other value leaves the name empty.
	 */
	int fromType = 0;
	String fromTypeName = "";
	private RelativeLayout mNoDeviceLayout;
	private LinearLayout mDeviceListLayout;
	private ProgressBar mProgressBar;
	private TextView mNoDeviceTxt;
	private View mSplitBar;
	/**
	 * Static, so it outlives any one activity; handleFromType fires it at most once, and only when
	 * notifyEvent is true, then sets it to null.
	 */
	public static DlnaEventListener callback = null;
	private static final String guideUrl;
	private UnRollListView mQqTvListView;
	private UnRollListView mDlnaListView;
	private int mNoDeviceClickCount = 0;
	private boolean pendingSearch = false;
	/**
	 * Runs once, when the class is first initialised, so the native libraries are loaded before
	 * any instance exists; if loading fails, the class cannot be initialised at all.
	 */
	static
	{
		System.loadLibrary("stlport_shared");
		System.loadLibrary("QrMod");
		guideUrl = AppConfig.getConfig("dlna_guide_url2", "http://m.video.example/about/cast-tv-v2.html");
	}
	private DlnaDeviceAdapter deviceAdapter;
	/**
	 * The "data" parameter of the actionUrl extra, set by handleIntent; when it is non-empty,
	 * onCreate posts QrCodeResultTask to handle it.
	 */
	String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The handler must exist before refreshDevices and showTvDevices, because both post
		// delayed tasks on it.
		handler = new Handler();
		// handleIntent only parses the extra and stores it, so it is safe before setContentView;
		// the work that needs views is posted later.
		handleIntent(getIntent());
		fromType = getIntent().getIntExtra("from_type", 0);
		updateFromTypeName();
		setContentView(R.layout.activity_dlna_device_select);

		mNoDeviceLayout = (RelativeLayout)findViewById(R.id.layout_no_device);
		mNoDeviceLayout.setOnClickListener(this);
		mDeviceListLayout = (LinearLayout)findViewById(R.id.layout_device_list);

		mProgressBar = (ProgressBar)findViewById(R.id.progress_dlna_device_sel);
		mNoDeviceTxt = (TextView)findViewById(R.id.no_device);
		mSplitBar = findViewById(R.id.split);
		mDlnaListView = (UnRollListView) findViewById(R.id.dlna_ListView);
		mDlnaListView.setOnItemClickListener(dlnaListener);
		mQqTvListView = (UnRollListView) findViewById(R.id.tencent_tv_ListView);
		mQqTvListView.setOnItemClickListener(tvListener);
		Button btnClose = (Button)findViewById(R.id.titlebar_close);
		refreshButton = (Button)findViewById(R.id.titlebar_refresh);
		btnClose.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		LinearLayout cameraLayout = (LinearLayout)findViewById(R.id.layout_camera);
		cameraLayout.setOnClickListener(this);
		// Both calls need mDlnaListView, mQqTvListView and refreshButton, so they must stay after
		// the findViewById block.
		refreshDevices();
		showTvDevices();
		DlnaDeviceSearchModel.getInstance().addListener(projectionListener);
		TvListManager.getInstance().setTvListListener(sdkListener);

		// 处理通过actionUrl传入的数据
		if (!TextUtils.isEmpty(data)) {
			// Posted rather than run directly, so it runs after onCreate has returned and the
			// listeners above are registered.
			handler.post(new QrCodeResultTask(this));
		}
		if (!ProjectionHelper.isProjectionEnabled()) {
			cameraLayout.setVisibility(View.GONE);
		}

		MTAReport.reportUserEvent("dlna_device_list_exposure", "fromType", fromTypeName, "devCount", String.valueOf(DlnaDeviceSearchModel.getInstance().getDeviceCount()));
	}

	/**
	 * Returns false only for a null intent; any other intent returns true, whether or not it has
	 * an actionUrl or a "data" parameter.
	 */
	private boolean handleIntent(Intent intent) {
		if (intent == null)
			return false;

		String action = intent.getStringExtra("actionUrl");

		if (!TextUtils.isEmpty(action)) {
			HashMap<String, String> params = ActionManager.getUrlParams(action);
			if (params != null) {
				data = params.get("data");
			}
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilds the DLNA list each time the activity becomes visible; every call also posts
		// another delayed refresh task.
		refreshDevices();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A DLNA search starts on every resume; the TV list is refreshed only when projection is
		// enabled.
		DlnaDeviceSearchModel.getInstance().search(false);
		if (!ProjectionHelper.isProjectionEnabled()) {
			return;
		}
		TvListManager.getInstance().refreshTvList();
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so that the model stops posting state changes to this
		// activity.
		DlnaDeviceSearchModel.getInstance().removeListener(projectionListener);
		super.onDestroy();
	}

	Handler handler;
	/**
	 * Kept as a field so the same instance added in onCreate can be removed in onDestroy.
	 */
	private ProjectionListener projectionListener = new DeviceListBindCallback(this);

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.titlebar_close:
			MTAReport.reportUserEvent("dlna_list_close", "byClick", "exit", "fromType", fromTypeName, "devCount", String.valueOf(DlnaDeviceSearchModel.getInstance().getDeviceCount()));
			finish();
			break;
		case R.id.titlebar_refresh:
			MTAReport.reportUserEvent("dlna_list_refresh");
			DlnaDeviceSearchModel.getInstance().search(false);
			TvListManager.getInstance().refreshTvList();
			showSearchState(true);
			// Stays hidden until updateDeviceVisibility makes it visible again.
			refreshButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.layout_no_device : {
			// The check runs before the increment, so clicks with counts 0, 1 and 2 show no toast,
			// and the fourth click onward shows the error tip.
			if(mNoDeviceClickCount >= 3){
				ToastUtils.showLong(R.string.dlna_search_device_error_tips);
			}
			mDeviceListLayout.setVisibility(View.GONE);
			// Reuses the refresh branch: it reports, searches DLNA and TV lists, shows the
			// searching state and hides the refresh button.
			refreshButton.performClick();
			mNoDeviceClickCount++;
			break;
		}
		case R.id.layout_camera:
			openCamera();
			MTAReport.reportUserEvent("scan_qrcode_click");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MTAReport.reportUserEvent("dlna_list_close", "byClick", "back", "fromType", fromTypeName, "devCount", String.valueOf(DlnaDeviceSearchModel.getInstance().getDeviceCount()));
	}

	/*** Begin 和业务相关的逻辑 ***/
	void handleFromType(int fromType, boolean notifyEvent) {
		WatchRecord record = WatchRecordModel.getInstance().getLatestRecord();

		// 没有投放过，并且没有最近的观看记录，则投放默认的视频
		if (fromType == 3 && (record == null || record.poster == null || record.poster.action == null || TextUtils.isEmpty(record.poster.action.url))) {
			fromType = 2;
		}
		if (fromType == 2) {
			DlnaUtils.setPendingCastCount(1);
			DlnaUtils.setCastState(2);
			Action action = new Action();
			action.url = "tvoem://v.qq.com/VideoDetailActivity?cid=" + AppConfig.getConfig("DlnaDefaultVideoCid", "dv71ekj7urmxkvp") + "&vid=" + AppConfig.getConfig("DlnaDefaultVideoVid", "j0015l100cm");

			ActionManager.doAction(action, this);

			finish();
		} else if (fromType == 3) {
			DlnaUtils.setPendingCastCount(1);
			DlnaUtils.setCastState(1);
			ActionManager.doAction(record.poster.action, this);
		} else {
			if (notifyEvent && callback != null) {
				callback.onEvent();
			}
			callback = null;
			finish();
		}
	}

	/**
	 * Last merged DLNA list built by buildDeviceInfos; updateDeviceVisibility counts it.
	 */
	List<DlnaDevice> dlnaDevices;

	/**
	 * The adapter is created once and reused. setAdapter runs on every call, and each call posts
	 * one more DeviceListRefreshTask two seconds later.
	 */
	final void refreshDevices() {
		ArrayList<DlnaDeviceItem> devices = buildDeviceInfos();

		if (deviceAdapter == null) {
			deviceAdapter = new DlnaDeviceAdapter(this);
		}

		deviceAdapter.setDeviceList(devices);

		mDlnaListView.setAdapter(deviceAdapter);
		handler.postDelayed(new DeviceListRefreshTask(this), 2000);
	}

	Button refreshButton;
	final void updateDeviceVisibility() {
		// Null lists count as 0. For example, 2 DLNA devices and no TV list give 2, so the list is
		// shown and the empty panel hidden.
		int count = (dlnaDevices != null ? dlnaDevices.size() : 0) + (tvInfos != null ? tvInfos.size() : 0);

		if (count > 0) {
			mNoDeviceLayout.setVisibility(View.GONE);
			mDeviceListLayout.setVisibility(View.VISIBLE);
		} else {
			// With nothing found, the empty panel shows the "no device" text with the progress bar
			// and split bar hidden.
			showSearchState(false);
			mDeviceListLayout.setVisibility(View.GONE);
		}
		refreshButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Always makes the empty panel visible. true shows the progress bar, the "finding" text and
	 * the split bar; false hides both bars and shows "no device".
	 */
	private void showSearchState(boolean isFinding) {
		mNoDeviceLayout.setVisibility(View.VISIBLE);
		if(isFinding){
			mProgressBar.setVisibility(View.VISIBLE);
			mNoDeviceTxt.setText(getString(R.string.finding_device));
			mSplitBar.setVisibility(View.VISIBLE);
		}else{
			mProgressBar.setVisibility(View.GONE);
			mNoDeviceTxt.setText(getString(R.string.no_device));
			mSplitBar.setVisibility(View.GONE);
		}
	}

	private ArrayList<DlnaDeviceItem> buildDeviceInfos() {
		ArrayList<DlnaDeviceItem> deviceInfos = new ArrayList<DlnaDeviceItem>();

		// Merged with the current SSID, so there is one entry per host, and hosts with recently
		// active devices come first.
		dlnaDevices = DlnaDevicePolicy.getInstance().mergeDevicesByHost(DlnaDeviceSearchModel.getInstance().getDevices(), DlnaDeviceSearchModel.getInstance().getSsid());
		DlnaDevice currentDevice = DlnaUtils.getCurrentDevice();

		if (dlnaDevices != null) {
			for (int i = 0; i < dlnaDevices.size(); i++) {
				DlnaDevice device = dlnaDevices.get(i);
				DlnaDeviceItem deviceInfo = DlnaDevicePolicy.getInstance().toDeviceInfo(device);
				// Only the entry that DlnaUtils.isSameDevice matches to the current device is
				// marked active.
				deviceInfo.active = DlnaUtils.isSameDevice(device, currentDevice);

				deviceInfos.add(deviceInfo);
			}
		}

		return deviceInfos;
	}

	/**
	 * When projection is disabled the whole body is skipped: tvInfos keeps its previous value,
	 * null at first, and no update task is posted.
	 */
	final void showTvDevices() {
		if (ProjectionHelper.isProjectionEnabled()) {
			tvInfos = TvListManager.getInstance().getTvList();
			if (tvAdapter == null) {
				tvAdapter = new TvProjectionAdapter(this);
				mQqTvListView.setAdapter(tvAdapter);
			}

			ArrayList<DeviceItem> devices = new ArrayList<DeviceItem>();
			boolean stateChanged = false;
			if (tvInfos != null) {
				for (int i = 0; i < tvInfos.size(); i++) {
					TVInfo tvInfo = tvInfos.get(i);
					DlnaDevice controller = DlnaUtils.getCurrentDevice();
					TVInfo currentTv = controller != null ? controller.tvInfo : null;
					DeviceItem device = new DeviceItem(tvInfo);
					// A TV is selected when its tvGuid equals that of the current device's TVInfo;
					// stateChanged records whether any TV matched.
					if (currentTv != null && tvInfo != null && tvInfo.tvGuid != null && tvInfo.tvGuid.equals(currentTv.tvGuid)) {
						device.selected= true;
						stateChanged = true;
					}else{
						device.selected= false;
					}
					devices.add(device);
				}

			}
			// 当前设备不在电视列表中时，结束类型为2的会话
			if (!stateChanged && DlnaManager.getInstance().getSessionType() == 2) {
				DlnaManager.getInstance().stop();
				DlnaManager.getInstance().setSession((DlnaController) null);
			}

			tvAdapter.setDevices(devices);
			tvAdapter.notifyDataSetChanged();
			handler.postDelayed(new DeviceListUpdateTask(this), 2000);
		}
	}

	// qqtv projection
	TvProjectionAdapter tvAdapter;
	private ArrayList<TVInfo> tvInfos;
	private ItemClickCallback dlnaListener = new DeviceItemClickListener(this);

	private ItemClickCallback tvListener = new SearchResultClickListener(this);

	private TvListListener sdkListener = new ProjectionDeviceCallback(this);


	/**
	 * Request code 1 is the one onActivityResult checks for.
	 */
	private void openCamera() {
		Intent intent = new Intent(this, CameraActivity.class);
		startActivityForResult(intent, 1);
	}

	// 投TV，
	void sendData(String data) {
		// Sends the scanned string to TvProjectController, with BindTvCallback for the reply.
		TvProjectController.getInstance().sendDlnaCommand(data, new BindTvCallback(this));
	}

	@Override
	protected void onActivityResult(int req, int result, Intent data) {
		super.onActivityResult(req, result, data);
		// Only a result for request 1 with RESULT_OK is handled; dataInfo is what gets sent to the
		// TV.
		if (req == 1 && result == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String dataTped = bundle.getString("dataTped");
			String dataInfo = bundle.getString("dataInfo");
			if (AppLog.isFileLogEnabled()){
				// The raw scanned payload is shown in a toast only when file logging is enabled.
				Toast.makeText(this, dataInfo, Toast.LENGTH_LONG).show();
			}
			sendData(dataInfo);
		}
	}

	private void updateFromTypeName() {
		switch (fromType) {
		case 3:
			fromTypeName = "settings";
			break;
		case 2:
			fromTypeName = "guide";
			break;
		case 0:
			fromTypeName = "cast";
			break;
		case 1:
			fromTypeName = "switch";
			break;
		}
	}
}
