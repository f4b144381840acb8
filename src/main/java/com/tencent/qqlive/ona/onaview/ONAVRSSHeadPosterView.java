/*
 * Renders a header card for a subscribable feed: a circular portrait, a blurred copy of the same
 * image as the background, a title, a stats line built from key/value items, an optional clickable
 * introduction line and a subscribe toggle. SetData passes each new poster to fillDataToView,
 * which first resets the optional children through clearData, sizes the background by which of
 * detailInfo and rssKey are present, and then fills the text. The toggle state lives in the
 * button's tag ("ON" or "OFF"), which updateVRSSView writes and the click handler reads.
 * Image-load and model callbacks post their view updates through mHandler.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.TextIntroductionActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VPlusSubscribeOptionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSHeadPoster;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.ona.view.ImageFocusConfig;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.CircularImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAVRSSHeadPosterView extends RelativeLayout implements VPlusSubscribeOptionListener, IONAView {

	// define
	private int mPosterHeight;

	// views
	private MarkLabelView mPosterMarkbel;
	ImageView mPosterBg;
	private ImageView mImgPosterMask;
	private CircularImageView potraitView;
	private TextView potraitText;

	TextView joinbBtn;
	private TextView secondLine, thirdLine;

	// data
	private ActionClickListener mActionListener;

	// locals
	private DraweeImageOptions mPosterImgParam;
	private int mScreenWidth;
	/**
	 * Last bound poster. SetData compares against it by identity, and the model callback reads it
	 * to recheck the subscription.
	 */
	ONAVRSSHeadPoster structHolder;
	/**
	 * Subscriber-count item found by updateSecondLine. The join click handler edits its itemValue
	 * in place, so the stats line can be rebuilt without new data.
	 */
	KVItem joinKV = null;
	/**
	 * Set by updateSecondLine from an "introtext" item. When it is non-null after binding, the
	 * third line is shown.
	 */
	String introInfo = null;
	ArrayList<KVItem> detailInfo;
	/**
	 * Fetched on the first binding that has an rssKey. The null check means this view registers
	 * itself as a listener only once.
	 */
	VPlusSubscribeModel mModel;

	public ONAVRSSHeadPosterView(Context context) {
		super(context);
		init(context, null);
	}

	public ONAVRSSHeadPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view;
		view = layoutInflater.inflate(R.layout.ona_layout_vrss_header, this);

		// Example: a minimum screen size of 1080 gives a poster height of 432 below.
		mScreenWidth = DisplayUtils.getMinScreenSize(context);

		mPosterBg = (ImageView) view.findViewById(R.id.item_videoicon);
		mPosterMarkbel = (MarkLabelView) view.findViewById(R.id.item_markbel);

		mImgPosterMask = (ImageView) view.findViewById(R.id.photo_bg_mask);

		potraitView = (CircularImageView) view.findViewById(R.id.user_portrait);
		GradientDrawable maskDrawable = new GradientDrawable();
		int width = 2;
		maskDrawable.setStroke(width, 0xff888888);
		maskDrawable.setColor(0x00000000);
		// Half of the styled dimension, or 90 when the default of 180 is used.
		int cornerRadius = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_90 }, 180) / 2;
		maskDrawable.setCornerRadius(cornerRadius);
		potraitView.setBackgroundDrawable(maskDrawable);

		potraitText = (TextView) view.findViewById(R.id.potrait_title);

		// inflate with this as root returns this, so both lookups search the same tree.
		joinbBtn = (TextView) findViewById(R.id.join_btn);
		secondLine = (TextView) view.findViewById(R.id.second_line);
		thirdLine = (TextView) view.findViewById(R.id.third_line);

		// The poster height is 0.4 of the shorter screen side and is used as the focus point's
		// mode.
		mPosterHeight = (int) (mScreenWidth * 0.4f);
		mPosterImgParam = new DraweeImageOptions();
		mPosterImgParam.fadeDuration = R.drawable.pic_bkd_default;
		mPosterImgParam.loadingEnabled = true;
		mPosterImgParam.focusPoint = new ImageFocusConfig();
		mPosterImgParam.focusPoint.focusType = 2;
		mPosterImgParam.focusPoint.focusIndex = DisplayUtils.getScreenWidth(getContext());
		mPosterImgParam.focusPoint.focusMode = mPosterHeight;

	}

	/**
	 * Hides every optional child and forgets the parsed items, so nothing from a previous binding
	 * shows. The background image and the click listeners are left as they are.
	 */
	private void clearData() {
		mPosterMarkbel.clearAll();
		mPosterMarkbel.setVisibility(GONE);
		mImgPosterMask.setVisibility(GONE);
		
		potraitView.setVisibility(GONE);
		potraitText.setVisibility(GONE);
		joinbBtn.setVisibility(GONE);
		secondLine.setVisibility(GONE);
		thirdLine.setVisibility(GONE);
		
		joinKV = null;
		detailInfo = null;
		introInfo = null;
		
	}

	@Override
	public void setThemeStyle(UIStyle styleList) {
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setOnActionListener(ActionClickListener l) {
		mActionListener = l;
	}

	@Override
	public void setConfig(Map<String, String> config) {
	}

	@Override
	public void SetData(Object holderData) {
		// 同一份数据不重复填充
		if (holderData == null || !(holderData instanceof ONAVRSSHeadPoster) || holderData == structHolder) {
			return;
		}
		// Only a different object gets this far. An equal but distinct poster is still refilled.
		structHolder = (ONAVRSSHeadPoster) holderData;
		fillDataToView(structHolder);
	}

	@Override
	public boolean launchVideoPlayer(int parame, int paramf, int videotype) {
		return false;
	}

	@Override
	public int getPlayerViewDimension(int what) {
		return 0;
	}

	@Override
	public int getPlayerViewExposureArea(int parame, int paramf, int videotype) {
		return 0;
	}

	/**
	 * Walks the items in list order and skips null items and those with an empty key or value.
	 * "introtext" only stores introInfo. Numeric "subscibe" and "videocount" items each add a
	 * segment, joined by "·", so a subscribe item followed by a videocount item gives
	 * "<count>人<key>·<count>个<key>". An empty result hides the line.
	 */
	final void updateSecondLine(ArrayList<KVItem> kvs) {
		int len = 0;
		String info = "";
		if (!CollectionUtils.isEmpty(kvs)) {
			len = kvs.size();
			for (int i = 0; i < len; i++) {
				KVItem kvItem = kvs.get(i);
				if (kvItem != null) {
					if (!TextUtils.isEmpty(kvItem.itemKey) && !TextUtils.isEmpty(kvItem.itemValue)) {
						if (kvItem.itemId != null && "introtext".equals(kvItem.itemId)) {
							introInfo = kvItem.itemValue;
						} else if (kvItem.itemId != null && "subscibe".equals(kvItem.itemId)) {
							if (FormatUtils.isDecimalNumber(kvItem.itemValue)) {
								joinKV = kvItem;
								String tmpInfo;
								String newString = FormatUtils.formatCount(Long.valueOf(joinKV.itemValue));
								// A count that formats to empty or "0" is shown as the key with a
								// "none yet" prefix instead of a number.
								if (TextUtils.isEmpty(newString) || "0".equals(newString.trim())) {
									tmpInfo = "暂无" + joinKV.itemKey;
								} else {
									tmpInfo = newString + "人" + joinKV.itemKey;
								}
								if (TextUtils.isEmpty(info)) {
									info = info + tmpInfo;
								} else {
									info = info + "·" + tmpInfo;
								}
							}
						} else if (kvItem.itemId != null && "videocount".equals(kvItem.itemId)) {
							if (FormatUtils.isDecimalNumber(kvItem.itemValue)) {
								// Unlike the subscriber count, a zero video count is still shown
								// with its number.
								String newString = FormatUtils.formatCountOrDefault(Long.valueOf(kvItem.itemValue), "0");
								String tmpInfo = newString + "个" + kvItem.itemKey;
								if (TextUtils.isEmpty(info)) {
									info = info + tmpInfo;
								} else {
									info = info + "·" + tmpInfo;
								}
							}
						}
					}
				}
			}
		}
		if (TextUtils.isEmpty(info)) {
			secondLine.setVisibility(GONE);
		} else {
			secondLine.setText(info);
			secondLine.setVisibility(VISIBLE);
		}

	}

	private void fillDataToView(final ONAVRSSHeadPoster rssData) {
		clearData();
		// Without rssItem or rssInfo, the view stays in its cleared state and no image is
		// requested.
		if (rssData.rssItem == null || rssData.rssItem.rssInfo == null) {
			return;
		}
		final VRSSItem rssItem = rssData.rssItem;
		final Poster rssInfo = rssData.rssItem.rssInfo;

		mImgPosterMask.setVisibility(VISIBLE);
		potraitView.setVisibility(VISIBLE);
		potraitView.loadImage(rssInfo.imageUrl);
		// The same URL is loaded twice: directly into the portrait, and blurred into the
		// background through getBitmapCallBack.
		setGaussianBlurMask(rssInfo.imageUrl);

		if (!TextUtils.isEmpty(rssInfo.firstLine)) {
			potraitText.setVisibility(VISIBLE);
			potraitText.setText(rssInfo.firstLine);
		}

		// Height choice: with neither detailInfo nor rssKey it is 200dp, with one of them 240dp,
		// and with both 250dp.
		if (CollectionUtils.isEmpty(rssItem.detailInfo) && TextUtils.isEmpty(rssItem.rssKey)) {
			int width = mScreenWidth;
			int height = DisplayUtils.dpToPx(getContext(), 200.0f);
			// The background's params are changed in place, while the mask gets new params of the
			// same size.
			RelativeLayout.LayoutParams params = (LayoutParams) mPosterBg.getLayoutParams();
			if (params != null) {
				params.width = width;
				params.height = height;
			}
			mPosterMarkbel.setLabelSize(width, height);
			mImgPosterMask.setLayoutParams(new LayoutParams(width, height));
		} else {
			int width = mScreenWidth;
			int height = DisplayUtils.dpToPx(getContext(), 240.0f);
			if (!CollectionUtils.isEmpty(rssItem.detailInfo) && !TextUtils.isEmpty(rssItem.rssKey)) {
				height = DisplayUtils.dpToPx(getContext(), 250.0f);
			}
			RelativeLayout.LayoutParams params = (LayoutParams) mPosterBg.getLayoutParams();
			if (params != null) {
				params.width = width;
				params.height = height;
			}
			mPosterMarkbel.setLabelSize(width, height);
			mImgPosterMask.setLayoutParams(new LayoutParams(width, height));

			// Kept in a field so the join click handler can rebuild the stats line after changing
			// the count.
			detailInfo = rssItem.detailInfo;
			if (!CollectionUtils.isEmpty(detailInfo)) {
				updateSecondLine(detailInfo);
			} else {
				secondLine.setVisibility(GONE);
			}
			// This relies on updateSecondLine having just run. Because clearData nulls introInfo,
			// a poster without an intro hides the line.
			if (introInfo != null) {
				thirdLine.setText(introInfo);
				thirdLine.setVisibility(VISIBLE);
				thirdLine.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the introInfo field when clicked, so it shows the text from the
						// current binding.
						TextIntroductionActivity.launch(ActivityStack.getCurrentActivity(), rssInfo.firstLine, introInfo);
					}
				});
			} else {
				thirdLine.setVisibility(GONE);
				thirdLine.setOnClickListener(null);
			}

			if (!TextUtils.isEmpty(rssItem.rssKey)) {
				joinbBtn.setVisibility(VISIBLE);
				if (mModel == null) {
					mModel = VPlusSubscribeModel.getInstance();
					mModel.addListener(this);
				}
				// The first state comes from the shared model, not from the tag.
				updateVRSSView(mModel != null && mModel.isSubscribed(new ONAVRSSFeed(rssItem, null, null), true));
				joinbBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mModel != null) {
							// The tag is the current state. A missing tag counts as not
							// subscribed.
							boolean isSubscribed = joinbBtn.getTag() != null
									&& String.valueOf(joinbBtn.getTag()).equals("ON");
							// The button flips before the model is told, so the UI changes right
							// away.
							updateVRSSView(!isSubscribed);

							if (joinKV != null && "subscibe".equals(joinKV.itemId)
									&& FormatUtils.isDecimalNumber(joinKV.itemValue)) {
								Long longValue = Long.valueOf(joinKV.itemValue);
								// Unsubscribing subtracts one, but never below zero, and
								// subscribing adds one. For example "5" becomes "4", and "0" stays
								// "0".
								if (isSubscribed) {
									if (longValue > 0) {
										longValue = Long.valueOf(longValue - 1);
									} else {
										longValue = Long.valueOf(0);
									}
								} else {
									longValue = Long.valueOf(longValue + 1);
								}
								joinKV.itemValue = String.valueOf(longValue);
								updateSecondLine(detailInfo);
							}

							// opt new rss item
							mModel.setSubscribe(new ONAVRSSFeed(rssItem, null, null), !isSubscribed);
							if (!isSubscribed) {
								ToastUtils.showShort(R.string.add_subscribe_succeed);
								// The toast and the report are tied to the new state, which is the
								// opposite of isSubscribed.
								MTAReport.reportUserEvent("vplus_add_click", "place_id", "vplus_page");
							} else {
								MTAReport.reportUserEvent("vplus_delete_click", "place_id", "vplus_page");
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Bound to the looper of the thread that builds this view, so posted runnables touch views on
	 * that thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * Writes the tag that the click handler reads as the current state, together with the matching
	 * label and background.
	 */
	final void updateVRSSView(boolean on) {
		if (on) {
			joinbBtn.setText("已订");
			joinbBtn.setBackgroundResource(R.drawable.btn_subscribed_home);
			joinbBtn.setTag("ON");
		} else {
			joinbBtn.setText("订阅");
			joinbBtn.setBackgroundResource(R.drawable.btn_subscribe_home);
			joinbBtn.setTag("OFF");
		}
	}

	@Override
	public void onVPlusSubscribeOptionStated(final int result, ONAVRSSFeed subscribedFeed) {
		// Only result 0 rereads the model. Any other result keeps the state set on click.
		if (result == 0) {
			if (structHolder != null && structHolder.rssItem != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						updateVRSSView(mModel != null
								&& mModel.isSubscribed(new ONAVRSSFeed(structHolder.rssItem, null, null), true));
					}
				});
			}
		}
	}

	/**
	 * The blur runs on whatever thread delivers the result. Only setting the bitmap is posted.
	 */
	private ImageLoadListener getBitmapCallBack = new ImageLoadListenerAdapter() {

		@Override
		public void requestCompleted(ImageResult result) {

			// 模糊处理后的bitmap
			final Bitmap bitmap = DisplayUtils.blur(getContext(), result.getBitmap());
			mHandler.post(new Runnable() {
				public void run() {
					mPosterBg.setImageBitmap(bitmap);
				}
			});
		}

	};

	/**
	 * The name says mask, but the call only starts the load. The blurred image is set later by
	 * getBitmapCallBack.
	 */
	private void setGaussianBlurMask(String url) {
		ImageCache.getInstance().loadImage(url, getBitmapCallBack);

	}
}
