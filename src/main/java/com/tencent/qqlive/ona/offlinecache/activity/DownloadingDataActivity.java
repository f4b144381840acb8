/*
 * Base activity that gives its subclasses the shared DownloadModel singleton and that model's
 * storage manager. It also provides a delete-progress dialog under id 1000, and helpers that
 * resume all waiting tasks or stop all tasks through the model.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadStorageManager;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadingDataActivity extends CommonActivity {

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	protected DownloadStorageManager storageManager;
	protected Context context;

	protected DownloadModel downloadModel;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// Subclasses such as DownloadingActivity read downloadModel and storageManager, so they
		// must call super.onCreate before using them.
		downloadModel = DownloadModel.getInstance();
		storageManager = downloadModel.getStorageManager();

		// Mode 0 is Context.MODE_PRIVATE; the editor comes from a second lookup of the same
		// preferences file.
		preferences = getSharedPreferences("multiscreen_download_record", 0);
		preferencesEditor = getSharedPreferences("multiscreen_download_record", 0).edit();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		final Resources resource = getResources();
		Dialog dialog = null;
		// Only id 1000 builds a dialog: a ProgressDialog that is not indeterminate, with the
		// cache-purge title and message. Any other id returns null.
		switch (id) {
		case 1000:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(resource.getString(R.string.cache_purge));
			progressDialog.setMessage(resource.getString(R.string.cache_contents_being_deleted));
			progressDialog.setIndeterminate(false);

			dialog = progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	//重置等待下载集合
	public void resetWaitingRecords() {
		// Collects the episode ids of waiting records and passes them to resumeTasks. A
		// null or empty list does nothing.
		if (downloadModel != null) {
			List<IDownloadRecord> waiting_records = downloadModel.getWaitingRecords();
			if (!CollectionUtils.isEmpty(waiting_records)) {
				final ArrayList<String> waiting_tasks = new ArrayList<String>();
				for (IDownloadRecord record : waiting_records) {
					waiting_tasks.add(record.getEpisodeId());
				}
				downloadModel.resumeTasks(waiting_tasks);
			}
		}
	}

	//重置总数据信息
	public void resetTotalCount() {
		// Stops every task through the model; with a null model nothing happens.
		if (downloadModel != null) {
			downloadModel.stopAllTasks();
		}
	}

}
