/*
 * Inflates a layout with a title, two image slots and two emoji slots into this RelativeLayout,
 * and lets callers show or hide the title and the emoji overlays. The constructor looks the views
 * up once and keeps them in fields and lists, which the setters then use.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsScreenShotView extends RelativeLayout {
	private TextView titleView = null;
	private List<ImageView> imageViews = null;
	private List<ImageView> emojiViews = null;
	/**
	 * Public so callers can reach the image slot ids; initViews adds one ImageView per id, in this
	 * order.
	 */
	public int[] imageIds = new int[]{R.id.imageView0, R.id.imageView1};
	private int[] emojiIds = new int[]{R.id.emoji1, R.id.emoji2};

	public FriendsScreenShotView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_circle_friends_screen_shot_land, this);
		titleView = (TextView) view.findViewById(R.id.item_title);
		imageViews = new ArrayList<ImageView>();
		for(int i : imageIds){
			imageViews.add((ImageView) view.findViewById(i));
		}
		emojiViews = new ArrayList<ImageView>();
		for(int i: emojiIds){
			emojiViews.add((ImageView) view.findViewById(i));
		}
	}

	public void setEmojiVisible(boolean isVisible){
		// With no emoji views the call does nothing; hidden emojis use INVISIBLE, so they keep
		// their space in the layout.
		if(!emojiViews.isEmpty()){
			if(isVisible){
				for(ImageView view: emojiViews){
					view.setVisibility(View.VISIBLE);
				}
			}else{
				for(ImageView view: emojiViews){
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void showTitle(String title){
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
	
	public void hideTitle(){
		titleView.setVisibility(View.GONE);
	}
}
