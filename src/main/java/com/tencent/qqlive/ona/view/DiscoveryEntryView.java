/*
 * A discovery entry row that inflates an icon and title layout into itself. setEntryItem then
 * binds an item's image URL and title, and attaches an EntryClickListener that runs the item's
 * action when the row is clicked.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.DiscoveryEntryItem;
import com.tencent.tvoem.R;

public class DiscoveryEntryView extends LinearLayout {
	private TXImageView iconView;
	private TextView titleView;
	private DiscoveryEntryItem entryItem;

	public DiscoveryEntryView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// Inflating with this view as root attaches the layout to the view, so findViewById on the
		// result finds the icon and title children.
		View view = LayoutInflater.from(context).inflate(R.layout.ona_view_discovery_entry_item, this);
		iconView = (TXImageView)view.findViewById(R.id.icon);
		titleView = (TextView)view.findViewById(R.id.title);
	}

	/**
	 * Null input is ignored. itemType chooses only the placeholder drawable: types 0 to 3 each
	 * have their own, and any other value uses icon_default. The URL and centre-crop scaling are
	 * the same in every branch. Each call installs a new click listener bound to the given item.
	 */
	public void setEntryItem(DiscoveryEntryItem item) {
		if (item == null || item == entryItem)
			return;
		switch (item.itemType) {
		case 0:
			iconView.setImageUrl(item.imageUrl, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.icon_yingshiquan);
			break;
		case 1:
			iconView.setImageUrl(item.imageUrl, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.icon_my_movie);
			break;
		case 2:
			iconView.setImageUrl(item.imageUrl, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.icon_fantuan);
			break;
		case 3:
			iconView.setImageUrl(item.imageUrl, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.icon_game);
			break;
		default:
			iconView.setImageUrl(item.imageUrl, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.icon_default);
			break;
		}
		titleView.setText(item.title);
		setOnClickListener(new EntryClickListener(this, item));
	}
}
