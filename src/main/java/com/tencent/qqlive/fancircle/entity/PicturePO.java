/*
 * Describes one picture as a map from integer keys to URLs plus a width and height. The getters
 * pick a URL by key: a fixed key for the small and large variants, or the key nearest a requested
 * value. scaleByAspect derives a length from the stored aspect ratio.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class PicturePO implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = PicturePO.class.getSimpleName();
	
	public static final Parcelable.Creator<PicturePO> CREATOR = new PicturePOCreator();

	/**
	 * Keys select URL variants; the getters below look up keys 100, 738 and 0, and a null map
	 * makes every getter return "".
	 */
	HashMap<Integer, String> urlMap;
	int width;
	int height;
	
	public String getSmallUrl()
	{
		// Both the null-map and missing-key cases yield "" rather than null, so callers can pass
		// the result on without a null check.
		return urlMap != null && urlMap.get(100) != null ? urlMap.get(100) : "";
	}
	
	public String getLargeUrl()
	{
		return urlMap != null && urlMap.get(738) != null ? urlMap.get(738) : "";
	}
	
	/**
	 * 根据 percise 取尺寸差值绝对值最小的 URL
	 */
	public String getClosestUrl(int percise)
	{
		String url = "";
		if (urlMap != null)
		{
			Set<Integer> intSet = urlMap.keySet();
			intSet.toArray();

			// Requested value 0 is handled apart: key 0 is returned if present, otherwise whatever
			// key 738 maps to, which is null when 738 is absent.
			if (percise == 0)
			{
				// 查询是否有精度为0的图片
				if (intSet.contains(0))
				{
					url = urlMap.get(0);
				}
				else if (intSet.size() > 0)
				{
					// 没有精确度为 0的图片，那么我们就用精确度为 738的图片
					url = urlMap.get(738);
				}
			}
			else
			{
				int value = 0;
				// 默认地值是很大的
				int minm = 10000;
				// Keeps the key with the smallest distance to percise; e.g. keys {100, 738} and
				// percise 300 give distances 200 and 438, so key 100 wins. On a tie the first key
				// met is kept, and HashMap iteration order is unspecified.
				for (Integer item : urlMap.keySet())
				{
					// 查找绝对值差值最小的精度
					if (Math.abs(item - percise) < minm)
					{
						value = item;
						minm = Math.abs(item - percise);
					}
				}
				// If no key lies within 10000 of percise, value stays 0 and the lookup is for key
				// 0.
				url = urlMap.get(value);
			}
		}
		return url;
	}
	
	/**
	 * 按 width/height 比例缩放图片
	 */
	public int scaleByAspect(int maxLength)
	{
		// A zero dimension would make the ratio 0 or infinite, so maxLength is returned unchanged
		// instead.
		if (width == 0 || height == 0)
		{
			return maxLength;
		}
		
		float ratio = (float)width / (float)height;
		// Equivalent to maxLength * height / width, truncated; e.g. width 400, height 200,
		// maxLength 300 gives ratio 2.0 and result 150.
		return (int) (maxLength / ratio);
	}
	
	public void setUrlMap(HashMap<Integer, String> urlMap) {
		this.urlMap = urlMap;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
