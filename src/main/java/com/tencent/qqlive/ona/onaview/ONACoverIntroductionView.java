/*
 * Shows one cover poster tile: an image with mark labels, up to three text lines, and a count
 * shown over a side mask. Data arrives only through the two-argument SetData, since the
 * one-argument override does nothing. The image and mask are sized from the item's uiType, and
 * that size is recomputed only when uiType changes between fills. A tap forwards the poster's
 * action together with the current coverItemData to the ActionClickListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.ONACoverIntroduction;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONACoverIntroductionView extends FrameLayout implements IONAView {
	private MarkLabelView videoMarkbel;
	private TextView titleTv ;
    private TextView secondLine,thirdLine;
    private TXImageView videoIcon;

	/**
	 * Starting at -1 makes the first fill always compute the poster size, as long as no uiType
	 * equals -1.
	 */
	private int lastUIType = -1;
	private int currentUIType = -1;
	
	private ONACoverIntroduction structHolder;
	ActionClickListener mActionListener;
	private Point mLayoytPoint;
	
	private View mMaskView;
	private TextView mNumTv;
	private Context context;

	CoverItemData coverItemData;
	
	public ONACoverIntroductionView(Context context) {
		super(context);
		init(context, null);
	}
	
	public ONACoverIntroductionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ona_item_cover_poster_view, this);
		// Equal padding on the left, top and bottom and none on the right. 14 is the pixel
		// fallback if the styled dimension is not found.
		int pl = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
		setPadding(pl, pl, 0, pl);
		videoIcon = (TXImageView) view.findViewById(R.id.item_videoicon);
		videoMarkbel = (MarkLabelView) view.findViewById(R.id.item_markbel);
		mMaskView = view.findViewById(R.id.cover_mask);
		mNumTv = (TextView) view.findViewById(R.id.cover_num);
		titleTv = (TextView) view.findViewById(R.id.item_title);
		secondLine = (TextView) view.findViewById(R.id.second_line);
		thirdLine = (TextView) view.findViewById(R.id.third_line);
		// Reads coverItemData and mActionListener at click time, so a listener set after the data
		// still works. Nothing happens while any link in the chain is null.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(coverItemData != null 
						&& coverItemData.poster != null
						&& coverItemData.poster.action != null 
						&& mActionListener != null){
					mActionListener.onActionClick(coverItemData.poster.action, view,coverItemData);
				}
			}
		});
	}

	/**
	 * uiType 6 gives a tall portrait poster: with the 220 fallback width, the height is 220*17/12
	 * = 311 after integer division. Every other uiType uses a fixed landscape size, 230 by 140
	 * with the fallbacks.
	 */
	private Point initLayout(int uiType) {
		Point p  = new Point();
		if (uiType == 6) {
			p.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_110}, 220);
			p.y = p.x * 17/12;
		}else {
			p.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_115}, 230);
			p.y = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_70}, 140);
		}
		return p;
	}
	
	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mActionListener = listener;
	}

	@Override
	public void SetData(Object object) {
		
	}
	
	/**
	 * Compared by identity, so passing the same ONACoverIntroduction again, even with a different
	 * coverItemData, leaves the view unchanged.
	 */
	public void SetData(Object object,CoverItemData coverItemData) {
		if(null!=object&&object instanceof ONACoverIntroduction){
			if(object != structHolder){
				structHolder = (ONACoverIntroduction)object;
				fillDataToView(coverItemData);
			}	
		}
	}
	
	private void fillDataToView(CoverItemData coverItemData){
		this.coverItemData = coverItemData;
		// A null coverItemData hides the whole tile and returns early, without touching lastUIType
		// or the sizing.
		if (coverItemData != null) {
			setVisibility(View.VISIBLE);
    	} else {
    		setVisibility(View.GONE);
    		return;
    	}
		currentUIType = structHolder.uiType;
		// Layout params are resized only when uiType changes, so repeated fills with the same type
		// keep the existing sizes.
		if(lastUIType != currentUIType){
			mLayoytPoint = initLayout(structHolder.uiType);
			RelativeLayout.LayoutParams ivlp = (RelativeLayout.LayoutParams) videoIcon.getLayoutParams();
			RelativeLayout.LayoutParams cvlp = (RelativeLayout.LayoutParams) mMaskView .getLayoutParams();
			if(null != mLayoytPoint){
				if(ivlp!=null){
					ivlp.width = mLayoytPoint.x;
					ivlp.height = mLayoytPoint.y;
				}
				if (cvlp != null) {
					// The count mask spans three sevenths of the image width at full height. For
					// example, 230 wide gives 230*3/7 = 98 pixels.
					cvlp.width = mLayoytPoint.x * 3 / 7;
					cvlp.height = mLayoytPoint.y;
				}
				videoMarkbel.setLabelSize(mLayoytPoint.x, mLayoytPoint.y);
			}
			lastUIType = currentUIType;
		}
		
		Poster poster = coverItemData.poster;
		// A null poster stops the fill after sizing, so the image, labels, text and count from the
		// previous item remain.
		if(poster == null) return;
		
		videoIcon.setImageUrl(poster.imageUrl, ScalingUtils.ScaleType.CENTER_CROP,R.drawable.pic_bkd_default,true);
		if(CommonUtils.isEmpty(poster.markLabelList))
			videoMarkbel.setVisibility(View.GONE);
		else{
			videoMarkbel.setVisibility(View.VISIBLE);
			videoMarkbel.bindLabels(poster.markLabelList);
		}
		if (!CommonUtils.isEmpty(poster.firstLine)) {
            titleTv.setText(poster.firstLine);
			titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmpty(poster.secondLine)) {
            secondLine.setText(poster.secondLine);
            secondLine.setVisibility(View.VISIBLE);
        } else {
            secondLine.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmpty(poster.thirdLine)) {
            thirdLine.setText(poster.thirdLine);
            thirdLine.setVisibility(View.VISIBLE);
        } else {
            thirdLine.setVisibility(View.GONE);
        }
		
		// Only a positive count shows the mask. Zero or a negative value hides it and clears the
		// text.
		if (coverItemData.num > 0) {
			mMaskView.setVisibility(View.VISIBLE);
			mNumTv.setText(String.valueOf(coverItemData.num));
		} else {
			mMaskView.setVisibility(View.GONE);
			mNumTv.setText("");
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		ArrayList<AKeyValue> arrayList = null;
		// Returns a one-entry list only when both the structure and the cover item are set and
		// reportParams is non-empty. Otherwise it returns null.
		if (structHolder != null&& coverItemData != null && !TextUtils.isEmpty(structHolder.reportParams)) {
			arrayList = new ArrayList<AKeyValue>();
			arrayList.add(new AKeyValue("page_module_items_explore_11",structHolder.reportParams));
		}
		return arrayList;
	}

	@Override
	public void setConfig(Map<String, String> config) {
		
	}

	@Override
	public boolean launchVideoPlayer(int actionFlag,int position, int offset) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int top, int yOffset, int age) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int age) {
		return 0;
	}
	

}
