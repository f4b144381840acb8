/*
 * Feeds an AbsHListView with video tiles followed by image tiles. Each tile is wrapped in a
 * MediaItem whose type (1 video, 2 image) also serves as the view type. setData rebuilds the items
 * and notifies the list. getView creates a 220 by 124 dp view of that type only when no recycled
 * view is given, then binds the data and sets the tag the click handlers read. Video clicks go to
 * a VideoItemClickListener holding this adapter. Image clicks go to the listener from
 * setItemClickListener, if one was set.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.circle.view.CircleVideoView;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.AutoHeightImageView;
import com.tencent.qqlive.ona.view.ImageFocusConfig;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class MixedMediaAdapter extends BaseAdapter {
	Context context;
	private List<MediaItem> items = new ArrayList<MediaItem>();
	private View.OnClickListener itemClickListener;
	/**
	 * One shared handler for all video tiles; it reads the CircleShortVideoUrl stored as the
	 * view's tag in getView.
	 */
	private View.OnClickListener videoClickListener = new VideoItemClickListener(this);

	public MixedMediaAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据内容
	 */
	public void setData(List<CircleMsgImageUrl> images, List<CircleShortVideoUrl> videos){
		// Replaces all content; a null or empty list contributes nothing, so setData(null, null)
		// leaves the adapter empty.
		items.clear();
		if(!CollectionUtils.isEmpty(videos)){
			for(CircleShortVideoUrl url : videos){
				MediaItem item = new MediaItem();
				item.data = url;
				item.type = 1;
				items.add(item);
			}
		}
		if(!CollectionUtils.isEmpty(images)){
			for(CircleMsgImageUrl url : images){
				MediaItem item = new MediaItem();
				item.data = url;
				item.type = 2;
				items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置图片的点击事件
	 */
	public void setItemClickListener(View.OnClickListener listener){
		itemClickListener = listener;
	}
	
	@Override
	public int getItemViewType(int position) {
		// An out-of-range position falls back to BaseAdapter's default type 0, for which getView
		// creates no view.
		if (position < 0 || CommonUtils.isEmpty(items) || position >= items.size()) {
			return super.getItemViewType(position);
		}
		return items.get(position).type;
	}
	
	@Override
	public int getViewTypeCount() {
		// 0为默认类型，1为视频，2为图片
		return 3;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || CommonUtils.isEmpty(items) || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled view is reused as is, relying on the list to pass back only a view of the
			// same type.
			AbsHListView.LayoutParams params = new AbsHListView.LayoutParams(AppUtils.dip2px(context,
					220), AppUtils.dip2px(context, 124));
			switch (getItemViewType(position)) {
				case 1: {
					CircleVideoView videoView = new CircleVideoView(context);
					view = videoView;
					view.setLayoutParams(params);
					view.setOnClickListener(videoClickListener);
					break;
				}

				case 2: {
					view = new AutoHeightImageView(context);
					view.setLayoutParams(params);
					if(itemClickListener != null){
						// Attached only when the view is created, so this listener must be set
						// before the first getView to reach every image tile.
						view.setOnClickListener(itemClickListener);
					}
					break;
				}
			}
		}
		
		// bind 数据
		if(view != null){
			switch(getItemViewType(position)){
				case 1:{
					CircleShortVideoUrl video = (CircleShortVideoUrl)((MediaItem)getItem(position)).data;
					if(video != null){
						CircleVideoView videoView = (CircleVideoView)view;
						videoView.bindVideo(video);
						view.setTag(video);
					}
					break;
				}

				case 2:{
					CircleMsgImageUrl image = (CircleMsgImageUrl)((MediaItem)getItem(position)).data;
					if(image != null){
						AutoHeightImageView imageView = (AutoHeightImageView)view;
						DraweeImageOptions options = new DraweeImageOptions();
						options.fadeDuration = R.drawable.pic_bkd_default;
						options.focusPoint = new ImageFocusConfig();
						options.focusPoint.focusType = 2;
						imageView.setImageUrl(image.thumbUrl, options);
					}
					// Image tiles carry their Integer position as tag, which
					// VideoItemClickListener ignores.
					view.setTag(position);
					break;
				}
			}
		}
		
		return view;
	}
}
