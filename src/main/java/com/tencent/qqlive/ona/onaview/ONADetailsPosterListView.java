/*
 * Shows a horizontal strip of poster items for one ONADetailsPosterList module and highlights a
 * focused item, matched by its cid. SetData copies the caller's list into mCoverList. The inner
 * CoverListAdapter reads that list and the owner's size, focus and style fields directly to build
 * each item view. onScroll records the visible window, and setFocusItemKey uses that window,
 * together with mLastPosition, to decide whether to jump before scrolling smoothly. Taps are
 * handled by PosterItemClickListener, which reads the ViewHolder tag, notifies a callback and then
 * moves focus to the tapped item.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.ResultCallback;
import com.tencent.qqlive.ona.utils.ExposureListener;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONADetailsPosterListView extends FrameLayout implements IONAView, ExposureListener, HListViewScrollListener {
    Context context;
    ActionClickListener mActionListener;
    private CoverListAdapter mAdapter;
    /**
     * Owned copy of the caller's list and the only data source for the adapter; it is final, so
     * the adapter's reference to it stays valid each time it is refilled.
     */
    final ArrayList<CoverItemData> mCoverList;
    String mFocusKey;
    private ONAHListView mListView;
    ResultCallback mListener;
    /**
     * Poster width (x) and height (y) in pixels for the current ui type; null after an empty list
     * is set, and then new item views keep the layout's own sizes.
     */
    Point mLayoytPoint;
    /**
     * The list object last passed in; SetData compares it by identity to detect a repeated call
     * with the same data.
     */
    private ArrayList<CoverItemData> mSource;
    UIStyle mStyle;
    ONADetailsPosterList structHolder;
    /**
     * A cid that is highlighted even when mFocusEnable is false; cleared when an empty list is
     * set.
     */
    String mAlwaysFocusKey = null;
    /**
     * Index of the last focused item, used by the smooth focus path to decide how far to jump
     * before animating.
     */
    private int mLastPosition = 0;
    /**
     * Number of items left between the jump target and the focused index, so the smooth scroll
     * that follows stays short.
     */
    private int smoothStep = 5;
    /**
     * Together with visibleItemCount, set by onScroll; both stay -1 until the first scroll
     * callback.
     */
    private int firstVisibleItem = -1;
    private int visibleItemCount = -1;
    boolean mFocusEnable = true;
    /**
     * lastUIType and currentUIType start at -1, meaning no data has been shown yet; fillDataToView
     * compares them to decide whether the adapter must be replaced.
     */
    int lastUIType = -1;
    int currentUIType = -1;
    boolean isRemoveBgForItemView = false;
    private OnItemClickListener itemClick = new PosterItemClickListener(this);
    
    
    public ONADetailsPosterListView(Context context) {
        super(context);
        this.mCoverList = new ArrayList();
        init(context, null);
    }
    
    
    public ONADetailsPosterListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mCoverList = new ArrayList();
        init(context, attributeSet);
    }
    
    
    public void setFocusChangeListener(ResultCallback listener) {
        this.mListener = listener;
    }
    
    
    /**
     * Inflates the strip layout into this view and wires the list to the adapter, to this view as
     * scroll and load listener, and to the tap handler; there is no right padding.
     */
    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.ona_layout_video_list_horizontal_view, this);
        setPadding(DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_7 }, 14), DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_15 }, 30), 0, DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_10 }, 20));
        this.mListView = (ONAHListView) inflate.findViewById(R.id.video_list_view);
        this.mAdapter = new CoverListAdapter(this);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnScrollListener(this);
        this.mListView.setLoadListener(this);
        this.mListView.setOnItemClickListener(this.itemClick);
    }
    
    
    /**
     * Type 6 gives a portrait poster whose height is 17/12 of its width in integer math, e.g. a
     * width of 220 gives 220*17/12 = 311; every other type uses a separate styled width and
     * height.
     */
    private Point initLayout(int uiType) {
        Point point = new Point();
        if (uiType == 6) {
            point.x = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_110 }, 220);
            point.y = point.x * 17 / 12;
            return point;
        }
        point.x = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_115 }, 230);
        point.y = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_70 }, 140);
        return point;
    }
    
    
    public void setThemeStyle(UIStyle style) {
        this.mStyle = style;
    }
    
    
    /**
     * Does nothing; data enters only through the three-argument SetData.
     */
    public void SetData(Object o) {
    }
    
    
    public void setOnActionListener(ActionClickListener listener) {
        this.mActionListener = listener;
    }
    
    
    public void setSelectFocusEnable(boolean focusEnable) {
        this.mFocusEnable = focusEnable;
    }
    
    
    public void setAlwaysFocusKey(String alwaysFocusKey) {
        this.mAlwaysFocusKey = alwaysFocusKey;
    }
    
    
    /**
     * Anything other than an ONADetailsPosterList, including null, is ignored. When the same
     * module object and the same list object come back, only the focus is updated; otherwise sizes
     * are recomputed, the list is refilled, focus is set without animation, and the list state is
     * reset before a load-more check.
     */
    public void SetData(Object o, ArrayList<CoverItemData> list, String focusKey) {
        if (o == null || !(o instanceof ONADetailsPosterList)) {
            return;
        }
        // Identity checks: a list changed in place counts as new data only if its size no longer
        // matches the copy; when the list is null the copy size is not checked. If nothing counts
        // as new and the focus key is unchanged, the call has no effect.
        if (o == this.structHolder && list == this.mSource && (list == null || list.size() == this.mCoverList.size())) {
            if (this.isFocusChanged(focusKey)) {
                this.setFocusItemKey(focusKey, false);
                return;
            }
        } else {
            this.structHolder = (ONADetailsPosterList) o;
            // Must run before fillDataToView, which sets the point back to null when the list is
            // empty.
            this.mLayoytPoint = this.initLayout(this.structHolder.uiType);
            this.fillDataToView(list);
            this.setFocusItemKey(focusKey, false);
            this.mListView.resetState();
            this.mListView.checkLoadMore();
        }
    }
    
    
    /**
     * Reuses the current module and focus key; before any module is set, structHolder is null and
     * SetData returns at once.
     */
    public void updateData(ArrayList<CoverItemData> list) {
        this.SetData(this.structHolder, list, this.mFocusKey);
    }
    
    
    public ArrayList<Action> getActionList() {
        return null;
    }
    
    
    public void setConfig(Map<String, String> map) {
    }
    
    
    public boolean launchVideoPlayer(int index, int top, int bottom) {
        return false;
    }
    
    
    public int getPlayerViewExposureArea(int index, int top, int bottom) {
        return 0;
    }
    
    
    public int getPlayerViewDimension(int dimensionType) {
        return 0;
    }
    
    
    public String getDataKey() {
        if (this.structHolder != null) {
            return this.structHolder.dataKey;
        }
        return null;
    }
    
    
    /**
     * A null key is ignored, so this can move the focus but never clear it; the move is not
     * animated.
     */
    public void setFocusKey(String focusKey) {
        if (focusKey != null && this.isFocusChanged(focusKey)) {
            this.setFocusItemKey(focusKey, false);
        }
    }
    
    
    /**
     * Replaces the contents of mCoverList with the given list, or empties it for null. An empty
     * result also clears focus, layout size and last position, so a stale cid is not highlighted
     * later. It reads structHolder.uiType, so structHolder must be set first.
     */
    private void fillDataToView(ArrayList<CoverItemData> coverList) {
        this.mSource = coverList;
        this.mCoverList.clear();
        if (this.mSource != null) {
            this.mCoverList.addAll(this.mSource);
        }
        if (CommonUtils.isEmpty(this.mCoverList)) {
            this.mLayoytPoint = null;
            this.mFocusKey = null;
            this.mAlwaysFocusKey = null;
            this.mLastPosition = 0;
        }
        this.currentUIType = this.structHolder.uiType;
        // A changed ui type needs a fresh adapter so the item views get re-created
        if (this.lastUIType == -1 || this.lastUIType == this.currentUIType) {
            this.mAdapter.notifyDataSetChanged();
        } else {
            this.mAdapter = new CoverListAdapter(this);
            this.mListView.setAdapter(this.mAdapter);
        }
        this.lastUIType = this.currentUIType;
        // Runs after the adapter has the new contents, since it measures items by index.
        this.setMaxTextHeight(this.mCoverList);
    }
    
    
    // Sizes the list by the first item having both text lines, else by the item with the longest first line.
    private void setMaxTextHeight(ArrayList<CoverItemData> list) {
        boolean hasTwoLines;
        int position;
        if (!CommonUtils.isEmpty(list)) {
            position = 0;
            hasTwoLines = false;
            int maxLength = 0;
            int maxIndex = 0;
            while (true) {
                if (position >= list.size()) {
                    // With no two-line item found, the widest first line wins, e.g. first lines
                    // "ab", "abcd", "x" pick index 1; if no item has a first line, index 0 is
                    // used.
                    position = maxIndex;
                    break;
                }
                CoverItemData coverItemData = list.get(position);
                if (coverItemData != null && coverItemData.poster != null) {
                    String firstLine = coverItemData.poster.firstLine;
                    String secondLine = coverItemData.poster.secondLine;
                    if (!TextUtils.isEmpty(firstLine) && !TextUtils.isEmpty(secondLine)) {
                        hasTwoLines = true;
                        break;
                    }
                    if (!TextUtils.isEmpty(firstLine) && firstLine.length() > maxLength) {
                        maxLength = firstLine.length();
                        maxIndex = position;
                    }
                }
                position++;
            }
        } else {
            position = 0;
            hasTwoLines = false;
        }

        // position holds the index where the loop stopped at the first item with both lines.
        if (hasTwoLines) {
            this.mListView.adjustHeightForItem(position);
            return;
        }
        this.mListView.adjustHeightForItems(position, 0);
    }
    
    
    /**
     * Null-safe string comparison: two nulls count as unchanged, while null against "a" in either
     * order counts as changed.
     */
    private boolean isFocusChanged(String key) {
        if (this.mFocusKey != null) {
            return !this.mFocusKey.equals(key);
        }
        return key != null;
    }
    
    
    /**
     * Linear search that returns the first item whose cid equals the key; -1 for an empty key, an
     * empty list or no match.
     */
    private int getViewIndex(String key) {
        int index = -1;
        if (!TextUtils.isEmpty(key) && !CommonUtils.isEmpty(this.mCoverList)) {
            for (int size = this.mCoverList.size(), i = 0; i < size; ++i) {
                CoverItemData coverItemData = this.mCoverList.get(i);
                if (coverItemData != null && key.equals(coverItemData.cid)) {
                    return i;
                }
            }
        }
        return index;
    }
    
    
    /**
     * Stores the key and refreshes the adapter so the highlight is redrawn, then positions the
     * list. An unknown key falls back to index 0. Without smooth, the list jumps straight to the
     * index.
     */
    public void setFocusItemKey(String mFocusKey, boolean smooth) {
        this.mFocusKey = mFocusKey;
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
        if (this.mListView == null) {
            return;
        }
        int viewIndex = this.getViewIndex(this.mFocusKey);
        if (viewIndex < 0) {
            viewIndex = 0;
        }
        if (!smooth) {
            this.mLastPosition = viewIndex;
            this.mListView.setSelection(viewIndex);
            return;
        }
        int target;
        // When the focused item is far off screen, jump close to it first and then scroll smoothly
        if (viewIndex >= 0 && (viewIndex <= this.firstVisibleItem || viewIndex >= this.firstVisibleItem + this.visibleItemCount - 1)) {
            // Only an item wholly outside the visible window gets a jump first; an item on the
            // window's edge is scrolled to directly.
            if (viewIndex < this.firstVisibleItem || viewIndex >= this.firstVisibleItem + this.visibleItemCount) {
                // Far before the window: with firstVisibleItem 20 and a target of 3, 20-5 = 15 >
                // 3, so the list jumps to 8 and then animates to 3; the jump is capped at the last
                // index.
                if (this.firstVisibleItem - this.smoothStep > viewIndex) {
                    target = this.smoothStep + viewIndex;
                    if (target >= this.mCoverList.size()) {
                        target = this.mCoverList.size() - 1;
                    }
                    this.mListView.setSelection(target);
                }
                else if (this.firstVisibleItem + this.visibleItemCount + 5 <= viewIndex) {
                    target = viewIndex - this.smoothStep;
                    if (target < 0) {
                        target = 0;
                    }
                    this.mListView.setSelection(target);
                }
                else if (this.mLastPosition + this.smoothStep < viewIndex) {
                    target = viewIndex - this.smoothStep;
                    if (target < 0) {
                        target = 0;
                    }
                    this.mListView.setSelection(target);
                }
                else if (this.mLastPosition - this.smoothStep > viewIndex) {
                    target = this.smoothStep + viewIndex;
                    if (target >= this.mCoverList.size()) {
                        target = this.mCoverList.size() - 1;
                    }
                    this.mListView.setSelection(target);
                }
            }
            // Recorded before the animation, so the next call measures from the new focus even if
            // this scroll is still running.
            this.mLastPosition = viewIndex;
            this.mListView.smoothScrollToPosition(viewIndex);
        }
    }
    
    
    /**
     * Read only when an item view is inflated, so it affects only views created after this call.
     */
    public void removeItemViewBg() {
        this.isRemoveBgForItemView = true;
    }
    
    
    public void onScrollStateChanged(AbsHListView absHListView, int scrollState) {
    }
    
    
    /**
     * Stores the visible window that the smooth focus path in setFocusItemKey relies on.
     */
    public void onScroll(AbsHListView absHListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }
    
    
    /**
     * Returns a single key-value pair carrying the module's reportParams, or null when there is no
     * module, no items, or no params.
     */
    public ArrayList<AKeyValue> getPosterExposureReport() {
        if (this.structHolder != null && !CommonUtils.isEmpty(this.mCoverList) && !TextUtils.isEmpty(this.structHolder.reportParams)) {
            ArrayList<AKeyValue> list = new ArrayList<AKeyValue>();
            list.add(new AKeyValue("page_module_items_explore_11", this.structHolder.reportParams));
            return list;
        }
        return null;
    }
    
    
    /**
     * Reports the poster of each exposed index that falls inside the adapter's range; out-of-range
     * indexes and null items are skipped.
     */
    public void onListItemsExposure(ArrayList<Integer> exposureItems) {
        if (this.mAdapter != null) {
            if (!CollectionUtils.isEmpty(exposureItems)) {
                for (final int intValue : exposureItems) {
                    final int count = this.mAdapter.getCount();
                    if (intValue >= 0 && intValue < count) {
                        final CoverItemData item = this.mAdapter.getItem(intValue);
                        if (item != null) {
                            PosterUtils.reportPosterExposure(item.poster);
                        }
                    }
                }
            }
        }
    }
    
    
    /**
     * Drops both callbacks so a detached view neither holds them nor calls them.
     */
    protected void onDetachedFromWindow() {
        this.setOnActionListener(null);
        this.setFocusChangeListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Stored as each item view's tag; mItemData is the item last bound and is what the tap handler
     * acts on.
     */
    static class ViewHolder {
       public CoverItemData mItemData;
       public ExpandableEllipsizeText mItemTitle;
       View mMaskView;
       TextView mNumTv;
       public TextView mSubTitle;
       public TXImageView videoIcon;
       public MarkLabelView videoMarkbel;
    }

    /**
     * Reads the owner's fields directly, so it always reflects the current mCoverList, sizes and
     * focus keys without its own copy.
     */
    public static class CoverListAdapter extends BaseAdapter {
       private static final int DEFAULT_LINE_NUM = 2;
       final ONADetailsPosterListView owner;


       public CoverListAdapter(ONADetailsPosterListView owner) {
          this.owner = owner;
       }

       public int getCount() {
          return CommonUtils.isEmpty(this.owner.mCoverList)?0:this.owner.mCoverList.size();
       }

       /**
        * Returns null for a negative or out-of-range position instead of throwing.
        */
       public CoverItemData getItem(int position) {
          return !CommonUtils.isEmpty(this.owner.mCoverList) && position >= 0 && position < this.owner.mCoverList.size()?(CoverItemData)this.owner.mCoverList.get(position):null;
       }

       public long getItemId(int position) {
          return (long)position;
       }

       public View getView(int position, View convertView, ViewGroup parent) {
          ViewHolder holder;
          if(convertView == null) {
             holder = new ViewHolder();
             convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.ona_item_details_poster_view, parent, false);
             if(this.owner.isRemoveBgForItemView) {
                convertView.setBackgroundDrawable(null);
             }

             holder.videoIcon = (TXImageView)convertView.findViewById(R.id.item_videoicon);
             holder.videoMarkbel = (MarkLabelView)convertView.findViewById(R.id.item_markbel);
             holder.mMaskView = convertView.findViewById(R.id.cover_mask);
             holder.mNumTv = (TextView)convertView.findViewById(R.id.cover_num);
             RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)holder.videoIcon.getLayoutParams();
             RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams)holder.mMaskView.getLayoutParams();
             // The mask covers 3/7 of the poster width at full height, e.g. a width of 230 gives a
             // mask 230*3/7 = 98 pixels wide.
             if(this.owner.mLayoytPoint != null) {
                if(iconParams != null) {
                   iconParams.width = this.owner.mLayoytPoint.x;
                   iconParams.height = this.owner.mLayoytPoint.y;
                }

                if(maskParams != null) {
                   maskParams.width = this.owner.mLayoytPoint.x * 3 / 7;
                   maskParams.height = this.owner.mLayoytPoint.y;
                }

                holder.videoMarkbel.setLabelSize(this.owner.mLayoytPoint.x, this.owner.mLayoytPoint.y);
             }

             holder.mItemTitle = (ExpandableEllipsizeText)convertView.findViewById(R.id.item_title);
             holder.mSubTitle = (TextView)convertView.findViewById(R.id.item_subtitle);
             convertView.setTag(holder);
          } else {
             holder = (ViewHolder)convertView.getTag();
             // Cleared so the holder does not refer to the previous item until binding below sets
             // it again.
             holder.mItemData = null;
             // Recycled views keep the sizes of the previous ui type
             if(this.owner.lastUIType != this.owner.currentUIType) {
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)holder.videoIcon.getLayoutParams();
                RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams)holder.mMaskView.getLayoutParams();
                if(this.owner.mLayoytPoint != null) {
                   if(iconParams != null) {
                      iconParams.width = this.owner.mLayoytPoint.x;
                      iconParams.height = this.owner.mLayoytPoint.y;
                   }

                   if(maskParams != null) {
                      maskParams.width = this.owner.mLayoytPoint.x * 3 / 7;
                      maskParams.height = this.owner.mLayoytPoint.y;
                   }

                   holder.videoMarkbel.setLabelSize(this.owner.mLayoytPoint.x, this.owner.mLayoytPoint.y);
                }
             }
          }

          CoverItemData item = this.getItem(position);
          Poster poster = item.poster;
          if(poster != null) {
             holder.videoIcon.setImageUrl(poster.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default,true);

             if(CommonUtils.isEmpty(poster.markLabelList)) {
                holder.videoMarkbel.setVisibility(View.GONE);
             } else {
                holder.videoMarkbel.setVisibility(View.VISIBLE);
                holder.videoMarkbel.bindLabels(poster.markLabelList);
             }

             // Title color priority: the focus key when focus is enabled, then the always-focus
             // key, then the theme style, then the default color.
             if(this.owner.mFocusEnable && !CommonUtils.isEmpty(this.owner.mFocusKey) && this.owner.mFocusKey.equals(item.cid)) {
                holder.mItemTitle.setTextColor(this.owner.context.getResources().getColor(R.color.orange));
             } else if(!CommonUtils.isEmpty(this.owner.mAlwaysFocusKey) && this.owner.mAlwaysFocusKey.equals(item.cid)) {
                holder.mItemTitle.setTextColor(this.owner.context.getResources().getColor(R.color.orange));
             } else if(this.owner.mStyle != null) {
                holder.mItemTitle.setTextColor(-1);
             } else {
                holder.mItemTitle.setTextColor(this.owner.context.getResources().getColor(R.color.black));
             }

             // Without a second line, the title may wrap to two lines and the subtitle is hidden;
             // with one, the title is kept to one line and the subtitle shows the second line.
             if(TextUtils.isEmpty(poster.secondLine)) {
                holder.mItemTitle.setSingleLine(false);
                holder.mItemTitle.setMaxLines(2);
                holder.mItemTitle.setBaseGravity(17);
                holder.mSubTitle.setVisibility(View.GONE);
             } else {
                holder.mItemTitle.setSingleLine(true);
                holder.mItemTitle.setBaseGravity(3);
                holder.mSubTitle.setVisibility(View.VISIBLE);
                holder.mSubTitle.setText(poster.secondLine);
             }

             // A missing first line is shown as an empty string, so a recycled view does not keep
             // the previous title.
             holder.mItemTitle.setText(TextUtils.isEmpty(poster.firstLine)?"":poster.firstLine);
          }

          // The mask and count appear only for a positive num; otherwise the text is cleared so a
          // recycled view shows no old count.
          if(item.num > 0L) {
             holder.mMaskView.setVisibility(View.VISIBLE);
             holder.mNumTv.setText(String.valueOf(item.num));
          } else {
             holder.mMaskView.setVisibility(View.GONE);
             holder.mNumTv.setText("");
          }

          holder.mItemData = item;
          return convertView;
       }
    }
}
