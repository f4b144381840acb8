/*
 * Shows the chosen screenshots as a grid of up to three rows of three images, plus one add slot
 * after the last shot. Shots enter through addShots or refreshSelectedShots, which cap the list at
 * nine, and leave through the delete listeners, which call removeShot by index. getView maps each
 * row to shot indices and wires the shared add and preview listeners, which post messages to the
 * handler. The ListView height is set to cover every row, so updateListHeight has to run after
 * each change in count.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotAdapter extends BaseAdapter {
	private static final String TAG = ScreenShotAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Package-private so the click listeners can obtain messages from it.
	 */
	Handler handler;
	private ListView listView;
	private ImageFetcher imageFetcher;

	/**
	 * getScreenShots returns this same list, so changes made through it show in the grid.
	 */
	public ArrayList<SingleScreenShotInfo> screenShots;
	/**
	 * Passed with imageWidth to CommonCircleHelper.buildImageParam when the first row is inflated.
	 */
	private int imageHeight = 272;

	private int imageWidth = 480;

	/**
	 * Built once, from the first inflated row, and shared by every image view and every image
	 * load.
	 */
	private ImageOptions imageSize;

	// lets the delete listener remove a shot
	static void removeShotAt(ScreenShotAdapter adapter, int position) {
		// Takes the adapter as a parameter because removeShot is private to it.
		adapter.removeShot(position);
	}

	public ScreenShotAdapter(Context cxt, ImageFetcher imageFetcher, Handler messageHandler, ListView list) {
		this.context = cxt;
		this.imageFetcher = imageFetcher;
		handler = messageHandler;
		listView = list;
		screenShots = new ArrayList<SingleScreenShotInfo>();
	}

	/**
	 * Appends shots from the head of urls until the list holds nine and drops the rest. With 5
	 * held and 6 offered, diff is 4 and only the first 4 are added; with nine or more held, diff
	 * is zero or negative and nothing is added. It does not notify the adapter.
	 */
	public void fillShots(List<SingleScreenShotInfo> urls)
	{
		if(urls != null && !urls.isEmpty())
		{
			int listLen = urls.size();
			int diff = 9 - screenShots.size();
			int len = 0;
			if(diff > listLen)
			{
				len = listLen;
			}
			else
			{
				len = diff;
			}
			AppLog.error("------", "len is " + len + " diff is " + diff + " listLen is" + listLen);
			for(int i = 0; i < len; i++)
			{
				screenShots.add(urls.get(i));
			}
		}
	}
	/**
	 * Adds everything when the total stays at six or less; otherwise fillShots still admits shots
	 * up to nine. With 5 held, 3 offered go through fillShots and all are added, making 8. The
	 * notify and resize run even when urls is null or empty.
	 */
	public void addShots(List<SingleScreenShotInfo> urls) {
		if (urls != null && !urls.isEmpty()){
		    if(!canAddMore(urls.size()))
                fillShots(urls);
		    else
		        screenShots.addAll(urls);
	    }
		notifyDataSetChanged();
		updateListHeight();
	}

	/**
	 * 按着图片的顺序，重新刷新图片列表的附图，重新生成screenShots列表
	 */
	public void refreshSelectedShots(List<String> urls) {
		ArrayList<SingleScreenShotInfo> list = new ArrayList<SingleScreenShotInfo>();
		AppLog.verbose("------", "refreshSelectedList  ");
		// urls must not be null. Order follows urls: a shot that findScreenShotByUrl finds in the
		// current list is reused, an unmatched non-empty url not starting with "http" becomes a
		// new DOODLE shot, and any other url is dropped.
		for (String url : urls) {
            AppLog.info(TAG, "refreshSelectedList, url : " + url);
			SingleScreenShotInfo shot = CommonCircleHelper.findScreenShotByUrl(screenShots, url);
			if (shot != null) {
				list.add(shot);
			} else if (!TextUtils.isEmpty(url) && url.indexOf("http") != 0) { // 本地文件
				SingleScreenShotInfo shotInfo = new SingleScreenShotInfo(url, ImageFrom.DOODLE);
				list.add(shotInfo);
			}
		}

		// Clearing first makes canAddMore count only the rebuilt list. Unlike addShots, this
		// neither notifies the adapter nor resizes the list.
		screenShots.clear();
		if(!canAddMore(list.size())){
			fillShots(list);
		}else{
			screenShots.addAll(list);
		}
	}

	/**
	 * True when length plus the held count is six or less; a null list counts as empty. With 4
	 * held, canAddMore(2) is true and canAddMore(3) is false.
	 */
	public boolean canAddMore(int length){
		int len = length;
		if(screenShots != null){
			len += screenShots.size();
		}
		if(len > 6){
			return false;
		}
		return true;
	}
	public ArrayList<SingleScreenShotInfo> getScreenShots() {
		return screenShots;
	}

	/*
	 * update listview height when needed
	 */
	public void updateListHeight() {
		// Measures a freshly inflated first row unconstrained, multiplies by the row count and
		// adds both paddings and 5dp. Rows 120px tall, 2 rows, 10px padding per side and 5dp at
		// 15px give 240 + 20 + 15 = 275px.
		ViewGroup.LayoutParams listViewLayoutParams = listView.getLayoutParams();
		if (listViewLayoutParams != null) {
			if (getCount() == 0) {
				listViewLayoutParams.height = 0;
				listView.setLayoutParams(listViewLayoutParams);
				return;
			}
			// A null convertView makes getView inflate a new row, and on first use also build
			// imageSize.
			View listItem = getView(0, null, listView);
			int totalCount = getCount();
			if (listItem != null) {
				listItem.measure(0, 0);
				int h = listItem.getMeasuredHeight();
				int totalHeight = totalCount * h + listView.getPaddingTop() + listView.getPaddingBottom()
						+ DisplayUtils.dpToPx(context, 5);

				listViewLayoutParams.height = totalHeight;
			} else {
				// With no row view, one 120dp row is assumed.
				listViewLayoutParams.height = DisplayUtils.dpToPx(context, 120.0F)
						+ listView.getPaddingTop() + listView.getPaddingBottom() + DisplayUtils.dpToPx(context, 5);
			}
			listView.setLayoutParams(listViewLayoutParams);
		}
	}

	@Override
	public int getCount() {
		int diff = screenShots.size();
		if (diff < 9) {
			diff++;
		}

		int count = diff / getColumnCount();
		if (diff % getColumnCount() > 0) {
			count++;
		}

		if (count > 3)
			count = 3;

		return count;
	}

	@Override
	public Object getItem(int position) {
		if (screenShots != null && position >= 0 && position < screenShots.size()) {
			return screenShots.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView indexes this array and the delete-button array by column, so both must keep the same
	 * length, which sets the column count.
	 */
	protected int[] getImageViewIds() {
		return new int[] { R.id.imageView0, R.id.imageView1, R.id.imageView2 };
	}

	protected int[] getDeleteButtonIds() {
		return new int[] { R.id.item_delete_image_0, R.id.item_delete_image_1, R.id.item_delete_image_2 };
	}

	private int getColumnCount() {
		return getImageViewIds().length;
	}

	private void setImageSize(ImageView image) {
		// Needs imageSize already set and FrameLayout params on the image, or the cast fails.
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) image.getLayoutParams();
		param.width = imageSize.maxWidth;
		param.height = imageSize.maxHeight;
		image.setLayoutParams(param);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * One instance of each serves every row; the preview listener finds its shot from the view's
	 * tag.
	 */
	View.OnClickListener addClickListener = new PublishClickListener(this);
	View.OnClickListener shotClickListener = new ShotClickListener(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int columnCount = getColumnCount();
		int[] imageAryId = getImageViewIds();
		int[] buttonAryIds = getDeleteButtonIds();
		ShotViewHolder viewHolder = null;

		// A new row builds its holder and sizes each image once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			viewHolder = new ShotViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.fancircle_write_upload_item_layout, null);

			if (imageSize == null) {
				imageSize = CommonCircleHelper.buildImageParam(convertView, imageAryId, AppUtils.getScreenWidth(context), imageHeight, imageWidth);
			}

			viewHolder.imageViews = new ImageView[imageAryId.length];
			viewHolder.deleteButtons = new ImageView[buttonAryIds.length];
			for (int i = 0; i < columnCount; i++) {
				viewHolder.imageViews[i] = (ImageView) convertView.findViewById(imageAryId[i]);
				viewHolder.deleteButtons[i] = (ImageView) convertView.findViewById(buttonAryIds[i]);

				setImageSize(viewHolder.imageViews[i]);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShotViewHolder) convertView.getTag();
		}

		int imageNum = screenShots.size();
		AppLog.verbose("------", "getView  imageNum = " + imageNum);
		int index = 0;
		for (int i = 0; i < columnCount; i++) {
			ImageView imageView = viewHolder.imageViews[i];
			ImageView deleteButton = viewHolder.deleteButtons[i];
			// Row position shows shots 3*position through 3*position+2, so row 1, column 2 is
			// index 5.
			index = columnCount * position + i;
			if (index < imageNum) {
				SingleScreenShotInfo shot = screenShots.get(index);
				imageFetcher.loadImage(CommonCircleHelper.addFilePrefix(shot.getUrl()), imageView, imageSize);
				imageView.setBackgroundDrawable(null);

				imageView.setOnClickListener(shotClickListener);
				// ShotClickListener reads this tag as the shot index.
				imageView.setTag(index);

				deleteButton.setVisibility(View.VISIBLE);
				// The new listener captures this index at bind time; each delete is followed by a
				// rebind, so the indexes stay in step.
				deleteButton.setOnClickListener(new DeleteShotClickListener(this, index));
			} else {
				imageView.setImageDrawable(null);
				// The slot right after the last shot becomes the add button. With nine shots
				// getCount stops at three rows, so index 9 is never shown and no add slot appears.
				if (index == imageNum) {
					AppLog.verbose("------", "add pic method");
					imageView.setBackgroundResource(R.drawable.circle_add_pic);
					imageView.setOnClickListener(addClickListener);

					deleteButton.setVisibility(View.GONE);
				} else {
					imageView.setBackgroundDrawable(null);
					deleteButton.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	public int getShotCount() {
		return screenShots != null ? screenShots.size() : 0;
	}

	/**
	 * Locks both the adapter and the list; removing by index shifts later shots down and throws
	 * when position is out of range.
	 */
	private synchronized void removeShot(int position) {
		synchronized (screenShots) {
			screenShots.remove(position);
		}
	}
}
