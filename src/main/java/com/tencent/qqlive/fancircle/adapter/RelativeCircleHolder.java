/*
 * Shows one related circle as a round avatar with a name. createView inflates the item and makes
 * the whole item clickable through a listener that reads starId. bindData records the circle's
 * barId in starId and starts loading its barIcon into the avatar.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.tvoem.R;

public class RelativeCircleHolder extends BaseItemHolder {

	private View		itemView;

	ImageView 			starImage;
	private TextView	starName;

	String			starId;
	
	View.OnClickListener	clickListener = new RelativeCircleClickListener(this);

	public RelativeCircleHolder(final Context context, final ImageFetcher imageFetcher) {
		super(context, imageFetcher);
	}

	@Override
	public View createView(final LayoutInflater inflater, final int position, final ViewGroup parentView) {
		View ret = null;

		if (null != inflater) {
			itemView = inflater.inflate(R.layout.fancircle_relative_circle_item_layout, parentView, false);

			starImage = (ImageView) itemView.findViewById(R.id.star_image);
			starName = (TextView) itemView.findViewById(R.id.star_name);

			itemView.setOnClickListener(clickListener);

			ret = itemView;
		}

		return ret;
	}

	@Override
	public void bindData(final ImageFetcher imageFetcher, final int pos, final Object obj, final ViewGroup parentView) {

		if ((null == obj) || (!(obj instanceof BarInfoPO))) {
			return;
		}

		BarInfoPO relativeStar = (BarInfoPO) obj;

		// starId is recorded before the fetcher check, so clicks follow the newest circle even
		// with no image fetcher. In that case the name is not updated.
		starId = relativeStar.barId;

		if (null != imageFetcher) {
			// 加载小头像重载模式
			ImageOptions options = PictureUtil.createSizedImageOptionsDip(context, itemView, starImage, 4, R.drawable.fancircle_round_circle_default);
			
			// Each binding makes a new callback, which rounds whatever arrives and draws it into
			// this holder's starImage.
			imageFetcher.loadImage(relativeStar.barIcon, starImage, new RelativeCircleImageCallback(this), options);

			starName.setText(relativeStar.barName);
		}
	}
}
