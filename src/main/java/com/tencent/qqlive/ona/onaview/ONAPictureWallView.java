/*
 * Shows a set of images as a photo wall. SetData passes an ONAPictureWall to fillDataToView, which
 * copies every image with a non-empty imageUrl into imageList and asks the PhotoWallView to
 * refresh. The inner PictureWallAdapter reads that same imageList to tell the wall how many photo
 * cells and extra items there are, and builds each cell view on demand. Cell clicks go to the
 * ActionClickListener given to setOnActionListener, or open an image preview. The listener is
 * cleared when the view is detached, so it must be set again after the view is reattached.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAPictureWall;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.PhotoGridAdapter;
import com.tencent.qqlive.ona.view.PhotoWallView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册view
 */
public class ONAPictureWallView extends LinearLayout implements IONAView {

	public PhotoWallView photoWallView;
	/**
	 * Last object accepted by SetData. It is compared by reference so the same object is not
	 * filled twice, and it is passed back with video and "more" clicks.
	 */
	Object structHolder;
	ActionClickListener mActionListener;
	private UIStyle mStyle;
	/**
	 * Overlay sizes cached by photo width, so cells of equal width reuse one computed UIParams
	 * instead of recomputing it.
	 */
	Map<Integer, UIParams> params = new HashMap<Integer, ONAPictureWallView.UIParams>();
	/**
	 * Filtered images shared by fillDataToView, the adapter and the preview. Each fill clears and
	 * rebuilds this list, so adapter positions only match the latest data.
	 */
	ArrayList<VideoImage> imageList = new ArrayList<VideoImage>();

	public ONAPictureWallView(Context context) {
		super(context);
		init(context, null);
	}

	public ONAPictureWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs)
	{
		this.setGravity(Gravity.CENTER);
		// Inflating with this as root attaches the layout's children directly to this
		// LinearLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_picture_wall_view, this);
		int padding1 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
		int padding2 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_1}, 2);
		// Vertical padding is one spacedp_15 unit. Horizontal padding is minus one spacedp_1 unit,
		// which lets the wall reach slightly past both side edges.
		this.setPadding(-padding2, padding1, -padding2, padding1);
		photoWallView = (PhotoWallView) view.findViewById(R.id.photoWallView);
		// The adapter is created once and reads imageList live, so later fills only need a
		// refresh.
		PictureWallAdapter adapter = new PictureWallAdapter(context);
		photoWallView.setAdapter(adapter);
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		mStyle = style;
		// themeColor must be a string that Color.parseColor accepts, because no exception is
		// caught here.
		if(mStyle != null && !TextUtils.isEmpty(mStyle.themeColor))
			photoWallView.setBackgroundColor(Color.parseColor(mStyle.themeColor));
	}

	@Override
	public void setOnActionListener(ActionClickListener actionListener) {
		mActionListener = actionListener;
	}

	@Override
	public void SetData(Object object) {
		if (object != null && (object instanceof ONAPictureWall)) {
            // A different object with equal content is still refilled, while the same instance
            // passed again is skipped.
            if (object != structHolder) {
                structHolder = object;
                fillDataToView((ONAPictureWall) structHolder);
            }
        }
	}

	private void fillDataToView(ONAPictureWall oNAPictureWall) {
		// The theme colour is applied again on every fill, in case setThemeStyle was called before
		// the wall was ready.
		if(mStyle != null && !TextUtils.isEmpty(mStyle.themeColor)){
			photoWallView.setBackgroundColor(Color.parseColor(mStyle.themeColor));
		}
		imageList.clear();
		// Null entries and entries without an imageUrl are dropped, so positions count only the
		// usable images.
		if(!CommonUtils.isEmpty(oNAPictureWall.images)){
			for(VideoImage img : oNAPictureWall.images){
				if(img != null && !TextUtils.isEmpty(img.imageUrl))
					imageList.add(img);
			}
		}
		// The refresh must come after the list is rebuilt, because the wall queries the adapter's
		// counts at that point.
		photoWallView.refresh();
	}

	public class PictureWallAdapter extends PhotoGridAdapter{
		
		private Context context;
		
		public PictureWallAdapter(Context context) {
			this.context = context;
		}

		public VideoImage getItem(int position) {
			// Only an empty list yields null; a non-empty list expects position to lie in range.
			return CommonUtils.isEmpty(imageList) ? null : imageList.get(position);
		}

		public int getCount() {
			return CommonUtils.isEmpty(imageList) ? 0 : imageList.size();
		}
		
		@Override
		public int getPhotoCount()
		{
			int count = getCount();
			// Maps the total to the number of photo cells. For example, 0 stays 0, 1 stays 1, 3
			// gives 1, 4 gives 1 (it is not above 4), and 5 gives 4.
			count = count == 0 ? 0 : (count > 4 ? 4 : (count > 1 ? 1 : count));
			return count;
		}
		
		@Override
		public int getMoreCount()
		{
			// Images that do not get their own photo cell. For example, 3 images give 3-1=2 and 5
			// images give 5-4=1.
			return getCount() - getPhotoCount();
		}

		@Override
		public View getView(ViewGroup parent, int position, int convertType, final int photoWidth, final int photoHeight) {
			View convertView = null;
			if (0 == convertType) { // 图片
				final VideoImage item = getItem(position);
				convertView = LayoutInflater.from(context).inflate(R.layout.ona_item_videoimage_playext, parent, false);
				final TXImageView bkImgView = (TXImageView)convertView.findViewById(R.id.item_bkimg);
				MarkLabelView markLabelView = (MarkLabelView) convertView.findViewById(R.id.item_markbel);
				FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) bkImgView.getLayoutParams();
				if (imgParams != null) {
					imgParams.width = photoWidth;
					imgParams.height = photoHeight;
				}
				// Only the first cell prefers imagePreUrl when it is set. Every other cell uses
				// imageUrl.
				if (position == 0 && !TextUtils.isEmpty(item.imagePreUrl)) {
					bkImgView.setImageUrl(item.imagePreUrl, R.drawable.pic_bkd_default, true);
				} else {
					bkImgView.setImageUrl(item.imageUrl, R.drawable.pic_bkd_default, true);
				}
				
				if (CommonUtils.isEmpty(item.markLabelList)) {
					markLabelView.setVisibility(View.GONE);
				} else {
					markLabelView.setVisibility(View.VISIBLE);
					markLabelView.bindLabels(item.markLabelList);
				}
				final TextView tvSeeMore = (TextView)convertView.findViewById(R.id.item_play);
				if (item.videoFlag != 0) { // 视频或预告片
					tvSeeMore.setVisibility(View.VISIBLE);
					// For photoWidth 300 the overlay is 150 wide and 50 high, with a left padding
					// of 30 and a text size of 21.0 px.
					UIParams uiParams = params.get(photoWidth);
					if(uiParams == null){
						uiParams = new UIParams();
						uiParams.width = photoWidth/2;
						uiParams.height = uiParams.width/3;
						uiParams.paddingLeft = (int) (uiParams.width*0.2);
						uiParams.textSize = (float) (uiParams.height*0.42);
						params.put(photoWidth, uiParams);
					}
					FrameLayout.LayoutParams layParams = (FrameLayout.LayoutParams) tvSeeMore.getLayoutParams();
					if (item.videoFlag == 1) {
						tvSeeMore.setText("");
						tvSeeMore.setBackgroundResource(R.drawable.ona_control_icon_player_big);
						if (layParams != null) {
							// The play icon is a square two thirds of the cached width; for
							// photoWidth 300 it is 100 by 100.
							layParams.width = uiParams.width*2/3;
							layParams.height = layParams.width;
						}
						tvSeeMore.setPadding(0,0,0,0);
					} else {
						tvSeeMore.setText(R.string.trailer);
						tvSeeMore.setBackgroundResource(R.drawable.bg_trailer);
						if (layParams != null) {
							layParams.width = uiParams.width;
							layParams.height = uiParams.height;
						}
						tvSeeMore.setPadding(uiParams.paddingLeft, 0, 0, 0);
						tvSeeMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiParams.textSize);
					}
					// Video cells pass structHolder with the action, and a click does nothing when
					// the item has no action.
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (mActionListener != null && item != null && item.action != null) {
								mActionListener.onActionClick(item.action, v, structHolder);
							}
						}
					});
				} else {
					tvSeeMore.setVisibility(View.GONE);
					convertView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// An action with a URL takes priority and is sent with null data.
							// Otherwise a valid position opens the preview over the whole
							// imageList and reports "photowall_expand" even when there is no
							// current activity.
							if(mActionListener != null && item != null && item.action != null && !TextUtils.isEmpty(item.action.url)){
								mActionListener.onActionClick(item.action, v, null);
							}else if (!CommonUtils.isEmpty(imageList) && position >= 0 && position < imageList.size()) {
								BaseActivity activity = ActivityStack.getCurrentActivity();
								if (null != activity) {
									ActionManager.showVideoImagePreview(activity, position, imageList);
								}
								MTAReport.reportUserEvent("photowall_expand");
							}
						}
					});
				}
			}else if(1 == convertType){ // 更多
				convertView = LayoutInflater.from(context).inflate(R.layout.ona_item_photowall_more_view, parent, false);
				TextView tvSeeMore = (TextView)convertView.findViewById(R.id.tv_pr_photowall_more);
				// The label counts every image in the list, not only those that are hidden.
				tvSeeMore.setText(
						String.format(
								context.getResources().getString(R.string.personalized_photo_more), getCount()
								)
						);
				// A transparent fill with a spacedp_1 stroke gives the "more" cell a border only.
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(Color.TRANSPARENT);
				gd.setStroke(
						DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_1}, 2), 
						getResources().getColor(R.color.color_comm_bg)
						);
				convertView.setBackgroundDrawable(gd);
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mActionListener != null){
							Action action = new Action();
							// The jump URL is built from a fixed prefix plus a string resource.
							// The click is reported only when a listener is set.
							action.url = "txvideo://v.qq.com/PersonalizeDetailActivity?jumpData=PictureWall;;0;" + getResources().getString(R.string.personalized_photowall_desc);
							mActionListener.onActionClick(action, v, structHolder);
							MTAReport.reportUserEvent("go2photolist");
						}
					}
				});
			}
			return convertView;
		}
		
	}
	
	/**
	 * Overlay geometry derived from one photo width: half the width, a third of that as height,
	 * 20% of the width as left padding, and 42% of the height as text size.
	 */
	static class UIParams{
		public int width;
		public int height;
		public int paddingLeft;
		public float textSize;
	}

	/**
	 * Config entries are ignored, and the player and exposure queries below report nothing,
	 * because this view has no player.
	 */
	@Override
	public void setConfig(Map<String, String> configMap) {
		
	}

	@Override
	public boolean launchVideoPlayer(int x, int y, int exposureMinOffset) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int x, int y, int exposureMinOffset) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int minOffset) {
		return 0;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the listener on detach means clicks on a reattached view are ignored until
		// setOnActionListener is called again.
		setOnActionListener(null);
		super.onDetachedFromWindow();
	}
}
