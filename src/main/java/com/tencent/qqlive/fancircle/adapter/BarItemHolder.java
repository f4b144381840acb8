/*
 * Builds and fills one list row for a single bar: createView inflates the row and attaches the
 * click listener, and bindData shows the name and starts loading the bar image. The bound
 * BarInfoPO is kept in a field, so the click listener and image callback, both created with this
 * holder, read the latest bar when their events fire.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.tvoem.R;

public class BarItemHolder extends BaseItemHolder {

	private View itemView;
	private TextView nameText;
	ImageView circleImage;
	ImageLoadCallback imageCallback = new BarImageCallback(this);
	BarInfoPO barInfo;

	public BarItemHolder(Context context, ImageFetcher fetcher) {
		super(context, fetcher);
	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			ViewGroup parent) {
		// Each call inflates a fresh row and replaces the view fields; a null inflater returns
		// null and leaves the fields as they were.
		if (inflater != null) {
			itemView = inflater.inflate(R.layout.fancircle_only_text_view_layout,
					parent, false);
			nameText = (TextView) itemView.findViewById(R.id.text_name);
			circleImage = (ImageView) itemView.findViewById(R.id.circle_img);
			itemView.setOnClickListener(clickListener);
			return itemView;
		}
		return null;
	}

	@Override
	public void bindData(ImageFetcher imageFetcher, int position, Object item,
			ViewGroup parent) {
		// Items that are not a BarInfoPO leave the row and barInfo unchanged.
		if (item != null && item instanceof BarInfoPO) {
			barInfo = ((BarInfoPO) item);
			nameText.setText(barInfo.barName);
			// The image address is taken from getBarDesc; an empty value skips loading and shows
			// the default round drawable at once.
			if (imageFetcher != null && barInfo != null && !TextUtils.isEmpty(barInfo.getBarDesc())) {
				imageFetcher.loadImage(barInfo.getBarDesc(),
						circleImage,
						imageCallback,
						PictureUtil.createImageOptions(R.drawable.fancircle_round_circle_default));
			} else {
				circleImage.setImageResource(R.drawable.fancircle_round_circle_default);
			}
		}
	}

	View.OnClickListener clickListener = new BarClickListener(this);

}
