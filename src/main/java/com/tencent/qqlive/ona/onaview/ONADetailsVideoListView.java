/*
 * Shows a horizontal, scrollable strip built from one flat adapter sequence: optional leading
 * covers, then the main video items, then optional trailing covers. The five-argument SetData
 * picks a cached adapter for the ui type, sizes the cells, and calls fillDataToView.
 * fillDataToView builds the parallel keys list and the section bounds mainBeginIndex and
 * mainEndSize, which the adapter reads directly to map positions. Focus moves through
 * setFocusItemKey, which scrolls using the visible window recorded by onScroll. Clicks report to
 * the ResultCallback when one is set, otherwise to the ActionClickListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.utils.ResultCallback;
import com.tencent.qqlive.ona.utils.ExposureListener;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ONADetailsVideoListView extends FrameLayout implements IONAView, ExposureListener, HListViewScrollListener
{
	/**
	 * View type ids double as section ids in getItemViewType, so they must stay within 0..2 to
	 * match getViewTypeCount.
	 */
	private static final int TYPE_MAIN_VIDEO = 0;
	private static final int TYPE_PRE_COVER = 1;
	private static final int TYPE_SUF_COVER = 2;

	Context context;
	ActionClickListener mActionListener;

	private ONAHListView mListView;
	private VideoListAdapter mAdapter;
	//adapter按照uiType做区分
	private SparseArray<VideoListAdapter> mSparseAdapterArray = new SparseArray<VideoListAdapter>(7);

	/**
	 * Identifier of the selected item, a vid or a cid, matched against the entries of keys; null
	 * means nothing is selected.
	 */
	String mFocusKey;
	ONADetailsVideoList structHolder;
	/**
	 * Flat adapter position of the video whose vid equals mHistoryMaxVid, or -1 when none matches;
	 * fillItemView compares positions against it to filter mark labels.
	 */
	int mCurrentMaxIndex = -1;
	private String mHistoryMaxVid;
	ResultCallback mListener;

	/**
	 * Private copy of the caller's list; mSource keeps the caller's own reference so SetData can
	 * tell a repeat call apart from new data.
	 */
	final ArrayList<VideoItemData> mVideoList = new ArrayList<VideoItemData>();
	/**
	 * Cover sections keyed by placement: key 0 becomes the leading section and key 1 the trailing
	 * one, other keys are ignored.
	 */
	private Map<Integer, CoverDataList> mVideoCoverMap = new HashMap<Integer, CoverDataList>();
	CoverDataList mPreCovers = null;
	CoverDataList mSufCovers = null;

	UIParams mMainUIParams;
	UIParams mPreUIParams;
	UIParams mSufUIParams;
	private ArrayList<VideoItemData> mSource;
	/**
	 * Identifiers in exact adapter order, so an item's index in this list equals its adapter
	 * position.
	 */
	private ArrayList<String> keys = new ArrayList<String>();
	/**
	 * Position last scrolled to; the smooth branch of setFocusItemKey compares the target against
	 * it to decide whether to jump before animating.
	 */
	private int mLastPosition = 0;
	/**
	 * Visible window last reported by onScroll; both are reset to 0 on a full reload, which
	 * setFocusItemKey treats as "window not known yet".
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	/**
	 * Overwritten by initLayoutParams for each ui type, so 5 only holds until the first full
	 * SetData.
	 */
	private int smoothStep = 5;//smoothSelection的步数

	/**
	 * mainBeginIndex is the leading cover count and mainEndSize is one past the last main
	 * position; e.g. 2 covers and 10 videos give 2 and 12.
	 */
	int mainBeginIndex = 0;
	int mainEndSize = 0;
	/**
	 * Only the poster layout consults this when highlighting the focused title.
	 */
	boolean mFocusEnable = true;

	/**
	 * Bound to the main looper so the delayed re-focus after rotation runs on the UI thread.
	 */
	private Handler mHandler = new android.os.Handler(Looper.getMainLooper());

	public ONADetailsVideoListView(Context context) {
		super(context);
		init(context,null);
	}

	public ONADetailsVideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	@Override
	public void onListItemsExposure(ArrayList<Integer> exposureItems) {
		// Reports poster exposure for each reported position that maps to an item; positions
		// outside 0..getCount()-1 are skipped instead of failing.
		if (mAdapter == null || CollectionUtils.isEmpty(exposureItems)) {
			return;
		}

		for (int position : exposureItems) {
			int size = mAdapter.getCount();
			if (position < 0 || position >= size) {
				continue;
			}

			Object object = mAdapter.getItem(position);
			if (object == null) {
				continue;
			}

			Poster poster = null;
			if (object instanceof VideoItemData) {
				poster = ((VideoItemData)object).poster;
			} else if (object instanceof CoverItemData) {
				poster = ((CoverItemData)object).poster;
			}
			//图片曝光上报
			PosterUtils.reportPosterExposure(poster);
		}
	}

	/**
	 * Inflates the strip into this layout and registers the scroll listener; the adapter made here
	 * has no ui type set, and fillDataToView replaces it with the cached one on the first reload.
	 */
	private void init(final Context context, AttributeSet attrs)
	{
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.ona_layout_video_list_horizontal_view, this, true);
		mListView = (ONAHListView) rootView.findViewById(R.id.video_list_view);
		mListView.setOnScrollListener(this);
		mAdapter = new VideoListAdapter(this);
	}

	@Override
	public void setOnActionListener(ActionClickListener actionListener)
	{
		mActionListener = actionListener;
	}

	@Override
	public void setConfig(Map<String, String> customConfig)
	{

	}

	/**
	 * The one-argument form loads nothing; data reaches the view only through the five-argument
	 * overload.
	 */
	@Override
	public void SetData(Object data) {}

	/**
	 * A repeat call with the same data object, the same list object and an unchanged size only
	 * refreshes focus; any other call reloads everything. Sizes must be computed before
	 * fillDataToView, since cover sizing reads mMainUIParams.height. updateData passes the same
	 * list back, so a list changed in place with a new size takes the reload path.
	 */
	public void SetData(final Object data, ArrayList<VideoItemData> list, Map<Integer, CoverDataList> coverList, String focusKey, String historyMaxVid)
	{
		if(data == null || !(data instanceof ONADetailsVideoList) || list == null)
			return;
		if ( data == structHolder && list == mSource  && ( list.size() == mVideoList.size()))//相同数据多次刷新，不重新加载数据
		{
			if (isFocusChanged(focusKey))
			{
				this.mFocusKey = focusKey;
				setFocusItemKey(focusKey, false, true);
			}
		}
		else
		{
			structHolder = (ONADetailsVideoList)data;

			VideoListAdapter adapter = getCurrentAdapter(structHolder.uiType);
			if (null != adapter)
			{
				mMainUIParams = initLayoutParams(structHolder.uiType);

				this.mFocusKey = focusKey;
				this.mHistoryMaxVid = historyMaxVid;
				mLastPosition = 0;
				firstVisibleItem = 0;
				visibleItemCount = 0;

				fillDataToView(adapter, list, coverList);
				setFocusItemKey(mFocusKey,false, false);

				mListView.resetState();
				mListView.checkLoadMore();
			}
		}
	}

	/**
	 * Clamps ui types outside 0..6 to 0 and caches one adapter per type, so switching between
	 * types reuses adapters; e.g. type 9 gets the text-layout adapter of type 0.
	 */
	private VideoListAdapter getCurrentAdapter(int uiType){
		if (uiType < 0 || uiType >= 7) {
			uiType = 0;
		}
		VideoListAdapter ret = mSparseAdapterArray.get(uiType);
		if(ret == null){
			ret = new VideoListAdapter(this);
			ret.setUIType(uiType);
			mSparseAdapterArray.put(uiType, ret);
		}
		return ret;
	}

	/**
	 * Re-runs SetData with the stored holder, covers, focus and history vid; nothing happens
	 * before the first successful SetData, because structHolder is still null.
	 */
	public void updateData(ArrayList<VideoItemData> list)
	{
		SetData(structHolder, list, mVideoCoverMap, mFocusKey,mHistoryMaxVid);
	}

	public void setSelectFocusEnable(boolean enable)
	{
		mFocusEnable = enable;
	}

	/**
	 * Called after a click on a main video: a changed key redraws highlights and scrolls smoothly
	 * to it.
	 */
	public void setFocusKey(String key) {
		if (isFocusChanged(key))
		{
			this.mFocusKey = key;
			setFocusItemKey(mFocusKey, true,true);
		}
	}

	public String getDataKey() {
		return (structHolder != null) ? structHolder.dataKey : null;
	}

	public int getUIType() {
		return (structHolder != null) ? structHolder.uiType : 0;
	}

	/**
	 * Rebuilds the sections from the new list and cover map. Example: 2 leading covers, 10 videos
	 * and 3 trailing covers give mainBeginIndex 2, mainEndSize 12 and 15 keys. Covers stay out of
	 * the strip while the video list is empty.
	 */
	private void fillDataToView(VideoListAdapter adapter, ArrayList<VideoItemData> list, Map<Integer, CoverDataList> coverList) {
		mSource = list;
		mVideoList.clear();
		// updateData passes mVideoCoverMap itself back in; clearing it and then copying from it
		// would empty it, so both steps are skipped for that case.
		if (coverList != mVideoCoverMap) mVideoCoverMap.clear();
		if(!CommonUtils.isEmpty(mSource)) {
			mVideoList.addAll(mSource);
			if (coverList != mVideoCoverMap && !CommonUtils.isEmpty(coverList))  mVideoCoverMap.putAll(coverList);
		}

		mPreCovers = null;
		mSufCovers = null;
		mPreUIParams = null;
		mSufUIParams = null;

		mainBeginIndex = 0;
		mainEndSize = 0;
		mCurrentMaxIndex = -1;
		keys.clear();

		if(!CommonUtils.isEmpty(mSource))
		{
			if(!CommonUtils.isEmpty(mVideoCoverMap))
			{
				for (Entry<Integer, CoverDataList> entry : mVideoCoverMap.entrySet())
				{
					CoverDataList covers = entry.getValue();
					// Sections with no covers are skipped, so a non-null mPreCovers or mSufCovers
					// always has a non-empty coverList, which getCount and getItemViewType rely
					// on.
					if (covers == null || CommonUtils.isEmpty(covers.coverList)) continue;

					int key = entry.getKey();
					if (key == 0)//非正片内容
					{
						mPreCovers = covers;
					}
					else if (key == 1)
					{
						mSufCovers = covers;
					}
				}
			}

			// index counts flat positions across covers and videos, so mCurrentMaxIndex is an
			// adapter position; e.g. with 2 covers, the history match on the third video gives 4.
			int index = -1;
			if(mPreCovers != null)
			{
				// Covers keep the main cell height and line count, but take a width that fits
				// their own ui type's aspect ratio.
				mPreUIParams = new UIParams(ONADetailsVideoListView.this, getLayoutWidth(mPreCovers.uiType, mMainUIParams.height), mMainUIParams.height, mMainUIParams.lines);
				mainBeginIndex = mPreCovers.coverList.size();
				for(CoverItemData itemData : mPreCovers.coverList)
				{
					keys.add(itemData.cid);
					index++;
				}
			}
			mainEndSize = mainBeginIndex + mVideoList.size();
			for(VideoItemData itemData : mVideoList)
			{
				keys.add(itemData.vid);
				index++;
				// Every video must carry a non-null vid, because it is dereferenced here; if the
				// history vid appears twice, the later position wins.
				if (itemData.vid.equals(mHistoryMaxVid))
				{
					mCurrentMaxIndex = index;//找出历史播放最长的剧集index
				}
			}
			if(mSufCovers != null)
			{
				mSufUIParams = new UIParams(ONADetailsVideoListView.this, getLayoutWidth(mSufCovers.uiType, mMainUIParams.height), mMainUIParams.height, mMainUIParams.lines);
				for(CoverItemData itemData : mSufCovers.coverList)
				{
					keys.add(itemData.cid);
				}
			}
		}

		// A different cached adapter must be attached to the list; the same adapter only needs a
		// redraw.
		if(adapter != mAdapter){
			mAdapter = adapter;
			mListView.setAdapter(mAdapter);
		} else if (mAdapter == null) {
			mAdapter = new VideoListAdapter(this);
			mAdapter.setUIType(structHolder.uiType);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		setMaxTextHeight();
	}

	//适配标题最长字段和标题下字段都不为空的情况
	private void setMaxTextHeight() {
		int height = 0;
		if (!CommonUtils.isEmpty(mVideoList) && (structHolder.uiType == 5 || structHolder.uiType == 6)) {
			int maxIndex = 0;
			int maxTitleLength = 0;
			int indexInPre = 0;
			int indexInMain = -1;
			int indexInSuf = -1;
			boolean haveSecondLine = false;//只要有一个item两行字段都不为空，就为ture
			if (mPreCovers != null && !CommonUtils.isEmpty(mPreCovers.coverList)) {
				int size = mPreCovers.coverList.size();
				for (int i = 0; i < size; i++) {
					CoverItemData item = mPreCovers.coverList.get(i);
					if (item == null || item.poster == null) {
						continue;
					}
					String firstLine = item.poster.firstLine;
					String secondLine = item.poster.secondLine;
					if (!TextUtils.isEmpty(firstLine) && !TextUtils.isEmpty(secondLine)) {
						haveSecondLine = true;
						indexInPre = i;
						break;
					}

					if( !TextUtils.isEmpty(firstLine) && firstLine.length() > maxTitleLength) {
						maxTitleLength = firstLine.length();
						indexInPre = i;
					}
				}
			}

			maxIndex = indexInPre;

			// A two-line cell found among the leading covers ends the search, so later sections
			// are not scanned.
			if ( !haveSecondLine && !CommonUtils.isEmpty(mVideoList)) {
				int size = mVideoList.size();
				for (int i = 0; i < size; i++) {
					VideoItemData item = mVideoList.get(i);
					if (item == null || item.poster == null) {
						continue;
					}
					String firstLine = item.poster.firstLine;
					String secondLine = item.poster.secondLine;
					if (!TextUtils.isEmpty(firstLine) && !TextUtils.isEmpty(secondLine)) {
						haveSecondLine = true;
						indexInMain = i;
						break;
					}

					if( !TextUtils.isEmpty(firstLine) && firstLine.length() > maxTitleLength) {
						maxTitleLength = firstLine.length();
						indexInMain = i;
					}
				}
			}

			if (indexInMain >= 0) maxIndex = mainBeginIndex + indexInMain;

			if ( !haveSecondLine && mSufCovers != null && !CommonUtils.isEmpty(mSufCovers.coverList)) {
				int size = mSufCovers.coverList.size();
				for (int i = 0; i < size; i++) {
					CoverItemData item = mSufCovers.coverList.get(i);
					if (item == null || item.poster == null) {
						continue;
					}
					String firstLine = item.poster.firstLine;
					String secondLine = item.poster.secondLine;
					if (!TextUtils.isEmpty(firstLine) && !TextUtils.isEmpty(secondLine)) {
						indexInSuf = i;
						break;
					}

					if( !TextUtils.isEmpty(firstLine) && firstLine.length() > maxTitleLength) {
						maxTitleLength = firstLine.length();
						indexInSuf = i;
					}
				}
			}

			// Suffix indexes are shifted by mainEndSize to turn them into flat adapter positions,
			// just as main indexes are shifted by mainBeginIndex.
			if (indexInSuf >= 0) maxIndex = mainEndSize + indexInSuf;
			height = maxIndex;
		}

		mListView.adjustHeightForItem(height);
	}

	/**
	 * A null key on either side counts as a change, so two nulls still report true and cause a
	 * refocus.
	 */
	private boolean isFocusChanged(String key)
	{
		return mFocusKey == null || key == null || !mFocusKey.equals(key);
	}

	// smoothSelection是true：表示由内部造成的选中变化，比如点击listView中的某个cover
	// 			smoothSelection是false表示由外部设置数据或屏幕旋转造成的选中变化
	final void setFocusItemKey(final String key, boolean smoothSelection, boolean refreshData) {
		// Resolves the key to a flat position through keys and scrolls to it; an unknown or empty
		// key only redraws when refreshData is set. Both call paths use the fields set by
		// fillDataToView and onScroll.
		if(mAdapter == null)
			return;
		if (refreshData) {
			mAdapter.notifyDataSetChanged();
		}
		if(!TextUtils.isEmpty(key) && mListView != null) {
			final int viewIndex = getViewIndex(key);
			if(viewIndex >= 0) {
				if(!smoothSelection)//以当前的选中位置为基础调整偏移
				{
					mLastPosition = viewIndex;//刷新数据标记的偏移初始值
					// Selects one cell before the target so it is not pinned to the left edge,
					// unless the target is first or near the right end of the known window.
					// Example: window 0..4 (first 0, count 5) and target 2 select 1, while target
					// 7 selects 7.
					if ((viewIndex - 1 >= 0 ) && (((firstVisibleItem + visibleItemCount <= 0 ) || (viewIndex < (firstVisibleItem + visibleItemCount -2)))))
						mListView.setSelection(viewIndex - 1);//避免偏移到当前选中位置后处于边缘情况
					else
						mListView.setSelection(viewIndex);
				} else {
					if (viewIndex < 0) {
					} else if (viewIndex <= firstVisibleItem || viewIndex >= (firstVisibleItem + visibleItemCount - 1)) {
						// For targets fully outside the window, the list first jumps near the
						// target so the smooth scroll covers only about smoothStep cells. Example:
						// first 20, count 6, step 5 and target 3 select 8, then animate to 3.
						if (viewIndex < firstVisibleItem || viewIndex >= (firstVisibleItem + visibleItemCount)) {
							int selection;
							if (firstVisibleItem - smoothStep > viewIndex) {
								selection = viewIndex + smoothStep;
								selection = selection >= mVideoList.size() ? mVideoList.size() - 1 : selection;
								mListView.setSelection(selection);
							} else if ((firstVisibleItem + visibleItemCount +5 )<= viewIndex) {
								 selection = viewIndex - smoothStep;
								selection = selection >= 0 ? selection : 0;
								mListView.setSelection(selection);
							} else if ((mLastPosition + smoothStep) < viewIndex) {
								selection = viewIndex - smoothStep;
								selection = selection >= 0 ? selection : 0;
								mListView.setSelection(selection);
							} else if ((mLastPosition - smoothStep) > viewIndex) {
								selection = viewIndex + smoothStep;
								selection = selection >= mVideoList.size() ? mVideoList.size() - 1 : selection;
								mListView.setSelection(selection);
							}
						}
						mLastPosition = viewIndex;
						mListView.smoothScrollToPosition(viewIndex);
					}
				}
			}
		}
	}

	/**
	 * Linear search that returns the first match, so an id shared by a cover and a video resolves
	 * to the earlier position; empty input returns -1.
	 */
	private int getViewIndex(String key)
	{
		if(!TextUtils.isEmpty(key) && !CommonUtils.isEmpty(keys))
		{
			int index = 0;
			for(String str : keys)
			{
				if(key.equals(str))
				{
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	/**
	 * Reports a main-video selection, preferring the ResultCallback; the action fallback fires
	 * only when the poster carries an action with a non-empty url.
	 */
	final void onFocusChanged(VideoItemData data)
	{
		if(data != null && structHolder != null)
		{
			if(mListener != null)
			{
				mListener.onResult(structHolder.dataKey, data, data.vid);
			}
			else if(mActionListener != null && data.poster != null && data.poster.action != null
					&& !TextUtils.isEmpty(data.poster.action.url))
			{
				mActionListener.onActionClick(data.poster.action, null, data);
			}
		}
	}

	@Override
	public ArrayList<Action> getActionList()
	{
		return null;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Both listeners are dropped on detach, so a view that is attached again must have them
		// set again before clicks report anywhere.
		setOnActionListener(null);
		setFocusChangeListener(null);
		super.onDetachedFromWindow();
	}

	public void setFocusChangeListener(ResultCallback listener)
	{
		mListener = listener;
	}

	@Override
	public void setThemeStyle(UIStyle style)
	{

	}

	@Override
	public int getPlayerViewDimension(int position)
	{
		return 0;
	}

	@Override
	public boolean launchVideoPlayer(int position, int playType, int playerType)
	{
		return false;
	}

	/**
	 * Sets the strip's padding and returns main cell size, line count and scroll step for the ui
	 * type; the poster types 3 to 6 get a narrower left padding and leave lines at 0. Example: a
	 * type 3 width of 230 px gives a height of 230*9/16 = 129, using integer division.
	 */
	private UIParams initLayoutParams(int uiType)
	{
		int PX_7 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7},14);
		int PX_15 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);

		if(uiType == 3 || uiType == 5 || uiType == 4 || uiType == 6)
		{
			setPadding(PX_7,PX_15,0,PX_15);
		}
		else
		{
			int PX13 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
			setPadding(PX13, PX_15, 0, PX_15);
		}

		UIParams uiParams = new UIParams(this);
		switch (uiType)
		{
			case 1:
				uiParams.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_160},320);
				uiParams.height = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_65},130);
				uiParams.lines = 2;
				smoothStep = 7;
				break;
			case 2:
				uiParams.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_55},100);
				uiParams.height = uiParams.width;
				uiParams.lines = 1;
				smoothStep = 10;
				break;
			case 3:
			case 5: //横版
				uiParams.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_115},230);
				uiParams.height = uiParams.width * 9 / 16;
				smoothStep = 5;
				break;
			case 4:
			case 6: //竖版
				uiParams.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_110},220);
				uiParams.height = uiParams.width * 17 / 12;
				smoothStep = 5;
				break;
			default:
				uiParams.width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_170}, 340);
				uiParams.height = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_76}, 152);
				uiParams.lines = 3;
				smoothStep = 4;
				break;
		}

		return uiParams;
	}

	/**
	 * Derives a cover's width from the main cell height using the cover's ui type; e.g. a height
	 * of 129 with type 4 gives 129*12/17 = 91. Unknown types fall back to WRAP_CONTENT.
	 */
	private int getLayoutWidth(int uiType, int height) {
		int width;

		switch (uiType) {
			case 1:
				width = height * 7 / 3;
				break;
			case 2:
				width = height;
				break;
			case 3:
			case 5:
				width = height * 16 / 9;
				break;
			case 4:
			case 6:
				width = height * 12 / 17;
				break;
			default:
				width = LayoutParams.WRAP_CONTENT;
				break;
		}

		return width;
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the visible window that setFocusItemKey uses to decide between jumping and smooth
		// scrolling.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
	}

	@Override
	protected void onConfigurationChanged(
			Configuration newConfig) {
		// Returning to portrait re-runs the non-smooth focus after one second, giving the list
		// time to lay out at the new size before it selects.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//回到竖屏后重新定位选中项
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setFocusItemKey(mFocusKey,false, false);
				}
			}, 1000);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public int getPlayerViewExposureArea(int position, int viewLeft, int viewRight) {
		return 0;
	}

	/**
	 * Pixel width and height for one section's cells, plus the title line limit used by the text
	 * layout.
	 */
	public static class UIParams
	{
		final ONADetailsVideoListView listView;
		int width;
		int height;
		int lines;

		public UIParams(ONADetailsVideoListView listView)
		{
			this.listView = listView;
		}


		public UIParams(ONADetailsVideoListView listView, int width, int height, int lines)
		{
			this.listView = listView;
			this.width = width;
			this.height = height;
			this.lines = lines;
		}
	}

	/**
	 * videoIcon and subTitle are filled only by the poster layout; the text layout leaves them
	 * null.
	 */
	static class ViewHolder
	{
	    public TXImageView videoIcon;
	    public ExpandableEllipsizeText titleText;
	    public MarkLabelView labelView;

	    public TextView subTitle;
	}

	/**
	 * Reads the owning view's section fields directly instead of keeping its own copy, so those
	 * fields must be updated before notifyDataSetChanged or setAdapter. isPoster selects the image
	 * layout or the text-button layout.
	 */
	public static class VideoListAdapter extends BaseAdapter
	{
		private int PX_10 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10},20);
		private final int mAutoLeftPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_12},24);
		private final int mAutoRightPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6},12);

		final ONADetailsVideoListView listView;
		private boolean isPoster;

		public VideoListAdapter(ONADetailsVideoListView listView)
		{
			this.listView = listView;
		}

		public void setUIType(int uiType) {
			isPoster = uiType == 3
					|| uiType == 5
					|| uiType == 4
					|| uiType == 6;
		}

		@Override
		public int getViewTypeCount()
		{
			return 3;
		}

		@Override
		public int getItemViewType(int position)
		{
			int type = -1;
			// Sections are tested in display order; positions outside every section return -1,
			// which getItem answers with null.
			if(listView.mPreCovers != null && position >= 0 && position < listView.mPreCovers.coverList.size())
			{
				type = ONADetailsVideoListView.TYPE_PRE_COVER;
			}
			else if(position >= listView.mainBeginIndex && position < listView.mainEndSize)
			{
				type = ONADetailsVideoListView.TYPE_MAIN_VIDEO;
			}
			else if(position >= listView.mainEndSize && position < getCount())
			{
				type = ONADetailsVideoListView.TYPE_SUF_COVER;
			}
			return type;
		}

		@Override
		public int getCount()
		{
			// Returns 0 while the video list is empty, even when covers exist, so covers never
			// show without main videos.
			if (CommonUtils.isEmpty(listView.mVideoList)) {
				return 0;
			} else {
				int count = listView.mVideoList.size();
				if(listView.mPreCovers != null)
				{
					count += listView.mPreCovers.coverList.size();
				}
				if(listView.mSufCovers != null)
				{
					count += listView.mSufCovers.coverList.size();
				}
				return count;
			}
		}

		@Override
		public Object getItem(int position)
		{
			Object object = null;
			int type = getItemViewType(position);
			switch(type)
			{
			case ONADetailsVideoListView.TYPE_MAIN_VIDEO:
				// Each section's start is subtracted to index into its own list; e.g. with
				// mainBeginIndex 2, position 5 reads video 3.
				object = listView.mVideoList.get(position - listView.mainBeginIndex);
				break;
			case ONADetailsVideoListView.TYPE_PRE_COVER:
				if(listView.mPreCovers != null)
					object = listView.mPreCovers.coverList.get(position);
				break;
			case ONADetailsVideoListView.TYPE_SUF_COVER:
				if(listView.mSufCovers != null)
					object = listView.mSufCovers.coverList.get(position - listView.mainEndSize);
				break;
			}
			return object;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = null;
			ViewHolder holder = null;

			int type = getItemViewType(position);
			// Size is applied only when a view is created; reuse depends on recycled views coming
			// back with the same view type, and so from the same section.
			if(convertView == null)
			{
				holder = new ViewHolder();
				if(isPoster)
					view = getPosterView(holder, convertView, parent);
				else 
					view = getTextView(holder, convertView, parent);

				setUIParams(holder, type);

				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}

			switch(type)
			{
			case ONADetailsVideoListView.TYPE_MAIN_VIDEO:
				final VideoItemData item = (VideoItemData)getItem(position);
				if(item != null)
				{
					fillItemView(position, holder, item.poster, item.vid);

					view.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The selection is reported first, then setFocusKey updates mFocusKey,
							// redraws the highlight and scrolls to the item.
							listView.onFocusChanged(item);
							listView.setFocusKey(item.vid);
						}
					});
				}
				break; 
			case ONADetailsVideoListView.TYPE_PRE_COVER:
			case ONADetailsVideoListView.TYPE_SUF_COVER:
				final CoverItemData item2 = (CoverItemData)getItem(position);
				if(item2 != null)
				{
					fillItemView(position, holder, item2.poster, null);

					view.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// A cover click scrolls to the cover without changing mFocusKey, so
							// the highlighted main video stays the same; the callback fires only
							// when the cover's poster has an action.
							listView.setFocusItemKey(item2.cid,true, true);

							//cover点击都独立响应
							if(item2.poster != null && item2.poster.action != null)
							{
								if(listView.mListener != null)
								{
									listView.mListener.onResult(listView.structHolder.dataKey, item2, item2.cid);
								}
								else if(listView.mActionListener != null)
								{
									listView.mActionListener.onActionClick(item2.poster.action, null, item2);
								}
							}
						}
					});
				}
				break;
			}

			return view;
		}

		/**
		 * Applies the section's size to the image (poster layout) or the title (text layout), and
		 * sizes the label view to match; sections without params keep their layout sizes.
		 */
		private void setUIParams(ViewHolder holder, int type)
		{
			UIParams uiParams = null;

			switch(type)
			{
			case ONADetailsVideoListView.TYPE_MAIN_VIDEO:
				uiParams = listView.mMainUIParams;
				break;
			case ONADetailsVideoListView.TYPE_PRE_COVER:
				uiParams = listView.mPreUIParams;
				break;
			case ONADetailsVideoListView.TYPE_SUF_COVER:
				uiParams = listView.mSufUIParams;
				break;
			}
	        if(uiParams != null)
			{

				ViewGroup.LayoutParams params = null;

				if(isPoster){
					params = holder.videoIcon.getLayoutParams();
				} else {
					params = holder.titleText.getLayoutParams();
				}

				if(params != null)
				{
					params.width = uiParams.width;
					params.height = uiParams.height;
				}
				holder.labelView.setLabelSize(uiParams.width, uiParams.height);
			}
		}

		private View getPosterView(ViewHolder holder, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(listView.context).inflate(R.layout.ona_item_details_poster_view, parent, false);
			holder.videoIcon = (TXImageView)view.findViewById(R.id.item_videoicon);
			holder.labelView = (MarkLabelView)view.findViewById(R.id.item_markbel);
			holder.titleText = (ExpandableEllipsizeText)view.findViewById(R.id.item_title);

			holder.subTitle = (TextView) view.findViewById(R.id.item_subtitle);
			return view;
		}

		/**
		 * Text cells get right-hand spacing, and the title line limit comes from the main params;
		 * one line forces single-line mode.
		 */
		private View getTextView(ViewHolder holder, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(listView.context).inflate(R.layout.ona_item_video_list_view, parent, false);
			holder.titleText = (ExpandableEllipsizeText)view.findViewById(R.id.item_title);
			holder.titleText.setBaseGravity(Gravity.CENTER);//设置cell默认垂直居中
			holder.labelView = (MarkLabelView)view.findViewById(R.id.item_markbel);

			if(listView.mMainUIParams != null) {
				view.setPadding(0, 0, PX_10, 0);
				if(holder.titleText.getLayoutParams() != null) {
					holder.titleText.setSingleLine(listView.mMainUIParams.lines == 1);
					holder.titleText.setMaxLines(listView.mMainUIParams.lines);
				}
			}

			return view;
		}

		/**
		 * Covers pass a null videoId, so only main videos can be highlighted. The poster layout
		 * also requires mFocusEnable; the text layout ignores it.
		 */
		private void fillItemView(int position, ViewHolder holder, Poster poster, String videoId) {
			if (poster == null) return;

			holder.titleText.setText(TextUtils.isEmpty(poster.firstLine)?"":poster.firstLine);

			if (isPoster) {
				holder.videoIcon.setImageUrl(poster.imageUrl, ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);

				if (!CommonUtils.isEmpty(listView.mFocusKey) && !CommonUtils.isEmpty(videoId) && listView.mFocusKey.equals(videoId) && listView.mFocusEnable)
					holder.titleText.setTextColor(listView.context.getResources().getColor(R.color.orange));
				else
					holder.titleText.setTextColor(listView.context.getResources().getColor(R.color.black));

				// Without a subtitle the title may wrap to two centered lines; with one, the title
				// shrinks to a single left-aligned line above it.
				if(TextUtils.isEmpty(poster.secondLine)) {
					holder.titleText.setSingleLine(false);//两行显示用
					holder.titleText.setMaxLines(2);
					holder.titleText.setBaseGravity(Gravity.CENTER);//设置cell默认垂直居中
					holder.subTitle.setVisibility(View.GONE);
				} else {
					holder.titleText.setSingleLine(true);
					holder.titleText.setBaseGravity(Gravity.LEFT);
					holder.subTitle.setVisibility(View.VISIBLE);
					holder.subTitle.setText(poster.secondLine);
				}
			} else {
				if(!CommonUtils.isEmpty(listView.mFocusKey) && !CommonUtils.isEmpty(videoId) && listView.mFocusKey.equals(videoId))
					holder.titleText.setTextColor(listView.context.getResources().getColor(R.color.orange));
				else
					holder.titleText.setTextColor(listView.context.getResources().getColor(R.color.black));

				holder.titleText.setBackgroundResource(R.drawable.button_drama_bg);

				if (listView.mMainUIParams == null || listView.mMainUIParams.lines == 1) {
					holder.titleText.setPadding(0, 0, 0, 0);
				} else {
					holder.titleText.setPadding(mAutoLeftPadding, 0, mAutoRightPadding, 0);
				}
			}


			// retrieve valid mark labels to show
			if (!CommonUtils.isEmpty(poster.markLabelList)) {
				// Positions after the history position, or all positions when there is none, show
				// every label. Positions at or before it drop labels of type 1, e.g. with history
				// at 4, position 6 shows all and position 3 is filtered. The label view is hidden
				// when nothing is left.
				if (listView.mCurrentMaxIndex < 0 || position > listView.mCurrentMaxIndex) {//当前位置在历史记录之后，显示所有的角标
					holder.labelView.setVisibility(View.VISIBLE);
					holder.labelView.bindLabels(poster.markLabelList);
					return;
				}
				//否则过滤掉类型为1的角标
				ArrayList<MarkLabel> markLabelList = PosterUtils.removeMarkLabelsOfType(poster.markLabelList, 1);
				if (!CommonUtils.isEmpty(markLabelList)) {
					holder.labelView.setVisibility(View.VISIBLE);
					holder.labelView.bindLabels(markLabelList);
					return;
				}
			}
			holder.labelView.setVisibility(View.GONE);
		}
	}
}
