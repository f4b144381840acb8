/*
 * Brings offline download records up to date before they are loaded. checkUpgrade picks the path:
 * with no legacy task database, or with the upgrade flag and version already stored, records load
 * at once; otherwise a storage switch task runs on the thread pool. onUpgradeFinished stores the
 * upgrade in preferences, then either finishes the upgrade or schedules the record load. It then
 * reports on loadedRecords and failedRecords with a delayed activity refresh or a failure dialog.
 * UI work goes through the handler on the activity's main looper.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadRecordMigrator {
	Activity activity;
	ArrayList<IDownloadRecord> loadedRecords;
	ArrayList<IDownloadRecord> failedRecords;
	DownloadModel taskManager;
	private boolean waitingForUpdate;
	String pendingTaskId;
	boolean finished;
	private static DownloadRecordMigrator instance;
	boolean handled;
	public Handler handler;

	private DownloadRecordMigrator(Activity activity) {
		this.loadedRecords = new ArrayList<IDownloadRecord>();
		this.failedRecords = new ArrayList<IDownloadRecord>();
		this.waitingForUpdate = false;
		this.pendingTaskId = null;
		this.finished = false;
		this.handled = false;
		this.activity = activity;

		this.taskManager = DownloadModel.getInstance();
		// Bound to the main looper so the tasks posted to it can touch the activity.
		this.handler = new CacheHandler(this, activity.getMainLooper());
	}

	/**
	 * The activity passed on the first call is kept; arguments to later calls are ignored.
	 */
	public static synchronized DownloadRecordMigrator getInstance(Activity activity) {
		if (instance == null) {
			instance = new DownloadRecordMigrator(activity);
		}
		return instance;
	}

	public void checkUpgrade() {
		File database_file = this.activity.getDatabasePath("taskrecord_db");
		if (database_file == null || !database_file.exists()) {
			loadRecords(false);
		} else {
			// Preferences are named by package name plus the preferences string; onUpgradeFinished
			// writes to the same name.
			SharedPreferences preference = this.activity.getSharedPreferences((new StringBuilder(String.valueOf(this.activity.getPackageName()))).append(this.activity.getResources().getString(R.string.preferences)).toString(), 0);
			String verionCode = preference.getString("versioncode", null);
			boolean updateState = preference.getBoolean("download_already_update", false);
			// Both the stored version and the done flag are needed to skip the upgrade.
			if (verionCode != null && updateState) {
				loadRecords(false);
			} else {
				showTips(true, this.activity.getString(R.string.update_download_record_tips));
				// Tells onUpgradeFinished to finish the upgrade rather than schedule the record
				// load.
				waitingForUpdate = true;
				ThreadPoolManager.getInstance().execute(new DownloadStorageSwitchTask(this));
			}
		}
	}

	final void onUpgradeStep() {
	}

	/**
	 * Stops downloads before moving a pending task's storage, then refreshes storage and records
	 * so the download list reflects the switch.
	 */
	final void finishUpgrade() {
		if (this.taskManager != null) {
			this.taskManager.stopDownloads();
			if (!CommonUtils.isEmpty(pendingTaskId)) {
				this.taskManager.switchVideoStorage(pendingTaskId);
				pendingTaskId = null;
			}
			
			if (taskManager.getStorageManager() != null) {
				this.taskManager.getStorageManager().refresh();
			}
			
			taskManager.refreshRecords();
		}
	}

	private void scheduleRecordLoad() {
		// The load step runs 200 ms later on the main looper.
		this.handler.postDelayed(new MobileNetWarningTask(this), 200L);
	}

	/**
	 * Returns the download folder under the external cache only when it is a non-empty directory;
	 * any missing level gives null.
	 */
	final String findDownloadCacheDir() {
		File file = this.activity.getExternalCacheDir();
		if (file == null || !file.exists()) {
			return null;
		}
		String dir = (new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/download").toString();
		file = new File(dir);
		if (file == null || !file.isDirectory()) {
			return null;
		}
		String names[] = file.list();
		if (names == null || names.length <= 0) {
			return null;
		} else {
			return file.getAbsolutePath();
		}
	}

	private void loadRecords(Boolean clearCache) {
		if (this.taskManager != null) {
			// The listener is set before loading so the load results reach
			// DownloadRecordsLoadedListener.
			FactoryManager.getDownloadManager().setLoadRecordsListener(new DownloadRecordsLoadedListener(this));
			this.taskManager.loadOfflineDownloads(clearCache);
		}
	}

	final void onUpgradeFinished() {
		SharedPreferences preference = this.activity.getSharedPreferences((new StringBuilder(String.valueOf(this.activity.getPackageName()))).append(this.activity.getResources().getString(R.string.preferences)).toString(), 0);
		int verCode = AppUtils.getAppVersionCode();
		SharedPreferences.Editor edit = preference.edit();
		edit.putBoolean("download_already_update", true);
		edit.putString("versioncode", String.valueOf(verCode));
		// commit writes synchronously, so the flag is stored before the follow-up steps run.
		edit.commit();
		if (waitingForUpdate) {
			finishUpgrade();
		} else {
			scheduleRecordLoad();
		}
		if (!CommonUtils.isEmpty(loadedRecords) || !CommonUtils.isEmpty(failedRecords)) {
			int num10 = 0;
			int num11 = 0;
			for (int i = 0; i < failedRecords.size(); i++) {
				IDownloadRecord record = (IDownloadRecord) failedRecords.get(i);
				if (record != null) {
					int erroCode = record.getSCReason();
					if (erroCode == 10) {
						num10++;
					} else if (erroCode == 11) {
						num11++;
					}
				}
			}

			// With no failures, a success count is shown when records were migrated and the
			// activity refreshes after two seconds; any failure shows the dialog with the migrated
			// and failed counts.
			if (failedRecords.size() == 0) {
				if (loadedRecords.size() > 0) {
					showTips(false, activity.getString(R.string.update_download_record_successed, new Object[] { Integer.valueOf(loadedRecords.size()) }));
				}
				handler.postDelayed(new ActivityRefreshTask(this), 2000L);
			} else {
				onUpgradeStep();
				showFailureDialog(loadedRecords.size(), failedRecords.size());
			}
		} else if (waitingForUpdate) {
			onUpgradeStep();
			// With nothing migrated, the pending-upgrade mark is simply cleared.
			waitingForUpdate = false;
		}
	}

	/**
	 * Passes the migrated and failed counts into the message format; the buttons are wired to
	 * DialogDismissListener and OpenDownloadingListener.
	 */
	private void showFailureDialog(int updateTotal, int updateFailed) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getString(R.string.update_download_record_failed, new Object[] { Integer.valueOf(updateTotal), Integer.valueOf(updateFailed) }));
		builder.setTitle(R.string.update_download_record);
		builder.setPositiveButton(R.string.update_download_record_dismiss, new DialogDismissListener(this));
		builder.setNegativeButton(R.string.update_download_record_viewall, new OpenDownloadingListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showTips(boolean updating, String tips) {
	}
}
