/*
 * Shows a swipeable gallery of images passed in by intent, either as serialized VideoImage objects
 * or as plain path lists, with optional thumbnails and a start index. onCreate parses the intent
 * into imagePaths first, then builds views, attaches the adapter and selection, and binds the
 * select and long-press listeners last, so they find the data already in place.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.photo.widget.Gallery;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.views.FadeTextView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPhotoPreviewActivity extends CommonActivity {

	private static final String TAG = VideoPhotoPreviewActivity.class
			.getSimpleName();

	//图片预览数组
	ArrayList<VideoImage> imageList;
	List<String> imagePaths;
	List<String> thumbPaths;

	//当前选中图片的index
	int currentIndex;

	Gallery gallery;
	
	FadeTextView photoNumView;
	TextView moreView;
	
	int screenWidth;
	int screenHeight;
	
	Dialog dialog;
	private boolean fakePhoto;
	private PhotoGalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlideLayout(false);	
		setContentView(R.layout.activity_video_photo_preview);
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		parseIntent(getIntent());

		initViews();

		initGallery();

		bindListeners();
	}

	private void initViews() {
	    photoNumView = (FadeTextView) findViewById(R.id.tv_photo_num);
	    moreView = (TextView) findViewById(R.id.tv_photo_more);
	    moreView.setVisibility(View.GONE);

	    gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setOnItemClickListener(new VideoPreviewGalleryListener(this));
	}
	
	private void initGallery() {
		adapter = new PhotoGalleryAdapter(this);
		gallery.setAdapter(adapter);
		// An index outside the path list, or a null list, falls back to the first image.
		if (imagePaths!=null && currentIndex<imagePaths.size() && currentIndex>=0) {
			gallery.setSelection(currentIndex);
		} else {
			gallery.setSelection(0);
		}
		// The counter fades only when there are two or more images.
		if (imagePaths != null && imagePaths.size()>1) {
			this.photoNumView.setFadeEnabled(true);
		}
	}

	private void bindListeners() {
		gallery.setOnItemSelectedListener(new VideoSelectListener(this));
		// The touch listener is only handed to the long-press listener and is not attached to the
		// gallery here.
		VideoTouchListener touchListener = new VideoTouchListener(this);
		gallery.setOnItemLongClickListener(new VideoLongPressListener(this, touchListener));
	}

	/**
	 * Each extra is read only if present, so a missing key keeps the field's current value.
	 * VideoImage objects win over "from_photo_paths". For each image the preview URL is used
	 * unless it is empty, otherwise the full URL, so imagePaths stays index-aligned with
	 * imageList.
	 */
	public void parseIntent(Intent intent) {
		if (intent!=null) {
			if (intent.hasExtra("from_current_index")) {
				currentIndex = intent.getIntExtra("from_current_index", 0);
			}

			if (intent.hasExtra("from_photo_imgs")) {
				imageList = (ArrayList<VideoImage>) intent
						.getSerializableExtra("from_photo_imgs");
				// The existing list is reused and cleared, so an empty imageList leaves imagePaths
				// empty rather than null.
				if (imagePaths == null) {
					imagePaths = new ArrayList<String>();
				}
				imagePaths.clear();
				if (!CollectionUtils.isEmpty(imageList)) {
					for (VideoImage videoImage : imageList) {
						if (TextUtils.isEmpty(videoImage.imagePreUrl)) {
							imagePaths.add(videoImage.imageUrl);
						} else {
							imagePaths.add(videoImage.imagePreUrl);
						}
					}

				}
			} else if (intent.hasExtra("from_photo_paths")) {
				imagePaths = intent
						.getStringArrayListExtra("from_photo_paths");
			}

			if (intent.hasExtra("from_thumb_photo_paths")) {
				thumbPaths = intent
						.getStringArrayListExtra("from_thumb_photo_paths");
			}
			
			if (intent.hasExtra("from_fake_photo")) {
				fakePhoto = intent.getBooleanExtra("from_fake_photo", false);
			}
		}

	}

	/**
	 * Gives a 1-based "current/total" label: index 0 of 4 images gives "1/4". imagePaths wins over
	 * imageList, and with neither the label is an empty string.
	 */
	final String getPositionText() {
		if (imagePaths != null) {
			return (currentIndex+1) + "/" + imagePaths.size();
		} else if (imageList != null) {
			return (currentIndex+1) + "/" + imageList.size();
		}
		return "";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Opens with a zoom-in animation and closes with none.
	 */
	@Override
	protected void playEnterAnimation() {
		overridePendingTransition(R.anim.zoom_enter, 0);
	}
	
	@Override
	protected void playExitAnimation() {
		overridePendingTransition(0, 0);
	}
}
