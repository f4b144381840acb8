/*
 * Loads the album list for AlbumListActivity off the main thread. onPreExecute clears the list's
 * empty view and shows loading, doInBackground asks the activity's queryAlbumList for the albums,
 * and onPostExecute hides loading and passes the list to showAlbumList.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.os.AsyncTask;

import com.tencent.qqlive.ona.photo.model.AlbumInfo;

import java.util.List;

class AlbumListTask extends AsyncTask
{

    final AlbumListActivity activity;

	AlbumListTask(AlbumListActivity albumlistactivity)
	{
	    super();
	    activity = albumlistactivity;
	}

	protected Object doInBackground(Object aobj[])
	{
		return loadAlbums(aobj);
	}

	protected void onPostExecute(Object obj)
	{
		onAlbumsLoaded((List)obj);
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		// With the empty view cleared, an empty list is not shown as "no albums" while the query
		// is still running.
		activity.albumListView.setEmptyView(null);
		activity.showLoadingView();
	}

	protected List<AlbumInfo> loadAlbums(Object... aobj){
		return activity.queryAlbumList();
	}

	protected void onAlbumsLoaded(List<AlbumInfo> result)
	{
		activity.hideLoadingView();
		AlbumListActivity.showAlbumList(activity, result);
	}

}
