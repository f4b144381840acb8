/*
 * Feeds the delete-preview gallery from the activity's photoPaths, reading the list on every call
 * so a removal shows after notifyDataSetChanged. Each cell is a TXImageView sized to the whole
 * gallery and loaded from the path with a file prefix added. The view is reused through an
 * ImageHolder tag.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

class DeletePreviewAdapter extends BaseAdapter
{

    final PhotoPreviewDeleteActivity activity;
	public DeletePreviewAdapter(PhotoPreviewDeleteActivity photopreviewdeleteactivity)
	{
	    super();
	    activity = photopreviewdeleteactivity;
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

	/**
	 * Returns null for a null list or an index outside 0..size-1, so any position can be passed.
	 */
	public String getPhotoPath(int index)
	{
		String path = null;
		if(activity.photoPaths!=null&&index<activity.photoPaths.size()&&index>=0)
			path = activity.photoPaths.get(index);
		return path;
	}

	public long getItemId(int i)
	{
		// Every item reports id 0, so ids cannot tell items apart.
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageHolder imageholder;
		// A view is inflated only when none is recycled, and the holder stored as its tag saves
		// the lookup on reuse.
		if(convertView==null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.photo_preview_big_selected_item, null);
			imageholder = new ImageHolder();
			imageholder.thumbnail = (TXImageView)convertView.findViewById(R.id.preview_selected_item_imageview);
			convertView.setTag(imageholder);
		
		} else
		{
			imageholder = (ImageHolder)convertView.getTag();
		}
		String photoUrl = CommonCircleHelper.addFilePrefix(getPhotoPath(position));
		// When the prefixed URL is null, the fail drawable is shown instead.
		if(photoUrl!=null)
		{
		 TXImageView imageview = imageholder.thumbnail;
		 RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)imageview.getLayoutParams();
		 // Without layout params the image is neither sized nor loaded, so a recycled view keeps
		 // its previous picture.
		 if(layoutparams!=null)
		 {
			int width = activity.gallery.getWidth();
			int height = activity.gallery.getHeight();
			layoutparams.width = width;
			layoutparams.height = height;
			imageview.setLayoutParams(layoutparams);
			imageview.setImageUrl(photoUrl, ScaleType.FIT_CENTER, R.drawable.photo_preview_bkg);
		 }
		} else
		{
			imageholder.thumbnail.setImageDrawable(activity.failImageDrawable);
		}
		return convertView;
	}
}
