package com.tencent.qqlive.ona.photo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.photo.model.AlbumInfo;
import com.tencent.qqlive.ona.photo.util.PhotoAnimation;
import com.tencent.qqlive.ona.photo.util.PhotoSession;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The albums of the media store, the recent photos first. Picking one opens its photo grid with
 * the extras this screen was started with (the selection and where to return it).
 */
public class AlbumListActivity extends CommonActivity implements ViewStateListener, AdapterView.OnItemClickListener {
	ListView albumListView;
	private View loadingView;
	private final List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	private final AlbumAdapter adapter = new AlbumAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_album_list);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(this);
		titleBar.setTitleTruncated(getString(R.string.circle_photolist_title));
		loadingView = findViewById(R.id.album_loading);
		albumListView = (ListView) findViewById(R.id.album_list);
		albumListView.setAdapter(adapter);
		albumListView.setOnItemClickListener(this);
		new AlbumListTask(this).execute();
	}

	@Override
	protected void playEnterAnimation() {
		PhotoAnimation.applyEnter(this);
	}

	@Override
	protected void playExitAnimation() {
		PhotoAnimation.applyExit(this);
	}

	void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
	}

	void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	/** runs off the UI thread: one entry per bucket, counted, with its newest photo as cover */
	List<AlbumInfo> queryAlbumList() {
		String[] columns = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		LinkedHashMap<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
		AlbumInfo recent = new AlbumInfo();
		recent.id = "$RecentAlbumId";
		recent.name = getString(R.string.circle_photolist_title);
		List<AlbumInfo> result = new ArrayList<AlbumInfo>();
		result.add(recent);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					AlbumInfo album = buckets.get(id);
					if (album == null) {
						album = new AlbumInfo();
						album.id = id;
						album.name = cursor.getString(1);
						album.coverPath = cursor.getString(2);
						buckets.put(id, album);
					}
					album.count++;
					if (recent.coverPath == null) {
						recent.coverPath = album.coverPath;
					}
					recent.count++;
				}
			} finally {
				cursor.close();
			}
		}
		result.addAll(buckets.values());
		return result;
	}

	static void showAlbumList(AlbumListActivity activity, List<AlbumInfo> result) {
		activity.albums.clear();
		if (result != null) {
			activity.albums.addAll(result);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlbumInfo album = albums.get(position);
		Intent intent = new Intent(getIntent());
		intent.putExtra("ALBUM_ID", album.id);
		intent.putExtra("ALBUM_NAME", album.name);
		PhotoSession.launch(this, PhotoListActivity.class, intent, true, false);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionButtonClick() {
	}

	@Override
	public void onTitleTextClick() {
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photo_album_list_item, parent, false);
			}
			AlbumInfo album = albums.get(position);
			((TextView) convertView.findViewById(R.id.album_name)).setText(album.name + " (" + album.count + ")");
			ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			cover.setImageBitmap(album.coverPath == null ? null : BitmapFactory.decodeFile(album.coverPath, options));
			return convertView;
		}
	}
}
