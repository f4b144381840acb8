package com.tencent.qqlive.ona.onaview;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class PotraitAdapter extends BaseAdapter {
	final ONAStarListView starListView;
	
	/**
	 * Placeholder only; the constructor always overwrites it.
	 */
	private int width = 200;// px

	public PotraitAdapter(ONAStarListView starListView) {
		super();
		this.starListView = starListView;
		int margin = DisplayUtils.dpToPx(starListView.getContext(), 15.0F);
        int imageMargin = 4*DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
        int padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
		// Fits four square items across the shorter screen side. For example, with a 720 px width,
		// a 30 px margin, an imageMargin of 56 and a padding of 12: (720 - 30 - 136) / 4 = 138 px,
		// with integer division.
		width = (starListView.mScreenWidth - margin - (imageMargin + padding) * 2) / 4;
	}

	@Override
	public int getCount() {
		return CommonUtils.isEmpty(starListView.starList) ? 0
				: starListView.starList.size();
	}

	@Override
	public ActorInfo getItem(int position) {
		if (starListView.starList != null && position >= 0
				&& position < starListView.starList.size()) {
			return starListView.starList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(starListView.context).inflate(
					R.layout.ona_item_potrait_view, parent, false);

			holder = new ViewHolder();
			holder.photoView = (TXImageView) convertView
					.findViewById(R.id.voice_image);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.voice_title);
			holder.markLable = (MarkLabelView)convertView.findViewById(R.id.item_markbel);
			// The size is applied only when a row is inflated; recycled rows keep it.
			ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
			if (params != null) {
				params.width = width;
				params.height = width;
			}
			holder.markLable.setLabelSize(width, width);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null) {
			final ActorInfo item = getItem(position);
			// The label visibility is set on every bind because rows are recycled and may still
			// show the previous actor's labels.
			if (CommonUtils.isEmpty(item.markLable)) {
				holder.markLable.setVisibility(View.GONE);
			}else {
				holder.markLable.setVisibility(View.VISIBLE);
				holder.markLable.bindLabels(item.markLable);
			}
			holder.photoView.setImageUrl(item.faceImageUrl,
					ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.avatar_circle);
			holder.titleTextView.setWidth(width);
			holder.titleTextView.setText(item.actorName);
			// Titles are white whenever a theme style is set, regardless of its contents.
			if (starListView.mUIStyle != null) {
				holder.titleTextView.setTextColor(Color.WHITE);
			} else {
				holder.titleTextView.setTextColor(starListView.getResources()
						.getColor(R.color.fg_group_text));
			}
			holder.photoView.setTag(item);
			// A new listener on each bind captures this position's actor. The listener itself is
			// read from starListView at click time.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (starListView.mListener != null) {
						starListView.mListener.onActionClick(item.action, v,
								starListView.structHolder);
					}
				}
			});
		}
		return convertView;
	}

}
