/*
 * Fills the upload panel's three-column grid with exactly six cells, backed by the panel's
 * selectedImages list. getView inflates a new cell or reuses one with its ItemHolder. bindItem
 * then sizes the image and puts the cell in one of three states: the add tile at the first free
 * slot, a selected image with delete and preview handlers, or a hidden, unclickable blank. Taps
 * are handled by AddClickListener, DeleteClickListener and ImageClickListener, which act on the
 * panel's state.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

class UploadImageAdapter extends BaseAdapter {
    /**
     * A single add listener serves every cell, since it needs no position.
     */
    View.OnClickListener addClickListener = new AddClickListener(this);
    private Context context;

    final UploadImagePanel panel;

    public UploadImageAdapter(final UploadImagePanel uploadImagePanel, Context context, ImageFetcher fetcher) {
        super();
        panel = uploadImagePanel;
        this.context = context;
    }

    @Override
    public int getCount() {
        // There are always six cells, the selection maximum; slots beyond the add tile are drawn
        // blank rather than removed.
        return 6;
    }

    @Override
    public Object getItem(final int position) {
        // A position past the end of the selection yields null, which bindItem treats as a free
        // slot.
        return panel.selectedImages != null && panel.selectedImages.size() > position ? panel.selectedImages
                .get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // A new cell is inflated without a parent and tagged with its holder; a recycled cell
            // reuses the holder from its tag.
            holder = new ItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fancircle_upload_image_item_layout, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.panel_container);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.item_delete_image);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        bindItem(holder, position, convertView, parent);
        return convertView;
    }

    /**
     * 根据间隔计算每一项的宽度
     * 
     * @return
     */
    private int getItemWidth(final View view) {
        // Screen width minus the view's horizontal padding, split into three columns with two
        // gaps; for example, 720 px with no padding and a spacing of 10 gives (720 - 20) / 3 = 233
        // px.
        int width = AppUtils.getScreenWidth(context) - view.getPaddingLeft() - view.getPaddingRight();
        int itemWidth = (width - panel.spacing * 2) / 3;
        return itemWidth;
    }
    
    private ImageOptions buildFetchOptions(final View view, final int resId) {
        ImageOptions opt = new ImageOptions();
        opt.defaultImageResId = resId;
        opt.scaleType = ImageView.ScaleType.CENTER_CROP;
        opt.maxWidth = getItemWidth(view);
        // The height is a fixed 160 px, matching the height set in layoutItem.
        opt.maxHeight = 160;
        opt.fadeIn = true;
        opt.memoryCacheEnabled = false;
        return opt;
    }

    /**
     * 设置每一项的宽高和左边距
     * 
     * @param position
     */
    private void layoutItem(final ItemHolder holder, final int position) {
        holder.imageView.setAdjustViewBounds(true);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int size = 3;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The width comes from PictureUtil for three columns with a 10 dp gap, while the height is
        // a fixed 160 px.
        lp.width = (int) PictureUtil.computeItemWidth(context, holder.container, holder.imageView, size, AppUtils.dip2px(context, 10));
        lp.height = 160;

        // The first cell of each row sits flush left: positions 0 and 3 get no margin, and the
        // others get smallSpace.
        if (position % size == 0) {
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = PictureUtil.smallSpace;
        }

        holder.imageView.setLayoutParams(lp);
    }

    private void bindAddButton(final ItemHolder holder, SingleScreenShotInfo item) {

        if (panel.imageFetcher != null && item != null) {
            panel.imageFetcher.loadImage("", holder.imageView, buildFetchOptions(holder.container, R.drawable.circle_add_pic));
        } else {
            // The add drawable goes in the background and the foreground is cleared, so a recycled
            // cell's old picture does not show through.
            holder.imageView.setBackgroundResource(R.drawable.circle_add_pic);
            holder.imageView.setImageDrawable(null);
        }
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setClickable(true);
        // The add tile hides the delete button and sends taps to the shared add listener.
        holder.deleteView.setVisibility(View.GONE);
        holder.imageView.setOnClickListener(addClickListener);
    }

    private void bindItem(final ItemHolder holder, final int position,
            final View view, final ViewGroup parent) {
        SingleScreenShotInfo item = (SingleScreenShotInfo) getItem(position);
        layoutItem(holder, position);
        // Because && binds tighter than ||, the add tile appears at position 0 when nothing is
        // selected, or at the position equal to the image count, which is the first free slot.
        // With two images, cell 2 is the add tile and cells 3 to 5 are blank. With six images
        // there is no add tile.
        if (item == null && position == 0 || position == panel.getImageCount()) {
            bindAddButton(holder, item);
        } else if (item != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.imageView.setClickable(true);
            holder.deleteView.setClickable(true);
            if (panel.imageFetcher != null) {
                String imageUrl = CommonCircleHelper.addFilePrefix(item.getUrl());
                panel.imageFetcher.loadImage(
                        imageUrl,
                        holder.imageView,
                        PictureUtil.createSizedImageOptionsDip(context, holder.container, holder.imageView, 3, R.drawable.circle_add_pic));
            }
            // New listeners capture the current position on each bind, because a deletion shifts
            // every later image and the grid is then bound again.
            holder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
            holder.imageView.setOnClickListener(new ImageClickListener(this, position));
        } else {
            // INVISIBLE keeps each blank cell's space in the layout, so the grid still shows six
            // slots.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.imageView.setClickable(false);
            holder.deleteView.setClickable(false);
        }
    }
}
