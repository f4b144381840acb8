/*
 * Shows video posters in a swipeable FloatPager, with the selected item's title and subtitle below
 * it. SetData picks one of two modes. With type 1, the view pages through the list in slices of
 * pageSize and puts a trailing refresh slot on each non-last page; that slot advances the page,
 * and the page index and data version are kept in preferences. Any other type uses an endless
 * cyclic adapter. Each page selection calls updateTitleView, which sets currentSelectData; the
 * root click and the exposure report both read it. dispatchTouchEvent keeps the parent from
 * stealing horizontal swipes that start over the pager.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.circle.util.BlurUtils;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.HyperlinksKeyWord;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoCinema;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.FloatPager;
import com.tencent.qqlive.ona.view.KeyedSpanAdapter;
import com.tencent.qqlive.ona.view.MyCinemaHeaderView;
import com.tencent.qqlive.ona.view.OnLoadFailListener;
import com.tencent.qqlive.ona.view.SpanTextView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONAVideoCinemaView extends LinearLayout implements View.OnClickListener, IONAView {
	private static final String TAG = "ONAVideoCinemaView";
	/**
	 * Used when the data's own pageSize is zero or negative.
	 */
	public static final int DEFAULT_PAGE_SIZE = 10;
	/**
	 * Minimum vertical travel before the gesture is handed back to the parent.
	 */
	private int mTouchSlop;
	private float mLastY;
	private float mLastX;
	private float x;
	private float y;
	/**
	 * True from an ACTION_DOWN inside the pager area until a vertical drag releases the parent, so
	 * the release happens at most once per gesture.
	 */
	private boolean flag = false;
	/**
	 * Only y is read: it holds the pager height and marks the bottom of the area where touches are
	 * kept from the parent.
	 */
	private Point mLayoutPointFir;
	private FloatPager floatPager;
	private SpanTextView mPerTitleView;
	private SpanTextView mPerDescView;
	/**
	 * Compared by identity in SetData, so passing the same object again does not rebuild the
	 * pager.
	 */
	ONAVideoCinema structHolder;
	ActionClickListener mListener;
	/** 1为翻页样式，其他为循环样式 */
	int type;
	/** 所有需要显示的的数据 */
	List<PersonalizeVideoItem> allItemList;
	/** 当前页要展示的数据 */
	List<PersonalizeVideoItem> itemList;
	/** 当前页码，从0开始 */
	int currentPageIndex;
	/** 当前页是否是最后一页 */
	boolean isLastPage;
	private ChangeGroupPagerAdapter changeGroupPagerAdapter;
	private CyclePageAdapter cyclePageAdapter;
	/**
	 * Both preference keys include the page id, so each page remembers its own paging position and
	 * data version.
	 */
	String latestPageIndexKey = "";
	private String latestDataVerionKey = "";
	/**
	 * The item whose text is shown; the root click fires its action. Null when the selected slot
	 * has no item, such as the refresh slot.
	 */
	PersonalizeVideoItem currentSelectData;

	/** 当前页item个数，当前最后一页item个数可能小于pageSize（默认10） */
	int pageSize = DEFAULT_PAGE_SIZE;
	private String dataVersion;
	Context mContext = null;
	/** floatPager所占宽度 */
	private int width;
	/** floatPager所占高度 */
	private int height;
	private ArrayList<ViewGroup> cacheViewList;
	/**
	 * Holds the most recently created refresh slot; the blur callback draws onto this one.
	 */
	MyCinemaHeaderView myCinemaRefreshView;
	/**
	 * Created on the constructing thread; the blur worker posts its result back through it.
	 */
	Handler mHandler = new Handler();
	private int linkTextColor = 0; // 热词链接颜色

	public ONAVideoCinemaView(Context context) {
		super(context);
		init(context, null);
	}

	public ONAVideoCinemaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;

		this.setOrientation(VERTICAL);
		latestPageIndexKey = "ONAVideoCinemaView_LATEST_PAGE_INDEX_" + CriticalPathLog.getPageId();
		latestDataVerionKey = "ONAVideoCinemaView_LATEST_DATA_VERSION_" + CriticalPathLog.getPageId();
		linkTextColor = mContext.getResources().getColor(R.color.orange);
		final View rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_video_cinema, this);
		floatPager = (FloatPager) rootView.findViewById(R.id.floatPager);
		mPerTitleView = (SpanTextView) rootView.findViewById(R.id.title);
		mPerDescView = (SpanTextView) rootView.findViewById(R.id.sub_title);
		// Pager width is the screen width minus 30dp; for example, 1080px at density 3 gives 1080
		// − 90 = 990.
		width =
				mContext.getResources().getDisplayMetrics().widthPixels
						- DisplayUtils.dpToPx(mContext, 30.0F);
		// 海报竖版，高约为宽的1.33倍，再留出间距
		height = (int) (width / 3 * 1.33 * 1.2);

		// For width 990: 990/3 = 330 (integer division), then 330 × 1.33 × 1.2 = 526.68, truncated
		// to 526.
		floatPager.resize(width, height);
		floatPager.setPageChangeListener(new FloatPageChangeListener());
		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentSelectData != null && mListener != null) {
					mListener.onActionClick(currentSelectData.action, rootView, currentSelectData);
				}
			}
		});
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		mLayoutPointFir = new Point();
		mLayoutPointFir.x = DisplayUtils.getMinScreenSize(mContext);
		mLayoutPointFir.y = height;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch logic applies only while there is data; the event always reaches super
		// afterwards.
		if (null != structHolder && !CollectionUtils.isEmpty(structHolder.itemList)) {
			int actionId = event.getAction() & MotionEvent.ACTION_MASK;
			x = event.getX();
			y = event.getY();
			switch (actionId) {
			case MotionEvent.ACTION_DOWN:
				// 按下位置在floatPager区域内时禁止父控件拦截，以便左右滑动；纵向滑动时再交还给父控件
				if (y <= mLayoutPointFir.y) {
					flag = true;
					mLastY = event.getY();
					mLastX = event.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Differences are measured from the DOWN point, not the previous MOVE, so slow
				// drags still build up past the slop.
				int xDiff = (int) (x - mLastX);
				int yDiff = (int) (y - mLastY);
				// The parent gets the touch back only when vertical travel exceeds the slop and
				// outweighs horizontal travel, so the outer list can scroll.
				if (flag && Math.abs(yDiff) > mTouchSlop && Math.abs(yDiff) > Math.abs(xDiff)) {
					flag = false;
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void SetData(Object data) {
		if (data != null && data instanceof ONAVideoCinema) {
			if (data == structHolder) {// 同一份数据不重复设置
				return;
			}
			// Reset first; setPageStyleData may restore a saved index. When itemList is empty the
			// holder is stored but the pager keeps its old adapter.
			currentPageIndex = 0;
			structHolder = (ONAVideoCinema) data;
			if (!CollectionUtils.isEmpty(structHolder.itemList)) {
				type = structHolder.type;
				if (type == 1) {// 翻页样式
					setPageStyleData();
				} else {
					setCirleStyleData();
				}
			}
		}
	}

	private void setPageStyleData() {
		if (allItemList == null) {
			allItemList = new ArrayList<PersonalizeVideoItem>();
		}
		// The list allocated just above is replaced; allItemList refers to the same list object as
		// structHolder.itemList, so the indexes in updateTitleView line up with it.
		allItemList = structHolder.itemList;
		pageSize = structHolder.pageSize > 0 ? structHolder.pageSize : DEFAULT_PAGE_SIZE;
		// 异常容错：当pageSize>allItemList.size时，将pageSize改为allItemList.size
		pageSize = pageSize > allItemList.size() ? allItemList.size() : pageSize;
		dataVersion = structHolder.version;

		String latestDataVersion = AppUtils.getValueFromPrefrences(latestDataVerionKey, "");
		// A saved index is reused only when the stored version matches. A null dataVersion never
		// matches, so it always starts at page 0.
		if (latestDataVersion.equals(dataVersion)) {
			currentPageIndex = AppUtils.getValueFromPrefrences(latestPageIndexKey, 0);
		} else {
			currentPageIndex = 0;
			AppUtils.setValueToPrefrences(latestDataVerionKey, dataVersion);
		}

		loadPageData();
	}

	final void loadPageData() {
		int fromIndex = 0;
		isLastPage = false;
		// A saved index that starts past the end steps back one page. For example, 25 items,
		// pageSize 10 and index 3 give 30 ≥ 25, so the index becomes 2, covering items 20 to 24.
		if (currentPageIndex > 0) {
			currentPageIndex =
					currentPageIndex * pageSize >= allItemList.size() ? currentPageIndex - 1 : currentPageIndex;
			currentPageIndex = currentPageIndex < 0 ? 0 : currentPageIndex;
			fromIndex = currentPageIndex * pageSize;
		}
		// The resolved index is stored so the next SetData with the same version reopens this
		// page.
		AppUtils.setValueToPrefrences(latestPageIndexKey, currentPageIndex);
		int endIndex = fromIndex + pageSize;
		// Uses >=, so a page ending exactly at the list end counts as last. For example, 20 items
		// on page 1 ends at 20, so that page gets no refresh slot.
		if (endIndex >= allItemList.size()) {
			isLastPage = true;
			endIndex = allItemList.size();
		}
		// subList is a view backed by allItemList, not a copy.
		itemList = allItemList.subList(fromIndex, endIndex);
		// A fresh adapter is set for each page so the pager rebuilds every child for the new
		// slice.
		changeGroupPagerAdapter = new ChangeGroupPagerAdapter();
		floatPager.setAdapter(changeGroupPagerAdapter);
		// Starting on the second poster when there is more than one leaves a poster visible to the
		// left.
		int startPage = itemList.size() > 1 ? 1 : 0;
		floatPager.setCurrentPage(startPage);
		// Item fromIndex + startPage is the same index onPageSelected computes for that position,
		// which keeps the title matched to the page set just above.
		updateTitleView(fromIndex + startPage);// 传入的当前item的实际index
	}

	private void setCirleStyleData() {
		cyclePageAdapter = new CyclePageAdapter();
		floatPager.setAdapter(cyclePageAdapter);
		// The start position maps to the first item and leaves many pages to swipe left. For
		// example, 7 items gives 7000, and 7000 % 7 = 0.
		floatPager.setCurrentPage(structHolder.itemList.size() * 1000);// 默认不是第一个，方便往左滑动
	}

	/**
	 * index refers to the full structHolder.itemList. Keywords that are null or have no word are
	 * dropped. With none left, plain text is set. Otherwise both lines get span providers using
	 * the same keyword list and linkTextColor. An index out of range clears both lines and the
	 * selection.
	 */
	final void updateTitleView(int index) {
		if (structHolder.itemList != null) {
			if (index >= 0 && index < structHolder.itemList.size()) {
				PersonalizeVideoItem item = structHolder.itemList.get(index);
				ArrayList<HyperlinksKeyWord> keyWordList = new ArrayList<HyperlinksKeyWord>();
				if (!CollectionUtils.isEmpty(item.keyWordList)) {
					for (HyperlinksKeyWord keyWord : item.keyWordList) {
						if (keyWord == null || TextUtils.isEmpty(keyWord.word)) {
							continue;
						}
						keyWordList.add(keyWord);
					}
				}
				if (CollectionUtils.isEmpty(keyWordList)) {
					mPerTitleView.setText(item.title);
					mPerDescView.setText(item.subTitle);
				} else {
					mPerTitleView.setForegroundColor(linkTextColor);
					mPerTitleView.setSpanProvider(new DescSpanAdapter(item.title, keyWordList));
					mPerDescView.setForegroundColor(linkTextColor);
					mPerDescView.setSpanProvider(new DescSpanAdapter(item.subTitle, keyWordList));
				}
				currentSelectData = item;
			} else {
				mPerTitleView.setText("");
				mPerDescView.setText("");
				currentSelectData = null;
			}
		}
	}

	/**
	 * 热词颜色参数
	 * 
	 * @param linkTextColor
	 */
	public void setLinkTextColor(int linkTextColor) {
		this.linkTextColor = linkTextColor;
	}

	/**
	 * The view's flag marks it as already bound and stops a second bind. A failed image load
	 * clears the flag so the view can be bound again.
	 */
	final void setPosterViewData(final VideoPosterIconView view, final PersonalizeVideoItem item) {
		if (view == null || item == null || view.isFlag()) {
			return;
		}
		if (!TextUtils.isEmpty(item.imageUrl)) {
			view.setListener(new OnLoadFailListener() {
				@Override
				public void onLoadFail() {
					// 加载失败时清除标记，允许下次重新设置数据
					view.setFlag(false);
				}
			});
			view.setImageUrl(item.imageUrl);
		} else {
			view.setDefaultImage();
		}
		view.convertMarkLabels(item.markLabelList);
		view.setFlag(true);
		// Poster clicks fire the item's own action, separate from the root click, which uses
		// currentSelectData.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onActionClick(item.action, view, item);
				}
			}
		});
	}

	/**
	 * Feeds SpanTextView the keyword words as keys and the keyword objects as values, over the
	 * text given to the constructor.
	 */
	class DescSpanAdapter extends KeyedSpanAdapter {
		public DescSpanAdapter(String text, ArrayList<HyperlinksKeyWord> list) {
			super();
			this.mText = text;
			this.mList = list;
		}

		@Override
		public String getKey(int position) {
			return mList.get(position).word;
		}

		@Override
		public HyperlinksKeyWord getValue(int position) {
			return mList.get(position);
		}

		@Override
		public String getText() {
			return mText;
		}

		private String mText;

		@Override
		public int getCount() {

			return CollectionUtils.isEmpty(mList) ? 0 : mList.size();
		}

		private ArrayList<HyperlinksKeyWord> mList;

		/**
		 * A keyword click fires that keyword's action with no view or item, then reports the
		 * action URL.
		 */
		@Override
		public void OnSpanClick(String key, Object data) {
			if (mListener != null && data != null) {
				HyperlinksKeyWord item = (HyperlinksKeyWord) data;
				mListener.onActionClick(item.action, null, null);
				MTAReport.reportUserEvent("personalized_go_from_home", "action", item.action.url);
			}
		}
	}

	class FloatPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Redraws during each scroll step so the view follows the pager's movement.
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			if (type == 0) {
				// Cyclic positions are virtual and huge; the modulo maps them back to an item
				// index.
				updateTitleView(position % structHolder.itemList.size());
			} else if (type == 1) {
				// On a non-last page, position pageSize is the refresh slot. Passing
				// itemList.size(), which is out of range, clears the title. Other positions map to
				// absolute indexes; for example, page 2, pageSize 10, position 3 gives 23.
				if (!isLastPage && position >= pageSize) {
					updateTitleView(structHolder.itemList.size());
				} else {
					updateTitleView(currentPageIndex * pageSize + position);
				}
			}
			// The exposure event is sent only when the selected item has a report key or report
			// params.
			if (currentSelectData != null
					&& (!TextUtils.isEmpty(currentSelectData.reportParams) || !TextUtils
							.isEmpty(currentSelectData.reportKey))) {
				MTAReport.reportUserEvent("video_jce_poster_exposure", "reportKey",
						currentSelectData.reportKey, "reportParams", currentSelectData.reportParams);
			}
		}

	}

	/**
	 * Reports Integer.MAX_VALUE pages and maps each position to an item by modulo. Every page is a
	 * new FrameLayout holding the poster and a translucent mask.
	 */
	class CyclePageAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			VideoPosterIconView posterView = new VideoPosterIconView(mContext);
			PersonalizeVideoItem item = structHolder.itemList.get(position % structHolder.itemList.size());
			setPosterViewData(posterView, item);
			posterView.setTag("poster");
			View mask = new View(mContext);
			mask.setBackgroundColor(Color.parseColor("#4d000000"));
			mask.setTag("mask");
			final FrameLayout layout = new FrameLayout(mContext);
			layout.addView(posterView);
			layout.addView(mask);
			// The Integer position tag lets destroyItem find this container by equality on the
			// same position.
			layout.setTag(position);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clicks on the mask area are forwarded to the poster's own click listener.
					layout.findViewWithTag("poster").performClick();
				}
			});
			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(container.findViewWithTag(position));
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	class ChangeGroupPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A page that is not the last gets one extra slot after its items; that slot loads the
			// next page.
			if (isLastPage) {
				return itemList.size();
			}
			// 非最后一页时，末尾多放一个翻到下一页的刷新项
			return itemList.size() + 1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			FrameLayout layout = null;
			if (!isLastPage && position == itemList.size()) {
				// Overwrites the field so a blurred background that arrives later goes to the
				// newest refresh slot. position − 1 is valid here because a non-last page holds at
				// least one item.
				myCinemaRefreshView = new MyCinemaHeaderView(mContext);
				// The refresh slot uses the previous item's image as its background when that URL
				// is not empty.
					updateRefreshView(myCinemaRefreshView, itemList.get(position - 1).imageUrl);
					myCinemaRefreshView.setTag("poster");
					layout = new FrameLayout(mContext);
					View mask = new View(mContext);
					mask.setBackgroundColor(Color.parseColor("#4d000000"));
					mask.setTag("mask");
					layout.addView(myCinemaRefreshView);
					layout.addView(mask);
					layout.setTag(position);
					layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Forwards the click to the refresh view, whose listener from
							// updateRefreshView advances the page.
							arg0.findViewWithTag("poster").performClick();
						}
					});
					container.addView(layout);

			} else {
				VideoPosterIconView posterView = new VideoPosterIconView(mContext);
				posterView.setTag("poster");
				PersonalizeVideoItem item = itemList.get(position);
				setPosterViewData(posterView, item);
				View mask = new View(mContext);
				mask.setBackgroundColor(Color.parseColor("#4d000000"));
				mask.setTag("mask");
				layout = new FrameLayout(mContext);
				layout.addView(posterView);
				layout.addView(mask);
				layout.setTag(position);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						arg0.findViewWithTag("poster").performClick();
					}
				});
				container.addView(layout);
			}
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(container.findViewWithTag(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * The remaining IONAView methods return null, false or 0, or do nothing; this view supplies no
	 * action list, theme, config, exposure list or player.
	 */
	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {

	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * The mask is shown only when there is a background URL to blur. A click moves to the next
	 * page and loads it if it starts within the list. For example, 25 items with pageSize 10 go
	 * from page 1 to page 2, which starts at item 20 < 25 and loads 5 items as the last page.
	 */
	final void updateRefreshView(MyCinemaHeaderView view, String url) {
		if (TextUtils.isEmpty(url)) {
			view.setMaskShown(false);
		} else {
			view.setMaskShown(true);
			setFrefreshBackGroundBitmap(url);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				currentPageIndex++;
				if (currentPageIndex * pageSize < allItemList.size()) {
					AppUtils.setValueToPrefrences(latestPageIndexKey, currentPageIndex);
					loadPageData();
				}
			}
		});
	}

	/**
	 * The image comes from the shared ImageCache; getBitmapCallBack blurs it and applies it.
	 */
	private void setFrefreshBackGroundBitmap(String url) {
		ImageCache.getInstance().loadImage(url, getBitmapCallBack);
	}

	/**
	 * The blur runs on a pool thread and the result is posted to the main thread through mHandler.
	 * Failed and cancelled loads are ignored, so the refresh slot keeps no background.
	 */
	private ImageLoadListener getBitmapCallBack = new ImageLoadListener() {
		@Override
		public void requestFailed(final String url) {

		}

		@Override
		public void requestCompleted(final ImageResult result) {
			if (result != null && result.bitmap != null) {
				// 后台线程处理图片，再回到主线程设置刷新视图背景
				ThreadPoolManager.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap = BlurUtils.blur(result.bitmap);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// The target is whichever refresh view the field holds when the
								// post runs, not necessarily the one that started the load.
								if (myCinemaRefreshView != null) {
									myCinemaRefreshView.setBackgroundBitmap(bitmap);
								}
							}
						});
					}
				});
			}
		}

		@Override
		public void requestCancelled(final String url) {

		}
	};

	@Override
	public void setConfig(Map<String, String> paramsMap) {

	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public boolean launchVideoPlayer(int reason, int exposurePosterPos, int playExposureArea) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int top, int bottom, int systemExposureArea) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int exposurePosterPos) {
		return 0;
	}
}
