/*
 * Supplies PhotoPreviewActivity's gallery with PhotoItemView cells for the activity's photoPaths,
 * which are read on each call. Each cell is bound to the full photo, its matching thumbnail and
 * the gallery's current size.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;

class PhotoPreviewAdapter extends BaseAdapter
{

    final PhotoPreviewActivity activity;
	PhotoPreviewAdapter(PhotoPreviewActivity photopreviewactivity)
	{
	    super();
	    activity = photopreviewactivity;
	}

	public Object getItem(int i)
	{
		return getPhotoPath(i);
	}

	public int getCount()
	{
		int i = 0;
		if(activity.photoPaths!=null)
			i = activity.photoPaths.size();
		return i;
	}

	public String getPhotoPath(int index)
	{
		String path = null;
		if(activity.photoPaths!=null&&index<activity.photoPaths.size()&&index>=0)
			path = (String)activity.photoPaths.get(index);
		return path;
	}

	public long getItemId(int i)
	{
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view is cast to PhotoItemView, which holds as long as only this adapter fills
		// the gallery.
		if(convertView==null)
		{
			PhotoItemView newItemView = new PhotoItemView(activity);
			convertView = newItemView;
		
		} 
		PhotoItemView itemView = (PhotoItemView)convertView;
		String photoPath = CommonCircleHelper.addFilePrefix(getPhotoPath(position));
		// The thumbnail is found by position through CommonCircleHelper, pairing photoPaths with
		// fromThumbPaths.
		String thumbPath = CommonCircleHelper.addFilePrefix(CommonCircleHelper.getMatchingItem(position, activity.photoPaths, activity.fromThumbPaths));
		int width = activity.gallery.getWidth();
		int height = activity.gallery.getHeight();
		itemView.bind(photoPath, thumbPath, width, height);
		return convertView;
	}
}
