/*
 * Shows a titled horizontal strip of posters, each with an optional follow button, built from an
 * ONAAttentPosterList. SetData stores the data, sizes items with initLayout and calls
 * fillDataToView. fillDataToView copies the posters into mPosterList, rebuilds or refreshes the
 * adapter, asks the list to size itself around the item with the most text, and sets the title.
 * PosterListAdapter reads the outer view's fields directly to bind each item. Item clicks run the
 * poster action or open a photo preview from photoList. Follow-button clicks ask the
 * AttentionChecker to toggle and report the event.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.AttentPoster;
import com.tencent.qqlive.ona.protocol.jce.EONAViewType;
import com.tencent.qqlive.ona.protocol.jce.ONAAttentPosterList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.AttentionChecker;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 关注列表
 */
public class ONAAttentPosterListView extends ONAPosterListView {
	
	/**
	 * Passes null attributes to the superclass, so no XML attributes apply; init still runs the
	 * same setup as the two-argument constructor.
	 */
	public ONAAttentPosterListView(Context context) {
		super(context, null);
		init(context,null);
	}

	public ONAAttentPosterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	/**
	 * Kept for inflating adapter items, since the static adapter class has no context of its own.
	 */
	Context context;

	AttentionChecker mAttentionListener;

	/**
	 * Image size in pixels from initLayout; it is null while the poster list is empty, and then
	 * new items keep their inflated layout sizes.
	 */
	Point mLayoytPoint;
	
	/**
	 * The data object last passed to SetData; SetData compares against it by identity to decide
	 * whether to scroll back to the start.
	 */
	ONAAttentPosterList structHolder;
	
	private TextView mTitleTv;
	
	ONAHListView mListView;
	
	private PosterListAdapter mAdapter;
	
	private int mScreenWidth;
	private UIStyle mStyle;
	
	private final int hcolumns = 2;
	private final int vcolumns = 3;
	
	/**
	 * Resolved once, when the class loads, from theme attributes; both getView branches use them
	 * as the follow button's horizontal padding.
	 */
	final static int attentview_leftpadding = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_30}, 60);
	final static int attentview_rightpadding = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
	
	private final static int padding = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
	
	private static final int item_padding = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
	
	/**
	 * The adapter reads this list directly, so it must be filled before notifyDataSetChanged or
	 * setAdapter is called.
	 */
	final ArrayList<AttentPoster> mPosterList = new ArrayList<AttentPoster>();
	
	/**
	 * Kept index-for-index with mPosterList, holding an empty string for entries without a poster,
	 * so a clicked position is also the preview index.
	 */
	ArrayList<String> photoList = new ArrayList<String>();
	
	/**
	 * Static, so the value set in init by the latest instance applies to all instances.
	 */
	static int poster_topmargin;
	
	/**
	 * Stays -1 until the first fill, so the first data never forces an adapter rebuild.
	 */
	private int lastUIType = -1; 
	
	int currentUIType = -1;
	
	/**
	 * Inflates the layout into this view, registers this view as the list's load listener and
	 * attaches the first adapter.
	 */
	private void init(Context context,AttributeSet attrs) {
		setOrientation(VERTICAL);
		this.context = context;

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.ona_layout_video_list_horizontal_view, this);
		mScreenWidth = DisplayUtils.getMinScreenSize(context);
		poster_topmargin = AppUtils.dip2px(context, 4.0f);
		// Pads only the left and bottom edges.
		setPadding(padding, 0, 0, padding);
		mTitleTv = (TextView) view.findViewById(R.id.list_title);
		mListView = (ONAHListView) view.findViewById(R.id.video_list_view);
		mListView.setLoadListener(this);
		mAdapter= new PosterListAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	
	/**
	 * Width depends on uiType, height on the width. Assuming padding resolves to 14, item_padding
	 * to 12 and the screen to 1080: type 0 gives (1080-14-72)/2=497 by 497*9/16=279, type 1 gives
	 * (1080-14-96)/3=323 by 323*17/12=457, any other type outside 0–2 gives (1080-14-48)/2.5=407
	 * square.
	 */
	private Point initLayout(int uiType) {
		Point point = new Point();
		if (uiType == 0) { 
			//横图
			point.x = (mScreenWidth - padding - item_padding * 6) / hcolumns;
			point.y = point.x * 9 / 16;
		} else if (uiType == 1) {
			//竖图
			point.x = (mScreenWidth - padding - item_padding * 8) / vcolumns;
			point.y = point.x * 17 / 12;
		} else if (uiType == 2) {
			//方形
			if (structHolder != null && !CollectionUtils.isEmpty(structHolder.attentPosterList) && structHolder.attentPosterList.size() <= 4) {
				point.x = (DisplayUtils.getMinScreenSize(context) - CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14) * 2 - 
						   CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12) * 8) / 4;
				point.y = point.x;
			} else {
				point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_70}, 210);
				point.y = point.x;
			}
		} else {
			// 一屏显示约2.5个
			point.x = (int) ((mScreenWidth - padding - item_padding * 4) / 2.5f);
			point.y = point.x;
		}
		return point;
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
		// Only checked for null: any style turns the title white on the next fill.
		mStyle = style;
	}
	
	@Override
	public void setConfig(Map<String,String> map){
		
	}

	ActionClickListener mListener;
	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener = listener;
	}
	
	public void setOnAttentionListener(AttentionChecker listener) {
		mAttentionListener = listener;
    }

	@Override
	public void SetData(Object obj) {
		// Computed before structHolder is replaced. A different object, even with equal content,
		// triggers the scroll to the first item.
		boolean needScrollFirst = obj != structHolder;
		if(obj != null && obj instanceof ONAAttentPosterList) {
			structHolder = (ONAAttentPosterList) obj;
			mLayoytPoint = initLayout(structHolder.uiType);
			fillDataToView(structHolder.attentPosterList);
			if (needScrollFirst && mListView != null) {
				// Posted so the scroll runs after the adapter change has been laid out.
				mListView.post(new Runnable() {
					@Override
					public void run() {
						mListView.smoothScrollToPosition(0);
					}
				});
			}
		}
	}
	
	/**
	 * Rebinds everything from the given posters and the stored structHolder; SetData's order
	 * guarantees structHolder matches these posters.
	 */
	private void fillDataToView(ArrayList<AttentPoster> posters) {
		mPosterList.clear();
		mPosterList.addAll(posters);
		photoList.clear();
		
		if(mStyle != null) {
			mTitleTv.setTextColor(Color.WHITE);
		}
		
		if(CollectionUtils.isEmpty(mPosterList)){
			mLayoytPoint = null;
		}

		currentUIType = structHolder.uiType;
		// getView sets shape, size and text gravity only when it inflates a new item, so a changed
		// uiType gets a fresh adapter instead of a refresh of the old one.
		if(lastUIType != -1 && lastUIType != currentUIType){
			mAdapter= new PosterListAdapter(this);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		lastUIType = currentUIType;
		
		// Also refills photoList, which was cleared above, so the two stay aligned.
		setMaxTextHeight(mPosterList);
		
		mListView.resetState();
		mListView.checkLoadMore();

		// The title comes from the first entry of lines and is hidden when that entry is missing
		// or empty.
		if(CollectionUtils.isEmpty(structHolder.lines) || TextUtils.isEmpty(structHolder.lines.get(0))) {
			mTitleTv.setVisibility(View.GONE);
		} else {
			mTitleTv.setVisibility(View.VISIBLE);
			mTitleTv.setText(structHolder.lines.get(0));
		}
	}
	
	/**
	 * Picks the item the list should size its height on. The first item with both a first and a
	 * second line wins. Until one is found, the longest first line wins, and ties keep the earlier
	 * item. Example: first lines "ab", "abcd", then an item with "x" and "y" gives index 2. An
	 * empty list gives 0.
	 */
	private void setMaxTextHeight(ArrayList<AttentPoster> mPosterList2) {
		int maxPosistion = 0;
		if(!CollectionUtils.isEmpty(mPosterList2)){
			int textLength = 0;
			boolean found = false;
			for(int i=0;i<mPosterList2.size();i++){
				AttentPoster attentPoster = mPosterList2.get(i);
				
				if(attentPoster != null && attentPoster.poster != null){
					Poster poster = attentPoster.poster;
					photoList.add(poster.imageUrl);
					String firstTxt = poster.firstLine;
					String secondTxt = poster.secondLine;
					if(!found && !TextUtils.isEmpty(firstTxt) && !TextUtils.isEmpty(secondTxt) ){
						maxPosistion = i;
						found = true;
					}
					if(!found && !TextUtils.isEmpty(firstTxt) && firstTxt.length() > textLength){
						textLength = firstTxt.length();
						maxPosistion = i;
					}
				}else{
					photoList.add("");
				}
			}
		}
		mListView.adjustHeightForItem(maxPosistion);
	}

	@Override
	public int getPlayerViewExposureArea(int adpterPosition, int x, int y) {
		return 0;
	}

	@Override
	public boolean launchVideoPlayer(int width, int height, int exposureArea) {
		return false;
	}

	/**
	 * Reports exposure for each visible position that still maps to an adapter item. Stale
	 * positions outside the current count are skipped.
	 */
	@Override
	public void onListItemsExposure(ArrayList<Integer> exposurePosList) {
		if(mAdapter == null || CollectionUtils.isEmpty(exposurePosList)){
			return;
		}
		for(Integer pos:exposurePosList){
			int curPos = pos;
			int count = mAdapter.getCount();
			if(curPos >= 0  && curPos < count){
				AttentPoster posterItem = mAdapter.getItem(curPos);
				if(posterItem != null){
					PosterUtils.reportPosterExposure(posterItem.poster);//上报海报
				}
			}
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	/**
	 * Returns null unless there is data with posters and non-empty reportParams. Otherwise it
	 * returns one pair whose key ends with this view type's enum value.
	 */
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		ArrayList<AKeyValue> values = null;
		if(structHolder != null && !CollectionUtils.isEmpty(structHolder.attentPosterList) && !TextUtils.isEmpty(structHolder.reportParams)){
			values = new ArrayList<AKeyValue>();
			values.add(new AKeyValue("page_module_items_explore_"+EONAViewType.EnumONAAttentPosterList, structHolder.reportParams));
		}
		return values;
	}

	/**
	 * Static, but holds the outer view and reads its lists, layout size, uiType and listeners on
	 * every call, so it always reflects the latest fill.
	 */
	public static class PosterListAdapter extends BaseAdapter {
		
		private static final int DEFAULT_LINE_NUM = 2;
		
		final ONAAttentPosterListView listView;
		
		public PosterListAdapter(ONAAttentPosterListView listView) {
			this.listView = listView;
		}
		
		@Override
		public int getCount() {
			return CollectionUtils.isEmpty(listView.mPosterList) ? 0 : listView.mPosterList.size();
		}

		@Override
		public AttentPoster getItem(int position) {
			// Returns null instead of throwing for an empty list or any out-of-range position.
			return CollectionUtils.isEmpty(listView.mPosterList) || position < 0 || position >= listView.mPosterList.size() ? 
					null : listView.mPosterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			
			// 横图时标题左对齐
			boolean needTopAlign = listView.currentUIType == 0;
			
			FrameLayout.LayoutParams lp = null;
            RelativeLayout.LayoutParams mlp = null;
			// Shape, size, label size, text size and gravity are fixed here once per inflated
			// view. The recycled-view branch below only refetches layout params.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(listView.context).inflate(R.layout.ona_item_details_attent_poster_view, parent, false);
				viewHolder.videoIcon = (TXImageView) convertView.findViewById(R.id.item_videoicon);
				viewHolder.albumImageBackgroundView = (ImageView) convertView.findViewById(R.id.attent_poster_album);
				viewHolder.videoMarkbel = (MarkLabelView)convertView.findViewById(R.id.item_markbel);
				if(listView.currentUIType == 2){
					viewHolder.videoIcon.setShape(TXImageShape.Circle);
				}else{
					viewHolder.videoIcon.setShape(TXImageShape.Default);
				}
				lp = (FrameLayout.LayoutParams)viewHolder.videoIcon.getLayoutParams();
				mlp = (RelativeLayout.LayoutParams)viewHolder.videoMarkbel.getLayoutParams();
				FrameLayout.LayoutParams mlp1 = (FrameLayout.LayoutParams) viewHolder.albumImageBackgroundView.getLayoutParams();//LayoutParams
				if(listView.mLayoytPoint != null){
					if(lp != null){
						lp.width = listView.mLayoytPoint.x;
						lp.height = listView.mLayoytPoint.y;
					}
					if(mlp1 != null){
						mlp1.width = listView.mLayoytPoint.x;
						mlp1.height = listView.mLayoytPoint.y;
					}
					viewHolder.videoMarkbel.setLabelSize(listView.mLayoytPoint.x, listView.mLayoytPoint.y);
				}
				viewHolder.mItemTitle = (ExpandableEllipsizeText) convertView.findViewById(R.id.item_title);
				viewHolder.mSubTitle = (TextView) convertView.findViewById(R.id.item_subtitle);
				viewHolder.attentView = (TextView) convertView.findViewById(R.id.attent_poster_attent);
				// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so both texts are 13dp.
				viewHolder.mItemTitle.setTextSize(1, 13);
				viewHolder.mSubTitle.setTextSize(1, 13);
				if(needTopAlign) {
					viewHolder.mItemTitle.setBaseGravity(Gravity.LEFT);
					viewHolder.mSubTitle.setGravity(Gravity.LEFT);
				} else {
					viewHolder.mItemTitle.setBaseGravity(Gravity.CENTER);
					viewHolder.mSubTitle.setGravity(Gravity.CENTER);
				}
				convertView.setTag(viewHolder);	
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				lp = (FrameLayout.LayoutParams)viewHolder.videoIcon.getLayoutParams();
				mlp = (RelativeLayout.LayoutParams)viewHolder.videoMarkbel.getLayoutParams();
			}
		
			AttentPoster tmpHolder = getItem(position);
			final Poster poster = tmpHolder != null ? tmpHolder.poster : null;
			final VideoAttentItem attentItem = tmpHolder != null ? tmpHolder.attentItem : null;
			int topHeight = 0;
			
			// Style 1 shows the album backdrop and pushes the image and labels down. Every other
			// case writes back a margin of 0, which clears a margin left on a recycled view.
			if(tmpHolder != null && tmpHolder.style == 1){
				topHeight = poster_topmargin;
				viewHolder.albumImageBackgroundView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.albumImageBackgroundView.setVisibility(View.GONE);
			}
			
			if(lp != null){
				lp.topMargin  = topHeight;
				viewHolder.videoIcon.setLayoutParams(lp);
			}
			
			if(mlp != null){
				mlp.topMargin = topHeight;
				viewHolder.videoMarkbel.setLayoutParams(mlp);
			}
			
			// 是否需要展示关注组件
			boolean isShowAttentComp = attentItem != null && !TextUtils.isEmpty(attentItem.attentKey);
			if(poster != null) {
				// Types 3 and others differ only in the placeholder drawable.
				if(listView.structHolder.uiType == 3){
					viewHolder.videoIcon.setImageUrl(poster.imageUrl, ScaleType.FIT_XY, R.drawable.pic_bg_round, true);
				}else{
					viewHolder.videoIcon.setImageUrl(poster.imageUrl, ScaleType.FIT_XY, R.drawable.pic_bkd_default, true);
				}
				viewHolder.videoMarkbel.bindLabels(poster.markLabelList);
				// With no second line, the title takes one ellipsized line when the follow button
				// needs the room, or up to two lines otherwise. With a second line, the title is
				// always one line.
				if(TextUtils.isEmpty(poster.secondLine)) {
					// 如果需要展示关注组件并且二级标题为空即单行展示
					if (isShowAttentComp) {
						viewHolder.mItemTitle.setSingleLine(true);
						viewHolder.mItemTitle.setEllipsize(TruncateAt.END);
					} else {
						viewHolder.mItemTitle.setSingleLine(false);
						viewHolder.mItemTitle.setMaxLines(DEFAULT_LINE_NUM);
					}
					
					viewHolder.mSubTitle.setVisibility(View.GONE);
				} else {
					viewHolder.mItemTitle.setSingleLine(true);
					viewHolder.mItemTitle.setEllipsize(TruncateAt.END);
					viewHolder.mSubTitle.setVisibility(View.VISIBLE);
					viewHolder.mSubTitle.setText(poster.secondLine);
				}
				if(TextUtils.isEmpty(poster.firstLine)) {
					viewHolder.mItemTitle.setVisibility(View.GONE);
				} else {
					viewHolder.mItemTitle.setVisibility(View.VISIBLE);
					viewHolder.mItemTitle.setText(poster.firstLine);
				}
			}
			
			if (isShowAttentComp) {
				viewHolder.attentView.setVisibility(View.VISIBLE);

				// When a checker is set, its answer is written back into attentState, so the
				// follow-button click below toggles from the state that was just shown.
				boolean isAttented = true;
                if (listView.mAttentionListener != null) {
                	isAttented = listView.mAttentionListener.isAttentionAllowed(attentItem);
                	attentItem.attentState = isAttented ? (byte)1 : (byte)0;
                } else {
                	isAttented = attentItem.attentState == 1;
                }
                
				if(isAttented) {
					viewHolder.attentView.setBackgroundResource(R.drawable.btn_kandan_small_s);
					viewHolder.attentView.setText(R.string.video_info_radio_focused);
					viewHolder.attentView.setPadding(attentview_leftpadding, viewHolder.attentView.getPaddingTop(), attentview_rightpadding, viewHolder.attentView.getPaddingBottom());
				} else {
					viewHolder.attentView.setBackgroundResource(R.drawable.btn_kandan_small_n);
					viewHolder.attentView.setText(R.string.video_info_radio_focus);
					viewHolder.attentView.setPadding(attentview_leftpadding, viewHolder.attentView.getPaddingTop(), attentview_rightpadding, viewHolder.attentView.getPaddingBottom());
				}
			} else {
				viewHolder.attentView.setVisibility(View.GONE);
			}
			
			// A poster action with a URL takes priority. Otherwise the photo preview opens at this
			// position over all images, except for the round type (2).
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listView.mListener != null && listView.structHolder != null
							&& poster != null && poster.action != null
							&& !TextUtils.isEmpty(poster.action.url)) {
						listView.mListener.onActionClick(poster.action, view, poster);
					} else if (ActivityStack.getCurrentActivity() != null
							&& listView.structHolder != null && listView
							.structHolder.uiType != 2) {
						ActionManager.showPhotoPreview(ActivityStack.getCurrentActivity(), position, listView.photoList, null);
					}
				}
            });
			
			// isAttention is true when the item is not followed yet, and that flag is passed to
			// the checker. The toast appears only when following, and the report event name
			// reflects the direction.
			viewHolder.attentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					if (listView.mAttentionListener != null && attentItem != null) {
						//当前关注状态，true代表需要点击后关注，false代表需要点击后取消关注
						boolean isAttention = (attentItem.attentState != 1);
						listView.mAttentionListener.isAttentionAllowedWithFlag(attentItem,
								isAttention);
						//如果现在是关注,则给出关注成功提示
						if (isAttention)
							ToastUtils.showShort(R.string.add_follow_trailer);
						if (attentItem.poster != null)
							MTAReport.reportUserEvent((isAttention ?
											"attentPoster_Follow" :
											"attentPoster_unFollow"),
											"reportKey",
											attentItem.poster.reportKey, "reportParams",
											attentItem.poster.reportParams);
					}
                }
            });
			return convertView;
		}
		
	}

	/**
	 * Cached as the item view's tag so recycled views skip the findViewById lookups.
	 */
	static class ViewHolder{
        public TXImageView videoIcon;
        public ImageView albumImageBackgroundView;
        public MarkLabelView videoMarkbel;
        public ExpandableEllipsizeText mItemTitle;
        public TextView mSubTitle;
        public TextView attentView;
    }
	
}
