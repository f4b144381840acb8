/*
 * Lists unfinished downloads from the shared DownloadModel and lets the user edit, select and
 * delete them, or start and pause them all. The activity registers itself as the model's
 * IDownloadListener. Most callbacks only post a message code to the static
 * DownloadingActivityHandler, which carries out the refresh or action later, while progress
 * callbacks redraw one visible row in place. Edit mode is tracked through visibility: the edit
 * button is hidden and the cancel button and action bar are shown. The network receiver lives from
 * onStart to onStop, and the listener and handler from onCreate to onDestroy.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.adapter.DownloadingAdapter;
import com.tencent.qqlive.ona.offlinecache.adapter.DownloadingViewHolder;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载
 */
public class DownloadingActivity extends DownloadingDataActivity implements View.OnClickListener, IDownloadListener {

	/**
	 * Static switch read in onCreate. When true, a storage_state button is shown and wired to a
	 * DownloadingStorageToggleListener. Being static, it holds for every instance.
	 */
	public static boolean storageStateEnabled = false;

	// handler 消息类型
	private final int WHAT_REFRESH_RECORDS = 1000;
	/**
	 * These message codes go to handler only through sendEmptyMessage, so each message carries
	 * nothing but its code.
	 */
	private final int WHAT_EDIT_RECORDS = 1001;
	private final int WHAT_CANCEL_EDIT_RECORDS = 1002;
	private final int WHAT_CHOOSE_ALL = 2000;
	private final int WHAT_CANCEL_CHOOSE_ALL = 2001;
	private final int WHAT_DELETE = 2002;
	private final int WHAT_START_ALL_RECORDS = 2005;
	private final int WHAT_PAUSE_ALL_RECORDS = 2006;
	private final int WHAT_UPDATE_REMOVE_COUNT = 2007;
	private final int WHAT_RESERVED_3000 = 3000;
	private final int WHAT_RESERVED_3001 = 3001;
	private final int WHAT_RESERVED_3002 = 3002;
	private final int WHAT_RESERVED_3003 = 3003;
	private final int WHAT_UPDATE_PROGRESS = 4000;

	/**
	 * Passed as both constructor arguments of the DownloadingBackTimer that starts when the list
	 * turns empty.
	 */
	private final int BACK_TIMER_DELAY = 3000;

	private TextView removeCountText;

	private View startActionLayout;

	private View noCacheLayout;

	TextView storageSizeText;

	/**
	 * Hidden at startup by initNoCacheViews; it is public, so code outside this class can show or
	 * update it.
	 */
	public ProgressBar storageProgress;

	/**
	 * Set when registered and cleared after a successful unregister; registerNetworkReceiver skips
	 * its work while this is set.
	 */
	private BroadcastReceiver networkReceiver = null;
	boolean             autoRefresh = true;
	boolean             networkConnected = true;
	int                  state;                  // current state

	Button cancelButton;

	Button editButton;

	private Button returnButton;

	View chooseAllButton;

	View cancelChooseAllButton;

	View actionLayout;

	private View pauseAllButton;

	private View startAllButton;
	/**
	 * refreshProgressItem reads this list at the adapter's index, so it must be in the same order
	 * as the adapter's records.
	 */
	List<IDownloadRecord> 	records;
	DownloadingAdapter      adapter;

	/**
	 * Static, so each onCreate replaces it for all instances, and onDestroy clears the pending
	 * messages of whichever handler it holds at that moment.
	 */
	static DownloadingActivityHandler	handler;

	/**
	 * Counts onDownloadProgress calls and is reset to 0 whenever the window regains focus.
	 */
	long                    progressCounter;

	/**
	 * Loading dialog shown during a batch delete and dismissed in onDownloadBatchedRemoved.
	 */
	private AlertDialog deleteDialog;

	private ListView listView;

	private View removeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ona_activity_video_downloader);

		// initViews also creates adapter, which updateRecords and the listener callbacks use.
		initViews();

		handler = new DownloadingActivityHandler(this);
		// The first load of the list goes through the handler, like every later refresh.
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);

		if (storageStateEnabled) {
			Button stoState = (Button) findViewById(R.id.storage_state);
			stoState.setVisibility(View.VISIBLE);
			stoState.setOnClickListener(new DownloadingStorageToggleListener(this));
		}

		// Registered last, so model callbacks start only after the views, adapter and handler
		// exist.
		downloadModel.addDownloadListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token drops every pending message and callback, so none runs after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		// Stops model callbacks from reaching this destroyed activity.
		downloadModel.removeDownloadListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is tied to the visible lifetime: it is registered here and unregistered in
		// onStop.
		registerNetworkReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterNetworkReceiver();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Restarting at 0 makes the next progress callback post the count and progress updates
			// at once.
			progressCounter = 0;
			// initTitleBar calls updateTitle, so the title suffix follows the current
			// isNetworkDownloadEnabled value each time focus returns.
			initTitleBar();
			// 通知刷新UI
			handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
			handler.sendEmptyMessage(WHAT_UPDATE_REMOVE_COUNT);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Deselects every non-null record in the adapter's list by episode id, then redraws once. A
	 * null list deselects nothing, and a null adapter makes the call a no-op.
	 */
	final void deselectAllRecords() {
		if (adapter != null) {
			List<IDownloadRecord> curr_records = adapter.getRecords();
			int len = (curr_records == null ? 0 : curr_records.size());
			IDownloadRecord record;
			for (int i = 0;i < len;i++) {
				record = curr_records.get(i);
				if (record != null) {
					adapter.deselectId(record.getEpisodeId());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With a selection, it shows a loading dialog unless finishing, passes the ids to deleteTasks
	 * and leaves edit mode. onDownloadBatchedRemoved dismisses the dialog. With an empty selection
	 * it re-enables the adapter that the remove click disabled and shows a hint.
	 */
	final void deleteSelectedRecords() {
		ArrayList<String> checked_ids = adapter.getSelectedIds();
		if (!CollectionUtils.isEmpty(checked_ids)) {
			if (! isFinishing()) {
				deleteDialog = new LoadingDialog(this, null);
				deleteDialog.show();
			}
			downloadModel.deleteTasks(checked_ids);
			hideEditControls();
			showEditButton();
			if (adapter != null) {
				adapter.setSelectMode(false);
			}
			handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
		} else {
			adapter.setEnabled(true);
			ToastUtils.showToast(getResources().getString(R.string.select_operating_records), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Sums getCurrFileSize over the records whose storage equals the current storage label.
	 * Example: records on label A with sizes 100 and 20 and one on B with 50, with A current, give
	 * 120. An empty label or a null record list returns 0.
	 */
	final long getCurrentStorageRecordSize() {
		if (downloadModel != null || storageManager != null) {
			String currPath = storageManager.getCurrentLabel();
			if (!CollectionUtils.isEmpty(currPath)) {
				List<IDownloadRecord> records = downloadModel.getAllRecords();
				if (records != null) {
					long size = 0;
					IDownloadRecord record;

					for (int i=0; i < records.size(); i++) {
						record = records.get(i);
						if (record != null && currPath.equals(record.getStorage())) {
							size += record.getCurrFileSize();
						}
					}
					return size;
				}
			}
		}
		return 0;
	}

	final String getStorageSizeText() {
		return storageManager.getStorageSizeText(storageManager.getCurrentLabel());
	}

	private void initViews() {

		initTitleBar();
		initEditButtons();
		initNoCacheViews();
		initListView();
	}

	private void initTitleBar() {
		updateTitle();

		returnButton = (Button) findViewById(R.id.titlebar_return);
		returnButton.setOnClickListener(this);
		returnButton.setVisibility(View.VISIBLE);
	}

	final void updateTitle() {
		TextView title = (TextView) findViewById(R.id.titlebar_name);
		String info = getString(R.string.downloading_title);
		// With network download enabled, the title is the downloading title followed by the
		// free-mobile-network text in parentheses; otherwise, or with a null downloadModel, it is
		// the plain title.
		title.setText(downloadModel != null && downloadModel.isNetworkDownloadEnabled() ? info + "(" + context.getString(R.string.download_downloading_in_free_mobilenet) + ")" : info);
	}

	/**
	 * A null list counts as empty.
	 */
	public void updateRecords(List<IDownloadRecord> recordList) {
		int num = recordList == null ? 0 : recordList.size();

		if (num == 0) {
			noCacheLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

			startActionLayout.setVisibility(View.GONE);
			// With nothing to list, the edit button, edit controls and start/pause-all row are
			// hidden, and the back timer starts.
			hideEditButton();
			hideEditControls();
			new DownloadingBackTimer(this, BACK_TIMER_DELAY, BACK_TIMER_DELAY).start();
		} else {
			noCacheLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The start/pause-all row shows only outside edit mode, which is when editButton is
			// visible; the titlebar_edit click hides that button.
			if (editButton.isShown()) {
				startActionLayout.setVisibility(View.VISIBLE);
			} else {
				startActionLayout.setVisibility(View.GONE);
			}
		}
		// The adapter gets the list even when it is empty, so old rows disappear.
		adapter.setRecords(recordList);
		adapter.notifyDataSetChanged();
	}

	private void initEditButtons() {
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
		startActionLayout = findViewById(R.id.download_start_action);

		// The start/pause-all row stays hidden until updateRecords finds records while not in edit
		// mode.
		startActionLayout.setVisibility(View.GONE);
		startAllButton = findViewById(R.id.downloading_start_all);
		startAllButton.setOnClickListener(this);
		pauseAllButton = findViewById(R.id.downloading_pause_all);
		pauseAllButton.setOnClickListener(this);
	}

	private void showEditButton() {
		if (editButton != null) {
			editButton.setVisibility(View.VISIBLE);
		}
	}

	private void hideEditButton() {
		if (editButton != null) {
			editButton.setVisibility(View.GONE);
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
	 * Besides hiding the edit controls, this resets the select toggle: choose-all is shown and
	 * cancel-choose-all is hidden.
	 */
	private void hideEditControls() {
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

	private void initNoCacheViews() {
		noCacheLayout = findViewById(R.id.nocache_layout);
		storageProgress = (ProgressBar) findViewById(R.id.downloading_storageSizePercent);
		storageProgress.setVisibility(View.GONE);
		storageSizeText = (TextView) findViewById(R.id.storageSize);
	}

	public void initListView() {
		listView = (ListView) findViewById(R.id.listview);

		adapter = new DownloadingAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Syncs the select toggle and the delete label with the adapter's selection count. Comparing
	 * with records.size() decides whether everything is selected: 3 of 3 shows cancel-choose-all,
	 * 2 of 3 shows choose-all, and 0 of 0 also counts as all. At 0 the label is plain delete in
	 * orange_gray; otherwise it is delete_count with the number, in orange.
	 */
	public void updateRemoveCount() {
		if (adapter == null || removeCountText == null) {
			return;
		}
		int num = adapter.getSelectedCount();
		if (num == records.size()) {
			//已经全选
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
		if (num == 0) {
			removeCountText.setText(getString(R.string.delete));
			removeCountText.setTextColor(getResources().getColor(R.color.orange_gray));
		} else {
			removeCountText.setText(getString(R.string.delete_count, num));
			removeCountText.setTextColor(getResources().getColor(R.color.orange));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_return:
			onBackPressed();
			return;
		case R.id.choice_all:
			// The reported event carries the adapter's row count, or 0 without an adapter; the
			// selection itself is done when the handler processes the message.
			MTAReport.reportUserEvent("dl_choose_all_button_click_times", "record_num", String.valueOf((adapter != null ? adapter.getCount() : 0)));
			handler.sendEmptyMessage(WHAT_CHOOSE_ALL);
			return;
		case R.id.cancel_choice_all:
			MTAReport.reportUserEvent("dl_cancel_choose_all_button_click_times", "record_num", String.valueOf((adapter != null ? adapter.getCount() : 0)));
			handler.sendEmptyMessage(WHAT_CANCEL_CHOOSE_ALL);
			return;
		case R.id.choice_remove:
			MTAReport.reportUserEvent("dl_delete_button_click_times", "record_num", String.valueOf((adapter == null ? 0 : adapter.getCount())));
			// The adapter is disabled before the delete message; deleteSelectedRecords enables it
			// again only when nothing is selected.
			adapter.setEnabled(false);
			handler.sendEmptyMessage(WHAT_DELETE);
			return;
		case R.id.titlebar_cancel:
			MTAReport.reportUserEvent("dl_cancel_button_click_times", "record_num", String.valueOf((adapter == null ? 0 : adapter.getCount())));
			// Leaves edit mode. It clears the selection and resets the delete label right away,
			// then posts refresh before the cancel-edit message; messages are processed in the
			// order they were sent.
			hideEditControls();
			showEditButton();
			if (adapter != null) {
				adapter.setSelectMode(false);
				adapter.clearSelection();
			}
			updateRemoveCount();
			handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
			handler.sendEmptyMessage(WHAT_CANCEL_EDIT_RECORDS);
			return;
		case R.id.titlebar_edit:
			MTAReport.reportUserEvent("dl_edit_button_click_times", "record_num", String.valueOf((adapter != null ? adapter.getCount() : 0)));
			// Hiding editButton marks edit mode for updateRecords, which then keeps the
			// start/pause-all row hidden.
			hideEditButton();
			showEditControls();
			if (adapter != null) {
				adapter.setSelectMode(true);
			}
			handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
			handler.sendEmptyMessage(WHAT_EDIT_RECORDS);
			return;
		case R.id.downloading_pause_all:
			// The action message is sent before refresh, so the pause is processed before the list
			// is redrawn.
			handler.sendEmptyMessage(WHAT_PAUSE_ALL_RECORDS);
			handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
			MTAReport.reportUserEvent("dl_pause_all_record_button_click_times", "record_num", String.valueOf((adapter != null ? adapter.getCount() : 0)));
			return;
		case R.id.downloading_start_all:
			handler.sendEmptyMessage(WHAT_START_ALL_RECORDS);
			handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
			MTAReport.reportUserEvent("dl_start_all_record_button_click_times", "record_num", String.valueOf((adapter != null ? adapter.getCount() : 0)));
		}
	}

	/**
	 * 对下载进度执行局部刷新
	 *
	 * @param episodeId
	 */
	private void refreshProgressItem(String episodeId) {
		// 1. 得到显示区域中的item下标范围
		int index = adapter.indexOfRecord(episodeId);

		int startIndex = index;   // list中的item下标
		int fstIndex = listView.getFirstVisiblePosition();
		int lstIndex = listView.getLastVisiblePosition();

		boolean needRefresh = true;

		// An index of -1 (record not found) or one past the list's count leaves needRefresh true
		// and forces a full refresh. A valid row outside the visible range is left alone.
		if (startIndex >= 0 && startIndex < listView.getCount()) {
			// 2. 判断下载的记录是否在可视范围内
			if (startIndex >= fstIndex && startIndex <= lstIndex) {
				// 3. 执行局部刷新
				//    这里使用直接操作子视图的方式来实现
				View itemView = listView.getChildAt(startIndex - fstIndex);
				// getChildAt counts from the first visible row: index 7 with first visible
				// position 5 reads child 2. If that child is null, the code falls back to a full
				// refresh.
				if (itemView != null) {   // 可能在Popup覆盖区域或其它不可见区域
					DownloadingViewHolder holder = (DownloadingViewHolder) itemView.getTag();
					if (holder != null && holder.progressBar != null) {
						// The record is taken from records at the adapter's index, so both lists
						// must share order; a null holder, progress bar or record falls back to a
						// full refresh.
						IDownloadRecord record = records.get(startIndex);

						if (record != null) {
							long currSize = record.getCurrFileSize();
							long totalSize = record.getTotalFileSize();

							// Whole-number percent, with 0 when the total is 0 to avoid dividing
							// by zero: 30 of 120 gives 25.
							int progress = (int) (totalSize == 0 ? 0 : currSize * 100 / totalSize);

							holder.progressBar.setProgress(progress);
							holder.progressBar.setMax(100);
							holder.subProgressBar.setProgress(progress);
							holder.subProgressBar.setMax(100);

							holder.statusText.setText(progress + "%");
							holder.subtitle.setText(Integer.toString(record.getDownloadSpeed()) + "KB/s");

							if (holder.sizeText != null) {
								holder.sizeText.setText(StorageUtils.formatSize(record.getTotalFileSize()));
							}
							// Only a fully updated row cancels the fallback refresh.
							needRefresh = false;
						}
					}
				}
			} else {
				needRefresh = false;
			}
		}

		if (needRefresh) {   // 局部刷新失败,执行全局刷新
			handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
		}
	}

	@Override
	public void onDownloadAdded(String episodeId) {
		// Adding or removing a record changes the total that updateRemoveCount compares against,
		// so both a refresh and a count update are posted.
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
		handler.sendEmptyMessage(WHAT_UPDATE_REMOVE_COUNT);
	}

	@Override
	public void onDownloadFailedToAdd(String episodeId) {
		// Failures, finish, stop and start events, and the batched start and stop events, only
		// need the list redrawn.
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadProgress(String episodeId) {
		// The row is updated on every call. The heavier updates below run on one call in ten,
		// because the test reads the counter before it is incremented, so counts 0, 10 and 20
		// pass.
		refreshProgressItem(episodeId);

		// 隔段时间刷新一下下载速度

		if (progressCounter++ % 10 == 0) {
			handler.sendEmptyMessage(WHAT_UPDATE_REMOVE_COUNT);
			handler.sendEmptyMessage(WHAT_UPDATE_PROGRESS);
		}

	}

	@Override
	public void onDownloadError(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadFinish(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadRemoved(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
		handler.sendEmptyMessage(WHAT_UPDATE_REMOVE_COUNT);
	}

	@Override
	public void onDownloadFailedToRemove(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadStoped(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadFailedToStop(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadStarted(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadFailedToStart(String episodeId) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadStateChanged(String episodeId) {
		// A state change redraws the rows through the adapter right away instead of posting a
		// refresh.
		adapter.notifyDataSetChanged();
		handler.sendEmptyMessage(WHAT_UPDATE_PROGRESS);
	}

	@Override
	public void onDownloadBatchedRemoved(List<Object> ids_removed,List<Object> ids_failed) {
		// deleteDialog is null if deleteSelectedRecords never ran, and stays unshown if it ran
		// while the activity was finishing, hence the checks.
		if (deleteDialog != null && ! isFinishing() && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
		handler.sendEmptyMessage(WHAT_UPDATE_REMOVE_COUNT);
		ToastUtils.showToast(getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT);
		// The selection is gone after a delete, so the toggle goes back to choose-all.
		if (cancelChooseAllButton != null) {
			cancelChooseAllButton.setVisibility(View.GONE);
		}
		if (chooseAllButton != null) {
			chooseAllButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDownloadBatchedStarted(List<Object> ids_started,List<Object> ids_failed) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	@Override
	public void onDownloadBatchedStopped(List<Object> ids_stoped, List<Object> ids_failed) {
		handler.sendEmptyMessage(WHAT_REFRESH_RECORDS);
	}

	// 注册网络变化的广播
	private void registerNetworkReceiver() {
		// The guard keeps to a single registration across repeated onStart calls.
		if (networkReceiver == null) {
			networkReceiver = new DownloadingNetworkReceiver(this);
			IntentFilter filter = new IntentFilter();
			// DownloadingNetworkReceiver gets each connectivity-change broadcast while registered.
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}
	}

	private void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			try {
				// If unregisterReceiver throws, the exception is ignored and networkReceiver stays
				// set.
				unregisterReceiver(networkReceiver);
				networkReceiver = null;
			} catch (Exception e) {
			}
		}
	}
}
