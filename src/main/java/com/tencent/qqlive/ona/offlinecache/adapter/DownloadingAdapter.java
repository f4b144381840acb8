/*
 * Backs the list of unfinished downloads. getView binds each IDownloadRecord to a recycled row
 * with thumbnail, title, size, progress bars and a status line chosen from the record's state and
 * SC reason. It also attaches a DownloadingItemClickListener that carries that state. Taps come
 * back through changeRecordStatus or startRecord, which drive the shared DownloadModel.
 * changeRecordStatus then checks network type and storage and may open a chain of dialogs whose
 * listeners call back into showStorageListDialog. A select mode shows checkboxes and tracks
 * checked episode ids, and boolean preferences hold the mobile-download setting and which one-time
 * prompts were already shown.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.dialog.DownloadPathAdapter;
import com.tencent.qqlive.ona.dialog.ListDialog;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadingActivity;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadHelper;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadStorageManager;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends BaseAdapter {
	/**
	 * Taken from the DownloadModel singleton in the constructor. handleStorageException and both
	 * switch methods check it for null before any storage work.
	 */
	DownloadStorageManager storageManager = null;
	/**
	 * Holds the LoadingDialog shown while a storage switch runs. It is package-visible, and the
	 * switch callbacks are handed this adapter.
	 */
	AlertDialog storageDialog;
	DownloadModel downloadController;
	DownloadingActivity activity;
	private List<IDownloadRecord> records;
	private LayoutInflater inflater;
	private boolean ipForbidNotified = true;
	private boolean copyrightNotified = true;
	/**
	 * When true, getView shows a checkbox on each row, and DownloadingItemClickListener toggles
	 * selection instead of changing the download state.
	 */
	private boolean selectMode = false;

	private SharedPreferences prefs;
	boolean enabled;
	/**
	 * Episode ids (getEpisodeId) of rows checked in select mode. selectId keeps the list free of
	 * duplicates.
	 */
	private ArrayList<String> selectedIds;

	/**
	 * Missing keys read as false, so download_state and every one-time prompt flag start off.
	 */
	public boolean readBooleanPref(String key) {
		return prefs.getBoolean(key, false);
	}

	public void writeBooleanPref(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, so a prompt flag written right after a dialog is shown is
		// already stored when the next tap reads it.
		editor.commit();
	}

	/**
	 * Null or empty input becomes a fresh empty list. Otherwise the caller's list object itself is
	 * kept, so later changes made by the caller show up in the adapter.
	 */
	public void setRecords(List<IDownloadRecord> records) {
		if(CommonUtils.isEmpty(records)){
			this.records = new ArrayList<IDownloadRecord>();
		}
		else{
			this.records = records;
		}	
	}
	
	/**
	 * Matches on getRecordId, not the episode id that selection uses. Returns the position of the
	 * first match, for example ids [a, b, c] and "b" give 1. Returns -1 when nothing matches or
	 * the list is null or empty.
	 */
	public int indexOfRecord(String videoId){
		
		int cnt = -1;
		if(records != null && records.size() >0){
			for(IDownloadRecord record: records){
				cnt++;
				if(record.getRecordId().equals(videoId)){
					return cnt;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it changes the selection.
	 */
	public ArrayList<String> getSelectedIds() {
		return selectedIds;
	}

	public int getSelectedCount(){
		return (selectedIds == null) ? 0 : selectedIds.size();
	}
	
	public void clearSelection(){
		if (selectedIds != null) {
			selectedIds.clear();
		}
	}
	
	public boolean isSelected(String id) {
		boolean selected = false;
		if (!TextUtils.isEmpty(id) && selectedIds != null) {
			selected = selectedIds.contains(id);
		}
		return selected;
	}
	
	/**
	 * Empty ids are ignored, and an id already present is not added again.
	 */
	public void selectId(String id) {
		if (!TextUtils.isEmpty(id)) {
			if (!selectedIds.contains(id)) {
				selectedIds.add(id);
			}
		}
	}
	
	/**
	 * Empty ids and ids that are not selected are ignored.
	 */
	public void deselectId(String id) {
		if (!TextUtils.isEmpty(id) && selectedIds != null && selectedIds.contains(id)) {
			selectedIds.remove(id);
		}
	}

	public List<IDownloadRecord> getRecords() {
		return records;
	}
	
	/**
	 * Reads the DownloadModel singleton and its storage manager once. The preference file name is
	 * the package name followed by the preferences string resource.
	 */
	public DownloadingAdapter(DownloadingActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.downloadController = DownloadModel.getInstance();
		this.storageManager = downloadController.getStorageManager();
		this.selectedIds = new ArrayList<String>();
		this.prefs = activity.getSharedPreferences(activity.getPackageName() + activity.getResources().getString(R.string.preferences), Context.MODE_PRIVATE);
		enabled = true;
	}
	
	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}

	/**
	 * A null list counts as empty. Once setRecords has been called the list is never null.
	 */
	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the DownloadingViewHolder stored in the view tag when the list passes back a recycled
	 * row. Inflation and view lookups therefore happen only for new rows.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		DownloadingViewHolder holder;
		
		
		if (view == null) {
			holder = new DownloadingViewHolder(this);
			view = inflater.inflate(R.layout.ona_item_listview_video_downloading_new, null);
			holder.checkBox = (CheckBox)view.findViewById(R.id.choice);
			holder.thumbView = (TXImageView)view.findViewById(R.id.downloading_image);
			holder.statusText = (TextView)view.findViewById(R.id.downloading_percent);
			holder.title = (TextView)view.findViewById(R.id.downloading_title);
			holder.subtitle = (TextView)view.findViewById(R.id.downloading_subtitle);
			holder.sizeText = (TextView) view.findViewById(R.id.downloading_size);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.downloading_progressbar);
			holder.progressBar.setProgress(0);
			holder.subProgressBar = (ProgressBar)view.findViewById(R.id.todownload_progressbar);
			holder.subProgressBar.setProgress(0);
			view.setTag(holder);
		}
		else{
			holder = (DownloadingViewHolder)view.getTag();
		}
	
		final IDownloadRecord record =  records.get(position);
		boolean needMore = true;
		
		if(record == null){
			view = null;
		}
		else{
			// In select mode the checkbox shows whether the record's episode id is in selectedIds.
			// Otherwise it is unchecked and hidden, so a recycled row carries no stale tick.
			if (isSelectMode()) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(isSelected(record.getEpisodeId()));
			}
			else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setVisibility(View.GONE);
			}
			holder.thumbView.setImageUrl(record.getImageUrl(), ScalingUtils.ScaleType.CENTER_CROP,R.drawable.pic_bkd_default, true);	

			//build title from video name and episode name
			String title = new String();
			// The episode name is appended in parentheses only when it differs from the video
			// name. For example, "Show" and "Ep 3" give "Show(Ep 3)". An empty video name makes
			// the title the episode name alone.
			if(!CommonUtils.isEmpty(record.getVideoName())){
				title = title + record.getVideoName();
				if(!CommonUtils.isEmpty(record.getEpisodeName()) && !title.equals(record.getEpisodeName())){
					title = title + "(" + record.getEpisodeName() + ")";
				}
			}
			else{
				title =  record.getEpisodeName();
			}

			holder.title.setText(title);
			holder.sizeText.setText(StorageUtils.formatSize(record.getTotalFileSize()));
				//get size & current state 
				String vid = record.getEpisodeId();
				long currSize = record.getCurrFileSize();
				long totalSize = record.getTotalFileSize();
				// Whole-number percent done, multiplied as long before the cast: 300 of 1200 bytes
				// gives 25. A total size of zero leaves 0 and avoids dividing by zero.
				int p = 0;
				if(totalSize != 0){
					p = (int) (currSize * 100 / totalSize);
				}
				holder.progressBar.setProgress(p);
				holder.progressBar.setMax(100);
				holder.subProgressBar.setProgress(p);
				holder.subProgressBar.setMax(100);
				holder.statusText.setText(p + "%");
				holder.statusText.setVisibility(View.GONE);
				int state = record.getCurrState( );
				int errcode = record.getSCReason();
				// By default the main bar is hidden and the sub bar shows. Only states 1 and 5
				// swap them below.
				holder.progressBar.setVisibility(View.GONE);
				holder.subProgressBar.setVisibility(View.VISIBLE);
				// The subtitle follows the bind-time state. For states 0, 8 and 4,
				// DownloadHelper's network refusal takes precedence over abnormal storage, which
				// takes precedence over the state's own text. States 2 and 6 show the pause text,
				// and any other state sets no subtitle.
				switch(state){
				case 0:
					// The network hint comes from getNetErrorHint(false). The plain waiting text
					// uses the file-size color rather than orange.
					if(DownloadHelper.isDownloadNotAllowed()){
						holder.subtitle.setText(DownloadHelper.getNetErrorHint(false));
						holder.subtitle.setTextColor(activity.getResources().getColor(R.color.orange));
					}
					else if(DownloadHelper.isStorageAbnormal(record.getStorage())){
						holder.subtitle.setText(activity.getString(R.string.download_disk_exception));
						holder.subtitle.setTextColor(activity.getResources().getColor(R.color.orange));
					}
					else{
						holder.subtitle.setText(activity.getString(R.string.download_waitting));
						holder.subtitle.setTextColor(activity.getResources().getColor(R.color.color_filesize));
					}
					break;
				case 8:
					// Unlike state 0, the network text here is a fixed string resource, and all
					// three texts are orange.
					if(DownloadHelper.isDownloadNotAllowed()){
						holder.subtitle.setText(activity.getString(R.string.download_net_exception));
					}
					else if(DownloadHelper.isStorageAbnormal(record.getStorage())){
						holder.subtitle.setText(activity.getString(R.string.download_disk_exception));
					}else{
						holder.subtitle.setText(activity.getString(R.string.download_temp_waitting));
					}
					holder.subtitle.setTextColor(activity.getResources().getColor(R.color.orange));
					break;
				case 1:
				case 5:
					// In select mode a plain downloading label replaces the speed.
					if (isSelectMode()) {
						holder.subtitle.setText(activity.getString(R.string.download_downloading));
					}
					else {
						int speed = record.getDownloadSpeed();
						// Values above 1024 are divided by 1024 with integer division and shown as
						// MB/s. So 2560 shows "2MB/s", while 1024 itself still shows "1024KB/s".
						if(speed > 1024){
							int sp = speed/1024;
							holder.subtitle.setText(Integer.toString(sp) + "MB/s");
						}else{
							holder.subtitle.setText(Integer.toString(speed) + "KB/s");
						}
					}
					holder.subtitle.setTextColor(activity.getResources().getColor(R.color.color_filesize));
					
					if(holder.progressBar != null){
						holder.progressBar.setVisibility(View.VISIBLE);
					}
					if(holder.subProgressBar != null){
						holder.subProgressBar.setVisibility(View.GONE);
					}
					break;
				case 6:
				case 2:
					holder.subtitle.setText(activity.getString(R.string.download_pause));
					holder.subtitle.setTextColor(activity.getResources().getColor(R.color.orange));
					break;
				case 4:
					if(DownloadHelper.isDownloadNotAllowed()){
						holder.subtitle.setText(DownloadHelper.getNetErrorHint(false));
					}
					else if(DownloadHelper.isStorageAbnormal(record.getStorage())){
						holder.subtitle.setText(activity.getString(R.string.download_disk_exception));
					}
					else{
						// The SC reason text is used only when network and storage are both fine.
						// A reason of 14 also hides the size line through needMore.
						holder.subtitle.setText(getStatusText(errcode));
						//14: VIP only
						if(errcode == 14){
							needMore = false;
						}
					}
					holder.subtitle.setTextColor(activity.getResources().getColor(R.color.orange));
					break;
				default:
					break;
				}
				
			if(needMore){
				holder.sizeText.setVisibility(View.VISIBLE);
			}else{
				holder.sizeText.setVisibility(View.GONE);
			}
			
			//6: IP forbidden
			if(errcode == 6){
				if(ipForbidNotified  ){
					showIpForbiddenDialog(false,record);
					ipForbidNotified = false;
				}
			}

			//12: copyright limited
			if(errcode == 12){
				if(copyrightNotified  ){
					showCopyrightDialog(false,record);
					copyrightNotified = false;
				}
			}
			// The listener captures state and SC reason as they were at bind time. A tap acts on
			// those values until the row is bound again.
			view.setOnClickListener(new DownloadingItemClickListener(this, record, state, vid, errcode));
		}
		
		
		
		return view;
	}
	
	/**
	 * Sends the episode id to downloadController.stopTask. DownloadingItemClickListener calls this
	 * for rows bound in state 1 or 5. An empty id or a missing controller does nothing.
	 */
	public void startRecord(String videoId){
		if(downloadController != null && !TextUtils.isEmpty(videoId)){
			downloadController.stopTask(videoId);
		}
	}
	
	/**
	 * The new state is sent before any check, so the request reaches the controller even when a
	 * warning follows. On Wi-Fi only abnormal storage is handled, and on another connected network
	 * handleMobileNetwork decides. With no network a toast is shown and the case is reported with
	 * the network type, or "unknown" when there is no current state.
	 */
	public void changeRecordStatus(IDownloadRecord record, int newStatus){
		
		setRecordState(record.getEpisodeId(), newStatus);
		
		if (NetworkUtils.isWifi()){
			if(DownloadHelper.isStorageAbnormal(record.getStorage())){
				handleStorageException(record);
			}
		}
		else if (NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()) {
			handleMobileNetwork(record);
		} 
		else{
			ToastUtils.showToast(activity.getString(R.string.network_not_available), 0);
			MTAReport.reportUserEvent(
					"dl_change_status_network_exception_times",
					"cid",
					record.getCoverId(),
					"vid",
					record.getEpisodeId(),
					"network_status",
					String.valueOf(NetworkUtils.getCurrentState()!=null?NetworkUtils.getCurrentState().networkType:"unknown"));
		}
	}

	/**
	 * If download_state is true, mobile downloading is on: storage is checked first, then the
	 * mobile prompt is shown once (tracked by is_toast_mobile_download_allow), and later calls
	 * only toast. If it is false, the wifi-only prompt is likewise shown once, later calls toast,
	 * and every call is reported.
	 */
	private void handleMobileNetwork(IDownloadRecord record) {
		String storage = record.getStorage();
		if (readBooleanPref("download_state")) {
			if (DownloadHelper.isStorageAbnormal(storage)) {
				handleStorageException(record);
			} else if (!readBooleanPref("is_toast_mobile_download_allow")) {
				new CustomDialogBuilder(activity)
				.setMessage(R.string.nowifi_download_body)
				.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.goon_download, null)
				.setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.close_function,
						new MobileDownloadDialogListener(DownloadingAdapter.this))
						.show();
				// The flag is written right after show, so this prompt appears only on the first
				// such tap, whichever button is pressed.
				writeBooleanPref("is_toast_mobile_download_allow", true);
			} else {
				ToastUtils.showToast(activity.getString(R.string.downloading_3g), 0);
			}
		} else {
			if (!readBooleanPref("is_toast_mobile_download_disallow")) {
				new CustomDialogBuilder(activity)
				.setMessage(R.string.download_only_wifi_body)
				.setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.know,
						new WifiOnlyDialogListener(DownloadingAdapter.this))
						.show();
				writeBooleanPref("is_toast_mobile_download_disallow", true);
			} else {
				ToastUtils.showToast(activity.getString(R.string.set_download_only_wifi), 0);
			}
			MTAReport.reportUserEvent(
					"dl_change_status_network_exception_times",
					"cid",
					record.getCoverId(),
					"vid",
					record.getEpisodeId(),
					"network_status",
					String.valueOf(NetworkUtils.getCurrentState()!=null?NetworkUtils.getCurrentState().networkType:"unknown"));
		}
	}

	/**
	 * Acts only on the FULL and REMOVE statuses. A null record, an empty storage label, a null
	 * storage manager or any other status does nothing. For FULL, a record already on the current
	 * storage label goes to handleSpaceShortage and any other record goes to
	 * handleStorageNotEnough, and both cases are reported.
	 */
	private void handleStorageException(IDownloadRecord record) {
		if(record != null){
			String storage = record.getStorage();
			if(!CommonUtils.isEmpty(storage) && storageManager != null){
				DownloadStorageManager.StorageStatus st = storageManager.getStorageStatus(storage);
				switch(st){
				case FULL:
					if(storage.equals(storageManager.getCurrentLabel())){
						handleSpaceShortage(record, storage);
					}
					else{
						handleStorageNotEnough(record, storage);
					}
					MTAReport.reportUserEvent(
							"dl_change_status_storage_exception_times",
							"cid",
							record.getCoverId(),
							"vid",
							record.getEpisodeId(),
							"storage_exception_reason",
							"storage_exception_reason_storage_full");
					break;
				case REMOVE:
					// For a removed storage the report also carries the storage label as
					// storage_exception_id.
					ToastUtils.showToast(activity.getString(R.string.storage_devices_notfound), 0);
					MTAReport.reportUserEvent(
							"dl_change_status_storage_exception_times",
							"cid",
							record.getCoverId(),
							"vid",
							record.getEpisodeId(),
							"storage_exception_reason",
							"storage_exception_reason_no_storage",
							"storage_exception_id",
							storage);
					break;
				default:
					break;
				}
			}

		}
	}
	
	/**
	 * Space checks use the record's total file size, not the bytes still to download. The settings
	 * storage is checked first; rootPath matters only when that storage lacks room.
	 */
	private void handleStorageNotEnough(IDownloadRecord record, String storage){
		if(!CommonUtils.isEmpty(storage) && record != null){
			String rootPath = storageManager.findFallbackStorage(storage, record.getTotalFileSize());
			// The outcomes are tried in order. If the current settings storage has room, it is
			// offered. Failing that, if a fallback path was found, another card is offered.
			// Otherwise the no-space dialog is shown.
			if(!storageManager.isSpaceInsufficient(storageManager.getCurrentLabel(), record.getTotalFileSize())){
				showChangeToSettingCardDialog(record);
			}else if(!CommonUtils.isEmpty(rootPath)){
				showChangeStorageDialog(record);
			}else{
				showNoSpaceDialog();
			}

		}
	}
	
	/**
	 * The full storage is already the current label here, so the settings storage is not offered.
	 * Only a fallback storage or the no-space dialog remain.
	 */
	private void handleSpaceShortage(IDownloadRecord record, String storage){
		if(!CommonUtils.isEmpty(storage) && record != null){
			String rootPath = storageManager.findFallbackStorage(storage, record.getTotalFileSize());

			if(!CommonUtils.isEmpty(rootPath)){
				showChangeStorageDialog(record);
			}else{
				showNoSpaceDialog();
			}

		}
	}
	
	/**
	 * A single listener serves both buttons and tells them apart by button id.
	 */
	private void showNoSpaceDialog() {
		StorageFullDialogListener listener = new StorageFullDialogListener(this);
		new CustomDialogBuilder(activity)
		.setTitle(R.string.download_storage_no_enough_space)
		.setMessage( R.string.download_downloading_clear_storage)
		.setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.download_clear_storage, listener)
		.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.download_not_care, listener)
		.show();
	}

	/**
	 * ChangeToOtherCardListener handles both buttons. The negative button opens the storage list.
	 */
	private void showChangeStorageDialog(IDownloadRecord record) {
		ChangeToOtherCardListener listener = new ChangeToOtherCardListener(this, record);
		new CustomDialogBuilder(activity)
		.setTitle(R.string.download_storage_no_enough_space)
		.setMessage(R.string.download_downloading_change_storage_to_othercard)
		.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.download_not_care, listener)
		.setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.download_change_storage, listener)
		.show();
	}

	/**
	 * Reached when the record's own storage is full but the current settings storage still has
	 * room for the record's total size.
	 */
	private void showChangeToSettingCardDialog(IDownloadRecord record) {
		ChangeToSettingCardListener listener = new ChangeToSettingCardListener(this, record);
		new CustomDialogBuilder(activity)
		.setTitle(R.string.download_storage_no_enough_space)
		.setMessage(R.string.download_downloading_change_storage_to_settingcard)
		.setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.download_change_storage, listener)
		.setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.download_not_care, listener)
		.show();
	}
 
	/**
	 * Shows the loading dialog and installs StorageSwitchCallback before asking the controller to
	 * move this single record id to newRootPath. moveTmpFile is passed through to the switch
	 * helper. A null or empty argument, or a missing controller or storage manager, skips
	 * everything, so no dialog appears.
	 */
	void switchRecordStorage(IDownloadRecord record, String newRootPath, boolean moveTmpFile) {
		if(record != null && !CommonUtils.isEmpty(newRootPath) && downloadController != null && storageManager != null){
			storageDialog = new LoadingDialog(activity, activity.getString(R.string.download_record_storage_changing));
			storageDialog.show(); 
			downloadController.setCacheListener(new StorageSwitchCallback(this));
			IRecordSwitchHelper option = FactoryManager.getDownloadManager().createRecordSwitchHelper(2);
			option.add(record.getRecordId(), newRootPath, moveTmpFile);
			downloadController.switchRecordStorage(option);
		}
	}
	
	/**
	 * The loading dialog and callback are set up before the switch starts, so a callback fired
	 * during switchRecordStorage still finds them. Requires a non-empty path and card prefix.
	 */
	final void switchRecordStorageTo(IDownloadRecord record, String newRootPath, String cardPrefix, boolean moveTmpFile){
		if(record != null && !CommonUtils.isEmpty(newRootPath) && !CommonUtils.isEmpty(cardPrefix) && downloadController != null && storageManager != null){
			storageDialog = new LoadingDialog(activity, activity.getString(R.string.download_record_storage_changing));
			storageDialog.show(); 
			downloadController.setCacheListener(new StorageChangeWithPathCallback(this, newRootPath, cardPrefix));
			IRecordSwitchHelper option = FactoryManager.getDownloadManager().createRecordSwitchHelper(2);
			option.add(record.getRecordId(), newRootPath, moveTmpFile);
			downloadController.switchRecordStorage(option);
		}
	}
	
	/**
	 * Forwards to downloadController.resumeTask with the new state. An empty id or a missing
	 * controller is ignored.
	 */
	public void setRecordState(String videoID, int newState) {
		if(downloadController != null && !TextUtils.isEmpty(videoID)){
			downloadController.resumeTask(videoID, newState);
		}
	}

	

	/**
	 * The path adapter is built from the record's current storage. StorageSpaceCheckCallback
	 * receives the list dialog, the record and both flags, and handles what happens when a path is
	 * picked.
	 */
	void showStorageListDialog(final IDownloadRecord record, final boolean toSettingCard, final boolean ignoreSpaceCheck){
		
		final ListDialog dlg = new ListDialog(activity, "可用存储空间列表");
		DownloadPathAdapter adapter = new DownloadPathAdapter(activity, record.getStorage());
		adapter.setListener(new StorageSpaceCheckCallback(this, dlg, record, toSettingCard, ignoreSpaceCheck));
		dlg.setAdapter(adapter);
		dlg.show();
	}
		
	/**
	 * Unlisted codes fall through to the unknown-exception text. Codes 0 and 7 return a literal
	 * "...", and 10 and 11 share one text.
	 */
	private String getStatusText(int errorCode){
		String errString = "";
		switch (errorCode) {
		case 0:
			errString = "...";
			break;
		case 1:
			errString = activity.getResources().getString(R.string.multiscreen_download_status_io_exception); //I/O错误
			break;
		case 2:
			errString = activity.getResources().getString(R.string.storage_no_enough); //存储空间不足
			break;
		case 3:
			errString = activity.getResources().getString(R.string.network_forbidden);
			break;
		case 4:
			errString = activity.getResources().getString(R.string.multiscreen_download_status_network_exception);//网络错误
			break;
		case 5:
			errString = activity.getResources().getString(R.string.video_undershelf); //视频下线
			break;
		case 6:
			errString = activity.getResources().getString(R.string.ip_forbid); //IP限制
			break;
		case 7:
			errString = "...";
			break;
		case 10:
		case 11:
			errString = activity.getResources().getString(R.string.update_failed);
			break;
		case 14:
			errString = activity.getResources().getString(R.string.vip_forbidden);//vip 权限(VIP专享)
			break;
		default:
			errString = activity.getResources().getString(R.string.unknow_exception);
			break;
		}
		return errString;
	}
	
	/**
	 * Both buttons of this dialog and of the IP-forbidden dialog below are given a null listener.
	 */
	private void showCopyrightDialog(boolean mulit, IDownloadRecord record) {
		new CustomDialogBuilder(activity).setTitle(R.string.copyright_limited)
		.setMessage(R.string.copyright_limited_body).setButtonText(AlertDialog.BUTTON_NEGATIVE, R.string.report_error, null)
		.setButtonText(AlertDialog.BUTTON_POSITIVE, R.string.ok, null).show();
	}

	private void showIpForbiddenDialog(boolean mulit, IDownloadRecord record) {
		new CustomDialogBuilder(activity).setTitle(R.string.ip_forbidden)
		.setMessage(R.string.ip_forbidden_body).setButtonText(AlertDialog.BUTTON_NEGATIVE, R.string.ip_forbidden_here, null)
		.setButtonText(AlertDialog.BUTTON_POSITIVE, R.string.ok, null).show();
	}

	Handler mainHandler = new Handler(Looper.getMainLooper());
    
	public boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * Only the flag changes here. Rows show the new mode the next time getView binds them.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
}
