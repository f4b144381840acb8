/*
 * Backs a grid of screenshots to attach to a circle post, each cell a thumbnail with a selection
 * flag. photos holds every shot shown, and selectedPhotos holds the chosen subset. Each bind tags
 * both views with a ScreenShotItemHolder for the shot and its flag view. onClick uses that tag to
 * tell a flag tap, which toggles the selection up to maxCount, from a thumbnail tap, which sends
 * the shot to the handler. prependPhotos adds shots to the front and selects them all.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharePhotoAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Checked only on flag taps in onClick. prependPhotos and selectPhotos add without this limit.
	 */
	private int maxCount = 0;
	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private WriteCircleMsgInfo msgInfo;
	private LoadResultListener loadListener = null;
	
	private ArrayList<SingleScreenShotInfo> photos = new ArrayList<SingleScreenShotInfo>();
	private ArrayList<SingleScreenShotInfo> selectedPhotos = new ArrayList<SingleScreenShotInfo>();
	
	public SharePhotoAdapter(Context context, Handler handler, WriteCircleMsgInfo msgInfo,
			int maxCount) {
		this.context = context;
		this.handler = handler;
		this.msgInfo = msgInfo;
		this.maxCount = maxCount;
		
		this.inflater = LayoutInflater.from(context);
	}
	
	public void prependPhotos(List<SingleScreenShotInfo> photos) {
		if (photos == null || photos.isEmpty()) {
			return ;
		}
		// Both lists gain the same shots at index 0, in the same order. Nothing is redrawn here;
		// the grid shows them after notifyDataSetChanged.
		this.selectedPhotos.addAll(0, photos);
		this.photos.addAll(0, photos);
	}
	
	public void clearPhotos() {
		// Empties both lists without redrawing.
		photos.clear();
		selectedPhotos.clear();
	}
	
	public ArrayList<SingleScreenShotInfo> getSelectedPhotos() {
		// Returns the live list, so later selection changes show through it.
		return selectedPhotos;
	}
	
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when shots are prepended.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TXImageView imgItem = null;
		TextView flagView = null;
		
		if (null == convertView) {
			convertView = (View)inflater.inflate(R.layout.ona_layout_commonshare_photo_listitem, null);
			imgItem = (TXImageView) convertView.findViewById(R.id.share_photo);
			flagView = (TextView) convertView.findViewById(R.id.share_photo_selectFlag);
			ImageTextHolder holder = new ImageTextHolder(this);
			holder.image = imgItem;
			holder.title  = flagView;
			convertView.setTag(holder);
		} else {
			ImageTextHolder holder = (ImageTextHolder)convertView.getTag();
			imgItem = holder.image;
			flagView = holder.title;
		}
				
		// The adapter is the click target of both views. onClick tells them apart by comparing
		// against holder.title.
		imgItem.setOnClickListener(this);
		flagView.setOnClickListener(this);
		
		SingleScreenShotInfo ssInfo = photos.get(position);
	
		imgItem.setImageUrl(CommonCircleHelper.addFilePrefix(ssInfo.getUrl()), R.drawable.pic_bkd_default);
		// Uses List.contains, so the equals of SingleScreenShotInfo decides which flag drawable
		// shows.
		if (this.selectedPhotos.contains(ssInfo)) {
			flagView.setBackgroundResource(R.drawable.circle_pic_selected);
		} else {
			flagView.setBackgroundResource(R.drawable.circle_pic_unselect);
		}
		// Both tags hold the same shot and flag view. A tap on either view can update the flag's
		// drawable.
		flagView.setTag(new ScreenShotItemHolder(this, ssInfo, flagView));
		imgItem.setTag(new ScreenShotItemHolder(this, ssInfo, flagView));
		
		return convertView;
	}
	
	public void selectPhotos(SingleScreenShotInfo... photos) {
		if (photos == null) {
			return ;
		}
		
		// The selection is copied again for each photo. A shot added earlier in the same call is
		// seen by the next check.
		for (SingleScreenShotInfo photo : photos) {
			ArrayList<Serializable> arrayList = new ArrayList<Serializable>();
			arrayList.addAll(this.selectedPhotos);
			
			if (!CommonCircleHelper.containsScreenShot(arrayList, photo)) {
				this.selectedPhotos.add(photo);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if (null == view) {
			return ;
		}
		Object tag = view.getTag();
		if (tag != null && tag instanceof ScreenShotItemHolder) {			
			ScreenShotItemHolder holder = (ScreenShotItemHolder)tag;
			
			TextView flagView = holder.title;
			
			SingleScreenShotInfo singleScreentShotInfo = holder.info;
			// A tap on the flag view toggles the selection. Any other tagged view is the
			// thumbnail.
			if (flagView == view) {
				if (singleScreentShotInfo != null) {					
					boolean isSelect = false;
					ArrayList<Serializable> arrayList = new ArrayList<Serializable>();
					arrayList.addAll(this.selectedPhotos);
					
					if (CommonCircleHelper.containsScreenShot(arrayList, singleScreentShotInfo)) {
						isSelect = true;
					}
					
					if(!isSelect) {//select a more new item
						AppLog.info("CirclePhotoListAdapter", "4. limit : " + this.maxCount);
						// Example: maxCount 3 with 3 selected shows a toast and leaves the
						// selection unchanged. The completion message and report below are still
						// sent.
						if(selectedPhotos.size() >= maxCount) {
							String strMoreZip = String.format(context.getResources().getString(R.string.can_not_select_more), maxCount); 
							ToastUtils.showShort(strMoreZip);
						} else{
							flagView.setBackgroundResource(R.drawable.circle_pic_selected);
							selectPhotos(singleScreentShotInfo);
						}
					} else {//deselect item
						flagView.setBackgroundResource(R.drawable.circle_pic_unselect);
						CommonCircleHelper.removeScreenShot(this.selectedPhotos, singleScreentShotInfo);
					}
					// Sent after every flag tap, refused or not, with the current selected count.
					Message completeMessage = CommonCircleHelper.createCompleteMessage(handler, selectedPhotos.size(), context);
					completeMessage.sendToTarget();
					
					AppLog.info("CirclePhotoListAdapter", "now : " + this.selectedPhotos);
					
					// Reports the total number of shots shown, not the selected count. msgInfo
					// must be non-null here.
					MTAReport.reportUserEvent("PUBLISH_MEDIA_RESOURCE_COUNT",
							"vid", msgInfo.vid,
							"cid", msgInfo.cid,
							"mVideoCount", String.valueOf(photos.size()));
				}
			} else {
				// Only shots with a non-empty URL are sent. msg.obj carries the shot to the
				// handler under code 3.
				if (!TextUtils.isEmpty(singleScreentShotInfo.getUrl())) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = singleScreentShotInfo;
					msg.sendToTarget();
				}
			}						
		}
	}
}
