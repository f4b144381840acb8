/*
 * Shows DeviceItem entries in a list, one row per device, with its name and a mark when selected.
 * Until setDevices supplies a list the count is zero. Rows are recycled through a holder kept as
 * the view's tag.
 */
package com.tencent.qqlive.dlna;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.views.DataAdapter;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class TvProjectionAdapter extends DataAdapter {
	private ArrayList<DeviceItem> devices;
	private Context context;

	public TvProjectionAdapter(Context context) {
		this.context = context;
	}
	
	public void setDevices(ArrayList<DeviceItem> devices) {
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	public Object getItem(int position) {
		return devices == null ? null : devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<DeviceItem> getDevices() {
		return devices;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvItemViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tvprojection_item, null, false);
			holder = new TvItemViewHolder();
			holder.rootView = convertView.findViewById(R.id.split);
			holder.titleView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.iconView = (ImageView) convertView.findViewById(R.id.active_iv);

			convertView.setTag(holder);
		} else {
			holder = (TvItemViewHolder) convertView.getTag();
		}
		DeviceItem item = (DeviceItem) getItem(position);
		TVInfo tvInfo = item.tvInfo;
		if (tvInfo != null) {
			// An empty TV name falls back to the guid.
			if (!TextUtils.isEmpty(tvInfo.tvName)) {
				holder.titleView.setText(tvInfo.tvName);
			} else {
				holder.titleView.setText(tvInfo.tvGuid);
			}
			// Status 1 gets dark text (#222222, or black if parsing throws); any other status gets
			// grey.
			if (tvInfo.tvStatus == 1) {
				int nmColor = Color.BLACK;
				try {
					nmColor = Color.parseColor("#222222");
				} catch (Throwable e) {
				}
				holder.titleView.setTextColor(nmColor);
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.grey));
			}
		}
		// Both branches set visibility because a recycled row keeps its previous state.
		if (item.selected) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
