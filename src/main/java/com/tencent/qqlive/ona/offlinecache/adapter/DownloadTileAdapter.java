/*
 * Lays out download entries from DownloadListAdapter's item list as square tiles, with right
 * padding after every tile but the last. The first entry, when it is of the downloading type,
 * becomes a progress tile with a count and status title; every other entry becomes a cover or
 * single-video tile. The tile side is computed once in the constructor from the screen size. It is
 * reused for every image, for the downloading icon and as the title's maximum width. Each view's
 * DownloadTileViewHolder records the bound position, so the one shared DownloadTileClickListener
 * can find the entry on click.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import static com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType.DISPLAYTYPE_DOWNLING;
import static com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType.DISPLAYTYPE_SINGLE;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadHelper;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class DownloadTileAdapter extends DownloadListAdapter {
	private static int spacingDp = 10;

	private View.OnClickListener itemClickListener = new DownloadTileClickListener(this);
	private int itemSize;

	public DownloadTileAdapter(Context context){
		super(context);
		computeItemSize();
	}

	private void computeItemSize() {
		int screenWidth = AppUtils.getScreenWidth(context);
		// Fits four and a half tiles, after four 10dp gaps, across the shorter screen side: a 1080
		// px side at density 3 gives (1080 − 4×30) / 4.5 = 213 px.
		itemSize = (int)((Math.min(AppUtils.getScreenHeight(context), screenWidth) - AppUtils.dip2px(context, spacingDp) * 4) / 4.5);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// New views get their holder once; reused views keep the tag set by initViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ona_setting_center_download, null);
			initViewHolder(convertView);
		}
		DownloadTileViewHolder holder = (DownloadTileViewHolder) convertView.getTag();
		// Every tile but the last gets right-hand spacing from spacedp_15, so gaps appear only
		// between tiles.
		if(pos != getCount() - 1) {
			convertView.setPadding(0, 0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30), 0);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}
		DownloadDisplayItem dispMark = items.get(pos);
		// A downloading entry is drawn as the progress tile only at position 0; at any other
		// position it falls through to the video tile.
		if(dispMark.getDisplayType() == DISPLAYTYPE_DOWNLING && pos == 0) {
			bindDownloadingItem(holder, dispMark);
		} else {
			bindVideoItem(holder, pos, dispMark);
		}
		if (holder != null) {
			// Written on every bind because recycled views move between positions; the shared
			// click listener reads it.
			holder.position = pos;
		}
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}

	private void initViewHolder(View convertView) {
		DownloadTileViewHolder holder = new DownloadTileViewHolder(this);
		holder.coverImage = (TXImageView) convertView.findViewById(R.id.cover_video_image);
		holder.singleImage = (TXImageView) convertView.findViewById(R.id.single_video_image);
		holder.directoryView = (RelativeLayout) convertView.findViewById(R.id.cover_directory_image);
		holder.titleView = (TextView) convertView.findViewById(R.id.downloading_video_title);
		holder.downloadingImage = (ImageView) convertView.findViewById(R.id.downloading_image);
		holder.countView = (TextView) convertView.findViewById(R.id.downloading_num);
		holder.bottomImage = (ImageView) convertView.findViewById(R.id.bottom_image);
		holder.topImage = (ImageView) convertView.findViewById(R.id.top_iamge);
		convertView.setTag(holder);
	}

	private void bindVideoItem(DownloadTileViewHolder holder, int pos, DownloadDisplayItem info) {
		holder.downloadingImage.setVisibility(View.GONE);
		holder.countView.setVisibility(View.GONE);

		holder.titleView.setText(info.getTitle());

		/*
		 * 设置item的布局及视频集数宽度适配
		 * */
		holder.titleView.setMaxWidth(itemSize);
		RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams)holder.titleView.getLayoutParams();
		// Single videos use singleImage and other entries use the directory view. The subtitle is
		// passed as the image address. The title's left margin copies the shown image's margin so
		// the two line up.
		if(info.getDisplayType() == DISPLAYTYPE_SINGLE) {
            holder.singleImage.setImageUrl(info.getSubtitle(), ScalingUtils.ScaleType.CENTER_CROP, R.drawable.discovery_bkd_default, true);
            holder.directoryView.setVisibility(View.GONE);
            setItemSize(pos, holder.singleImage);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.singleImage.getLayoutParams();
            titleViewParams.leftMargin = layoutParams.leftMargin;
            holder.singleImage.setVisibility(View.VISIBLE);
		} else {
            holder.coverImage.setImageUrl(info.getSubtitle(), ScalingUtils.ScaleType.CENTER_CROP, R.drawable.discovery_bkd_default, true);
            holder.singleImage.setVisibility(View.GONE);
            holder.downloadingImage.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
            setItemSize(pos, holder.directoryView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.directoryView.getLayoutParams();
            titleViewParams.leftMargin = layoutParams.leftMargin;
            holder.directoryView.setVisibility(View.VISIBLE);
		}

		holder.titleView.setLayoutParams(titleViewParams);
	}

	private void setItemSize(int pos, View view) {

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if(layoutParams != null) {
			// Views whose layout params are not set yet keep their own size.
			layoutParams.width = layoutParams.height = itemSize;
			view.setLayoutParams(layoutParams);
		}
	}

	private void bindDownloadingItem(DownloadTileViewHolder holder, DownloadDisplayItem dispMark) {
		final String prefix = context.getString(R.string.download_downloading);
		holder.directoryView.setVisibility(View.GONE);
		holder.singleImage.setVisibility(View.GONE);
		holder.downloadingImage.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams downloadingParams = (RelativeLayout.LayoutParams)holder.downloadingImage.getLayoutParams();
		downloadingParams.height = downloadingParams.width = itemSize;
		holder.downloadingImage.setLayoutParams(downloadingParams);

		if(holder.countView != null) {

			// The badge shows getState(); at 100 or more the text needs three digits, so the badge
			// wraps its content instead of using the fixed 16dp square.
			holder.countView.setText(Integer.toString(dispMark.getState()));

			holder.countView.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams countLayoutParams = (RelativeLayout.LayoutParams)holder.countView.getLayoutParams();
			countLayoutParams.topMargin = AppUtils.dip2px(context, 12.0f);
			countLayoutParams.height = AppUtils.dip2px(context, 16.0f);
			if(dispMark.getState() >= 100) {
				countLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				countLayoutParams.width = AppUtils.dip2px(context, 16.0f);
			}
			holder.countView.setLayoutParams(countLayoutParams);
		}

		IDownloadRecord record = dispMark.getDownloadRecord();
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)holder.titleView.getLayoutParams();
		// Clears the left margin a video tile may have set on this reused title.
		titleParams.leftMargin = 0;
		holder.titleView.setLayoutParams(titleParams);
		holder.titleView.setMaxWidth(itemSize);

		if(record != null) {
			String prefixString = prefix;
			String videoName = "";
			// The title is the downloading prefix plus the video name, with the episode name in
			// parentheses when it differs: video A and episode 3 give prefix + "A(3)". Without a
			// video name, the episode name alone follows the prefix.
			if(!TextUtils.isEmpty(record.getVideoName())) {
				videoName = videoName + record.getVideoName();
				if(!TextUtils.isEmpty(record.getEpisodeName()) && !videoName.equals(record.getEpisodeName())) {
					videoName += "(" + record.getEpisodeName() + ")";
				}
			} else {
				videoName = record.getEpisodeName();
			}
			prefixString += videoName;
			holder.titleView.setText(prefixString);
		} else {
			String title;
			int count = dispMark.getCount();
			// With no record, a positive count means tasks are waiting. A network rule blocking
			// downloads is reported first, then a storage problem on the current path, and
			// otherwise plain waiting. A count of zero or less shows the paused text.
			if(count > 0) {
				if(DownloadHelper.isDownloadNotAllowed()) {
					title = DownloadHelper.getNetErrorHint(false);
				} else if (DownloadHelper.isStorageAbnormal(downloadManager.getCurrentStoragePath())) {
					title = context.getString(R.string.download_disk_exception);
				} else {
					title = context.getString(R.string.download_temp_waitting);
				}
			} else {
				title = context.getString(R.string.download_pause);
			}
			holder.titleView.setText(title);
		}
	}

	public int getMaxItemCount() {
		return downloadManager.getMaxItemCount();
	}
}
