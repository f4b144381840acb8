package com.tencent.qqlive.ona.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras of a multi-camera live room, one grid cell each; the cell whose stream is playing is
 * shown selected.
 */
public class CameraListAdapter extends BaseAdapter {

	private Context context;
	private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
	private String selectedStreamId;

	public CameraListAdapter(Context context, List<LiveCameraInfo> cameraList) {
		this.context = context;
		setCameraList(cameraList);
	}

	public void setCameraList(List<LiveCameraInfo> cameraList) {
		this.cameraList = cameraList == null ? new ArrayList<LiveCameraInfo>() : cameraList;
		notifyDataSetChanged();
	}

	public List<LiveCameraInfo> getCameraList() {
		return cameraList;
	}

	public void setSelectedStreamId(String streamId) {
		selectedStreamId = streamId;
		notifyDataSetChanged();
	}

	public String getSelectedStreamId() {
		return selectedStreamId;
	}

	/**
	 * -1 when no camera plays the selected stream.
	 */
	public int getSelectedIndex() {
		if (!TextUtils.isEmpty(selectedStreamId)) {
			for (int i = 0; i < cameraList.size(); i++) {
				if (cameraList.get(i) != null && selectedStreamId.equals(cameraList.get(i).streamId)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return cameraList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < cameraList.size() ? cameraList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.live_camera_list_item, parent, false);
		}
		LiveCameraInfo info = (LiveCameraInfo) getItem(position);
		if (info != null) {
			((TXImageView) view.findViewById(R.id.cloum_0_img)).setImageUrl(info.picUrl, R.drawable.live_camera_default);
			((TextView) view.findViewById(R.id.title)).setText(info.title);
			view.setSelected(position == getSelectedIndex());
		}
		return view;
	}
}
