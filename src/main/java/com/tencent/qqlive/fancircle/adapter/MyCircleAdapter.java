/*
 * Shows bars two per row. addItems appends bars to a single list, and getCount halves its size,
 * rounding up. getView maps row pos to list indexes 2*pos and 2*pos+1 and tags each half with its
 * BarInfoPO for CircleItemClickListener. Image loads report back through per-row callbacks that
 * call loadCircleImage for the matching ImageView.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class MyCircleAdapter extends BaseAdapter {

	/**
	 * One listener serves both halves of every row and tells them apart by the view tag.
	 */
	View.OnClickListener itemClickListener = new CircleItemClickListener(this);
	Context context;
	private LayoutInflater inflater;
	private ImageFetcher imageFetcher;
	private ArrayList<BarInfoPO> items;

	public MyCircleAdapter(Context ctx, ImageFetcher fetcher) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
		imageFetcher = fetcher;
		items = new ArrayList<BarInfoPO>();
	}

	/**
	 * Appends rather than replaces, and notifies the list even when nothing was added.
	 */
	public void addItems(ArrayList<BarInfoPO> its) {
		if (its != null && its.size() > 0) {
			items.addAll(its);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so changes made to it show up in the adapter.
	 */
	public ArrayList<BarInfoPO> getItems() {
		return items;
	}
	
	public void clearItems() {
		if(items!=null) {
			items.clear();
		}
	}
	
	/**
	 * After this, getCount returns 0 and getItem returns null.
	 */
	public void releaseItems() {
		items = null;
	}

	/**
	 * For example, 5 bars give (5+1)/2 = 3 rows.
	 */
	@Override
	public int getCount() {
		// Each row shows two bars.
		return items != null ? (items.size()+1) / 2 : 0;
	}
	


	@Override
	public Object getItem(int index) {
		// Indexes past the end give null, which getView relies on to hide the empty right half of
		// an odd last row.
		return items != null  && index < items.size()? items.get(index) : null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	

	/**
	 * Both image callbacks use this: a loaded bitmap is rounded and set, and a failure or missing
	 * bitmap falls back to the default round drawable.
	 */
	final void loadCircleImage(ImageView view ,boolean sucess ,Bitmap bitmap) {
		if (sucess && bitmap != null) {
			bitmap = PictureUtil
					.toRoundedBitmap(bitmap);
			BitmapDrawable d = new BitmapDrawable(bitmap);
			view.setImageDrawable(d);
		} else {
			view.setImageResource(R.drawable.fancircle_round_circle_default);
		}
	}
	

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Recycled rows keep their ItemHolder in the view tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ItemHolder(this);
			convertView = inflater.inflate(R.layout.fancircle_my_circle_list_item,
					parent, false);
			holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.leftView);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rightView);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.circle_img_1);
			holder.imageView = (ImageView) convertView.findViewById(R.id.circle_img_2);
			holder.nameView = (TextView) convertView.findViewById(R.id.circle_name_1);
			holder.timeView = (TextView) convertView.findViewById(R.id.circle_name_2);
			holder.moreLayout.setOnClickListener(itemClickListener);
			holder.contentLayout.setOnClickListener(itemClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Row 2 covers bars 4 and 5; with 5 bars, index 5 returns null and the right half is
		// hidden.
		int leftPos = pos * 2;
		
		BarInfoPO leftInfo = (BarInfoPO) getItem(leftPos);
		BarInfoPO rightInfo = (BarInfoPO) getItem(leftPos+1);
		if(leftInfo != null && !TextUtils.isEmpty(leftInfo.getBarName())) {
			holder.nameView.setText(leftInfo.barName);
			holder.moreLayout.setTag(leftInfo);
			holder.moreLayout.setVisibility(View.VISIBLE);
			if (imageFetcher != null && leftInfo != null) {
				imageFetcher.loadImage(leftInfo.getBarDesc(),
						holder.avatarView,
						new CircleLeftImageCallback(this, holder),
						PictureUtil.createImageOptions(R.drawable.fancircle_round_circle_default));
			}
		} else {
			// INVISIBLE keeps the half's space in the layout, unlike GONE.
			holder.moreLayout.setVisibility(View.INVISIBLE);
		}
		if(rightInfo != null && !TextUtils.isEmpty(rightInfo.getBarName())) {
			holder.timeView.setText(rightInfo.barName);
			holder.contentLayout.setTag(rightInfo);
			holder.contentLayout.setVisibility(View.VISIBLE);
			if (imageFetcher != null && rightInfo != null) {
				imageFetcher.loadImage(rightInfo.getBarDesc(),
						holder.imageView,
						new CircleRightImageCallback(this, holder),
						PictureUtil.createImageOptions(R.drawable.fancircle_round_circle_default));
			}
		} else {
			holder.contentLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
}
