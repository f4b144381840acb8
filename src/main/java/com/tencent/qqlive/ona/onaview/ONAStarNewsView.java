/*
 * Shows one ONAStarNews item as a vertical card with HTML-rendered text, a grid of thumbnails, a
 * detail line and formatted share and comment counts. SetData accepts only an ONAStarNews that is
 * a different instance from the one already shown, then fillDataToView rewrites every child view.
 * Thumbnails reach the grid through imgList, which the outer view refills and the inner
 * PicPatchAdapter reads on every getCount, getItem and getView call, so the list must be changed
 * before notifyDataSetChanged. Taps on the card or on click_content pass the news action, the
 * tapped view and the stored struct to the listener given to setOnActionListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAStarNews;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.HtmlEntityDecoder;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAStarNewsView extends LinearLayout implements IONAView {

	private View view;
	private TextView contentView;
	private GridView mGridView;
	private PicPatchAdapter mAdapter;
	/**
	 * Owned by the view and read live by PicPatchAdapter; the shown code clears and refills it but
	 * never reassigns it, so the adapter keeps seeing the current items.
	 */
	ArrayList<VideoImage> imgList = new ArrayList<VideoImage>();
	ActionClickListener mListener;
	private TextView timeAndFromIv;
	private TextView shareNumTv;
	private TextView commentNumTv;
	private View clickContent;

	/**
	 * Last object passed to SetData, compared by reference to skip rebinding the same instance,
	 * and handed back to the listener on every click.
	 */
	Object structHolder;

	public ONAStarNewsView(Context context) {
		super(context);
		init(context, null);
	}

	public ONAStarNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.selector_list_item_grey);
		view = LayoutInflater.from(context).inflate(R.layout.ona_item_star_news_layout, this);
		int padding = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20);
		setPadding(0, 0, 0, padding);

		contentView = (TextView) view.findViewById(R.id.contentTv);
		timeAndFromIv = (TextView) view.findViewById(R.id.time_and_platform_tv);
		shareNumTv = (TextView) view.findViewById(R.id.share_tv);
		commentNumTv = (TextView) view.findViewById(R.id.comment_tv);
		clickContent = view.findViewById(R.id.click_content);
		mGridView = (GridView) view.findViewById(R.id.pic_patch);
		mAdapter = new PicPatchAdapter();
		mGridView.setAdapter(mAdapter);
		// The cast needs the grid's parent in the inflated layout to be a RelativeLayout,
		// otherwise it throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
		if (params != null) {
			// Width is set on the existing params object: three times spacedp_100, six times
			// spacedp_5, plus spacedp_8 and spacedp_10; with every attribute at its second
			// argument that is 200*3 + 10*6 + 16 + 20 = 696 px.
			params.width = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_100 }, 200) * 3 +
					DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_5 }, 10) * 6 +
					DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_8 }, 16) + DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20);
		}
	}

	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener = listener;
	}

	@Override
	public void SetData(Object object) {
		if (object == null || !(object instanceof ONAStarNews)) {
			return;
		}
		// Reference check only, so a new instance with equal content is still rebound.
		if (structHolder == object)
			return;
		structHolder = object;
		ONAStarNews newsObj = (ONAStarNews) structHolder;
		fillDataToView(newsObj);
	}

	private void fillDataToView(final ONAStarNews news) {
		if (TextUtils.isEmpty(news.content))
			contentView.setVisibility(View.GONE);
		else {
			contentView.setVisibility(View.VISIBLE);
			String content = HtmlEntityDecoder.unescapeHtml(news.content);
			contentView.setText(Html.fromHtml(content));
		}
		// Cleared on every bind, so images from the previous item do not remain when the new
		// imgList is empty or null.
		imgList.clear();
		if (!CommonUtils.isEmpty(news.imgList)) {
			imgList.addAll(news.imgList);
		}
		// Must come after the list change, since the adapter reads imgList directly.
		mAdapter.notifyDataSetChanged();
		if (!TextUtils.isEmpty(news.detailInfo)) {
			timeAndFromIv.setVisibility(VISIBLE);
			timeAndFromIv.setText(news.detailInfo);
		} else {
			timeAndFromIv.setVisibility(View.GONE);
		}
		shareNumTv.setText(FormatUtils.formatCount(news.shareNum));
		commentNumTv.setText(FormatUtils.formatCount(news.commentNum));
		// A new listener is set on each bind; it captures this news for its action but reads
		// structHolder when clicked. The card and click_content send the same action, and nothing
		// happens until a listener is set and the news has an action.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mListener && news.action != null) {
					mListener.onActionClick(news.action, view, structHolder);
				}
			}
		});
		clickContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mListener && news.action != null) {
					mListener.onActionClick(news.action, view, structHolder);
				}
			}
		});
	}

	/**
	 * Returns null; actions from this card go out only through the click listener.
	 */
	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public boolean launchVideoPlayer(int adapterType, int position, int total) {
		return false;
	}

	@Override
	public void setConfig(Map<String, String> configMap) {
	}

	@Override
	public int getPlayerViewExposureArea(int first, int last, int playPosition) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int playPosition) {
		return 0;
	}

	public class PicPatchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return CommonUtils.isEmpty(imgList) ? 0 : imgList.size();
		}

		@Override
		public VideoImage getItem(int position) {
			return CommonUtils.isEmpty(imgList) ? null : imgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A cell is inflated and its two child views cached in a ViewHolder tag only when no
			// recycled view is given; a recycled view's tag must hold that ViewHolder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ONAStarNewsView.this.getContext()).inflate(R.layout.ona_layout_star_news_patch, null);
				holder.imgIcon = (TXImageView) convertView.findViewById(R.id.img_bg);
				holder.ingVideo = (View) convertView.findViewById(R.id.img_video);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final VideoImage img = this.getItem(position);
			// An entry without imageUrl keeps its grid slot but shows nothing, because INVISIBLE
			// keeps the image's space, and the video marker is GONE.
			if (img != null && !TextUtils.isEmpty(img.imageUrl)) {
				holder.imgIcon.setVisibility(View.VISIBLE);
				holder.imgIcon.setImageUrl(img.imageUrl, R.drawable.pic_bkd_default, true);
				// videoFlag 0 hides the video marker; any other value, for example 1, shows it.
				if (img.videoFlag == 0) {
					holder.ingVideo.setVisibility(View.GONE);
				} else {
					holder.ingVideo.setVisibility(View.VISIBLE);
				}
			} else {
				holder.imgIcon.setVisibility(View.INVISIBLE);
				holder.ingVideo.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Per-cell cache of the image view and the video marker, stored as the cell's tag.
	 */
	public class ViewHolder {
		public TXImageView imgIcon;
		public View ingVideo;
	}
}
