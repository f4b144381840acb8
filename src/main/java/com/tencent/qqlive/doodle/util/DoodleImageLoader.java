/*
 * Lazily loads two catalogs of doodle items from JSON raw resources into static lists: text styles
 * and emoji images. The first call to either getter runs parseConfigs once under a class lock.
 * After that, both getters return the same shared list objects rather than copies. Each JSON entry
 * starts from the item's defaults and overrides only the keys it contains. Image file names are
 * turned into drawable ids by reflection on DrawableResourceIds.
 */
package com.tencent.qqlive.doodle.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.qqlive.DrawableResourceIds;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoodleImageLoader
{
	private final static List<DoodleImage> imageItems = new ArrayList<DoodleImage>();	
    private static final List<DoodleTextImage> textImages = new ArrayList<DoodleTextImage>(); 	
	/**
	 * The flag is volatile so that the unlocked first check in ensureLoaded sees the write made
	 * inside the lock by another thread.
	 */
	private static volatile boolean needsLoad = true;
	
	public static List<DoodleImage> getImages()
	{
		ensureLoaded();
		return imageItems;
	}

	public static List<DoodleTextImage> getTextImages()
	{
		ensureLoaded();
		return textImages;
	}
	
	private static void ensureLoaded()
	{
		if (needsLoad)
		{
			synchronized(DoodleImageLoader.class)
			{
				if (needsLoad)
				{					
					parseConfigs();		
					// The flag is cleared even when parsing logged errors. A failed load is
					// therefore never retried, and the lists keep whatever entries were added
					// before the failure.
					needsLoad = false;
				}
			}
		}		
	}
	
	private static void parseConfigs()
	{
		// The text list always begins with one default style, even when the resource is empty or
		// malformed.
		DoodleTextImage defaultTextImage = new DoodleTextImage();
		textImages.add(defaultTextImage);
		
		//text parse
		String content = readRawResource(R.raw.doodle_text_images);
		if (TextUtils.isEmpty(content))
		{
			AppLog.error("DoodleImageUtil", "parse doodle text null");
		}
		else
		{
			JSONObject rootObj;
			try
			{
				rootObj = new JSONObject(content);
				JSONArray jayArr;		
				if (rootObj.has("TextArray"))
				{
					jayArr = rootObj.getJSONArray("TextArray");
					// A malformed color string makes Color.parseColor throw
					// IllegalArgumentException, which ends this loop; entries added before it are
					// kept.
					for (int i = 0; i < jayArr.length(); i++)
					{
						DoodleTextImage textImage = new DoodleTextImage();
						JSONObject obj = jayArr.getJSONObject(i);
						if (obj.has("shadow_color"))		
						{
							textImage.shadowColor = Color.parseColor(obj.optString("shadow_color", "#000000"));
						}
						if (obj.has("stroke_color"))		
						{
							textImage.strokeColor = Color.parseColor(obj.optString("stroke_color", "#000000"));
						}					
						if (obj.has("text_color"))		
						{
							textImage.textColor = Color.parseColor(obj.optString("text_color", "#000000"));
						}
						if (obj.has("needShadow"))		
						{
							textImage.needShadow = obj.optBoolean("needShadow", false);
						}
						if (obj.has("needStroke"))		
						{
							textImage.needStroke = obj.optBoolean("needStroke", false);
						}
						if (obj.has("thumb_img"))		
						{
							String imagePath = obj.optString("thumb_img", "");
							if (!TextUtils.isEmpty(imagePath))
							{
								if (imagePath.lastIndexOf(".") != -1)
								{
									// Only the last extension is removed: "smile.big.png" becomes
									// "smile.big", which is the field name looked up next.
									imagePath = imagePath.substring(0, imagePath.lastIndexOf("."));
								}
								// For an unknown name getResourceId returns -1. Because -1 is
								// non-zero, hasImage still accepts the entry.
								textImage.thumbResId = getResourceId(imagePath, DrawableResourceIds.class);
							}
						}
						if (obj.has("origin_img"))		
						{
							String imagePath = obj.optString("origin_img", "");
							if (!TextUtils.isEmpty(imagePath))
							{
								if (imagePath.lastIndexOf(".") != -1)
								{
									imagePath = imagePath.substring(0, imagePath.lastIndexOf("."));
								}
								textImage.originResId = getResourceId(imagePath, DrawableResourceIds.class);
							}
						}
						// This stays true unless both ids end up zero, because the default
						// thumbnail id remains set unless thumb_img replaces it.
						if (textImage.hasImage())
						{
							textImages.add(textImage);
						}
					}
				}			
			}
			catch (JSONException e)
			{				
				AppLog.error("DoodleImageUtil", e.toString());
				e.printStackTrace();				
			} catch (IllegalArgumentException e) {
				AppLog.error("DoodleImageUtil", e.toString());
				e.printStackTrace();				
			}
		}		
		
		
		//emoji parse
		content = readRawResource(R.raw.doodle_emoji_images);
		if (TextUtils.isEmpty(content))
		{
			AppLog.error("DoodleImageUtil", "parse doodle emoji null");
		}
		else
		{
			JSONObject rootObj;
			try
			{
				rootObj = new JSONObject(content);
				JSONArray jayArr;		
				if (rootObj.has("ImageArray"))
				{
					jayArr = rootObj.getJSONArray("ImageArray");
					for (int i = 0; i < jayArr.length(); i++)
					{
						DoodleImage imageItem = new DoodleImage();
						JSONObject obj = jayArr.getJSONObject(i);			
						if (obj.has("thumb_img"))		
						{
							String imagePath = obj.optString("thumb_img", "");
							if (!TextUtils.isEmpty(imagePath))
							{
								if (imagePath.lastIndexOf(".") != -1)
								{
									imagePath = imagePath.substring(0, imagePath.lastIndexOf("."));
								}
								imageItem.thumbResId = getResourceId(imagePath, DrawableResourceIds.class);
							}
						}
						if (obj.has("origin_img"))		
						{
							String imagePath = obj.optString("origin_img", "");
							if (!TextUtils.isEmpty(imagePath))
							{
								if (imagePath.lastIndexOf(".") != -1)
								{
									imagePath = imagePath.substring(0, imagePath.lastIndexOf("."));
								}
								imageItem.originResId = getResourceId(imagePath, DrawableResourceIds.class);
							}
						}
						if (imageItem.hasImage())
						{
							imageItems.add(imageItem);
						}
					}
				}
			}
			catch (JSONException e)
			{				
				AppLog.error("DoodleImageUtil", e.toString());
				e.printStackTrace();				
			} catch (IllegalArgumentException e) {
				AppLog.error("DoodleImageUtil", e.toString());
				e.printStackTrace();				
			}
		}		
	}
			
	private static String readRawResource(int resId)
	{
		// Reads the whole resource as UTF-8 one line at a time, adding a newline after each line.
		// On any exception the error is logged and whatever was read so far is returned, which is
		// an empty string when the resource is missing.
		Resources res = QQLiveApplication.getAppContext().getResources();
		InputStream is = null;				
		BufferedReader br = null;	

		StringBuffer strJsonContent = new StringBuffer();
		try
		{
			is = res.openRawResource(resId);						
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			
			// read characters line by line
			String str;
			while((str = br.readLine()) != null)
			{
				strJsonContent.append(str);
				strJsonContent.append("\n");
			}	
		}
		catch (Resources.NotFoundException e)
		{
			AppLog.error("DoodleImageUtil", e.toString());
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			AppLog.error("DoodleImageUtil", e.toString());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			AppLog.error("DoodleImageUtil", e.toString());
			e.printStackTrace();
		}
		finally
		{
			if (null != is)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					AppLog.error("DoodleImageUtil", e.toString());
				}		
			}
			if (null != br)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					AppLog.error("DoodleImageUtil", e.toString());
				}
			}
		}		
				
		return strJsonContent.toString();
	}	

	public static int getResourceId(String variableName, Class<?> c)
	{
		try
		{
			// Looks up a field declared directly on c and reads its int value. Any failure, such
			// as a missing field, is printed and yields -1.
			Field idField = c.getDeclaredField(variableName);
			return idField.getInt(idField);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
	}
}
