/*
 * Shows a section title row that can also carry a right-side tip image and a flag image.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.tvoem.R;

public class SquareGroupTitleHolder extends BaseItemHolder {

	private TextView	titleName;
	private ImageView	rightTip;
	private ImageView	titleFlag;

	public SquareGroupTitleHolder(final Context context, final ImageFetcher imageFetcher) {
		super(context,imageFetcher);
	}

	@Override
	public View createView(final LayoutInflater inflater, final int position, final ViewGroup parentView) {
		View ret = null;

		if (null != inflater) {
			ret = inflater.inflate(R.layout.fancircle_square_group_title_layout, parentView, false);

			titleName = (TextView) ret.findViewById(R.id.title_name);

			rightTip = (ImageView)ret.findViewById(R.id.right_tip);
			
			titleFlag = (ImageView)ret.findViewById(R.id.title_flag);
		}

		return ret;
	}

	@Override
	public void bindData(final ImageFetcher imageFetcher, final int pos, final Object obj, final ViewGroup parentView) {
		
		// Anything other than a non-null String leaves the row unchanged.
		if(obj == null || !(obj instanceof String)){
			return;
		}
		
		String strTitle = (String)obj;
		
		titleName.setText(strTitle);
		
		// Both extras are reset to GONE on every binding, so a reused row loses earlier settings.
		// To show them, call setRightTip or setTitleFlagImage after bindData.
		rightTip.setVisibility(View.GONE);
		titleFlag.setVisibility(View.GONE);
	}

	/**
	 * Shows the tip with the given image resource and click listener. Like setTitleFlagImage, it
	 * uses views found in createView, so createView must have returned a view first.
	 */
	public void setRightTip(final int imgId, final View.OnClickListener listener){
		rightTip.setVisibility(View.VISIBLE);
		rightTip.setImageResource(imgId);
		rightTip.setOnClickListener(listener);
	}
	
	public void setTitleFlagImage(final int imgId){
		titleFlag.setVisibility(View.VISIBLE);
		titleFlag.setImageResource(imgId);
	}
	
}
