/*
 * Header for a fan circle bar's list. It inflates its layout into itself, looks up its text, icon
 * and banner views, and keeps the theme and introduction areas hidden until bind is called. Taps
 * on the microsite, collection and bottom rows go through small listener classes that post message
 * codes to the handler passed to the constructor. bind fills in the title, rank, member and post
 * counts from a BarInfoPO and shows or hides the microsite and collection rows depending on which
 * fields are empty. It then starts image loads for the row icons and the banner through the shared
 * ImageFetcher.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.tvoem.R;

public class StarListHeaderView extends RelativeLayout {

	private Context context;
	private View headerView;
	private ImageOptions imageOptions;
	private TextView titleView;
	private TextView memberNumView;
	private TextView themeNumView;
	private TextView rankNumView;
	private TextView rankStaticView;
	ImageView banner;
	private TextView starCollectionText;
	private TextView starWeiZhanText;
	ImageView microIcon;
	ImageView collectionIcon;
	private ImageFetcher imageFetcher;
	private RelativeLayout themeContainer;
	private ImageView introductionView;
	private LinearLayout starWeiZhanContainer;
	private LinearLayout starCollectionContainer;
	private LinearLayout bottomView;
	/**
	 * The click listener classes read this field; when it is null, each of them only reports its
	 * event.
	 */
	Handler handler;

    private static final String TAG = StarListHeaderView.class.getSimpleName();

	Callback listener;

	public StarListHeaderView(Context context, ImageFetcher imageFetcher,
							  Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.imageFetcher = imageFetcher;
		initViews(context);
		bindClicks();
	}

	private void initViews(Context context) {
		// Inflating with this as the root attaches the layout to this RelativeLayout, so
		// headerView is this view itself.
		headerView = LayoutInflater.from(context).inflate(
				R.layout.fancircle_star_list_header_layout, this);
		titleView = (TextView) headerView.findViewById(R.id.header_title);
		memberNumView = (TextView) headerView.findViewById(R.id.memeber_num);
		themeNumView = (TextView) headerView.findViewById(R.id.theme_num);
		rankNumView = (TextView) headerView
				.findViewById(R.id.most_popular_rank_num);
		rankStaticView = (TextView) headerView
				.findViewById(R.id.most_popular_rank_static);
		banner = (ImageView) headerView.findViewById(R.id.banner);
		starWeiZhanText = (TextView) headerView.findViewById(R.id.star_wei_zhan);
		starCollectionText = (TextView) headerView.findViewById(R.id.star_collection);
		starWeiZhanContainer = (LinearLayout) headerView.findViewById(R.id.star_wei_zhan_container);
		starCollectionContainer = (LinearLayout) headerView.findViewById(R.id.star_collection_container);
		microIcon = (ImageView) headerView.findViewById(R.id.micro_icon);
		collectionIcon = (ImageView) headerView.findViewById(R.id.collection_icon);
		introductionView = (ImageView)headerView.findViewById(R.id.introduction_view);
		introductionView.setVisibility(View.GONE);
		themeContainer = (RelativeLayout)headerView.findViewById(R.id.themeView);
		themeContainer.setVisibility(View.GONE);
		bottomView = (LinearLayout)headerView.findViewById(R.id.bottomView);
		// The banner's XML layout params are replaced with full width and a fixed height of 190
		// dp.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.height = DisplayUtils.dpToPx(context, 190.0F);
		banner.setLayoutParams(layoutParams);
		// Options shared by the two row icons: disk caching is off and a default drawable is set.
		imageOptions = new ImageOptions();
		imageOptions.diskCacheEnabled = false;
		imageOptions.defaultImageResId = R.drawable.fancircle_default_work_icon;
	}

	private void bindClicks() {
		starWeiZhanContainer.setOnClickListener(new MicrositeClickListener(
				this));
		starCollectionContainer
				.setOnClickListener(new CollectionClickListener(this));
		bottomView.setOnClickListener(new IntroductionClickListener(this));
	}

	public Bitmap getBannerBitmap() {
		return banner != null ? ((BitmapDrawable) banner.getDrawable())
				.getBitmap() : null;
	}

	/**
	 * A null barInfo leaves every view as it was, so before the first successful bind the theme
	 * and introduction areas stay hidden.
	 */
	public void bind(BarInfoPO barInfo, int type) {
		if(barInfo != null) {
			themeContainer.setVisibility(View.VISIBLE);
			introductionView.setVisibility(View.VISIBLE);
			titleView.setText(barInfo.barName);
			// The rank number and its label are shown together only when headUrl has text, and
			// that text becomes the number shown.
			if (TextUtils.isEmpty(barInfo.headUrl)) {
				this.rankNumView.setVisibility(View.GONE);
				rankStaticView.setVisibility(View.GONE);
			} else {
				rankStaticView.setVisibility(View.VISIBLE);
				this.rankNumView.setVisibility(View.VISIBLE);
				this.rankNumView.setText(barInfo.headUrl);
			}
			if (barInfo != null) {
				Log.d("------", "bar relation name =" + barInfo.getTag()
						+ "   microname=" + barInfo.getCoverUrl() + " type=" + type);
			}
			memberNumView.setText(JsonUtils.formatPlayCount(barInfo.memberCount));
			themeNumView.setText(JsonUtils.formatPlayCount(barInfo.postCount));
			// The microsite row appears only when bgUrl is non-empty. Type 1 labels it with the
			// fixed string, type 2 with getCoverUrl(), and any other type keeps the previous
			// label; the icon loads from subtitle.
			if (!TextUtils.isEmpty(barInfo.bgUrl)) {
				starWeiZhanContainer.setVisibility(View.VISIBLE);
				if (type == 1) {
					starWeiZhanText.setText(context.getResources().getString(R.string.fancircle_micro_site));
				} else if (type == 2) {
					starWeiZhanText.setText(barInfo.getCoverUrl());
				}
				imageFetcher.loadImage(barInfo.subtitle, microIcon, new FirstImageLoadListener(this), imageOptions);
			} else {
				starWeiZhanContainer.setVisibility(View.GONE);
			}
			// The collection row depends on relationId, and its icon loads from extra.
			if (!TextUtils.isEmpty(barInfo.relationId)) {
				starCollectionContainer.setVisibility(View.VISIBLE);
				// Type 1 uses the fixed collection string, type 2 uses getTag(), and any other
				// type leaves the label as it was.
				if (type == 1) {
					starCollectionText.setText(String.format(context
							.getResources().getString(R.string.fancircle_collection)));
				} else if (type == 2) {
					starCollectionText.setText(barInfo.getTag());
				}
				imageFetcher.loadImage(barInfo.extra, collectionIcon,
						new SecondImageLoadListener(this), imageOptions);
			} else {
				starCollectionContainer.setVisibility(View.GONE);
			}
			// The local header background shows at once; the image from barIcon then loads over it
			// with options built around the banner placeholder.
			banner.setImageResource(R.drawable.fancircle_circle_header_bg);
			ImageOptions excelLoadingOptions = null;
				excelLoadingOptions = PictureUtil
						.createImageOptions(R.drawable.fancircle_banner_bg);
               imageFetcher.loadImage(barInfo.barIcon, banner,
						new MainImageLoadListener(this), excelLoadingOptions);

		}
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}
}
