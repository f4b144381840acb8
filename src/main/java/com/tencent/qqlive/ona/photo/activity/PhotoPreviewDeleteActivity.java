/*
 * Full-screen gallery where the user reviews local photo paths, deletes some or opens one in the
 * doodle editor, then returns the remaining list to the launching screen. Helper listener classes
 * read and write its package-private fields directly. photoPaths and selectedIndex are the shared
 * state the adapter and the delete, select and doodle handlers work on, and updateTitle must
 * follow changes to them.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.image.ImageCache;
import com.tencent.qqlive.doodle.ui.StartDoodleManager;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.photo.widget.Gallery;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class PhotoPreviewDeleteActivity extends CommonActivity implements
		View.OnClickListener {

	//图片预览数组
	ArrayList<String> photoPaths;
	//当前选中图片的index
	int selectedIndex;
	int screenWidth;
	int screenHeight;

	private Drawable blankDrawable = new ColorDrawable(Color.TRANSPARENT);

	View deleteButton;
	Gallery gallery;
	//标题
	TextView titleView;
	View backButton5;
	View topBar;
	DeletePreviewAdapter adapter;
	Drawable failImageDrawable;
	/**
	 * Shared with DeleteToggleListener. It survives onNewIntent, so bars hidden before a new
	 * intent stay hidden.
	 */
	boolean barsVisible = true;

    private View characterButton;

    private View phizButton;

    private View freeHandButton;

    View doodleToolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setSlideLayout(false);	
		setContentView(R.layout.photo_preview_delete);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		loadIntentData();
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The stored intent must be replaced first because loadIntentData and returnPhotos both
		// read getIntent().
		this.setIntent(intent);
		loadIntentData();
		initViews();
	}
	
	private void loadIntentData()
	{
		selectedIndex = 0;
		Intent intent = getIntent();
		photoPaths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
		// The index is taken as given, and only the delete and doodle handlers check its range.
		selectedIndex = intent.getIntExtra("PhotoConst.PHOTO_SELECTED_ID", 0);
		failImageDrawable  = getResources().getDrawable(R.drawable.aio_image_fail_round);
	}

	private void initViews()
	{
		topBar = findViewById(R.id.top_bar);

		doodleToolbar = findViewById(R.id.doodle_toolbar);
		if(barsVisible){
		    topBar.setVisibility(View.VISIBLE);
		    doodleToolbar.setVisibility(View.VISIBLE);
		}
		characterButton = doodleToolbar.findViewById(R.id.character);
		phizButton = doodleToolbar.findViewById(R.id.phiz);
		freeHandButton = doodleToolbar.findViewById(R.id.free_hand);
		characterButton.setOnClickListener(this);
		phizButton.setOnClickListener(this);
		freeHandButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.delete_bt);
        titleView = (TextView) findViewById(R.id.title);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        backButton5 = findViewById(R.id.back_photo_list_btn);
        backButton5.setOnClickListener(new BackClickListener(this));
		
		gallery = (Gallery) findViewById(R.id.gallery);
		adapter = new DeletePreviewAdapter(this);
		gallery.setAdapter(adapter);
		// The selection is set before the select listener is attached, so the title is updated by
		// hand here.
		gallery.setSelection(selectedIndex);
		updateTitle();
		gallery.setOnItemSelectedListener(new DeleteGallerySelectListener(this));
		
		gallery.setOnItemClickListener(new DeleteToggleListener(this));

	}

	/**
	 * Shows a 1-based position: index 2 of 5 photos gives "3 / 5". With no photos it shows the
	 * all-deleted string.
	 */
	final void updateTitle() {
		if (photoPaths != null && photoPaths.size() > 0) {
			titleView.setText((selectedIndex+1) +" / "+ photoPaths.size());
		} else {
			titleView.setText(this.getResources().getString(R.string.photo_delete_all));
		}
	}
	
	@Override
	public void onBackPressed()
	{
		PhotoNavigator.returnPhotos(this, photoPaths);
	}

	/**
	 * Only removes the file URL's entry from ImageCache and leaves the file on disk alone. Errors
	 * are logged and then ignored.
	 */
	final void deletePhotoFile(String path)
	{
		if(path!=null)
		{
			try
			{
				URL url = new File(path).toURL();
			    ImageCache.remove(url.toString());
			}catch(Exception e)
			{
				AppLog.logExceptionWithMessage("PhotoPreviewActivity", e, "remove file error");
			}
			 
		}
	}

	@Override
	public void onClick(View view) {
		// The three doodle buttons map to types 1, 2 and 3, and any other id passes 0.
		int id = view.getId();
		int type = 0;
		switch (id) {
		case R.id.character:
			type = 1;
			break;
		case R.id.phiz:
			type = 2;
			break;
		case R.id.free_hand:
			type = 3;
			break;
		}
		onChange(type);
	}

	/**
	 * Does nothing for a missing list or an out-of-range index. The editor reports back through
	 * DoodleResultListener with the same index.
	 */
	private void onChange(int type) {
		if (photoPaths == null || selectedIndex < 0 || selectedIndex >= photoPaths.size()) {
			return;
		}
		String path = photoPaths.get(selectedIndex);
		StartDoodleManager.start(this, path, selectedIndex, type,new DoodleResultListener(this));
	}
}
