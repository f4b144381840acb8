/*
 * Frame layout header that inflates its own layout once in the constructor and lets callers put a
 * bitmap into its background image view.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tvoem.R;

public class MyCinemaHeaderView extends FrameLayout
{
	private boolean maskShown;
	private View maskView;
	private ImageView backgroundView;

	public MyCinemaHeaderView(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.my_cinema_refresh, this);
		backgroundView = (ImageView) findViewById(R.id.my_cinema_background);
		maskView = findViewById(R.id.my_cinema_mask);
	}

	public void setBackgroundBitmap(Bitmap bitMap)
	{
		// A null bitmap leaves the current image in place instead of clearing it.
		if (bitMap != null && backgroundView != null)
		{
			backgroundView.setImageBitmap(bitMap);
		}
	}

	public void setMaskShown(boolean shown)
	{
		maskShown = shown;
	}
}
