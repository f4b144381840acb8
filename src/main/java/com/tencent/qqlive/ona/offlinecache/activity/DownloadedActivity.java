/*
 * Lists the downloaded videos of the directory passed as the id extra, with a header row that can
 * open a choice page, a storage usage bar and an edit mode for deleting several videos at once.
 * onCreate reads id, title, image_url and needjumpcachechoicepage from the extras, then builds the
 * views, fills the storage bar and registers the adapter, which onDestroy unregisters. Clicks
 * switch title-bar and action-bar views and post refresh or page messages to a handler that is
 * built with this activity and also given to the adapter. When refreshListState finds no items,
 * the activity finishes, and it also finishes on result code 2001 for request 2000.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.adapter.DownloadedVideoAdapter;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordInfo;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.tvoem.R;

public class DownloadedActivity extends CommonActivity implements View.OnClickListener {

	private Button returnButton, editButton, cancelButton;
	private TextView storageSizeText, removeCountText;
	private ListView listView;
	/**
	 * Package-private, so other classes in the package can reach it. It is created in initListView
	 * and can be null in onDestroy.
	 */
	DownloadedVideoAdapter adapter;
	/**
	 * Set to the adapter's first record each time refreshListState finds items.
	 */
	DownloadRecordInfo currentItem;
	public ProgressBar storageProgress;
	/**
	 * Message codes for handler: refreshWhat after setup and mode changes, pageWhat when Remove is
	 * tapped.
	 */
	private final int refreshWhat=1000, pageWhat=1002;
	private View actionLayout, chooseAllButton, cancelChooseAllButton;
	private View moreView, removeButton;
	/**
	 * id becomes the adapter's directory path, imageUrl its default image, and title the title-bar
	 * text when not empty.
	 */
	private String id, imageUrl, title;
	Handler handler = new DownloadedActivityHandler(this);
	private boolean needJumpChoicePage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Absent keys leave id, title and imageUrl null and needJumpChoicePage true.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("id")) {
				this.id = bundle.getString("id");
				// An id key whose value is empty returns before any views are built or the adapter
				// is registered.
				if (CollectionUtils.isEmpty(this.id)) {
					return;
				}
			}
			if (bundle.containsKey("title")) {
				this.title = bundle.getString("title");
			}
			if (bundle.containsKey("image_url")) {
				this.imageUrl = bundle.getString("image_url");
			}
			if (bundle.containsKey("needjumpcachechoicepage")) {
				// Bundle.getBoolean defaults to false, but it is only reached when the key exists.
				this.needJumpChoicePage = bundle.getBoolean("needjumpcachechoicepage");
			}
		}
		initViews();
		updateStorageInfo();
		adapter.register();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.unregister();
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
		// Must precede every findViewById. initListView runs last because it creates the adapter
		// and posts the first refresh.
		setContentView(R.layout.ona_activity_downloaded);
		onRequestRefresh();
		initActionButtons();
		initStorageViews();
		initListView();
	}

	/**
	 * Falls back to the generic download title when the title extra is empty or absent.
	 */
	private void onRequestRefresh() {
		TextView tv = (TextView) findViewById(R.id.titlebar_name);
		if (CollectionUtils.isEmpty(title)) {
			tv.setText(getString(R.string.download_resume_title));
		} else {
			tv.setText(title);
		}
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
		storageProgress = (ProgressBar) findViewById(R.id.downloaded_storageSizePercent);
		storageSizeText = (TextView) findViewById(R.id.storageSize);
	}
	public void initListView() {
		listView = (ListView) findViewById(R.id.downloaded_listview);
		// The header is added before setAdapter, since ListView on older Android versions rejects
		// addHeaderView once an adapter is set.
		addMoreHeader();

		// The adapter receives the same handler this activity posts to.
		adapter = new DownloadedVideoAdapter(this, handler);
		adapter.setDefaultImageUrl(imageUrl);
		adapter.setDownloadListener(downloadListener);
		adapter.setDirPath(id);
		listView.setAdapter(adapter);
		handler.sendEmptyMessage(refreshWhat);
	}

	private IDownloadListener downloadListener = new DownloadedActivityDownloadListener(this);

	private void addMoreHeader() {
		// Inflated with a null parent, so the header's root layout params come from the ListView
		// when it is added.
		moreView = LayoutInflater.from(this).inflate(R.layout.layout_downloaded_cache_more, null);
		listView.addHeaderView(moreView);
		moreView.setOnClickListener(new OpenCacheChoiceClickListener(this));
		// The header stays in the list either way; only its inner item_container changes
		// visibility.
		if (needJumpChoicePage) {
			showMoreItem();
		} else {
			hideMoreItem();
		}
	}

	private void updateStorageInfo() {
		String cachesPath = adapter.getCachePath();
		if (cachesPath != null) {
			long available = StorageUtils.getAvailableBytes(cachesPath);
			long downloadSize = adapter.getCacheSize();
			long total = downloadSize+available;
			storageProgress.setVisibility(View.VISIBLE);
			storageProgress.setMax(100);
			// For example, a 1 GB cache with 3 GB free gives 1*100/4 = 25. A zero total gives 0
			// instead of dividing by zero.
			int progress = total == 0 ? 0 : (int)(downloadSize*100/total);
			storageProgress.setProgress(progress);
			storageSizeText.setText(getString(R.string.used) + StorageUtils.formatSize(downloadSize) + getString(R.string.left) + StorageUtils.formatSize(available) + getString(R.string.canUse));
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
			MTAReport.reportUserEvent("dl_choose_all_button_click_times", "record_num", String.valueOf(adapter!=null ? adapter.getCount() : 0));
			adapter.selectAll();
			updateDeleteCount();
			adapter.notifyDataSetChanged();
			break;
		case R.id.cancel_choice_all:
			// Unlike select-all, this branch reports no event.
			adapter.clearSelected();
			updateDeleteCount();
			adapter.notifyDataSetChanged();
			break;
		case R.id.choice_remove:
			MTAReport.reportUserEvent("dl_delete_button_click_times", "record_num", String.valueOf(adapter==null ? 0 : adapter.getCount()));
			// Adapter refresh is switched off before pageWhat is posted; nothing in this class
			// switches it back on.
			adapter.setRefreshEnabled(false);
			handler.sendEmptyMessage(pageWhat);
			break;
		case R.id.titlebar_edit:
			MTAReport.reportUserEvent("dl_edit_button_click_times", "record_num", String.valueOf(adapter!=null ? adapter.getCount() : 0));
			// Edit mode also hides the header's item so it cannot be tapped while selecting.
			hideEditButtonIfNeeded();
			hideMoreItem();
			showEditControls();
			if (adapter != null) {
				adapter.setEditMode(true);
			}
			handler.sendEmptyMessage(refreshWhat);
			break;
		case R.id.titlebar_cancel:
			MTAReport.reportUserEvent("dl_cancel_button_click_times", "record_num", String.valueOf(adapter==null ? 0 : adapter.getCount()));
			showMoreItem();
			showChooseAllButton();
			showEditButtonIfNeeded();
			if (adapter != null) {
				adapter.setEditMode(false);
				adapter.clearSelected();
			}
			updateDeleteCount();
			handler.sendEmptyMessage(refreshWhat);
			break;
		default:
			break;
		}
	}

	/**
	 * Still hides the item when needJumpChoicePage is false, so leaving edit mode follows the
	 * launch flag.
	 */
	private void showMoreItem() {
		View container = moreView.findViewById(R.id.item_container);
		if (container != null) {
			if (needJumpChoicePage) {
				container.setVisibility(View.VISIBLE);
			} else {
				container.setVisibility(View.GONE);
			}
		}
	}

	private void hideMoreItem() {
		View container = moreView.findViewById(R.id.item_container);
		if (container != null) {
			container.setVisibility(View.GONE);
		}
	}

	private void hideEditButtonIfNeeded() {
		if (editButton != null) {
			editButton.setVisibility(View.GONE);
		}
	}

	private void showEditButtonIfNeeded() {
		if (editButton != null) {
			editButton.setVisibility(View.VISIBLE);
		}
	}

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

	final void onDeleteDone() {
		adapter.deleteSelected();
		refreshListState();
	}

	/**
	 * adapter.refresh runs first, so the count and the first item reflect any deletion just made.
	 */
	final void refreshListState() {
		adapter.refresh();
		if (adapter.getCount() > 0) {
			// getItem is called on the adapter, not the ListView, so index 0 is the first record,
			// not the header row.
			currentItem = (DownloadRecordInfo) adapter.getItem(0);
			listView.setVisibility(View.VISIBLE);
			if (!adapter.isEditMode()) {
				showEditButtonIfNeeded();
				showMoreItem();
				showChooseAllButton();
			} else {
				hideMoreItem();
				showEditControls();
				hideEditButtonIfNeeded();
			}
			updateDeleteCount();
		} else {
			// With no records left, the screen closes instead of showing an empty list.
			finish();
		}
	}

	public void updateDeleteCount() {
		if (adapter != null && removeCountText != null) {
			int selectCount = adapter.getSelectedCount();
			// Compared with adapter.getCount; for example, 4 records with 4 selected shows
			// cancel-select-all.
			if (selectCount == adapter.getCount()) {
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
			// A zero selection shows the plain delete text in orange_gray. Otherwise delete_count
			// is formatted with the number, in orange.
			if (selectCount == 0) {
				removeCountText.setText(getString(R.string.delete));
				removeCountText.setTextColor(getResources().getColor(R.color.orange_gray));
			} else {
				removeCountText.setText(getString(R.string.delete_count, selectCount));
				removeCountText.setTextColor(getResources().getColor(R.color.orange));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result pair finishes the activity; any other result is passed to
		// the superclass only.
		if (requestCode == 2000 && resultCode == 2001) {
			finish();
		}
	}
}
