/*
 * Shows the offline download list with a storage usage bar and an edit mode for deleting several
 * items at once. onCreate checks the launching intent, then builds the views, fills the storage
 * bar and registers the adapter's listener, which onDestroy removes. Clicks switch title-bar and
 * action-bar views and post refresh or delete messages to a handler built with this activity.
 * onDeleteDone and refreshStorageStatus are never called here; they are package-private entry
 * points for other code in the package, such as that handler and the position listener, which also
 * receives this activity. The adapter holds the items, the selection and the edit mode, and this
 * class reads them to decide which buttons to show.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;
import com.tencent.qqlive.ona.offlinecache.adapter.SelectableDownloadAdapter;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.HashMap;

/**
 * 下载列表界面
 *
 */
public class DownloadActivity extends CommonActivity implements View.OnClickListener {

	private Button returnButton, editButton, cancelButton;
	private ListView listView;
	private SelectableDownloadAdapter adapter;
	public ProgressBar storageProgress;
	private TextView storageSizeText, removeCountText;
	private View noCacheLayout;
	/**
	 * Message codes posted to handler: refreshWhat after setup and after each edit-mode change,
	 * deleteWhat when Remove is tapped.
	 */
	private final int refreshWhat=1000, deleteWhat=1001, pageWhat=1002;
	/**
	 * Starts as true and can only be changed by a launch without actionUrl; initListView hands the
	 * value to the adapter.
	 */
	private boolean needJumpChoicePage = true;

	private View actionLayout, chooseAllButton, cancelChooseAllButton, removeButton;

	/**
	 * Created during field initialisation, which runs before onCreate, so the handler exists by
	 * the time initListView posts to it.
	 */
	Handler handler = new DownloadActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null intent, or one handleIntent rejects, shows a toast and finishes without building
		// views, so adapter stays null; the null check in onDestroy covers this path.
		if (getIntent()==null || !handleIntent(getIntent())) {
			ToastUtils.showToast("参数异常", Toast.LENGTH_SHORT);
			finish();
		} else {
			initViews();
			// Must follow initViews, because it reads adapter and the storage views created there.
			updateStorageInfo();
			// Paired with unregisterListener in onDestroy.
			adapter.registerListener();
		}
	}

	/**
	 * Returns false only when actionUrl is present and its target is not exactly
	 * "DownloadActivity". A launch without actionUrl always returns true.
	 */
	private boolean handleIntent(Intent intent) {
		String actionUrl = intent.getStringExtra("actionUrl");
		if (!TextUtils.isEmpty(actionUrl)) {
			String target = ActionManager.getActionTarget(actionUrl);
			if (TextUtils.isEmpty(target) || !target.equals("DownloadActivity")) {
				return false;
			}
			HashMap<String, String> map = ActionManager.getUrlParams(actionUrl);
			// getUrlParams may return null. A sender of "push" reports the same event as the
			// from_notification extra in the other branch.
			if (map != null) {
				String sender = map.get("sender");
				if ("push".equals(sender)) {
					MTAReport.reportUserEvent("dl_jump_to_download_from_notification");
				}
			}
		} else {
			// The hasExtra check keeps the default of true when the extra is absent, because
			// getBooleanExtra with a default of false would otherwise switch it off.
			if (intent.hasExtra("needjumpcachechoicepage")) {
				this.needJumpChoicePage = intent.getBooleanExtra("needjumpcachechoicepage", false);
			}
			if (intent.hasExtra("from_notification") && intent.getBooleanExtra("from_notification", false)) {
				MTAReport.reportUserEvent("dl_jump_to_download_from_notification");
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.unregisterListener();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		// Must come before every findViewById in the init methods below.
		setContentView(R.layout.ona_activity_download);
		initTitleBar();
		initStorageViews();
		initActionButtons();
		initListView();
	}

	private void initTitleBar() {
		TextView tv = (TextView) findViewById(R.id.titlebar_name);
		tv.setText(getString(R.string.download_resume_title));
		returnButton = (Button) findViewById(R.id.titlebar_return);
		returnButton.setOnClickListener(this);
	}

	private void initActionButtons() {
		editButton = (Button) findViewById(R.id.titlebar_edit);
		editButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.titlebar_cancel);
		cancelButton.setOnClickListener(this);
		actionLayout = findViewById(R.id.layout_download_action);
		chooseAllButton = findViewById(R.id.choice_all);
		chooseAllButton.setOnClickListener(this);
		cancelChooseAllButton = findViewById(R.id.cancel_choice_all);
		cancelChooseAllButton.setOnClickListener(this);
		removeButton = findViewById(R.id.choice_remove);
		removeButton.setOnClickListener(this);
		removeCountText = (TextView) findViewById(R.id.choice_remove_count);
	}

	private void initStorageViews() {
		noCacheLayout = findViewById(R.id.nocache_layout);
		storageProgress = (ProgressBar) findViewById(R.id.download_storageSizePercent);
		storageSizeText = (TextView) findViewById(R.id.storageSize);
	}

	/**
	 * Built at field initialisation with this activity and given to the adapter in initListView.
	 */
	public PositionListener changeListener = new DownloadActivityCacheListener(this);

	public void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new SelectableDownloadAdapter(this);
		adapter.setNeedJumpToChoicePage(needJumpChoicePage);
		adapter.setListener(changeListener);
		listView.setAdapter(adapter);
		// The message is queued, not handled at once, so it runs after onCreate has also finished
		// updateStorageInfo and registerListener.
		handler.sendEmptyMessage(refreshWhat);
	}

	private void updateStorageInfo() {
		// A null path hides the bar and shows the storage-not-found text.
		String cachesPath = adapter.getDownloadPath();
		if (cachesPath != null) {
			long available = StorageUtils.getAvailableBytes(cachesPath);
			long downloadSize = adapter.getDownloadedSize();
			// Percentage of downloaded bytes over downloaded plus free bytes. For example, 2 GB
			// downloaded and 6 GB free gives 2*100/8 = 25. Multiplying in long before dividing
			// keeps small ratios from truncating to 0.
			long total = downloadSize+available;
			if (total > 0) {
				storageProgress.setVisibility(View.VISIBLE);
				storageProgress.setMax(100);
				int progress = total == 0 ? 0 : (int)(downloadSize*100/total);
				storageProgress.setProgress(progress);
				storageSizeText.setText(getString(R.string.used) + StorageUtils.formatSize(downloadSize) + getString(R.string.left) + StorageUtils.formatSize(available) + getString(R.string.canUse));
				long bytes = Long.parseLong("19327352832");
				StorageUtils.formatSize(bytes);
			} else {
				// Reached when total is zero or less. The bar keeps its current visibility and the
				// text shows "0" for both used and left.
				storageProgress.setProgress(0);
				storageSizeText.setText(getString(R.string.used) + "0" + getString(R.string.left) + "0" + getString(R.string.canUse));
			}
		} else {
			storageProgress.setVisibility(View.GONE);
			storageSizeText.setText(getResources().getString(R.string.storage_devices_notfound));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_return:
			onBackPressed();
			break;
		case R.id.choice_all:
			// record_num is the adapter's item count, or 0 when adapter is null. The count label
			// is updated before notifyDataSetChanged redraws the rows.
			MTAReport.reportUserEvent("dl_choose_all_button_click_times", "record_num", String.valueOf(adapter!=null ? adapter.getCount() : 0));
			adapter.selectAll();
			updateDeleteCount();
			adapter.notifyDataSetChanged();
			break;
		case R.id.cancel_choice_all:
			MTAReport.reportUserEvent("dl_cancel_choose_all_button_click_times", "record_num", String.valueOf(adapter!=null ? adapter.getCount() : 0));
			adapter.clearSelection();
			updateDeleteCount();
			adapter.notifyDataSetChanged();
			break;
		case R.id.choice_remove:
			// Adapter notifications are switched off before the delete message is posted. Nothing
			// in this class switches them back on, so that is left to whatever handles deleteWhat.
			adapter.setNotifyEnabled(false);
			handler.sendEmptyMessage(deleteWhat);
			break;
		case R.id.titlebar_edit:
			MTAReport.reportUserEvent("dl_edit_button_click_times", "record_num", String.valueOf(adapter!=null ? adapter.getCount() : 0));
			// Entering edit mode hides Edit, shows Cancel and the action bar, and sets the
			// adapter's edit mode before the refresh message is posted.
			hideEditButton();
			showEditControls();
			if (adapter != null) {
				adapter.setEditMode(true);
			}
			handler.sendEmptyMessage(refreshWhat);
			break;
		case R.id.titlebar_cancel:
			// Leaving edit mode restores the normal title bar, clears the selection and resets the
			// delete label before posting a refresh.
			MTAReport.reportUserEvent("dl_cancel_button_click_times", "record_num", String.valueOf(adapter==null ? 0 : adapter.getCount()));
			showChooseAllButton();
			showEditButton();
			if (adapter != null) {
				adapter.setEditMode(false);
				adapter.clearSelection();
			}
			updateDeleteCount();
			handler.sendEmptyMessage(refreshWhat);
			break;
		default:
			break;
		}
	}

	private void hideEditButton() {
		if (editButton != null) {
			editButton.setVisibility(View.GONE);
		}
	}

	private void showEditButton() {
		if (editButton != null) {
			editButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides Cancel, the cancel-select-all button and the action bar, and shows select-all, which
	 * is the layout used outside edit mode.
	 */
	private void showChooseAllButton() {
		if (cancelButton != null) {
			cancelButton.setVisibility(View.GONE);
		}
		if (chooseAllButton != null) {
			chooseAllButton.setVisibility(View.VISIBLE);
		}
		if (cancelChooseAllButton != null) {
			cancelChooseAllButton.setVisibility(View.GONE);
		}
		if (actionLayout != null) {
			actionLayout.setVisibility(View.GONE);
		}
	}

	private void showEditControls() {
		if (cancelButton != null) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		if (actionLayout != null) {
			actionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * deleteSelectedItems returns whether a downloading item was among the selection. The reported
	 * record_num is read after deletion and refresh, so it is the count that remains.
	 */
	final void onDeleteDone() {
		boolean isDownloadingChoosed = adapter.deleteSelectedItems();
		refreshListState();
		MTAReport.reportUserEvent("dl_delete_button_click_times", "record_num", String.valueOf(adapter!=null ? adapter.getCount() : 0),
				"is_downloading_director_choosed", String.valueOf(isDownloadingChoosed));
	}

	/**
	 * With items, the buttons follow the adapter's edit mode. With none, the no-cache layout
	 * replaces the list and Edit is hidden. Either way the delete label is recomputed last.
	 */
	final void refreshListState() {
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			noCacheLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if (adapter.isEditMode()) {
				hideEditButton();
				showEditControls();
			} else {
				showEditButton();
				showChooseAllButton();
			}
		} else {
			noCacheLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			hideEditButton();
			showChooseAllButton();
		}
		updateDeleteCount();
	}

	final void updateDeleteCount() {
		if (adapter != null && removeCountText != null) {
			int selectCount = adapter.getSelectedCount();
			int downloadingCount = adapter.getDownloadingCount();
			// "All selected" means the selection covers every video plus every downloading item.
			// For example, 3 videos and 2 downloads with 5 selected shows cancel-select-all
			// instead of select-all.
			if (selectCount == adapter.getVideoCount()+adapter.getDownloadingCount()) {
				if (chooseAllButton != null) {
					chooseAllButton.setVisibility(View.GONE);
				}
				if (cancelChooseAllButton != null) {
					cancelChooseAllButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (chooseAllButton != null) {
					chooseAllButton.setVisibility(View.VISIBLE);
				}
				if (cancelChooseAllButton != null) {
					cancelChooseAllButton.setVisibility(View.GONE);
				}
			}
			// With nothing selected, the label is the plain delete text in orange_gray. Otherwise
			// the delete_count format receives the number, in orange.
			if (selectCount == 0) {
				removeCountText.setText(getString(R.string.delete));
				removeCountText.setTextColor(getResources().getColor(R.color.orange_gray));
			} else {
				removeCountText.setText(getString(R.string.delete_count, selectCount));
				removeCountText.setTextColor(getResources().getColor(R.color.orange));
			}
		}
	}

	/**
	 * Acts only while the storage text is visible. With no network it shows the network message
	 * and returns before reading storage.
	 */
	final void refreshStorageStatus() {
		if (storageSizeText != null && storageSizeText.getVisibility() == View.VISIBLE) {
			if (!NetworkUtils.isNetworkAvailable()) {
				storageProgress.setVisibility(View.VISIBLE);
				storageSizeText.setText(getResources().getString(R.string.network_not_available));
				return;
			}
			String cachesPath = adapter.getDownloadPath();
			if (cachesPath != null) {
				long available = StorageUtils.getAvailableBytes(cachesPath);
				long downloadSize = adapter.getDownloadedSize();
				long total = downloadSize+available;
				storageProgress.setVisibility(View.VISIBLE);
				storageProgress.setMax(100);
				// The same percentage as updateStorageInfo. The total == 0 guard avoids dividing
				// by zero, since this branch has no total > 0 check.
				int progress = total == 0 ? 0 : (int)(downloadSize*100/total);
				storageProgress.setProgress(progress);
				storageSizeText.setText(getString(R.string.used) + StorageUtils.formatSize(downloadSize) + getString(R.string.left) + StorageUtils.formatSize(available) + getString(R.string.canUse));
			} else {
				storageProgress.setVisibility(View.GONE);
				storageSizeText.setText(getResources().getString(R.string.storage_devices_notfound));
			}
		}
	}
}
