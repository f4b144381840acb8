/*
 * Holds the thumbnail and full-size drawable ids for one doodle item, starting with a default
 * thumbnail.
 */
package com.tencent.qqlive.doodle.util;

import com.tencent.tvoem.R;

public class DoodleImage
{
	public int thumbResId = 0;
	public int originResId = 0;

	public DoodleImage()
	{
		thumbResId = R.drawable.doodle_text_default;
	}
	
	public boolean hasImage()
	{
		return originResId != 0 || thumbResId != 0;
	}
}
