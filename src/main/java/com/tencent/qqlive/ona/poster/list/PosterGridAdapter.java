/*
 * Shows CoverItemData posters either as a grid, for layout types 5 and 6, or one per row, for any
 * other layout type. In grid mode GridAdapter builds the rows: initItemSize works out the poster
 * size, onItemViewBound applies it to each slot and caches its subviews, and bindItemView fills
 * the slot for a row and column. In list mode createItemView inflates and binds each row itself,
 * using a CountPosterViewHolder and the text width worked out in the constructor. Both modes
 * colour the title of the item whose cid equals selectedCid and send clicks to itemClickListener
 * through a listener made for each item.
 */
package com.tencent.qqlive.ona.poster.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ListItemViews;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.GridAdapter;
import com.tencent.qqlive.views.GridItemSize;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class PosterGridAdapter extends GridAdapter {
    /**
     * Fixed at construction; it chooses grid or list mode and, in grid mode, the slots per row and
     * the poster's aspect ratio.
     */
    private final int layoutType;
    /**
     * Used only in list mode, as the width available to TextLayoutHelper for a row's texts.
     */
    private int itemWidth;
    /**
     * setItems copies entries into this list rather than keeping the caller's list.
     */
    private ArrayList<CoverItemData> items = new ArrayList<>();
    /**
     * Null until initItemSize runs; onItemViewBound does nothing before then.
     */
    protected GridItemSize sizeInfo;
    /**
     * Package-private so the two click listener classes can read it when a click happens.
     */
    ViewBinder itemClickListener;
    private String selectedCid;

    @Override
    public Object getItem(int i) {
        return getCoverItem(i);
    }

    public PosterGridAdapter(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
        if (isGridMode()) {
            setupLayout();
        } else {
            // Example for list mode: if the screen's smaller side is 1080 px and the four sizes
            // read here are 26, 18, 300 and 20, itemWidth is 1080 - 26 - 18 - 300 - 20 = 716.
            int widthSpace = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
            int imageWidthSpace = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_9}, 18);
            int imageWidth = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.item_varitey_width}, 0);
            int rightSpace = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
            itemWidth = DisplayUtils.getMinScreenSize(this.context) - widthSpace - imageWidthSpace - imageWidth - rightSpace;
        }
    }

    public void setItemClickListener(ViewBinder itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears before copying, so the new list replaces the old one. A null argument throws from
     * addAll.
     */
    public void setItems(ArrayList<CoverItemData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; the highlight changes when rows are next bound.
     */
    public void setSelectedCid(String selectedCid) {
        this.selectedCid = selectedCid;
    }


    private boolean isGridMode() {
        return layoutType == 5
                || layoutType == 6;
    }

    /**
     * Both grid types share one row layout. Type 5 fills two slots per row and type 6 fills three;
     * the third slot is never bound for type 5.
     */
    private void setupLayout() {
        setLayoutRes(R.layout.ona_item_poster_list_three);
        if (this.layoutType == 5) {
            setItemIds(new int[]{R.id.itemLayout1, R.id.itemLayout2});
            this.setItemHeight(
                    -2,
                    (int) this.context.getResources().getDimension(
                            R.dimen.recommend_horizontal_spacing));
        } else {
            setItemIds(new int[]{R.id.itemLayout1, R.id.itemLayout2, R.id.itemLayout3});
            this.setItemHeight(
                    -2,
                    (int) this.context.getResources().getDimension(
                            R.dimen.recommend_horizontal_spacing));
        }
    }

    /**
     * Example: with an item width of 360 and spacing 12, the poster width is 360 - 24 = 336. Its
     * height is 336 * 9 / 16 = 189 for type 5 and 336 * 17 / 12 = 476 otherwise. Integer division
     * drops any fraction.
     */
    @Override
    public void initItemSize(View layoutView) {
        super.initItemSize(layoutView);
        sizeInfo = new GridItemSize(this);
        // If the base class leaves itemSize null, sizeInfo stays at what GridItemSize sets by
        // default.
        if (itemSize != null) {
            int spacing = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
            sizeInfo.width = itemSize.width - spacing * 2;
            if (this.layoutType == 5) {
                sizeInfo.height = sizeInfo.width * 9 / 16;
            } else {
                sizeInfo.height = sizeInfo.width * 17 / 12;
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (isGridMode()) {
            if (items != null) {
                count = items.size();
            }
            // Grid mode counts rows, rounding up. Example: 7 items with 3 slots per row give 7 / 3
            // = 2 rows, and the remainder 1 adds a partial row, for 3.
            int rowCount = count / getItemCount();
            if (count % getItemCount() > 0) {
                count = rowCount + 1;
            } else {
                count = rowCount;
            }
        } else {
            if (items != null) {
                count = items.size();
            }
        }
        return count;
    }

    /**
     * Returns null for an empty list or a position outside it, so callers must check for null.
     */
    public CoverItemData getCoverItem(int position) {
        if (!CommonUtils.isEmpty(items) && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }


    @Override
    public View getView(int parentPos, View convertView, ViewGroup parent) {
        // In grid mode the position is a row index and GridAdapter builds the row; in list mode it
        // is an item index.
        if (isGridMode()) {
            return super.getView(parentPos, convertView, parent);
        } else {
            return createItemView(parentPos, convertView, parent);
        }
    }

    /**
     * Uses the usual holder pattern: a new row caches its subviews in the tag, and a reused row
     * reads them back. A position with no item leaves the reused row showing what it last showed.
     */
    private View createItemView(int parentPos, View convertView, ViewGroup parent) {
        CountPosterViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CountPosterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ona_item_poster_h_with_count_rb, null);
            viewHolder.tag = (TextView) convertView.findViewById(R.id.item_tag);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
            viewHolder.thirdTitle = (TextView) convertView.findViewById(R.id.item_thititle);
            viewHolder.viewCount = (TextView) convertView.findViewById(R.id.item_viewcount);
            viewHolder.posterIcon =  (VideoPosterIconView) convertView.findViewById(R.id.img_withtag);
            // The picture inside the poster takes the size the row layout gives the poster.
            viewHolder.posterIcon.setSize(viewHolder.posterIcon.getLayoutParams().width, viewHolder.posterIcon.getLayoutParams().height);
            viewHolder.coverMask = convertView.findViewById(R.id.cover_mask);
            viewHolder.coverNum = (TextView) convertView.findViewById(R.id.cover_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountPosterViewHolder) convertView.getTag();
        }

        final CoverItemData coverItem = getCoverItem(parentPos);
        if (coverItem != null) {
            final Poster poster = coverItem.poster;
            if (poster != null) {
                // The colour is set in both branches because a reused row may still be orange from
                // another item.
                if (!TextUtils.isEmpty(selectedCid) && TextUtils.equals(selectedCid, coverItem.cid)) {
                    viewHolder.title.setTextColor(this.context.getResources().getColor(R.color.orange));
                } else {
                    viewHolder.title.setTextColor(this.context.getResources().getColor(R.color.black));
                }
                // The play count prefers playCountL when it is positive and falls back to
                // playCount otherwise. The fifth text is always empty.
                TextLayoutHelper.layoutItemText(new ListItemViews(viewHolder.title, viewHolder.subtitle, viewHolder.thirdTitle,
                                viewHolder.tag, viewHolder.viewCount, poster.firstLine, poster.secondLine, poster.thirdLine, "",
                                poster.playCountL > 0 ? poster.playCountL : poster.playCount),
                        itemWidth);

                viewHolder.posterIcon.setImageUrl(poster.imageUrl);
                viewHolder.posterIcon.convertMarkLabels(poster.markLabelList);

                PosterUtils.reportPosterExposure(poster);
            }

            // The overlay and its number show only for a positive num; zero or negative hides it.
            if (coverItem.num > 0) {
                viewHolder.coverMask.setVisibility(View.VISIBLE);
                viewHolder.coverNum.setText(String.valueOf(coverItem.num));
            } else {
                viewHolder.coverMask.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind so the click carries this position's item.
            convertView.setOnClickListener(new CoverClickListener(this, coverItem));
        }

        return convertView;
    }

    @Override
    public void onItemViewBound(View itemView) {
        // Without sizeInfo no holder is stored as the tag, and bindItemView then skips this slot.
        if (itemView == null || sizeInfo == null) {
            return;
        }

        PosterViewHolder holder = new PosterViewHolder();
        holder.icon = (TXImageView) itemView.findViewById(R.id.item_videoicon);
        holder.markLabel = (MarkLabelView) itemView.findViewById(R.id.item_markbel);
        holder.title = (ExpandableEllipsizeText) itemView.findViewById(R.id.item_title);
        holder.subtitle = (TextView) itemView.findViewById(R.id.item_subtitle);
        holder.coverMask = itemView.findViewById(R.id.cover_mask);
        holder.coverNum = (TextView) itemView.findViewById(R.id.cover_num);
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) holder.coverMask.getLayoutParams();

        // The poster takes the full sizeInfo size. The mask covers a third of its width at full
        // height: a 336-wide poster gets a 112-wide mask.
        if (sizeInfo != null) {
            if (itemParams != null) {
                itemParams.width = sizeInfo.width;
                itemParams.height = sizeInfo.height;
            }
            if (maskParams != null) {
                maskParams.width = sizeInfo.width / 3;
                maskParams.height = sizeInfo.height;
            }
            holder.markLabel.setLabelSize(sizeInfo.width, sizeInfo.height);
        }
        itemView.setTag(holder);
    }

    @Override
    public void bindItemView(View itemView, int row, int column) {
        if (itemView == null || itemView.getTag() == null) {
            return;
        }
        // Maps a slot to an item index. Example: with 3 slots per row, row 2 and column 1 give 3 *
        // 2 + 1 = 7.
        final int pos = getItemCount() * row + column;
        PosterViewHolder holder = (PosterViewHolder) itemView.getTag();
        // Slots past the end of the list, in the last partial row, are hidden.
        if (pos < items.size()) {
            itemView.setVisibility(View.VISIBLE);
            final CoverItemData coverItem = getCoverItem(pos);
            if (coverItem != null) {
                final Poster poster = coverItem.poster;
                if (poster != null) {
                    holder.icon.setImageUrl(
                            PosterUtils.getPosterImageUrl(layoutType, poster),
                            ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
                    holder.markLabel.bindLabels(poster.markLabelList);
                    // Without a second line the title may wrap to two centred lines and the
                    // subtitle is hidden. Otherwise the title is one left-aligned line above the
                    // subtitle.
                    if (TextUtils.isEmpty(poster.secondLine)) {
                        holder.title.setSingleLine(false);
                        holder.title.setMaxLines(2);
                        holder.title.setBaseGravity(Gravity.CENTER);
                        holder.subtitle.setVisibility(View.GONE);
                    } else {
                        holder.title.setSingleLine(true);
                        holder.title.setBaseGravity(Gravity.LEFT);
                        holder.subtitle.setVisibility(View.VISIBLE);
                        holder.subtitle.setText(poster.secondLine);
                    }
                    holder.title.setText(poster.firstLine == null ? "" : poster.firstLine);

                    PosterUtils.reportPosterExposure(poster);
                }

                if (coverItem.num > 0) {
                    holder.coverMask.setVisibility(View.VISIBLE);
                    holder.coverNum.setText(String.valueOf(coverItem.num));
                } else {
                    holder.coverMask.setVisibility(View.GONE);
                }
            }

            // The colour is reset on every bind because GridAdapter reuses slot views.
            if (!TextUtils.isEmpty(selectedCid) && coverItem != null && TextUtils.equals(selectedCid, coverItem.cid)) {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.orange));
            } else {
                holder.title.setTextColor(this.context.getResources().getColor(R.color.black));
            }

            itemView.setOnClickListener(new CoverViewClickListener(this, coverItem));

        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Converts the selected item's index into a row in grid mode. Example: index 7 with 3 slots
     * per row gives row 2. Index 0 and not-found (-1) both give 0.
     */
    public int getSelectedPosition() {
        int pos = findPosition(selectedCid);
        if (pos > 0) {
            if (isGridMode()) {
                return pos / getItemCount();
            } else {
                return pos;
            }
        }
        return 0;
    }

    /**
     * A linear search that returns the first matching index, or -1 when the list is empty, the cid
     * is empty or nothing matches.
     */
    private int findPosition(String cid) {
        if (CommonUtils.isEmpty(items) || TextUtils.isEmpty(cid)) {
            return -1;
        }
        for (int i = 0, size = items.size(); i < size; ++i) {
            final CoverItemData data = items.get(i);
            if (data != null && cid.equals(data.cid)) {
                return i;
            }
        }
        return -1;
    }
}
