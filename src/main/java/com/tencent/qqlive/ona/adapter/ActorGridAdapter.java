/*
 * Shows a list of ActorInfo as rows of portrait cells, each row inflated from a layout holding
 * four cell ids. The base GridAdapter drives three steps. initItemSize derives cell and portrait
 * sizes from the screen width and paddings. onItemViewBound sizes a cell's image and title and
 * attaches an ActorViewHolder. bindItemView fills a cell from the actor at row * columns + col.
 * Clicks go through ActorClickListener to the ViewBinder given to setActionListener.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.GridAdapter;
import com.tencent.qqlive.views.GridItemSize;
import com.tencent.qqlive.views.GridPadding;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class ActorGridAdapter extends GridAdapter {

    /**
     * The adapter owns this list: setActors replaces its contents rather than the list itself, so
     * it is never null.
     */
    private ArrayList<ActorInfo> actors = new ArrayList<ActorInfo>();
    private int cellPadding = -1;
    private int edgePadding = -1;
    private int columnCount = 4;
    ViewBinder actionListener;
    private boolean whiteText = false;

    public ActorGridAdapter(Context context, int columns) {
        super(context);
        columnCount = columns;
        // Values outside 1..4 fall back to 4, because each row layout has only four cell ids; for
        // example, 0 and 6 both become 4.
        if (columnCount <= 0 || columnCount > 4) {
            columnCount = 4;
        }
        
        // Inner padding on each side of a cell comes from the spacedp_5 theme attribute, or 10 px
        // if that is unset; setSpacing can override it.
        cellPadding = DisplayUtils.getStyledDimensionPixelSize(
                new int[]{R.attr.spacedp_5}, 10);
        
        setLayoutRes(R.layout.ona_layout_4_potraits_line);
        setItemIds(new int[]{
                R.id.itemLayout1, R.id.itemLayout2, R.id.itemLayout3, R.id.itemLayout4});
        setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }
    
    public void setSpacing(int pixel) {
        cellPadding = pixel;
    }
    
    public void setEdgePadding(int pixel) {
        edgePadding = pixel;
    }
    
    public void setWhiteText(boolean isspecial){
    	whiteText = isspecial;
    }
    
    @Override
    public Object getItem(int position) {
    	return getActor(position);
    } 

    public void setActors(ArrayList<ActorInfo> actors) {
    	this.actors.clear();
    	if (!CommonUtils.isEmpty(actors)) {
    		this.actors.addAll(actors);
    	}
    }   

	public void setActionListener(ViewBinder actionListener) {
		this.actionListener = actionListener;
	}
	
    protected GridItemSize portraitSize;

	@Override
	public void initItemSize(View firstItemView) {
		// An edge padding of zero or less (the default is -1) falls back to the cell padding.
		if (edgePadding <= 0) {
		    edgePadding = cellPadding;
		}
		padding = new GridPadding(this);
		padding.left   = edgePadding;
		padding.right  = edgePadding;
		padding.top    = DisplayUtils.getStyledDimensionPixelSize(
                new int[]{R.attr.spacedp_6}, 12);
		padding.bottom = DisplayUtils.getStyledDimensionPixelSize(
                new int[]{R.attr.spacedp_10}, 20);
		
	    itemSize = new GridItemSize(this);
	    int count = getItemCount();
	    // Splits the screen width evenly. With screenWidth 1080, edgePadding 10, spacing 20 and 4
	    // columns, (1080 - 20 - 60) / 4 = 250 px per cell.
	    itemSize.width = (screenWidth - 2 * edgePadding - spacing * (count - 1)) / count;
	    itemSize.height = itemHeight;
	    portraitSize = new GridItemSize(this);
	    if (itemSize != null) {
			// The portrait is square and inset by cellPadding on both sides; a 250 px cell with
			// cellPadding 10 gives 230 x 230.
			portraitSize.width = itemSize.width - cellPadding*2;
			portraitSize.height = portraitSize.width;
		}
	}

	@Override
	protected int getItemCount() {
		return columnCount;
	}

	@Override
	public int getCount() {
		int count = actors == null ? 0 : actors.size();
		// Row count, rounded up: 9 actors in 4 columns give 2 + 1 = 3 rows, and no actors give 0.
		return count / getItemCount() + ((count % getItemCount() > 0) ? 1 : 0);
	}
	
	public ActorInfo getActor(int index) {
		return !CommonUtils.isEmpty(actors) && index >= 0 && index < actors.size() ? 
				actors.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public void onItemViewBound(View view) {
        // Sizes depend on portraitSize. Views bound before initItemSize get no holder, and
        // bindItemView skips them.
        if (view != null && portraitSize != null) {
        	// The horizontal padding matches the cellPadding subtracted from portraitSize, so the
        	// portrait fills the cell's inner width.
        	view.setPadding(cellPadding, 0, cellPadding, 0);
        	
            ActorViewHolder vh = new ActorViewHolder(this);
            vh.image = (TXImageView) view.findViewById(R.id.voice_image);
            vh.title = (TextView) view.findViewById(R.id.voice_title);
            
            RelativeLayout.LayoutParams params =(android.widget.RelativeLayout.LayoutParams) vh.image.getLayoutParams();
            if (portraitSize != null) {

            	if (null != params) {

            		params.width = portraitSize.width;
            		params.height = portraitSize.height;
            	}
            	vh.title.setWidth(portraitSize.width);
            	
            }
           
            view.setTag(vh);
        }
    }
    
    @Override
    public void bindItemView(View view, int row, int col) {
        if (view == null || view.getTag() == null) {
            return;
        }
        
        // Flat actor index of this cell; row 2, column 1 of a 4-column grid gives 9.
        int index = row * getItemCount() + col; 
        ActorViewHolder vh = (ActorViewHolder) view.getTag();
        if (index < actors.size()) {
            view.setVisibility(View.VISIBLE);
            ActorInfo actor = getActor(index);
            if (actor != null) {
				vh.image.setImageUrl(actor.faceImageUrl, 
						ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
                vh.title.setText(actor.actorName);
                if (whiteText){
                	 vh.title.setTextColor(0xffffffff);
                }  
                // A new listener is made on each bind, so a click reports the actor now shown in
                // this reused cell.
                view.setOnClickListener(new ActorClickListener(this, actor));
            }
        } else {
            // Cells past the last actor are hidden; with 9 actors, columns 1 to 3 of row 2 go
            // GONE.
            view.setVisibility(View.GONE);
        }
    }

}
