/*
 * Shows a titled horizontal strip of poster items. SetData picks a cover size from the item's
 * uiType, or from explicit dp sizes, and fillDataToView copies the posters into mPosterList, which
 * the nested adapter reads directly rather than keeping its own copy. fillDataToView then
 * refreshes or replaces the adapter, rebuilds photoList for photo preview, and sizes the row by
 * the item with the most text. A click on an item goes to the action listener when the poster has
 * an action URL, and otherwise opens a photo preview. Exposure callbacks report each visible index
 * that is in range.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ExposureListener;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.AutoGravityTextView;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAPosterListView extends LinearLayout implements IONAView, ExposureListener {
	
	private ONAHListView mListView;
	private UIStyle mStyle;
	private TextView mTitleTv;
	private PosterListAdapter mAdapter;
	
	/**
	 * Shared with PosterListAdapter by reference, so it is cleared and refilled, never replaced.
	 */
	final ArrayList<Poster> mPosterList = new ArrayList<Poster>();
	/**
	 * Read by the adapter to pick the circle shape; lastUIType of -1 means nothing has been bound
	 * yet, and the two are compared to decide whether the adapter must be rebuilt.
	 */
	int currentUIType = -1;
	private int lastUIType = -1;
	/**
	 * Image URLs in the same order as mPosterList, handed to the photo preview with the clicked
	 * position; null posters add an empty string so indices stay aligned.
	 */
	ArrayList<String> photoList = new ArrayList<String>();
	ONAPosterList structHolder;
	/**
	 * Cover size in pixels, applied only when an item view is first inflated; null when there are
	 * no posters, which leaves the sizes from the item layout.
	 */
	Point mLayoytPoint;
	Context context;
	
	public ONAPosterListView(Context context) {
		super(context);
		init(context, null);
	}

	public ONAPosterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_video_list_horizontal_view, this);
		// The dimension attribute has a fallback of 14; the bottom padding is 1.5 times it, e.g.
		// 14 gives 21, and the right padding is 0.
		int margin = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
		int titleMargin = (int) (margin * 1.5);
		this.setPadding(margin, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26), 0, titleMargin);
		mTitleTv = (TextView)v.findViewById(R.id.list_title);
		
		mListView = (ONAHListView)v.findViewById(R.id.video_list_view);
		// Passes this view, which implements ExposureListener; onListItemsExposure below reports
		// the shown items.
		mListView.setLoadListener(this);
		mAdapter = new PosterListAdapter(this);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * uiType 0 gives a landscape cover (fallback 230x140), 1 a portrait cover with height =
	 * width*17/12 (220 gives 311 after integer division), and 2 or any other type a square.
	 */
	private Point initLayout(int uiType) {
		Point point = new Point();
		if (uiType == 0) {
			point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_115}, 230);
			point.y = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_70}, 140);
		} else if (uiType == 1) {
			point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_110}, 220);
			point.y = point.x * 17 / 12;
		} else if (uiType == 2) {
			
			// uiType 2 uses the fixed square unless there are 1 to 4 posters, in which case four
			// covers share the screen's shorter side.
			if (structHolder == null || CollectionUtils.isEmpty(structHolder.posterList) || structHolder.posterList.size() > 4) {
				point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_70}, 210);
				point.y = point.x;
			} else {
				int margin = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14) * 2;
				int divider = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
				int minScreenSize = DisplayUtils.getMinScreenSize(context);
				// E.g. shorter side 1080, margin 2*14 = 28, divider 12: (1080 - 28 - 96) / 4 = 239
				// pixels.
				point.x = (minScreenSize - margin - divider * 8) / 4;
				point.y = point.x;
			}
			
		} else {
			point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_70}, 210);
			point.y = point.x;
		}
		
		return point;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
	}

	@Override
	public void setConfig(Map<String, String> maps) {
		
	}
	
	ActionClickListener mListener;
	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener = listener;
	}

	@Override
	public void SetData(Object arg0) {
		// Null, non-ONAPosterList, and the instance already shown are ignored, so rebinding the
		// same object changes nothing.
		if (arg0 == null || !(arg0 instanceof ONAPosterList) || arg0 == structHolder) {
			return;
		}

		structHolder = (ONAPosterList) arg0;
		// get right layout
		mLayoytPoint = initLayout(structHolder.uiType);
		
		fillDataToView(structHolder.posterList);
	}
	
	public void SetData(Object holder, int itemWidth, int coverHeight) {
		if (holder == null || !(holder instanceof ONAPosterList) || holder == structHolder) {
			return;
		}

		structHolder = (ONAPosterList) holder;
		// Explicit sizes are in dp and win only when both are positive; they are converted to
		// rounded pixels.
		if (itemWidth > 0 && coverHeight > 0) {
			mLayoytPoint = new Point(DisplayUtils.dpToPxRounded(getContext(), itemWidth), DisplayUtils.dpToPxRounded(getContext(), coverHeight));
		} else { // get right layout
			mLayoytPoint = initLayout(structHolder.uiType);
		}
		
		fillDataToView(structHolder.posterList);
	}

	/**
	 * The poster list must not be null, since ArrayList.addAll throws on null.
	 */
	private void fillDataToView(ArrayList<Poster> posters) {
		mPosterList.clear();
		mPosterList.addAll(posters);
		photoList.clear();
		// Any non-null style turns the title white; the style's content is not read here.
		if (mStyle != null) {
			mTitleTv.setTextColor(Color.WHITE);
		}
		
		if (CollectionUtils.isEmpty(mPosterList)) {
			mLayoytPoint = null;
		}
		
		currentUIType = structHolder.uiType;
		// On the first bind or an unchanged type the adapter is refreshed in place; on a type
		// change a fresh adapter is set, because shape and cover size are applied only when an
		// item view is first inflated.
		if (lastUIType == -1 || lastUIType == currentUIType) {
			mAdapter.notifyDataSetChanged();
			mListView.smoothScrollToPosition(0);
		} else {
			mAdapter = new PosterListAdapter(this);
			mListView.setAdapter(mAdapter);
		}
		lastUIType = currentUIType;
		
		// Also refills photoList, so it must run after photoList is cleared above.
		setMaxTextHeight(mPosterList);
		mListView.resetState();
		mListView.checkLoadMore();
		
		// Only the first entry of lines is used as the title.
		if (!CollectionUtils.isEmpty(structHolder.lines) && !TextUtils.isEmpty(structHolder.lines.get(0))) {
			mTitleTv.setVisibility(VISIBLE);
			mTitleTv.setText(structHolder.lines.get(0));
		} else {
			mTitleTv.setVisibility(GONE);
		}
	}
	
	/**
	 * Finds the item that needs the most text height and appends every image URL to photoList. The
	 * first poster with both lines wins at once, after the remaining URLs are appended so
	 * photoList matches the list in size. Otherwise the longest first line wins, the earliest on
	 * ties since the test is strict; e.g. first lines "ab", "abcd", "xyz" give position 1. An
	 * empty list leaves position 0.
	 */
	private void setMaxTextHeight(ArrayList<Poster> list) {
		int position =0, length = 0;
		if (!CollectionUtils.isEmpty(list)) {
			for (int i=0; i<list.size(); ++i) {
				Poster poster = list.get(i);
				if (poster != null) {
					photoList.add(poster.imageUrl);
					String firstLine = poster.firstLine;
					String subLine = poster.secondLine;
					if (!TextUtils.isEmpty(firstLine) && !TextUtils.isEmpty(subLine)) {
						position = i;
						for (int j = i + 1; j < list.size(); ++j) {
							Poster rest = list.get(j);
							photoList.add(rest != null ? rest.imageUrl : "");
						}
						mListView.adjustHeightForItem(position);
						return;
					} else if (!TextUtils.isEmpty(firstLine) && firstLine.length() > length) {
						length = firstLine.length();
						position = i;
					}
				} else {
					photoList.add("");
				}
			}
		}
		
		mListView.adjustHeightForItem(position);
	}

	@Override
	public boolean launchVideoPlayer(int playTimes, int loopTimes, int index) {
		return false;
	}

	@Override
	public void onListItemsExposure(ArrayList<Integer> indexs) {
		// Each index is checked against the current count, so stale indexes after a rebind are
		// skipped.
		if (mAdapter != null && !CollectionUtils.isEmpty(indexs)) {
			for (Integer index : indexs) {
				int curPos = index;
				int posterCount = mAdapter.getCount();
				if (curPos >= 0 && curPos < posterCount)
				PosterUtils.reportPosterExposure(mAdapter.getItem(curPos));
			}
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public int getPlayerViewExposureArea(int playTimes, int loopTimes,
			int index) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int index) {
		return 0;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		// Returns a single pair under a fixed key, only when there are posters and reportParams is
		// non-empty.
		if (structHolder != null && !CollectionUtils.isEmpty(structHolder.posterList) && !TextUtils.isEmpty(structHolder.reportParams)) {
			ArrayList<AKeyValue> reportKeyArray = new ArrayList<AKeyValue>();
			reportKeyArray.add(new AKeyValue("page_module_items_explore_43", structHolder.reportParams));
			return reportKeyArray;
		} else {
			return null;
		}
	}
	

	/**
	 * Caches an item's child views; stored as the item view's tag for reuse.
	 */
	static class ViewHolder {
	   public TXImageView videoIcon;
	   public MarkLabelView videoMarkbel;
	   public AutoGravityTextView mItemTitle;
	   public TextView mSubTitle;

	   ViewHolder() {
		   super();
	   }
	}

	/**
	 * Holds the outer view and reads its mPosterList, currentUIType, mLayoytPoint, structHolder
	 * and photoList on each call.
	 */
	public static class PosterListAdapter extends BaseAdapter {

	   final ONAPosterListView posterListView;
	   private static final int DEFAULT_LINE_NUM = 2;


	   public PosterListAdapter(ONAPosterListView view) {
		super();
		this.posterListView = view;
	}

	   @Override
	   public int getCount() {
	      int count;
	      if(CollectionUtils.isEmpty(this.posterListView.mPosterList)) {
	         count = 0;
	      } else {
	         count = this.posterListView.mPosterList.size();
	      }
	      return count;
	   }

	   @Override
	   public Poster getItem(int position) {
	      Poster item;
	      if(!CollectionUtils.isEmpty(this.posterListView.mPosterList) && position >= 0 && position < this.posterListView.mPosterList.size()) {
	         item = this.posterListView.mPosterList.get(position);
	      } else {
	         item = null;
	      }
	      return item;
	   }

	   @Override
	   public long getItemId(int position) {
		   return (long) position;
	   }

	   @Override
	   public View getView(final int position, View convertView, ViewGroup parent) {
	      final ViewHolder holder;
	      final Poster item;
	      if(convertView != null) {
	         holder = ((ViewHolder)convertView.getTag());
	      } else {
	         holder = new ViewHolder();
	         convertView = LayoutInflater.from(this.posterListView.context).inflate(R.layout.ona_item_poster_view_simple, parent, false);
	         holder.videoIcon = ((TXImageView)convertView.findViewById(R.id.item_videoicon));
	         holder.videoMarkbel = ((MarkLabelView)convertView.findViewById(R.id.item_markbel));
	         if(this.posterListView.currentUIType == 2) {
	            holder.videoIcon.setShape(TXImageShape.Circle);
	         } else {
	            holder.videoIcon.setShape(TXImageShape.Default);
	         }
	         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.videoIcon.getLayoutParams();
	         if(this.posterListView.mLayoytPoint != null) {
	            if(layoutParams != null) {
	               layoutParams.width = this.posterListView.mLayoytPoint.x;
	               layoutParams.height = this.posterListView.mLayoytPoint.y;
	            }

	            holder.videoMarkbel.setLabelSize(this.posterListView.mLayoytPoint.x, this.posterListView.mLayoytPoint.y);
	         }

	         holder.mItemTitle = ((AutoGravityTextView)convertView.findViewById(R.id.item_title));
	         // 17 equals Gravity.CENTER.
	         holder.mItemTitle.setBaseGravity(17);
	         holder.mSubTitle = ((TextView)convertView.findViewById(R.id.item_subtitle));
	         // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so both texts are 13dp.
	         holder.mItemTitle.setTextSize(1, 13f);
	         holder.mSubTitle.setTextSize(1, 13f);
	         holder.mItemTitle.setGravity(Gravity.CENTER);
	         holder.mSubTitle.setGravity(Gravity.CENTER);
	         convertView.setTag(holder);
	      }

	      item = this.getItem(position);
	      if(item != null) {
	         // uiType 3 uses a rounded placeholder image; other types use the default one.
	         if(this.posterListView.structHolder.uiType == 3) {
	            holder.videoIcon.setImageUrl(item.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bg_round, true);
	         } else {
	            holder.videoIcon.setImageUrl(item.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
	         }

	         holder.videoMarkbel.bindLabels(item.markLabelList);
	         // With a second line the title is kept to one line and the subtitle shown; without
	         // one, the title may wrap to two lines.
	         if(TextUtils.isEmpty(item.secondLine)) {
	            holder.mItemTitle.setSingleLine(false);
	            holder.mItemTitle.setMaxLines(2);
	            holder.mSubTitle.setVisibility(View.GONE);
	         } else {
	            holder.mItemTitle.setSingleLine(true);
	            holder.mSubTitle.setVisibility(View.VISIBLE);
	            holder.mSubTitle.setText(Html.fromHtml(item.secondLine));
	         }

	         if(TextUtils.isEmpty(item.firstLine)) {
	            holder.mItemTitle.setVisibility(View.GONE);
	         } else {
	            holder.mItemTitle.setVisibility(View.VISIBLE);
	            holder.mItemTitle.setText(Html.fromHtml(item.firstLine));
	         }
	      }

	      convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A poster whose action has a URL goes to the listener; otherwise, unless
					// uiType is 2, a photo preview opens at this position over photoList, whose
					// indices match adapter positions.
					if (posterListView.mListener != null && posterListView.structHolder != null && item != null && item.action != null && !TextUtils.isEmpty(item.action.url)) {
						posterListView.mListener.onActionClick(item.action, v, item);
					} else if (ActivityStack.getCurrentActivity() !=null  
							&& posterListView.structHolder.uiType != 2) {
						ActionManager.showPhotoPreview(ActivityStack.getCurrentActivity(),
								position, posterListView.photoList, null);
					}
				}
	      });
	      return convertView;
	   }
	}

	/*SYNTHETIC*/ static class AccessConstructorTag {
	}
}
