/*
 * Feeds an episode list plus head and tail cover lists into a three-group expandable view: group 0
 * holds head covers, group 1 the videos, and group 2 the tail covers. With viewType 2 it runs in
 * grid mode, where the superclass's getChildView builds rows from the layouts in setupLayouts,
 * with bindGroupItemView and bindChildItemView as the overridden hooks. Any other viewType renders
 * one poster row per item through createPosterView, sized by itemWidth. setData fills the lists
 * and the highlight index, setSelectedVid marks the chosen video, and clicks hand each item to the
 * ViewBinder from setClickListener.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ListItemViews;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.ExpandableGridAdapter;
import com.tencent.qqlive.views.ExpandableItemSize;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoverExpandableAdapter extends ExpandableGridAdapter{
	
	/**
	 * Filled from setData's map entry with key 0; shown as group 0.
	 */
	private ArrayList<CoverItemData> headCovers = new ArrayList<CoverItemData>();
	/**
	 * Filled from the map entry with key 1; shown as group 2.
	 */
	private ArrayList<CoverItemData> tailCovers = new ArrayList<CoverItemData>();
	
	/**
	 * Group 1; while it is empty, every group reports zero children.
	 */
	private ArrayList<VideoItemData> videos = new ArrayList<VideoItemData>();
	/**
	 * Text width for list-mode rows; stays 0 in grid mode.
	 */
	private int itemWidth;
	
	private  String selectedVid;	// 底部选中的vid
	/**
	 * Index in videos of the item matching setData's cid; episodes at or before it lose their
	 * type-1 mark labels, and -1 disables this.
	 */
	private int highlightIndex = -1;	// 高亮的选集序号
	private final int viewType;
	/**
	 * Read by the click listener classes at click time, so a listener set after views are bound
	 * still applies.
	 */
	ViewBinder clickListener;		// 点击监听器
	
	public CoverExpandableAdapter(Context context, int viewType) {
		super(context);
		this.viewType = viewType;
		if (isGridMode()) {
			setupLayouts();
		} else {
			// List mode: the text width is the smaller screen side minus four styled dimensions; a
			// 1080 px side with those at 26, 18, 0 and 20 px gives 1016.
			int parentWidth = DisplayUtils.getMinScreenSize(this.context);
			itemWidth = parentWidth
					- DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26)
					- DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_9 }, 18)
					- DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.item_varitey_width }, 0)// 横版图width
					- DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20);
		}
	}
	
	private boolean isGridMode() {
		return 2 == viewType;
	}
	
	/**
	 * All three groups use the same five-slot layout, but groups 0 and 2 bind one slot per row and
	 * group 1 binds five, so an episode row holds up to five items. Group 1 also gets its own
	 * child height and is set as the selected group.
	 */
	private void setupLayouts() {
		// 配置布局效果
		List<Integer> layouts = new ArrayList<Integer>();
		layouts.add(Integer.valueOf(R.layout.ona_item_video_list_five));
		layouts.add(Integer.valueOf(R.layout.ona_item_video_list_five));	// 选集布局
		layouts.add(Integer.valueOf(R.layout.ona_item_video_list_five));
		setChildLayouts(layouts);
		
		List<int[]> ids = new ArrayList<int[]>();
		ids.add(new int[] { R.id.itemLayout1 });
		ids.add(new int[] { R.id.itemLayout1, R.id.itemLayout2, R.id.itemLayout3, R.id.itemLayout4, R.id.itemLayout5 });
		ids.add(new int[] { R.id.itemLayout1 });
		setChildIds(ids);
		setChildHeight(1, DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30));
		setSelectedGroup(1);
	}
	
	public void setSelectedVid(String vid) {
		selectedVid = vid;
	}
	
	public void setClickListener(ViewBinder listener) {
		clickListener = listener;
	}
	
	@Override
	public int getGroupCount() {
		// Always three groups, even when the head or tail lists are empty; those groups then just
		// have no children.
		return 3;
	}

	@Override
	public int getChildrenCount(int groups) {	// 组内的子项目数量
		int childrenCount = 0;
		// With no videos, every group has zero children, head and tail included.
		if (!CommonUtils.isEmpty(videos) && groups >= 0 && groups < 3) {
			if (isGridMode()) {	// 平铺模式，需要计算每组的展开行数
				int itemCount = 0;
				if (groups == 0) {
					itemCount = headCovers.size();
				} else if (groups == 2) {
					itemCount = tailCovers.size();
				} else {
					itemCount = videos.size();
				}
				// Grid rows round up: 12 videos at 5 per row give 12/5 = 2, plus one row for the
				// remainder, so 3.
				childrenCount = itemCount / getChildCountForGroup(groups);
				if (itemCount % getChildCountForGroup(groups) > 0) {
					childrenCount += 1;	// 如果不满行，则多加一行
				}
			} else {
				if (groups == 0) {
					childrenCount = headCovers.size();
				} else if (groups == 2) {
					childrenCount = tailCovers.size();
				} else {
					childrenCount = videos.size();
				}
			}
		}
		return childrenCount;
	}

	@Override
	public int getChildTypeCount() {
		return 6;
	}

	@Override
	public int getChildType(int groups, int childPosition) {
		// The per-row item count serves as the view type, so rows from groups with different
		// column counts are not reused for each other.
		return getChildCountForGroup(groups);
	}
	
	@Override
	public Object getChild(int groups, int childPosition) {
		Object child = null;
		if (groups >= 0 && groups < 3 && childPosition >= 0) {
			if (groups == 0) {
				if (childPosition < headCovers.size()) {
					child = headCovers.get(childPosition);
				}
			} else if (groups == 2) {
				if (childPosition < tailCovers.size()) {
					child = tailCovers.get(childPosition);
				}
			} else {	// 选集
				if (childPosition < videos.size()) {
					child = videos.get(childPosition);
				}
			}
		}
		return child;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return isGridMode() ? super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent) : 
			createPosterView(groupPosition, childPosition, convertView, parent);
	}

	// 创建没有五宫格的Item View
	private View createPosterView(int groupPosition, int childPosition, 
			View convertView, ViewGroup parent) {
		// Reuses the holder stored in a recycled row's tag; only new rows are inflated and looked
		// up.
		PosterViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PosterViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ona_item_poster_h_with_count_rb, parent, false);
			viewHolder.tagView = (TextView) convertView.findViewById(R.id.item_tag);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.item_subtitle);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_thititle);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.item_viewcount);
			viewHolder.posterIcon = (VideoPosterIconView) convertView.findViewById(R.id.img_withtag);
			// The picture inside the poster takes the size the row layout gives the poster.
			viewHolder.posterIcon.setSize(viewHolder.posterIcon.getLayoutParams().width, viewHolder.posterIcon.getLayoutParams().height);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PosterViewHolder) convertView.getTag();
		}
		
		Object childData = getChild(groupPosition, childPosition);
		if (null != childData) {
			Poster poster = null;
			String vid = null;
			// Only group 1 items carry a vid, so cover rows never get the selected colour.
			if (groupPosition == 1) {
				poster = ((VideoItemData) childData).poster;
				vid = ((VideoItemData) childData).vid;
			} else {
				poster = ((CoverItemData)childData).poster;
			}
			if (null != poster) {
				if (!TextUtils.isEmpty(selectedVid) && TextUtils.equals(selectedVid, vid)) { //只有选集才可能相等
					// 设置点击之后的颜色
					viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.orange));
				} else {
					viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.black));
				}
				
				// 布局视图
				ListItemViews views = new ListItemViews(viewHolder.titleView, viewHolder.subtitleView, viewHolder.timeView, 
						viewHolder.tagView, viewHolder.countView, poster.firstLine, poster.secondLine, 
						poster.thirdLine, "", poster.playCountL > 0 ? poster.playCountL: poster.playCount);
				// The count shown is playCountL when above zero, otherwise playCount; the text is
				// laid out within itemWidth.
				TextLayoutHelper.layoutItemText(views, itemWidth);
				
				viewHolder.posterIcon.setImageUrl(poster.imageUrl);
				// Episodes at or before highlightIndex drop type-1 mark labels; with
				// highlightIndex 3, positions 0 to 3 lose them and position 4 on keeps all labels.
				if (groupPosition == 1 && highlightIndex >= 0 && childPosition <= highlightIndex) {	// 选集取消角标
					viewHolder.posterIcon.convertMarkLabels(PosterUtils.removeMarkLabelsOfType(
							poster.markLabelList, 1));
				} else {	// 正常角标
					viewHolder.posterIcon.convertMarkLabels(poster.markLabelList);
				}
				// 曝光上报
				PosterUtils.reportPosterExposure(poster);
			}
		}
		// A listener is attached even without data, in which case a null item is passed on click.
		convertView.setOnClickListener(new PosterClickListener(this, childData));
		return convertView;
	}
	
	@Override
	public void bindGroupItemView(View groupItemView, int group) {
		if (groupItemView != null) {
			LabelViewHolder holder = new LabelViewHolder();
			holder.descriptionView = (ExpandableEllipsizeText) groupItemView.findViewById(R.id.item_title);
			holder.descriptionView.setBaseGravity(Gravity.CENTER);
			holder.markLabel = (MarkLabelView) groupItemView.findViewById(R.id.item_markbel);
			if (childSizes != null && group >= 0 && group < childSizes.size()) {
				ExpandableItemSize size = childSizes.get(group);
				if (size != null) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.descriptionView.getLayoutParams();
					if (params != null) {
						params.width = size.width;
						params.height = size.height;
					}
					holder.markLabel.setLabelSize(size.width, size.height);
				}
			}
			groupItemView.setTag(holder);
		}
	}
	
	@Override
	public void bindChildItemView(View childItemView, int group, int rows, int position) {
		if (childItemView != null && childItemView.getTag() != null && group >= 0 && group < 3 && rows >= 0) {
			int count = getChildCountForGroup(group);
			LabelViewHolder holder = (LabelViewHolder) childItemView.getTag();
			// Turns row and slot into an index within the group's list: at 5 per row, row 2 slot 3
			// is item 13.
			int realPosition = rows * count + position;
			Object childData = getChild(group, realPosition);
			if (null != childData) {
				childItemView.setVisibility(View.VISIBLE);
				Poster poster = null;
				String vid = null;
				if (group == 1) {
					poster = ((VideoItemData) childData).poster;
					vid = ((VideoItemData) childData).vid;
				} else {
					poster = ((CoverItemData) childData).poster;
				}
				
				// The raw item, VideoItemData or CoverItemData, is what the click passes on.
				childItemView.setOnClickListener(new TagClickListener(this, childData));
				if (null != poster) {
					holder.descriptionView.setText(poster.firstLine == null ? "" : poster.firstLine);
					if (!TextUtils.isEmpty(selectedVid) && TextUtils.equals(selectedVid, vid)) {
						// 设置点击之后的颜色
						holder.descriptionView.setTextColor(context.getResources().getColor(R.color.orange));
					} else {
						holder.descriptionView.setTextColor(context.getResources().getColor(R.color.black));
					}
					
					// Same label rule as list mode, applied to the computed realPosition.
					if (group == 1 && highlightIndex >= 0 && realPosition <= highlightIndex) {	// 选集取消角标
						holder.markLabel.bindLabels(PosterUtils.removeMarkLabelsOfType(poster.markLabelList, 1));
					} else {	// 正常角标
						holder.markLabel.bindLabels(poster.markLabelList);
					}
					// 曝光上报
					PosterUtils.reportPosterExposure(poster);
				}
			} else {
				// Slots past the end of a partial last row have no data and are hidden.
				childItemView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null or empty videoList leaves all three lists unchanged, though the adapter is still
	 * notified.
	 */
	public void setData(ArrayList<VideoItemData> videoList, String cid, Map<Integer, CoverDataList> dataList) {
		if (!CommonUtils.isEmpty(videoList)) {
			videos.clear();
			videos.addAll(videoList);
			// highlightIndex becomes the first index whose vid equals cid; with an empty cid or no
			// match it keeps its previous value.
			if (!TextUtils.isEmpty(cid)) {
				int count = videos.size();
				for (int i = 0; i < count; i++) {
					VideoItemData item = videos.get(i);
					if (item != null && cid.equals(item.vid)) {
						highlightIndex = i;
						break;
					}
				}
			}
			// 加载头尾的Item数据
			headCovers.clear();
			tailCovers.clear();
			// Map key 0 fills the head covers and key 1 the tail covers; other keys and empty
			// lists are skipped.
			if (!CommonUtils.isEmpty(dataList)) {
				for (Map.Entry<Integer, CoverDataList> entry : dataList.entrySet()) {
					CoverDataList list = entry.getValue();
					if (null != list && !CommonUtils.isEmpty(list.coverList)) {
						int key = entry.getKey();
						if (key == 0) {
							 headCovers.addAll(list.coverList);
						} else if (key == 1) {
							tailCovers.addAll(list.coverList);
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Index 0 and not-found both give 0. List mode returns the raw index; grid mode converts it to
	 * a row, so index 7 at 5 per row with one head row gives 7/5 + 1 + 2 = 4.
	 */
	public int getSelectedPosition() {
		int position = indexOfVid(selectedVid);
		if (position > 0) {
			if (isGridMode()) {
				position = position / getChildCountForGroup(1) + (getChildrenCount(0) + 2);
			}
		} else {
			position = 0;
		}
		return position;
	}

	/**
	 * Returns -1 for an empty list, an empty vid or no match; items in videos must be non-null.
	 */
	private int indexOfVid(String vid) {
		if (!CommonUtils.isEmpty(videos) && !TextUtils.isEmpty(vid)) {
			int count = videos.size();
			for (int i = 0; i < count; i++) {
				if (vid.equals(videos.get(i).vid)) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	
}
