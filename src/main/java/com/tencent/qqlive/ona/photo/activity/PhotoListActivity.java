/*
 * Shows the photos of one album in a three-column grid and lets the user pick photos up to a cap.
 * The picked paths are kept in pick order in selectedPaths, and each pick is copied into
 * PhotoSession's shared per-album maps. onCreate sizes the grid, reads the intent and builds the
 * grid and title bar; each onResume starts a fresh PhotoLoadTask, which onPause cancels.
 * openPreview starts PhotoPreviewActivity with request code 106, and its result replaces
 * selectedPaths. The action button records the last album in PhotoSession and hands the paths to
 * PhotoNavigator; back and cancel reset the session and leave.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.photo.model.PhotoItem;
import com.tencent.qqlive.ona.photo.util.PhotoAnimation;
import com.tencent.qqlive.ona.photo.util.PhotoSession;
import com.tencent.qqlive.ona.photo.widget.GestureSelectGridView;
import com.tencent.qqlive.ona.photo.widget.GestureSelectListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PhotoListActivity extends CommonActivity implements View.OnClickListener, ViewStateListener {
	static final String TAG = PhotoListActivity.class.getSimpleName();
	GestureSelectGridView gridView;
	String albumName;
	String albumId;
	/**
	 * These flags come from the launching intent in readIntentFlags; parseIntent later turns
	 * isSingleMode off unless the max selected count is 0 or 1.
	 */
	boolean isSingleMode = false;
	boolean isSingleDirectBack = false;
	boolean isSingleNeedEdit = false;
	boolean isContainGif = false;
	boolean isRecordLastAlbum = false;
	boolean isNeedScrollToOldPosition = true;
	int cellWidth;
	int columnWidth;
	AsyncTask<Object, Integer, List<PhotoItem>> loadTask;
	PhotoSelectAdapter photoAdapter = null;
	ArrayList<String> selectedPaths;
	boolean hasPendingLoad;
	private int cellEdgePadding;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int columnCount = 0;
	private long lastToastTime;
	private String initActivityClassName;
	boolean isCheckable = true;
	private Handler mainHandler;
	private boolean handleDestResult = false;
	/**
	 * Static, so it outlives this instance; openPreview stores the grid's first visible position
	 * here before the preview opens.
	 */
	static int lastVisiblePosition = -1;
	private Dialog progressDialog;
	public static int maxPhotoCount = 200;
	private int maxSelectedCount;
	private String fixedMaxTips;
	private String customSendBtnText = null;
	private ArrayList<SingleScreenShotInfo> replacePhotos = null;

	HashMap<String, Integer> selectedPositions = new HashMap<String, Integer>();

	private int remainingSlots = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_photo_list);
		mainHandler = new Handler(getMainLooper());
		getWindow().setBackgroundDrawable(null);
		// Order matters: initGridView needs columnCount, cellWidth and the spacings from
		// initGridSize. It also needs albumName and a non-null selectedPaths, which
		// readIntentFlags sets through parseIntent.
		initGridSize();
		readIntentFlags();
		initGridView();
		PhotoSession.initFromIntent(getIntent());
		AppLog.isFileLogEnabled();
	}

	@Override
	protected void playEnterAnimation() {
		PhotoAnimation.applyEnter(this);
	}

	@Override
	protected void playExitAnimation() {
		PhotoAnimation.applyExit(this);
	}

	private void initGridSize() {
		columnCount = 3; // default column count
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Resources resources = getResources();
		cellEdgePadding = resources.getDimensionPixelSize(R.dimen.new_photo_list_cell_edge_padding);
		horizontalSpacing = resources.getDimensionPixelSize(R.dimen.new_photo_list_cell_horizontal_spacing);
		verticalSpacing = resources.getDimensionPixelSize(R.dimen.new_photo_list_cell_vertical_spacing);
		// Worked example: display 1080 px, edge padding 10, spacing 6 gives 1060 usable px and 12
		// px of gaps, so cellWidth = 1048 / 3 = 349 and the remainder of 1 px is dropped by
		// integer division.
		int displayWidth = display.getWidth() - cellEdgePadding * 2;
		int gaps = horizontalSpacing * (columnCount - 1);
		cellWidth = (displayWidth - gaps) / columnCount;
		columnWidth = cellWidth;
	}

	// select state of an item: 1 selected, 2 unselected
	boolean toggleSelect(PhotoItem item, boolean checked) {
		// Returns true only when the item's state and the selection lists actually change. A
		// request that matches the current state (already 1 and checked, or already 2 and
		// unchecked) returns false at once.
		boolean isContentChanged = false;
		if (item.state == 1 && checked) {
			return false;
		}

		if (item.state == 2 && !checked) {
			return false;
		}

		// A new pick is refused once the cap is reached, and a negative maxSelectedCount removes
		// the cap. For example, with a max of 9 and 9 paths selected, nothing changes and false is
		// returned.
		if (item.state != 1 && checked && selectedPaths.size() >= maxSelectedCount
				&& maxSelectedCount >= 0) {
			long curTime = System.currentTimeMillis();
			// Shows the limit toast at most once per 700 ms, so repeated refused picks do not
			// stack toasts.
			if (curTime - lastToastTime >= 700) {
				ToastUtils.showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9" + maxSelectedCount + "\u5f20\u56fe\u7247", 1000);

				lastToastTime = curTime;
			}
		} else {
			String path = item.path;
			if (checked) {
				// Appending keeps selectedPaths in pick order, and saveAlbumState relies on that
				// order to find the most recent pick.
				selectedPaths.add(path);
				item.state = 1;

				LinkedHashMap<String, Integer> roleMap = PhotoSession.albumSelections.get(albumId);
				if (roleMap == null) {
					// replace with LinkedHashMap to have ordered keys
					roleMap = new LinkedHashMap<String, Integer>();
					PhotoSession.albumSelections.put(albumId, roleMap);
				}

				// The album's ordered map keys each picked path to the grid's first visible
				// position at the moment of the pick.
				roleMap.put(path, gridView.getFirstVisiblePosition());

				HashMap<String, Pair<String, String>> pathAlbumInfo = PhotoSession.albumInfos;
				// Only the first album recorded for a path is kept; a later pick of the same path
				// does not overwrite it.
				if (!pathAlbumInfo.containsKey(path)) {
					pathAlbumInfo.put(path, new Pair<String, String>(albumId, albumName));
				}
			} else {
				// Unselecting undoes all three records: the list entry, the album map entry and
				// the path's album info.
				selectedPaths.remove(item.path);
				item.state = 2;
				HashMap<String, Integer> roleMap = PhotoSession.albumSelections.get(albumId);
				if (roleMap != null) {
					roleMap.remove(path);
				}

				HashMap<String, Pair<String, String>> pathAlbumInfo = PhotoSession.albumInfos;
				if (pathAlbumInfo.containsKey(path)) {
					pathAlbumInfo.remove(path);
				}
			}

			isContentChanged = true;
		}
		return isContentChanged;
	}

	TitleBar titleBar = null;

	private void initGridView() {
		gridView = (GestureSelectGridView) findViewById(R.id.photo_list_gv);
		gridView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		gridView.setNumColumns(columnCount);
		gridView.setColumnWidth(cellWidth);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setVerticalSpacing(verticalSpacing);
		// The side padding equals the cellEdgePadding already subtracted in initGridSize, so the
		// three columns fit the width computed there.
		gridView.setPadding(cellEdgePadding, gridView.getPaddingTop(), cellEdgePadding, gridView.getPaddingBottom());
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setGridListener(gridListener);
		// setOverScrollMode exists only from API level 9, hence the check for a level above 8.
		if (Build.VERSION.SDK_INT > 8) {
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		photoAdapter = new PhotoSelectAdapter(this);
		gridView.setAdapter(photoAdapter);

		// init title bar
		initTitleBar();

		// This must run after initTitleBar because it writes to titleBar.
		updateCompleteButton();

		RelativeLayout rlAllAlbum = (RelativeLayout) findViewById(R.id.layout_all_album);
		RelativeLayout.LayoutParams albumLayoutParams = (RelativeLayout.LayoutParams) rlAllAlbum.getLayoutParams();
		// Gives the all-albums row the same side margins as the grid so the two line up.
		albumLayoutParams.setMargins(cellEdgePadding, albumLayoutParams.topMargin, cellEdgePadding,
				albumLayoutParams.bottomMargin);
		rlAllAlbum.setOnClickListener(this);
	}

	private void readIntentFlags() {
		Intent intent = getIntent();
		isSingleMode = intent.getBooleanExtra("PhotoConst.IS_SINGLE_MODE", false);
		handleDestResult = intent.getBooleanExtra("PhotoConst.HANDLE_DEST_RESULT", false);
		isSingleDirectBack = intent.getBooleanExtra("PhotoConst.IS_SINGLE_DERECTBACK_MODE", false);
		isSingleNeedEdit = intent.getBooleanExtra("PhotoConst.IS_SINGLE_NEED_EDIT", false);
		// Unlike the other flags, this one defaults to true, so the last album is recorded unless
		// the caller opts out.
		isRecordLastAlbum = intent.getBooleanExtra("PhotoConst.IS_RECODE_LAST_ALBUMPATH", true);
		isContainGif = intent.getBooleanExtra("PhotoConst.IS_CONTAIN_GIF", false);

		customSendBtnText = intent.getStringExtra("PhotoConst.CUSTOM_SENDBTN_TEXT");

		parseIntent(intent);
	}

	private void parseIntent(Intent intent) {
		// When the album is entered directly, the album name and id are taken only if
		// saveAlbumState recorded an entry within 300000 ms (five minutes). Otherwise albumId
		// keeps its current value, which is null on first creation.
		if (intent.getBooleanExtra("album_enter_directly", false)) {
			if (System.currentTimeMillis() - PhotoSession.lastEnterTime < 300000L) {
				albumName = intent.getStringExtra("ALBUM_NAME");
				albumId = intent.getStringExtra("ALBUM_ID");
			}
		} else {
			albumName = intent.getStringExtra("ALBUM_NAME");
			albumId = intent.getStringExtra("ALBUM_ID");
		}

		// With no album id, the recent-album key is used with no name, so initTitleBar falls back
		// to the default title.
		if (albumId == null) {
			albumId = "$RecentAlbumId";
			albumName = null;
		}
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		ArrayList<String> photoPaths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
		if (!CollectionUtils.isEmpty(photoPaths)) {
			// Removing and then re-adding moves the incoming paths to the end without duplicates.
			// For example, selected [a,b,c] with incoming [b] becomes [a,c,b].
			selectedPaths.removeAll(photoPaths);
			selectedPaths.addAll(photoPaths);
		}

		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			replacePhotos = bundle.getParcelableArrayList("PhotoConst.PHOTO_REPLACE_PHOTOS");
			// Non-empty replacement photo URLs are appended after the intent paths, skipping any
			// already selected.
			if (null != replacePhotos && !replacePhotos.isEmpty()) {
				for (SingleScreenShotInfo info : replacePhotos) {
					if (info == null) {
						continue;
					}
					String url = info.getUrl();
					if (!TextUtils.isEmpty(url)) {
						if (!selectedPaths.contains(url)) {
							selectedPaths.add(url);
						}
					}
				}
			}
		}

		this.maxSelectedCount = intent.getIntExtra("PhotoConst.MAXUM_SELECTED_NUM", 9);
		// Single mode survives only for a max of 0 or 1; any other value, including a negative
		// (uncapped) one, turns it off.
		if (maxSelectedCount <= 1 && maxSelectedCount >= 0) {
			// active single mode for selected num <= 1
		} else {
			isSingleMode = false;
		}

		// For example, a max of 3 gives 6, and a negative max gives more than 9.
		remainingSlots = 9 - maxSelectedCount;

		this.initActivityClassName = intent.getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");

		fixedMaxTips = intent.getStringExtra("PhotoConst.FIXED_MAXUM_SELECTED_TIPS");
		isNeedScrollToOldPosition = intent.getBooleanExtra("PhotoConst.IS_NEED_SCROLL_TO_OLD_POSITION", true);
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(this);

		String title = getResources().getString(R.string.circle_photolist_title);
		// A null albumName (the recent album) keeps the default title string.
		if (albumName != null) {
			title = albumName;
		}
		titleBar.setTitleTruncated(title);
	}

	private AdapterView.OnItemClickListener itemClickListener = new PhotoItemClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_all_album:
			Intent intent = getIntent();
			// The current selection is written into this activity's own intent before it is passed
			// on, so the album list receives it.
			intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths);

			PhotoSession.launch(this, AlbumListActivity.class, intent, true, false);
			MTAReport.reportUserEvent("circle_feedadd_select_image_album_select_btn");
			break;
		}
	}

	private void exitSelection() {
		// The session is reset and temp data cleared before finishing, so the next picker starts
		// with no shared selection.
		PhotoSession.resetSession();
		PhotoSession.clearTemp();
		finish();
		PhotoSession.navigateBack(this, false, false);
	}

	@Override
	public void onBackPressed() {
		exitSelection();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null != intent) {
			// Only the fields set in parseIntent change here. setIntent is not called, so
			// getIntent() and the readIntentFlags flags keep the first intent's values.
			parseIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 106 is the request code used by openPreview.
		if (resultCode == RESULT_OK && requestCode == 106) {
			if (selectedPaths == null) {
				selectedPaths = new ArrayList<String>();
			} else {
				// The preview's returned list replaces the selection entirely; a missing or empty
				// list leaves the selection empty.
				selectedPaths.clear();

				ArrayList<String> pahts = data.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
				if (!CollectionUtils.isEmpty(pahts)) {
					selectedPaths.addAll(pahts);
				}
			}
			photoAdapter.notifyDataSetChanged();
		}
	}

	// 更新等待的样式
	final void showProgressDialog() {
		// The first call creates and shows the dialog. A later call cancels the existing dialog
		// and then shows it again if it is not showing. Any exception is logged and the dialog
		// dropped, so the next call builds a new one.
		try {
			if (progressDialog != null) {
				dismissProgressDialog();
			} else {
				progressDialog = new Dialog(this, R.style.qZoneInputDialog);
				progressDialog.setCancelable(true);
				progressDialog.show();
				progressDialog.setContentView(R.layout.photo_preview_progress_dialog);
			}
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			AppLog.error("PhotoListActivity", "dialog error");
			progressDialog = null;
		}
	}

	// 消失
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// load photo data
		loadTask = new PhotoLoadTask(this);
		// A new task is built on every resume, because an AsyncTask can run only once and onPause
		// cancels the previous one.
		loadTask.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (loadTask != null) {
			// cancel(true) allows the running thread to be interrupted, so a load for a paused
			// screen can stop early.
			loadTask.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// record the item count of this album
		PhotoSession.albumCounts.put(albumId, photoAdapter.getCount());
	}

	GestureSelectListener gridListener = new PhotoSelectListener(this);

	/**
	 * update the complete button text with the selection count
	 */
	final void updateCompleteButton() {

		// For example, three selected with no custom text gives the complete string followed by
		// "(3)"; with nothing selected, no count is shown.
		String sendT = getString(R.string.complete);

		if (null != customSendBtnText) {
			sendT = customSendBtnText;
		}

		String title = sendT;
		if (selectedPaths.size() > 0) {
			title += "(" + selectedPaths.size() + ")";
		}

		titleBar.setActionText(title);
	}

	public void openPreview(ArrayList<String> photoPaths, int clickIndex) {
		// The full list to browse and the current selection are passed separately. The class name
		// lets the preview's returnPhotosTo see that this list was the caller.
		PhotoSession.clearTemp();
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtra("PhotoConst.INVOKE_PHOTO_PREVIEW_CLASS_NAME", this.getClass().getName());
		intent.putExtra("ALBUM_NAME", albumName);
		intent.putExtra("ALBUM_ID", albumId);
		intent.putExtra("PhotoConst.PHOTO_SELECTED_ID", clickIndex);
		intent.putExtra("PhotoConst.PHOTO_MAX_SELECT", maxSelectedCount);
		intent.putStringArrayListExtra("PhotoConst.PHOTO_SELECTED_PATHS", selectedPaths);
		intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", photoPaths);
		intent.putExtra("FROM_WHERE", "FROM_PHOTO_LIST");
		intent.putExtra("PhotoConst.FIXED_MAXUM_SELECTED_TIPS", fixedMaxTips);

		lastVisiblePosition = gridView.getFirstVisiblePosition();
		startActivityForResult(intent, 106);
	}

	private void saveAlbumState() {
		// Recording happens only when isRecordLastAlbum is set. lastEnterTime feeds the
		// five-minute window checked in parseIntent.
		if (isRecordLastAlbum) {
			PhotoSession.lastEnterTime = System.currentTimeMillis();
			PhotoSession.albumCounts.put(albumId, photoAdapter.getCount());

			int index = selectedPaths.size();
			if (index > 0) {
				// The last entry is the most recent pick, and its album from albumInfos becomes
				// the last album, when one is recorded.
				String lastPath = selectedPaths.get(index - 1);
				PhotoSession.lastSelectedPath = lastPath;
				HashMap<String, Pair<String, String>> pathAlbumInfo = PhotoSession.albumInfos;
				if (pathAlbumInfo.containsKey(lastPath)) {
					Pair<String, String> pair = pathAlbumInfo.get(lastPath);
					PhotoSession.lastAlbumId = pair.first;
					PhotoSession.lastAlbumName = pair.second;
				}
			}
		}

		// The session is reset whether or not the album was recorded.
		PhotoSession.resetSession();
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onBackClick() {
		exitSelection();
		MTAReport.reportUserEvent("circle_feedadd_select_image_album_cancel_btn");
	}

	@Override
	public void onTitleTextClick() {

	}

	@Override
	public void onActionButtonClick() {
		// The album state is saved before the temp data is cleared and the paths are returned to
		// the caller.
		saveAlbumState();
		PhotoSession.clearTemp();
		PhotoNavigator.returnPhotos(this, selectedPaths, replacePhotos);
		MTAReport.reportUserEvent("circle_feedadd_select_image_album_finish_btn");
	}

}
