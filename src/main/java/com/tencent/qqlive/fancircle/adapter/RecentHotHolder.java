/*
 * Shows up to four hot stars in one list row, each slot holding an avatar and a name. createView
 * inflates the row, finds each slot's image, name and container, and attaches one shared click
 * listener. bindData must run after that because it writes into those views. bindData stores the
 * star list where the click listener reads it, starts an image load for each filled slot with that
 * slot's own callback, and hides the remaining slots. Each callback hands its result to
 * setStarImage for its slot.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class RecentHotHolder extends BaseItemHolder {

	ImageView 			star1Image;
	ImageView 			star2Image;
	ImageView 			star3Image;
	ImageView 			star4Image;

	private TextView	star1Name;
	private TextView	star2Name;
	private TextView	star3Name;
	private TextView	star4Name;
	
	private LinearLayout	item1Layout;
	private LinearLayout	item2Layout;
	private LinearLayout	item3Layout;
	private LinearLayout	item4Layout;

	private View			rootView5;

	/**
	 * Holds the last list passed to bindData. RecentHotClickListener indexes it by slot, so it
	 * must match the slots that are shown.
	 */
	ArrayList<BarInfoPO>			hotStars;
	
	/**
	 * Each slot has one callback, made once per holder, so every load for that slot reaches its
	 * image view through setStarImage.
	 */
	ImageLoadCallback	star1Callback = new RecentHotStar1Callback(this);
	ImageLoadCallback	star2Callback = new RecentHotStar2Callback(this);
	ImageLoadCallback	star3Callback = new RecentHotStar3Callback(this);
	ImageLoadCallback	star4Callback = new RecentHotStar4Callback(this);
	
	View.OnClickListener clickListener = new RecentHotClickListener(this);

	public RecentHotHolder(final Context context, final ImageFetcher imageFetcher) {
		super(context, imageFetcher);
	}

	@Override
	public View createView(final LayoutInflater inflater, final int position, final ViewGroup parentView) {
        View ret = null;
        // With no inflater, null is returned and the slot fields stay unset. bindData relies on
        // these fields, so it needs a createView that returned a view.
        if (null != inflater) {
            rootView5 = inflater.inflate(R.layout.fancircle_suqare_recent_hot_layout, parentView, false);

            star1Image = (ImageView)rootView5.findViewById(R.id.star1_img);
            star2Image = (ImageView)rootView5.findViewById(R.id.star2_img);
            star3Image = (ImageView)rootView5.findViewById(R.id.star3_img);
            star4Image = (ImageView)rootView5.findViewById(R.id.star4_img);

            star1Name = (TextView)rootView5.findViewById(R.id.star1_name);
            star2Name = (TextView)rootView5.findViewById(R.id.star2_name);
            star3Name = (TextView)rootView5.findViewById(R.id.star3_name);
            star4Name = (TextView)rootView5.findViewById(R.id.star4_name);

            item1Layout = (LinearLayout)rootView5.findViewById(R.id.view_1);
            item2Layout = (LinearLayout)rootView5.findViewById(R.id.view_2);
            item3Layout = (LinearLayout)rootView5.findViewById(R.id.view_3);
            item4Layout = (LinearLayout)rootView5.findViewById(R.id.view_4);

            item1Layout.setOnClickListener(clickListener);
            item2Layout.setOnClickListener(clickListener);
            item3Layout.setOnClickListener(clickListener);
            item4Layout.setOnClickListener(clickListener);

            ret = rootView5;
        }
        return ret;

	}

	@Override
	public void bindData(final ImageFetcher imageFetcher, final int pos, final Object obj, final ViewGroup parentView) {
		
		// Generics are erased at run time, so this checks only for an ArrayList. Its elements are
		// assumed to be BarInfoPO when they are read below.
		if ((null == obj) || (!(obj instanceof ArrayList<?>))) {
			return;
		}
		
		hotStars = (ArrayList<BarInfoPO>) obj;
		
		if(imageFetcher == null || hotStars == null ){
			return;
		}
		
		// 加载小头像重载模式
		ImageOptions option1 = PictureUtil.createSizedImageOptionsDip(context, rootView5, star1Image, 4, R.drawable.fancircle_round_circle_default);
		ImageOptions option2 = PictureUtil.createSizedImageOptionsDip(context, rootView5, star2Image, 4, R.drawable.fancircle_round_circle_default);
		ImageOptions option3 = PictureUtil.createSizedImageOptionsDip(context, rootView5, star3Image, 4, R.drawable.fancircle_round_circle_default);
		ImageOptions option4 = PictureUtil.createSizedImageOptionsDip(context, rootView5, star4Image, 4, R.drawable.fancircle_round_circle_default);
		
		// Indexes 0 to 3 each show their slot, load the star's barDesc as the image source with
		// that slot's callback and options, and set the name. Entries past the fourth fall to the
		// default case and are ignored. A slot is set VISIBLE here because an earlier binding may
		// have hidden it.
		int index = 0;
		for(index = 0; index < hotStars.size(); ++index){
			switch(index){
			case 0:
				item1Layout.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(hotStars.get(index).barDesc, star1Image, star1Callback, option1);
				star1Name.setText(hotStars.get(0).barName);
				break;
			case 1:
				item2Layout.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(hotStars.get(index).barDesc, star2Image, star2Callback, option2);
				star2Name.setText(hotStars.get(1).barName);
				break;
			case 2:
				item3Layout.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(hotStars.get(index).barDesc, star3Image, star3Callback, option3);
				star3Name.setText(hotStars.get(2).barName);
				break;
			case 3:
				item4Layout.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(hotStars.get(index).barDesc, star4Image, star4Callback, option4);
				star4Name.setText(hotStars.get(3).barName);
				break;
			default:
				break;
			}
		}
		
		// hide the slots that have no star
		for(index = hotStars.size(); index < 4; ++index){
			// Starting at the list size covers the empty slots: with 2 stars, indexes 2 and 3 hide
			// the third and fourth slots, and with 4 or more the loop does not run. INVISIBLE
			// keeps each hidden slot's space in the row.
			switch(index){
			case 0:
				item1Layout.setVisibility(View.INVISIBLE);
				break;
			case 1:
				item2Layout.setVisibility(View.INVISIBLE);
				break;
			case 2:
				item3Layout.setVisibility(View.INVISIBLE);
				break;
			case 3:
				item4Layout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
		
	}

		
	/**
	 * The slot callbacks call this. A successful load with a bitmap is shown cropped round; a
	 * failure or a null bitmap restores the default round placeholder resource.
	 */
	void setStarImage(final ImageView starImage, final boolean success, final Bitmap bitmap){
		if (success && bitmap != null) {
			
            Bitmap roundImage = PictureUtil.toRoundedBitmap(bitmap);
            BitmapDrawable bdr = new BitmapDrawable(roundImage);
            starImage.setImageDrawable(bdr);
        } else {
        	starImage.setImageResource(R.drawable.fancircle_round_circle_default);
        }
	}
}
