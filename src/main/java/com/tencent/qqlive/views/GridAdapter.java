/*
 * List adapter in which each row holds several equal-width cells, one per id in itemIds (two by
 * default). One cell size is computed from the first row inflated, using the screen width, that
 * row's horizontal padding and the spacing. It is then cached and applied to every new row.
 * Subclasses adjust each cell once through onItemViewBound and fill it on every bind through
 * bindItemView.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.tvoem.R;

public abstract class GridAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	public Context context;
	
	protected int screenWidth = 0;
	protected int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	protected int spacing = 0;
	
	/**
	 * The array length sets the number of cells per row.
	 */
	private int[] itemIds = {R.id.itemLayout0, R.id.itemLayout1};
	private int layoutRes;
	
	protected GridPadding padding;
	/**
	 * Null until the first row is inflated. It is then kept, so later height or spacing changes do
	 * not resize cells.
	 */
	protected GridItemSize itemSize;
	
	/**
	 * Width-based height is width * heightRatio / columns. Both stay 1, so that mode gives square
	 * cells.
	 */
	private int columns = 1;
	private int heightRatio = 1;
	
	public GridAdapter(Context c){
		context = c;
		inflater = LayoutInflater.from(c);
		
		screenWidth = c.getResources().getDisplayMetrics().widthPixels;
	}
	
	public void setItemIds(int[] ids){
		itemIds = ids;
	}
	
	public void setLayoutRes(int lr){
		layoutRes = lr;
	}
	
	/**
	 * 指定高度行数以及间距
	 * @param h 可以指定为高度，也可以指定ViewGroup.LayoutParams.MATCH_PARENT，或少数情况用WRAP_CONTENT；0按宽度比例计算，1与宽度相同
	 */
	public void setItemHeight(int h, int space){
		itemHeight = h;
		spacing = space;
	}
	
	protected int getItemCount(){
		return itemIds.length;
	}
	
	@Override
	public long getItemId(int position) {
		// The position itself serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		int count = getItemCount();
		if(convertView == null){
			convertView = inflater.inflate(layoutRes, null);
			// Measured only once, from the padding of the first row.
			if(itemSize == null){
				initItemSize(convertView);
			}
			holder = new GridViewHolder(this);
			holder.views = new View[count];
			for(int i = 0; i < count; i++){
				// Missing ids give null cells. These skip sizing but are still passed to
				// bindItemView.
				holder.views[i] = convertView.findViewById(itemIds[i]);
				if(holder.views[i] != null){
					ViewGroup.LayoutParams lp = holder.views[i].getLayoutParams();
					lp.width = itemSize.width;
					lp.height = itemSize.height;
					holder.views[i].setLayoutParams(lp);
					// Called only when a row is created, not on reuse.
					onItemViewBound(holder.views[i]);
				}
			}
			convertView.setTag(holder);
		}
		else{
			holder = (GridViewHolder)convertView.getTag();
		}
		if(padding != null){
			// Applied on each bind, so a padding change also reaches recycled rows.
			convertView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
		}
		for(int i = 0; i < count; i++){
			// itemPos is the cell index within the row.
			bindItemView(holder.views[i], position, i);
		}
		
		return convertView;
	}
	
	public void initItemSize(View convertView){
		int count = getItemCount();
		itemSize = new GridItemSize(this);
		int scontrol = convertView.getPaddingLeft() + convertView.getPaddingRight();
		int all = scontrol + (spacing * (count - 1));
		// For example, a 720 screen, 16+16 padding, spacing 8 and 2 cells give (720 - 40) / 2 =
		// 340.
		itemSize.width = (screenWidth - all)/count;
		// Height modes: 0 gives width * ratio / columns, 1 gives the width, and other values are
		// used as given, such as MATCH_PARENT.
		if(itemHeight == 0){
			itemSize.height = itemSize.width * heightRatio/columns;
		}
		else if(itemHeight == 1){
			itemSize.height = itemSize.width;
		}
		else{
			itemSize.height = itemHeight;
		}
	}

	public void onItemViewBound(View view){
		
	}
	
	public void bindItemView(View view, int position, int itemPos){
	    
	}
}
