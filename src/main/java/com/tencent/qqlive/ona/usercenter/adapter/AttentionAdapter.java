/*
 * Lists followed-video items from the VideoAttentModel singleton and sizes each square poster so
 * about four and a half fit across the shorter screen side. The constructor registers with the
 * model. The model's callback posts RefreshTask to a handler, and reloadItems then copies the
 * model's list, notifies observers and calls the optional DataChangedListener. getView binds the
 * poster, title and short update text and attaches an AttentItemClickListener to each row.
 * unregister removes the model listener.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter implements VideoAttentOptionListener{

	/**
	 * Package-visible so AttentItemClickListener can run actions with it.
	 */
	Context context;
	
	private final LayoutInflater inflater;
	
	private final List<VideoAttentItem> items = new ArrayList<VideoAttentItem>();
	
	private final int itemSize;
	
	/**
	 * Created with no arguments on the constructing thread, so posted RefreshTasks run on that
	 * thread's looper.
	 */
	private Handler handler;
	
	private final int spacingDp = 15;
	
	public AttentionAdapter(Context context){
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		handler = new Handler();
		// The model keeps a reference to this adapter until unregister is called.
		VideoAttentModel.getInstance().addListener(this);

		// Takes the shorter screen side, subtracts four 15dp gaps and divides by 4.5. A 1080-pixel
		// side at 3x density gives (1080 - 180) / 4.5 = 200 pixels.
		itemSize = (int)((Math.min(AppUtils.getScreenWidth(context), AppUtils.getScreenHeight(context)) - AppUtils.dip2px(context, spacingDp) * 4) / 4.5);
		
	}
	
	public void refresh(){
		reloadItems();
	}
	
	final void reloadItems() {
		
		// Replaces the whole list with a fresh copy of the model's items, then notifies the list
		// view before the data listener.
		items.clear();
		items.addAll(VideoAttentModel.getInstance().getAttentItems());
		notifyDataSetChanged();
		
		if ( dataListener != null ){
			dataListener.onDataChanged();
		}
		
	}
	/**
	 * 取消监听
	 */
	public void unregister() {
		VideoAttentModel.getInstance().removeListener(this);
	}

	/**
	 * Notifies the attached observers that the underlying data has been changed
	 * and any View reflecting the data set should refresh itself.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private DataChangedListener dataListener;
	
	public void setDataListener( DataChangedListener listener ){
		dataListener = listener;
	}
	
	@Override
	public int getCount() {
		return CollectionUtils.isEmpty(items)? 0 : items.size() ;
	}

	@Override
	public Object getItem(int arg0) {
		// An empty list returns null; otherwise position must be in range.
		return CollectionUtils.isEmpty(items)? null : items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final VideoAttentItem item =  (VideoAttentItem) getItem(position);
		
		AttentViewHolder viewHolder;
		
		if (null == convertView) {
			
			viewHolder = new AttentViewHolder(this);
			convertView = inflater.inflate(R.layout.ona_layout_attent_item, null);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHolder.attentImage = (TXImageView) convertView.findViewById(R.id.attent_image);
			ViewGroup.LayoutParams layoutParams = viewHolder.attentImage.getLayoutParams();
			if(null != layoutParams) {
				// Makes the poster a square of itemSize pixels per side.
				layoutParams.height = layoutParams.width = itemSize;
				viewHolder.attentImage.setLayoutParams(layoutParams);
			}
			
			viewHolder.updateText = (ExpandableEllipsizeText) convertView.findViewById(R.id.update_text);
			viewHolder.updateText.setBaseGravity(Gravity.CENTER);
			ViewGroup.LayoutParams textLayoutParams = viewHolder.updateText.getLayoutParams();
			if (null != textLayoutParams) {
				textLayoutParams.width = itemSize;
				textLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				viewHolder.attentImage.setLayoutParams(layoutParams);
			}
			
			
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.attent_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AttentViewHolder) convertView.getTag();
		}
		
		// Every row except the last gets right padding as the gap to the next item, with 30 passed
		// as the default for the styled dimension.
		if (position != getCount() -1) {
			int space = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15},30);
			convertView.setPadding(0, 0, space, 0);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}
		
		if(item != null && item.poster != null) {
			viewHolder.titleText.setMaxWidth(itemSize);
			// A null first line shows empty text.
			viewHolder.titleText.setText(item.poster.firstLine == null ? "":item.poster.firstLine);
			viewHolder.attentImage.setImageUrl(item.poster.imageUrl,R.drawable.discovery_bkd_default);

			String shortTitle = item.shortTitle;
			if (!TextUtils.isEmpty(shortTitle)) {
				viewHolder.updateText.setText(shortTitle);
				long updatetime = item.updatetime;
				// A positive update time colours both texts orange; otherwise the update text is
				// white and the title black.
				if (updatetime > 0) {
					viewHolder.updateText.setTextColor(context.getResources().getColor(R.color.orange_attent));
					viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.orange_attent));
				} else {
					viewHolder.updateText.setTextColor(0xffffffff);
					viewHolder.titleText.setTextColor(0xff000000);
				}
				viewHolder.updateText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.updateText.setVisibility(View.GONE);
				viewHolder.titleText.setTextColor(0xff000000);
			}
			// A new listener on each bind ties the click to this row's current item.
			viewHolder.contentLayout.setOnClickListener( new AttentItemClickListener(this,item));
		}

		return convertView;
	}

	@Override
	public void onVideoAttentOptionStated(int inputResult,
			List<VideoAttentItem> onataListFromNet) {
		// The callback's arguments are ignored; the reload reads the model again on the handler's
		// thread.
		handler.post(new RefreshTask(this));
	}
	
}
