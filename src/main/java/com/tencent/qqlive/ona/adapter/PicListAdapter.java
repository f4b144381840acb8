/*
 * Shows a list of VideoImage as rows of two-cell layouts, each cell showing a 16:9-ish image and
 * its mark labels. setImages filters the input and builds a matching list of preview URLs. The
 * base GridAdapter then calls initItemSize to size the image from the cell width, onItemViewBound
 * to size each cell and attach a PicViewHolder, and bindItemView to fill the cell at row * columns
 * + col. A click opens the preview through PicClickListener at the image's index.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.GridAdapter;
import com.tencent.qqlive.views.GridItemSize;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class PicListAdapter extends GridAdapter {

    private ArrayList<VideoImage> images = new ArrayList<VideoImage>();
    /**
     * Preview URLs, kept in step with images by index: setImages adds exactly one URL for each
     * image it keeps.
     */
    ArrayList<String> imageUrls =  new ArrayList<String>();

    public PicListAdapter(Context context) {
        super(context);
        initLayout();
    }
    
    @Override
    public Object getItem(int position) {
    	return getImage(position);
    } 

    public void setImages(ArrayList<VideoImage> images) {
    	this.images.clear();
        imageUrls.clear();
        if (!CommonUtils.isEmpty(images)) {
        	for (VideoImage image : images) {
        	    // Null images and images without an imageUrl are skipped, so neither list holds
        	    // them.
        	    if (image != null && !TextUtils.isEmpty(image.imageUrl)) {
            		this.images.add(image);
	            		// Prefers the preview URL for the enlarged view and falls back to the
	            		// thumbnail URL.
	            		if (!TextUtils.isEmpty(image.imagePreUrl)) {
	            			imageUrls.add(image.imagePreUrl);
	            		} else {
		            		imageUrls.add(image.imageUrl);
	            		}
        	    }
        	}
        }
    }        
    
	protected GridItemSize  imageSize;
    
    private void initLayout() {
        setLayoutRes(R.layout.ona_item_pic_list_two);
        setItemIds(new int[]{R.id.itemLayout1, R.id.itemLayout2});
        setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT, 
                (int) context.getResources().getDimension(R.dimen.recommend_horizontal_spacing));
    }
    
    @Override
	public void initItemSize(View firstItemView) {
		// The base class fills itemSize first, and imageSize is derived from it.
		super.initItemSize(firstItemView);
		
		imageSize = new GridItemSize(this);
	    if (itemSize != null) {
	    	// The image width is the cell width minus the spacedp_6 inset (12 px if unset) on each
	    	// side.
	    	imageSize.width = (itemSize.width - 2 * DisplayUtils.getStyledDimensionPixelSize(
                    new int[]{R.attr.spacedp_6}, 12));
	    	// The height is 9/16 of the full cell width, not of the inset image width; a 500 px
	    	// cell gives 281 px.
	    	imageSize.height = itemSize.width * 9 / 16;
	    }
	}
    
    @Override
    public int getCount() {
        int count = images == null ? 0 : images.size();
        // Rows rounded up: with two cells per row, 5 images give 2 + 1 = 3 rows.
        return count / getItemCount() + ((count % getItemCount() > 0) ? 1 : 0);
    }
    
    public VideoImage getImage(int index) {
    	return !CommonUtils.isEmpty(images) && index >= 0 && index < images.size() ? 
    			images.get(index) : null;
    }
  
    @Override
    public void onItemViewBound(View view) {
        // Without imageSize the cell gets no holder, and bindItemView then skips it.
        if (view != null && imageSize != null) {
            PicViewHolder vh = new PicViewHolder(this);
            vh.image = (TXImageView) view.findViewById(R.id.item_bkimg);
            vh.label = (MarkLabelView) view.findViewById(R.id.item_markbel);
            FrameLayout.LayoutParams params =(android.widget.FrameLayout.LayoutParams) vh.image.getLayoutParams();
            if (null != params) {
            	params.width = imageSize.width;
        		params.height = imageSize.height;
        	}
            
            // The mark label overlay takes the image's exact size so its labels line up over the
            // picture.
            FrameLayout.LayoutParams markParams = (android.widget.FrameLayout.LayoutParams)vh.label.getLayoutParams();
            if (null != markParams) {
            	markParams.width = imageSize.width;
        		markParams.height = imageSize.height;
        	}
            
            view.setTag(vh);
        	
        }
    }
    
    @Override
    public void bindItemView(View view, int row, int col) {
        if (view == null || view.getTag() == null) {
            return;
        }
        
        // Flat image index; row 1, column 1 with two cells per row gives 3.
        int index = row * getItemCount() + col; 
        PicViewHolder vh = (PicViewHolder) view.getTag();
        if (index < images.size()) {
            view.setVisibility(View.VISIBLE);
            VideoImage image = getImage(index);
            if (image != null && !TextUtils.isEmpty(image.imageUrl)) {
            	vh.image.setImageUrl(image.imageUrl, R.raw.default_bg_transparent, true);
            	if (CommonUtils.isEmpty(image.markLabelList)) {
            		vh.label.setVisibility(View.GONE);
            	} else {
            		vh.label.setVisibility(View.VISIBLE);
            		vh.label.bindLabels(image.markLabelList);
            	}	
                // The image index is also its URL's index in imageUrls, because setImages fills
                // both lists together.
                view.setOnClickListener(new PicClickListener(this, index));
            }    
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
