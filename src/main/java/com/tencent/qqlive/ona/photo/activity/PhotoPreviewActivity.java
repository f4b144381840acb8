/*
 * Previews a list of photos full-screen in a Gallery, with a selection checkbox, a doodle toolbar
 * and a confirm button. parseIntent reads the paths and the current selection, drops local files
 * that no longer exist while keeping currentPosition on the same photo, and computes
 * selectedIndexes. initViews then wires the views and listeners to that state, and both run again
 * for each new intent. returnToPhotoList returns the selection as the activity result, while
 * returnPhotosTo restarts a target screen with the chosen paths. onDestroy evicts previewed local
 * images from ImageCache.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageCache;
import com.tencent.qqlive.doodle.ui.StartDoodleManager;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.photo.widget.Gallery;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class PhotoPreviewActivity extends CommonActivity implements
		View.OnClickListener {

	/**
	 * This is true, so initViews always makes the top bar and doodle toolbar visible.
	 */
	boolean showToolbar = true;

	Gallery gallery;
	PhotoPreviewAdapter galleryAdapter;
	private RelativeLayout checkboxLayout;
	CheckBox selectedCheckBox;
	TextView backPhotoListButton;
	TextView titleView;
	View topBar;

	View doodleToolbar;
	private View characterButton;
	private View phizButton;
	private View freeHandButton;

	ArrayList<String> selectedPaths;

	ArrayList<String> photoPaths;
	ArrayList<SingleScreenShotInfo> previewInfos = new ArrayList<SingleScreenShotInfo>();
	/**
	 * Holds the positions in photoPaths whose path appears in selectedPaths; its size is the count
	 * shown on the confirm button.
	 */
	ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();

	String fromWhere;
	ArrayList<String> fromThumbPaths;
	private String fixedMaxTips;
	private Drawable failDrawable;

	/** 照片预览是否直接返回上一级界面 */
	private boolean isSingleDirectBack = false;

	private boolean isSingleMode = false;
	private boolean isFinishing = false;

	/** 当前选中照片位置 */
	int currentPosition = 0;

	int maxSelectCount;

	private String albumName;
	private String albumId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlideLayout(false);
		setContentView(R.layout.photo_preview_new);
		parseIntent();
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		parseIntent();
		initViews();
	}

	Dialog dialog;

	private void parseIntent() {
		Intent intent = getIntent();

		albumName = intent.getStringExtra("ALBUM_NAME");
		albumId = intent.getStringExtra("ALBUM_ID");
		photoPaths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
		// With no list, the single path is wrapped in a one-element list. If that extra is missing
		// too, the entry is null, and the later loops skip it through their null checks.
		if (photoPaths == null) {
			photoPaths = new ArrayList<String>();
			String singlePath = intent
					.getStringExtra("PhotoConst.SINGLE_PHOTO_PATH");
			photoPaths.add(singlePath);
		}
		selectedPaths = intent
				.getStringArrayListExtra("PhotoConst.PHOTO_SELECTED_PATHS");
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		if (intent.hasExtra("from_thumb_photo_paths")) {
			fromThumbPaths = intent
					.getStringArrayListExtra("from_thumb_photo_paths");
		}
		fromWhere = intent.getStringExtra("FROM_WHERE");
		// Removed after reading, so parsing this same intent again yields null here and position 0
		// below.
		intent.removeExtra("FROM_WHERE");

		currentPosition = intent.getIntExtra("PhotoConst.PHOTO_SELECTED_ID", 0);
		intent.removeExtra("PhotoConst.PHOTO_SELECTED_ID");

		// filter preview paths, but not for http:// images
		Iterator<String> iterator = photoPaths.iterator();
		int selectedPosition = currentPosition;
		int index = 0;
		while (iterator.hasNext()) {
			String path = iterator.next();
			// 因为有URL的形式
			if (path != null && !path.startsWith("http://")) {
				File file = new File(path);
				if (!file.exists()) {
					iterator.remove();
					// This keeps the position on the same photo. For example, with [a,b,c,d],
					// position 2 and a missing, a is removed and the position becomes 1, still on
					// c. If c itself is missing, the position stays 2 and now points to d.
					if (index < selectedPosition) {
						currentPosition--;
					}
				}
			}
			index++;
		}
		// Clamps the position to the last photo; an empty list gives 0.
		if (currentPosition >= photoPaths.size()) {
			currentPosition = Math.max(photoPaths.size() - 1, 0);
		}

		if (selectedPaths != null) {
			selectedIndexes.clear();

			int size = photoPaths.size();
			int selectSize = selectedPaths.size();

			// Each matching pair adds index i, so a path listed twice in selectedPaths adds its
			// index twice.
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < selectSize; j++) {
					if (photoPaths.get(i) != null
							&& photoPaths.get(i).equals(selectedPaths.get(j))) {
						selectedIndexes.add(i);
					}
				}
			}
		}

		isSingleDirectBack = intent.getBooleanExtra(
				"PhotoConst.IS_SINGLE_DERECTBACK_MODE", false);
		isSingleMode = intent.getBooleanExtra("PhotoConst.IS_SINGLE_MODE", false);

		failDrawable = getResources().getDrawable(
				R.drawable.aio_image_fail_round);

		// Defaults to 0 here, while the list screen defaults to 9.
		maxSelectCount = intent.getIntExtra("PhotoConst.PHOTO_MAX_SELECT", 0);
		fixedMaxTips = intent.getStringExtra("PhotoConst.FIXED_MAXUM_SELECTED_TIPS");
	}

	private void initViews() {
		topBar = this.findViewById(R.id.top_bar);
		selectedCheckBox = (CheckBox) this.findViewById(R.id.selected_btn);
		titleView = (TextView) this.findViewById(R.id.title);

		// 涂鸦工具栏
		doodleToolbar = this.findViewById(R.id.doodle_toolbar);

		if (showToolbar) {
			topBar.setVisibility(View.VISIBLE);
			doodleToolbar.setVisibility(View.VISIBLE);
		}

		characterButton = doodleToolbar.findViewById(R.id.character);
		phizButton = doodleToolbar.findViewById(R.id.phiz);
		freeHandButton = doodleToolbar.findViewById(R.id.free_hand);
		characterButton.setOnClickListener(this);
		phizButton.setOnClickListener(this);
		freeHandButton.setOnClickListener(this);

		selectedCheckBox.setOnClickListener(new SelectToggleClickListener(this));
		checkboxLayout = (RelativeLayout) this
				.findViewById(R.id.checkbox_click_layout);
		checkboxLayout.setOnClickListener(new SelectButtonClickListener(this));
		backPhotoListButton = (TextView) this
				.findViewById(R.id.back_photo_list_btn);
		backPhotoListButton.setOnClickListener(new ConfirmClickListener(this));
		gallery = (Gallery) this.findViewById(R.id.gallery);
		galleryAdapter = new PhotoPreviewAdapter(this);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemLongClickListener(new PreviewLongClickListener(this));
		gallery.setOnItemSelectedListener(new PreviewItemSelectedListener(this));
		gallery.setSelection(currentPosition);

		// For example, position 2 in seven photos shows "3 / 7"; a single photo shows the plain
		// preview title.
		if (photoPaths.size() > 1) {
			titleView.setText((currentPosition + 1) + " / "
					+ photoPaths.size());
		} else {
			titleView.setText(getResources().getString(R.string.photo_preview));
		}

		updateSelectCount();

		// In either single mode the checkbox is hidden, so selection is changed only through the
		// other listeners.
		if (isSingleDirectBack || isSingleMode) {
			selectedCheckBox.setVisibility(View.GONE);
		}
		gallery.setOnItemClickListener(new PhotoToggleListener(this));

	}

	final void updateSelectCount() {
		// Counts selectedIndexes, so only selected paths present in this preview list are counted.
		String title = String.format(getString(R.string.circle_select_photo_btn_text), selectedIndexes.size());
		backPhotoListButton.setText(title);
	}

	/**
	 * 将选择结果返回给照片列表
	 */
	final void returnToPhotoList() {
		Intent intent = new Intent(this, PhotoListActivity.class);
		// In single mode the new intent never had a paths extra, so the list receives none, and
		// its onActivityResult leaves the selection empty.
		if (isSingleMode) {
			intent.removeExtra("PhotoConst.PHOTO_PATHS");
		} else {
			intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS",
					selectedPaths);
		}

		setResult(RESULT_OK, intent);
		finish();
	}

	public void returnPhotosTo(Activity activity,
			final ArrayList<String> paths,
			final ArrayList<SingleScreenShotInfo> replacePhotos) {
		Intent intent = new Intent();
		Intent startIntent = activity.getIntent();
		String className = null;
		String packageName = null;

		int max = 0;
		String invokeClassName = startIntent
				.getStringExtra("PhotoConst.INVOKE_PHOTO_PREVIEW_CLASS_NAME");
		boolean isNeedScroll;
		// If PhotoListActivity did not open this preview, the target is the init activity named in
		// the start intent, and scrolling to the old position is requested. Otherwise the target
		// is PhotoListActivity in this package, with no scroll.
		if (TextUtils.isEmpty(invokeClassName)
				|| !PhotoListActivity.class.getName().equals(invokeClassName)) {
			isNeedScroll = true;
			className = startIntent
					.getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");
			packageName = startIntent
					.getStringExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME");
		} else {
			isNeedScroll = false;
			className = PhotoListActivity.class.getName();
			packageName = activity.getPackageName();
		}

		intent.putExtra("PhotoConst.FIXED_MAXUM_SELECTED_TIPS", fixedMaxTips);
		// A negative maxSelectCount is sent as 0.
		intent.putExtra("PhotoConst.MAXUM_SELECTED_NUM", maxSelectCount > -1 ? maxSelectCount : max);
		intent.putExtra("PhotoConst.IS_NEED_SCROLL_TO_OLD_POSITION", isNeedScroll);
		intent.putExtra("ALBUM_ID", albumId);
		intent.putExtra("ALBUM_NAME", albumName);

		// Nothing is started and the activity is not finished unless both the package and class
		// names are present.
		if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {

			if (startIntent.hasExtra("preview_photo_exparam")) {
				String exparam = startIntent.getStringExtra("preview_photo_exparam");
				intent.putExtra("preview_photo_exparam", exparam);
			}

			intent.setClassName(packageName, className);
			intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths);
			intent.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", className);
			intent.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", packageName);
			if (null != replacePhotos) {
				intent.putParcelableArrayListExtra(
						"PhotoConst.PHOTO_REPLACE_PHOTOS", replacePhotos);
				intent.setExtrasClassLoader(SingleScreenShotInfo.class
						.getClassLoader());
			}

			// bring the existing target activity back to the top
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			// The activity is finished before the target is started.
			if(activity instanceof CommonActivity) {
				((CommonActivity)activity).finishActivity();
			} else {
				activity.finish();
			}
			activity.startActivity(intent);
		}
		
	}

	@Override
	public void onClick(View v) {
		// The character, phiz and free-hand buttons map to edit types 1, 2 and 3; any other id
		// passes 0.
		int editType = 0;
		switch (v.getId()) {
		case R.id.character:
			editType = 1;
			break;
		case R.id.phiz:
			editType = 2;
			break;
		case R.id.free_hand:
			editType = 3;
			break;
		}
		onChange(editType);
	}

	/**
	 * 进入涂鸦页面
	 */
	private void onChange(int editType) {
		// This guard covers an empty photo list, where currentPosition is 0 but no entry exists.
		if (currentPosition < 0 || currentPosition >= photoPaths.size()) {
			return;
		}
		String file = photoPaths.get(currentPosition);
		StartDoodleManager.start(this, file, currentPosition, editType,
				new PreviewDoodleResultListener(this));

	}

	@Override
	public void onBackPressed() {
		// Back goes through the confirm button's listener, so it behaves exactly like confirming.
		backPhotoListButton.performClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			for (int i = 0; i < photoPaths.size(); i++) {
				// 因为有URL的形式
				if (photoPaths.get(i) != null
						&& !photoPaths.get(i).startsWith("http://")) {
					// The cache key is the file's URL string. An exception is logged and stops the
					// remaining removals.
					ImageCache.remove(new File(photoPaths.get(i)).toURL().toString());
				}
			}
		} catch (Exception e) {
			AppLog.logExceptionWithMessage("PhotoPreviewActivity", e, "remove file error");
		}
	}

	ImageLoadListener galleryListener = new SavePhotoCallback(this);
}
