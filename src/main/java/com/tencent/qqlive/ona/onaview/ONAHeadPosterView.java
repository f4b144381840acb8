/*
 * Renders a header card from an ONAHeadPoster in one of three modes, tried in order: actor
 * profile, subscription item (rssItem), or plain poster image. SetData stores the item, and
 * fillDataToView first resets every variable child through clearData. It then sizes the
 * background, fills the portrait and info rows and, in the actor and subscription modes, loads the
 * portrait URL again so it can be blurred into the background. mBlurToken ties each blur request
 * to the latest bind, so that results from earlier binds are dropped. The subscribe button keeps
 * its state in its tag ("ON"/"OFF"), which is refreshed both on click and when the shared
 * VPlusSubscribeModel notifies this listener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VPlusSubscribeOptionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAHeadPoster;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.DraweeImageOptions;
import com.tencent.qqlive.ona.view.ImageFocusConfig;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAHeadPosterView extends RelativeLayout implements VPlusSubscribeOptionListener, IONAView {
	/**
	 * Slots 0 to 2 of these three arrays hold the container, key view and value view of the three
	 * vertical detail groups, filled in init and indexed by the shown-group counter in
	 * fillDataToView.
	 */
	private SparseArray<View> mSparseViewArray = new SparseArray<View>(DEFAULT_INFO_VIEW_SIZE);
	private SparseArray<TextView> mSparseKeyViewArray = new SparseArray<TextView>(DEFAULT_INFO_VIEW_SIZE);
	private SparseArray<TextView> mSparseValueViewArray = new SparseArray<TextView>(DEFAULT_INFO_VIEW_SIZE);
	/**
	 * Slots 0 and 1 hold the two horizontal value views used by the subscription mode.
	 */
	private SparseArray<TextView> mSparseValueHViewArray = new SparseArray<TextView>(DEFAULT_INFO_VIEW_SIZE_H);
	private DraweeImageOptions mPosterImgParam;
	/**
	 * mScreenWidth is the smaller screen dimension, so it stays the same in either orientation,
	 * and mPosterHeight is 40% of it; for example, a width of 1080 gives a poster height of 432.
	 */
	private int mScreenWidth, mPosterHeight;

	TXImageView mPosterBg;
	private MarkLabelView mPosterMarkbel;

	private ImageView mImgPosterMask;
	private TXImageView potraitView;
	private TextView potraitText;

	TextView joinbBtn;
	VPlusSubscribeModel mModel;

	/**
	 * These bound the fill loops: up to three vertical detail groups in actor mode and up to two
	 * horizontal values in subscription mode.
	 */
	private static final int DEFAULT_INFO_VIEW_SIZE = 3;
	private static final int DEFAULT_INFO_VIEW_SIZE_H = 2;
	private View detailLayout, splitLine0, splitLine1, splitLineH, detailLayoutH, infoLayout;

	private View wordsLayout;
	private TextView firstLine, moreLine, firstword;

	ActionClickListener mActionListener;
	ONAHeadPoster structHolder;

	/**
	 * joinTv and joinKV point at the value view and item of the "subscibe" counter found during
	 * the fill, so the subscribe click can rewrite the shown count; clearData resets both to null.
	 */
	TextView joinTv = null;
	KVItem joinKV = null;

	public ONAHeadPosterView(Context context) {
		super(context);
		init(context, null);
	}

	public ONAHeadPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The layout is inflated with this view as its root, which is why later plain findViewById
		// calls on this view find the children.
		View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_leads_multi, this);
		mScreenWidth = DisplayUtils.getMinScreenSize(context);

		mPosterBg = (TXImageView) v.findViewById(R.id.item_videoicon);
		mPosterMarkbel = (MarkLabelView) v.findViewById(R.id.item_markbel);
		mImgPosterMask = (ImageView) v.findViewById(R.id.photo_bg_mask);

		potraitView = (TXImageView) v.findViewById(R.id.user_portrait);
		// The portrait gets a transparent ring background whose corner radius is half of
		// spacedp_90 (180 as the fallback), which makes the border round.
		GradientDrawable mGradientDrawable = new GradientDrawable();
		mGradientDrawable.setStroke(2, 0xFF888888);
		mGradientDrawable.setColor(Color.TRANSPARENT);
		mGradientDrawable.setCornerRadius(DisplayUtils
				.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_90 }, 180) / 2);
		potraitView.setBackgroundDrawable(mGradientDrawable);

		potraitText = (TextView) v.findViewById(R.id.potrait_title);
		detailLayout = findViewById(R.id.detail_layout);
		mSparseViewArray.put(0, findViewById(R.id.group0));
		mSparseViewArray.put(1, findViewById(R.id.group1));
		mSparseViewArray.put(2, findViewById(R.id.group2));
		mSparseKeyViewArray.put(0, (TextView) findViewById(R.id.group_key0));
		mSparseKeyViewArray.put(1, (TextView) findViewById(R.id.group_key1));
		mSparseKeyViewArray.put(2, (TextView) findViewById(R.id.group_key2));
		mSparseValueViewArray.put(0, (TextView) findViewById(R.id.group_value0));
		mSparseValueViewArray.put(1, (TextView) findViewById(R.id.group_value1));
		mSparseValueViewArray.put(2, (TextView) findViewById(R.id.group_value2));
		splitLine0 = findViewById(R.id.leftline);
		splitLine1 = findViewById(R.id.rightline);

		infoLayout = findViewById(R.id.info_layout);
		detailLayoutH = findViewById(R.id.detail_layout_h);
		mSparseValueHViewArray.put(0, (TextView) findViewById(R.id.group_value0_h));
		mSparseValueHViewArray.put(1, (TextView) findViewById(R.id.group_value1_h));
		splitLineH = findViewById(R.id.split_line);
		joinbBtn = (TextView) findViewById(R.id.join_btn);

		wordsLayout = findViewById(R.id.words_layout);
		firstword = (TextView) v.findViewById(R.id.firstword);
		firstLine = (TextView) v.findViewById(R.id.firstLine);
		moreLine = (TextView) v.findViewById(R.id.more_text);

		mPosterHeight = (int) (mScreenWidth * 0.4f);
		mPosterImgParam = new DraweeImageOptions();
		mPosterImgParam.fadeDuration = R.drawable.pic_bkd_default;
		mPosterImgParam.loadingEnabled = true;
		mPosterImgParam.focusPoint = new ImageFocusConfig();
		mPosterImgParam.focusPoint.focusType = 2;
		mPosterImgParam.focusPoint.focusIndex = DisplayUtils.getScreenWidth(getContext());
		mPosterImgParam.focusPoint.focusMode = mPosterHeight;
	}

	/** 被复用View中在此处为可变的部分赋初值 */
	private void clearData() {
		// The view is reused for different items, so everything fillDataToView may reveal is
		// hidden again here, along with the click listener and the join references. Clearing
		// mBlurToken makes any pending blur result from the previous item be discarded.
		mPosterMarkbel.clearAll();
		mPosterMarkbel.setVisibility(View.GONE);
		mImgPosterMask.setVisibility(View.GONE);
		potraitView.setVisibility(View.GONE);
		potraitText.setVisibility(View.GONE);
		detailLayout.setVisibility(View.GONE);
		detailLayoutH.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);
		splitLine0.setVisibility(View.GONE);
		splitLine1.setVisibility(View.GONE);
		splitLineH.setVisibility(View.GONE);
		joinbBtn.setVisibility(View.GONE);
		wordsLayout.setVisibility(View.GONE);
		firstword.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);
		moreLine.setVisibility(View.GONE);
		setOnClickListener(null);
		mBlurToken = null;
		joinTv = null;
		joinKV = null;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void setOnActionListener(ActionClickListener actionListener) {
		this.mActionListener = actionListener;

	}

	@Override
	public void SetData(Object obj) {
		// The identity check skips rebinding only when the very same instance is passed again; a
		// different instance with equal content is still rebound.
		if (obj != null && obj instanceof ONAHeadPoster && obj != structHolder) {
			structHolder = (ONAHeadPoster) obj;
			fillDataToView(structHolder);
		}
	}

	private void fillDataToView(final ONAHeadPoster headerHolder) {
		// The reset must come first, because each branch below only turns on the views it needs
		// and relies on the rest being hidden.
		clearData();
		// An actor that has an id but no face image is reported as an analytics event, even if the
		// actor branch below still runs on name or details.
		if (headerHolder.actor != null && TextUtils.isEmpty(headerHolder.actor.faceImageUrl)
				&& !TextUtils.isEmpty(headerHolder.actor.actorId)) {
			MTAReport.reportUserEvent("video_jec_poster_img_none", "actorId", headerHolder.actor.actorId);
		}
		// Actor mode is chosen when the actor has at least one of a face image, a name or detail
		// entries; the blur below is requested even when the face URL is empty.
		if (headerHolder.actor != null
				&& (!TextUtils.isEmpty(headerHolder.actor.faceImageUrl)
						|| !TextUtils.isEmpty(headerHolder.actor.actorName) || !CommonUtils
							.isEmpty(headerHolder.actor.detailInfo))) {
			ActorInfo actorInfo = headerHolder.actor;

			mImgPosterMask.setVisibility(View.VISIBLE);
			potraitView.setVisibility(View.VISIBLE);
			potraitView.setImageUrl(actorInfo.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.icon_user_avatar);
			setGaussianBlurMask(actorInfo.faceImageUrl);
			if (!TextUtils.isEmpty(actorInfo.actorName)) {
				potraitText.setVisibility(View.VISIBLE);
				potraitText.setText(actorInfo.actorName);
			}
			if (CommonUtils.isEmpty(actorInfo.detailInfo)) {// 显示头像, 名字, height = 200dp;
				// The new width and height are written into the existing layout params object of
				// the background, and the mark label view and mask are sized to match.
				int mTempHeight = DisplayUtils.dpToPx(getContext(), 200.0f);
				LayoutParams mLayoutParams = (LayoutParams) mPosterBg.getLayoutParams();
				if (mLayoutParams != null) {
					mLayoutParams.width = mScreenWidth;
					mLayoutParams.height = mTempHeight;
				}
				mPosterMarkbel.setLabelSize(mScreenWidth, mTempHeight);
				mImgPosterMask.setLayoutParams(new LayoutParams(mScreenWidth, mTempHeight));
				detailLayout.setVisibility(View.GONE);

			} else {// 显示头像, 名字, 详情的三个数据, 三个item, height = 250dp;
				int mTempHeight = DisplayUtils.dpToPx(getContext(), 250.0f);
				LayoutParams mLayoutParams = (LayoutParams) mPosterBg.getLayoutParams();
				if (mLayoutParams != null) {
					mLayoutParams.width = mScreenWidth;
					mLayoutParams.height = mTempHeight;
				}
				mPosterMarkbel.setLabelSize(mScreenWidth, mTempHeight);
				mImgPosterMask.setLayoutParams(new LayoutParams(mScreenWidth, mTempHeight));

				detailLayout.setVisibility(View.VISIBLE);
				int infoSize = actorInfo.detailInfo.size();
				int groupIndex = 0;
				// Entries that are null or lack a key or value are skipped, so groupIndex counts
				// shown groups rather than input positions. For example, inputs [valid, no key,
				// valid, valid] fill groups 0, 1 and 2 from inputs 0, 2 and 3; the first split
				// line appears after the second shown group and the second split line after the
				// third.
				for (int i = 0; i < infoSize && groupIndex < DEFAULT_INFO_VIEW_SIZE; i++) {
					KVItem mTemp = actorInfo.detailInfo.get(i);
					if (mTemp != null && !TextUtils.isEmpty(mTemp.itemKey) && !TextUtils.isEmpty(mTemp.itemValue)) {
						mSparseViewArray.get(groupIndex).setVisibility(View.VISIBLE);
						mSparseKeyViewArray.get(groupIndex).setText(mTemp.itemKey);
						mSparseValueViewArray.get(groupIndex).setText(mTemp.itemValue);
						groupIndex++;

						if (groupIndex == 2) {
							splitLine0.setVisibility(View.VISIBLE);
						} else if (groupIndex == 3) {
							splitLine1.setVisibility(View.VISIBLE);
						}
					}
				}
				// clearData does not hide the individual groups, so groups left over from an
				// earlier bind are hidden here.
				for (; groupIndex < DEFAULT_INFO_VIEW_SIZE; groupIndex++) {
					mSparseViewArray.get(groupIndex).setVisibility(View.GONE);
				}
			}
		} else if (headerHolder.rssItem != null && headerHolder.rssItem.rssInfo != null
				&& (!TextUtils.isEmpty(headerHolder.rssItem.rssKey) || !CommonUtils.isEmpty(headerHolder.rssItem.detailInfo)
						|| headerHolder.rssItem.rssInfo != null && !TextUtils.isEmpty(headerHolder.rssItem.rssInfo.imageUrl))) {
			// Subscription mode uses rssInfo for the portrait image and name, rssKey to decide on
			// the subscribe button, and detailInfo for the horizontal stats.
			VRSSItem rssItem = headerHolder.rssItem;
			Poster posterData = headerHolder.rssItem.rssInfo;
			mImgPosterMask.setVisibility(View.VISIBLE);
			potraitView.setVisibility(View.VISIBLE);
			potraitView.setImageUrl(posterData.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_user_avatar);
			setGaussianBlurMask(posterData.imageUrl);
			if (!TextUtils.isEmpty(posterData.firstLine)) {
				potraitText.setVisibility(View.VISIBLE);
				potraitText.setText(posterData.firstLine);
			}

			if (CommonUtils.isEmpty(rssItem.detailInfo) && TextUtils.isEmpty(rssItem.rssKey)) {// 显示头像，名字。height=200dp
				int mTempHeight = DisplayUtils.dpToPx(getContext(), 200.0f);
				LayoutParams mLayoutParams = (LayoutParams) mPosterBg.getLayoutParams();
				if (mLayoutParams != null) {
					mLayoutParams.width = mScreenWidth;
					mLayoutParams.height = mTempHeight;
				}
				mPosterMarkbel.setLabelSize(mScreenWidth, mTempHeight);
				mImgPosterMask.setLayoutParams(new LayoutParams(mScreenWidth, mTempHeight));

			} else {
				// 显示头像，名字，订阅按钮。height=250dp；显示头像，名字，标签，人数信息。height=270dp；
				infoLayout.setVisibility(View.VISIBLE);
				// The height is 250dp when only one of detailInfo and rssKey is present, and 270dp
				// when both are.
				int mTempHeight = DisplayUtils.dpToPx(getContext(), 250.0f);
				if (!CommonUtils.isEmpty(rssItem.detailInfo) && !TextUtils.isEmpty(rssItem.rssKey)) {
					mTempHeight = DisplayUtils.dpToPx(getContext(), 270.0f);
				}
				LayoutParams mLayoutParams = (LayoutParams) mPosterBg.getLayoutParams();
				if (mLayoutParams != null) {
					mLayoutParams.width = mScreenWidth;
					mLayoutParams.height = mTempHeight;
				}
				mPosterMarkbel.setLabelSize(mScreenWidth, mTempHeight);
				mImgPosterMask.setLayoutParams(new LayoutParams(mScreenWidth, mTempHeight));

				if (!CommonUtils.isEmpty(rssItem.detailInfo)) {
					detailLayoutH.setVisibility(View.VISIBLE);
					int infoSize = rssItem.detailInfo.size();
					int groupIndex = 0;
					// As in the actor loop, only entries with both a key and a value take a slot,
					// and at most two are shown.
					for (int i = 0; i < infoSize && groupIndex < DEFAULT_INFO_VIEW_SIZE_H; i++) {
						KVItem mTemp = rssItem.detailInfo.get(i);
						if (mTemp != null && !TextUtils.isEmpty(mTemp.itemKey) && !TextUtils.isEmpty(mTemp.itemValue)) {
							TextView mTemValue = mSparseValueHViewArray.get(groupIndex);
							mTemValue.setVisibility(View.VISIBLE);

							// For the "subscibe" entry with a numeric value, the formatted count
							// plus "人" is shown before the key, unless formatCount yields an empty
							// string or "0", in which case "暂无" is shown instead. This entry is
							// remembered in joinTv and joinKV so clicks can update it.
							if (mTemp.itemId != null && "subscibe".equals(mTemp.itemId)
									&& FormatUtils.isDecimalNumber(mTemp.itemValue)) {
								joinTv = mTemValue;
								joinKV = mTemp;
								String sCount = FormatUtils.formatCount(Long.valueOf(mTemp.itemValue));
								mTemValue.setText((!TextUtils.isEmpty(sCount) && !"0".equals(sCount.trim()) ? sCount
										+ "人" : "暂无")
										+ mTemp.itemKey);
							} else if (mTemp.itemId != null && "videocount".equals(mTemp.itemId)
									&& FormatUtils.isDecimalNumber(mTemp.itemValue)) {
								mTemValue.setText(FormatUtils.formatCountOrDefault(Long.valueOf(mTemp.itemValue), "0")
										+ "个" + mTemp.itemKey);
							} else {
								// Other entries show a formatted count when the value is numeric,
								// or otherwise the raw value, directly followed by the key.
								if (FormatUtils.isDecimalNumber(mTemp.itemValue)) {
									mTemValue.setText(FormatUtils.formatCount(Long.valueOf(mTemp.itemValue))
											+ mTemp.itemKey);
								} else {
									mTemValue.setText(mTemp.itemValue + mTemp.itemKey);
								}
							}
							groupIndex++;
							if (groupIndex == 2) {
								splitLineH.setVisibility(View.VISIBLE);
							}
						}
					}
					// Unfilled horizontal slots are hidden, which covers a slot left visible by a
					// previous bind.
					for (; groupIndex < DEFAULT_INFO_VIEW_SIZE_H; groupIndex++) {
						mSparseValueHViewArray.get(groupIndex).setVisibility(View.GONE);
					}
				}
				if (!TextUtils.isEmpty(rssItem.rssKey)) {
					joinbBtn.setVisibility(View.VISIBLE);
					// The shared model is fetched and this view registered as its listener only
					// once per view instance; later binds reuse it.
					if (mModel == null) {
						mModel = VPlusSubscribeModel.getInstance();
						mModel.addListener(this);
					}
					// The button's initial text, background and tag come from the model's current
					// subscription state for this item.
					updateVRSSView(mModel != null
							&& mModel.isSubscribed(new ONAVRSSFeed(rssItem, null, null), true));
					joinbBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The current state is read back from the tag that updateVRSSView
							// writes; a missing tag counts as not subscribed.
							if (mModel != null) {
								boolean isAdded = joinbBtn.getTag() != null
										&& String.valueOf(joinbBtn.getTag()).equals("ON");
								// The button flips before the model is told, so the user sees the
								// change at once.
								updateVRSSView(!isAdded);
								if (joinTv != null && joinKV != null && "subscibe".equals(joinKV.itemId)
										&& FormatUtils.isDecimalNumber(joinKV.itemValue)) {
									// The count goes up by one on subscribe and down by one on
									// unsubscribe, never below 0, and is written back into
									// joinKV.itemValue so repeated taps build on it; for example,
									// "10" becomes "11" and then "10" again.
									Long originalCount = Long.valueOf(joinKV.itemValue);
									Long sCount;
									if (!isAdded) {
										sCount = originalCount + 1;
									} else {
										sCount = originalCount > 0 ? originalCount - 1 : 0;
									}
									joinKV.itemValue = String.valueOf(sCount);
									String countStr = FormatUtils.formatCount(Long.valueOf(joinKV.itemValue));
									joinTv.setText((!TextUtils.isEmpty(countStr) && !"0".equals(countStr.trim()) ? countStr
											+ "人"
											: "暂无") + joinKV.itemKey);
								}
								// The opposite of the previous state is sent to the model; a toast
								// and an add event follow a subscribe, and a delete event follows
								// an unsubscribe.
								mModel.setSubscribe(new ONAVRSSFeed(rssItem, null, null), !isAdded);
								if (!isAdded) {
									ToastUtils.showShort(R.string.add_subscribe_succeed);
									MTAReport.reportUserEvent("vplus_add_click", "place_id",
											"vplus_page");
								} else {
									MTAReport.reportUserEvent("vplus_delete_click", "place_id",
											"vplus_page");
								}
							}
						}
					});
				}

			}
		} else if (headerHolder.poster != null) {
			// Poster-only mode sizes the background to the screen width by mPosterHeight and loads
			// the image with the options prepared in init.
			final Poster posterData = headerHolder.poster;
			LayoutParams mLayoutParams = (LayoutParams) mPosterBg.getLayoutParams();
			if (mLayoutParams != null) {
				mLayoutParams.width = mScreenWidth;
				mLayoutParams.height = mPosterHeight;
			}
			mPosterMarkbel.setLabelSize(mScreenWidth, mPosterHeight);
			mPosterBg.setImageUrl(posterData.imageUrl, mPosterImgParam);
		}

		// This block runs in every mode whenever a poster is present, adding mark labels, the text
		// lines and the click action on top of the branch above.
		if (headerHolder.poster != null) {
			final Poster posterData = headerHolder.poster;

			Map<Integer, MarkLabel> saveMark = null;
			if (!CommonUtils.isEmpty(posterData.markLabelList)) {
				mPosterMarkbel.setVisibility(View.VISIBLE);
				saveMark = mPosterMarkbel.bindLabels(posterData.markLabelList);
			}

			if (!TextUtils.isEmpty(posterData.firstLine)) {
				wordsLayout.setVisibility(View.VISIBLE);
				int linespacingWith = 0;
				// The mark label at position 5 is shown as a leading word; its text, with HTML
				// stripped by Html.fromHtml, is measured and three times spacing2dp is added, and
				// that width is taken from the space left for the first text line.
				if (saveMark != null && !saveMark.isEmpty()) {
					MarkLabel mLabelM5 = saveMark.get(5);
					if (mLabelM5 != null) {
						firstword.setVisibility(View.VISIBLE);
						MarkLabelView.bindPlainTextLabel(mLabelM5, firstword);
						if (mLabelM5 != null && !TextUtils.isEmpty(mLabelM5.primeText)) {
							linespacingWith = TextLayoutHelper
									.measureTextWidth(Html.fromHtml(mLabelM5.primeText).toString(), firstword)
									+ TextLayoutHelper.spacing2dp * 3;
						}
					}
				}
				showLeadsContentView(linespacingWith, posterData.firstLine);
			}

			// The whole card becomes clickable only when the poster action has a non-empty URL;
			// otherwise the null listener set by clearData stays in place.
			if (posterData.action != null && !TextUtils.isEmpty(posterData.action.url)) {
				setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mActionListener != null) {
							mActionListener.onActionClick(posterData.action, v, structHolder);
						}

					}
				});

			}
		}
	}

	private void showLeadsContentView(int flag, String contentText) {
		// The text width is the screen width minus two styled margins and the leading-word width
		// in flag; with the fallback sizes and no leading word, a width of 1080 leaves 1080 - 26 -
		// 18 = 1036.
		int labelRightMarginWith = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26)
				+ DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_9 }, 18);
		int measureIndex = mScreenWidth - labelRightMarginWith - flag;

		Layout staticLayout = TextLayoutHelper.createStaticLayout(measureIndex, contentText, firstLine);
		int lineCount = staticLayout.getLineCount();

		if (lineCount == 1) {
			firstLine.setVisibility(View.VISIBLE);
			moreLine.setVisibility(View.GONE);
			TextLayoutHelper.setLinesText(firstLine, lineCount, contentText);
		} else {

			// getLineEnd(0) is the character offset where the first laid-out line stops; the text
			// before it goes in firstLine and the rest in moreLine, which is not narrowed by the
			// leading word.
			int firstLineEnd = staticLayout.getLineEnd(0);
			firstLine.setVisibility(View.VISIBLE);
			moreLine.setVisibility(View.VISIBLE);

			String contentFirstLine = contentText.substring(0, firstLineEnd);
			TextLayoutHelper.setLinesText(firstLine, 1, contentFirstLine);

			String contentMoreLine = contentText.substring(firstLineEnd);
			moreLine.setText(contentMoreLine);
		}

	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	/**
	 * The token is compared both in image callbacks and in the runnable posted to the handler;
	 * volatile makes each new value visible across those threads.
	 */
	private volatile Object mBlurToken;

	private void setGaussianBlurMask(String url) {
		// Each call makes a new token, so only the newest request's result is passed on to the
		// blur callback.
		final Object token = new Object();
		mBlurToken = token;
		ImageCache.getInstance().loadImage(url, new ImageLoadListenerAdapter() {
			@Override
			public void requestCompleted(ImageResult result) {
				if (token == mBlurToken) {
					getBitmapCallBack.requestCompleted(result);
				}
			}
		});
	}

	private ImageLoadListener getBitmapCallBack = new ImageLoadListenerAdapter() {
		@Override
		public void requestCompleted(ImageResult result) {
			// The token is captured before blurring, and the posted runnable checks it again,
			// because a new bind or clearData may replace it while the blur runs.
			final Object token = mBlurToken;
			final Bitmap bitmap = DisplayUtils.blur(getContext(), result.getBitmap());
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (token == null || token != mBlurToken) {
						return;
					}
					// The blurred bitmap replaces the background image, center-cropped to fill the
					// resized poster area.
					mPosterBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mPosterBg.setImageBitmap(bitmap);
				}
			});

		};
	};

	@Override
	public void setConfig(Map<String, String> kv) {
	}

	@Override
	public boolean launchVideoPlayer(int closeType, int showType, int pageType) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int viewType, int visibleHeight, int totalHeight) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int viewType) {
		return 0;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		// A report pair of poster reportKey and reportParams is returned only when the actor has
		// no face image, the poster exists and at least one of the two is non-empty; in every
		// other case the result is null.
		ArrayList<AKeyValue> reportArrayList = null;
		if (structHolder != null && (structHolder.actor == null || TextUtils.isEmpty(structHolder.actor.faceImageUrl))
				&& structHolder.poster != null
				&& (!TextUtils.isEmpty(structHolder.poster.reportParams) || !TextUtils
						.isEmpty(structHolder.poster.reportKey))) {
			reportArrayList = new ArrayList<AKeyValue>();
			reportArrayList.add(new AKeyValue(structHolder.poster.reportKey, structHolder.poster.reportParams));
		}
		return reportArrayList;
	}

	/**
	 * The handler is bound to the looper of the thread that builds the view, and it runs the blur
	 * and subscription refreshes there.
	 */
	Handler mHandler = new Handler();

	@Override
	public void onVPlusSubscribeOptionStated(int type, ONAVRSSFeed mFeed) {
		// Only type 0 triggers a refresh, which re-reads the model's state for the bound item's
		// rssItem on the handler thread; other types are ignored.
		if (type == 0) {
			if (structHolder == null || structHolder.rssItem == null) {
				return;
			}
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					updateVRSSView(mModel != null
							&& mModel.isSubscribed(new ONAVRSSFeed(structHolder.rssItem, null, null), true));
				}
			});

		}
	}

	/**
	 * The text, the background and the "ON"/"OFF" tag are always set together, because the click
	 * handler reads the tag to decide whether the next tap subscribes or unsubscribes.
	 */
	final void updateVRSSView(boolean added) {
		if (added) {
			joinbBtn.setText("已订");
			joinbBtn.setBackgroundResource(R.drawable.btn_subscribed_home);
			joinbBtn.setTag("ON");
		} else {
			joinbBtn.setText("订阅");
			joinbBtn.setBackgroundResource(R.drawable.btn_subscribe_home);
			joinbBtn.setTag("OFF");
		}
	}
}
