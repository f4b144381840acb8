/*
 * Static helpers that read and write fan-circle flags and one URL in the app's SharedPreferences.
 * Each method fetches the preferences through getPrefs, then catches and logs any exception, so a
 * failure never reaches the caller: a setter then writes nothing and a getter returns its default.
 * The first-time flags default to true, so every such check reports a first visit until a setter
 * stores false.
 */
package com.tencent.qqlive.fancircle.helper;

import android.content.SharedPreferences;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

/**
 *  粉丝圈存储类
 *
 */

public class FanCircleSpConfig 
{
	/**
	 * Returns null if AppUtils throws; callers then fail on sp inside their own try blocks, which
	 * turns the failure into a logged no-op.
	 */
	public static SharedPreferences getPrefs() 
	{
		SharedPreferences sp = null;
		try 
		{
			sp = AppUtils.getAppSharedPreferences();
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}
		return sp;
	}

	public static void setDynamicHeartCgi(String cgi) 
	{
		try 
		{
			SharedPreferences sp = getPrefs();
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("dynamic_heart_cgi", cgi);
			// commit blocks until the value is written to storage.
			editor.commit();
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}
	}

	public static String getDynamicHeartCgi() 
	{
		// Fallback when nothing has been stored or the preferences cannot be read.
		String value = FanCircleUrls.heartMessageNumUrl;
		try 
		{
			SharedPreferences sp = getPrefs();
			value = sp.getString("dynamic_heart_cgi", value);
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}

		return value;
	}

	public static void setFirstEnterSquare(boolean value) 
	{
		try 
		{
			SharedPreferences sp = getPrefs();
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("first_enter_square", value);
			editor.commit();
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}
	}

	public static boolean isFirstEnterSquare() 
	{
		// Preset so that an exception still yields true; on a fresh install this returns true, and
		// after DismissClickListener handles type 3 it returns false.
		boolean result = true;
		try 
		{
			SharedPreferences sp = getPrefs();
			result = sp.getBoolean("first_enter_square", true);
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}
		return result;
	}

	public static void setFirstWriteTheme(boolean value) 
	{
		try 
		{
			SharedPreferences sp = getPrefs();
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("first_write_theme", value);
			editor.commit();
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}
	}

	public static boolean isFirstWriteTheme() 
	{
		// Same default rule as isFirstEnterSquare: true unless false has been stored.
		boolean result = true;
		try 
		{
			SharedPreferences sp = getPrefs();
			result = sp.getBoolean("first_write_theme", true);
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}
		return result;
	}

	public static void setFirstJoinFromVideoDetail(boolean value)
	{
		try 
		{
			SharedPreferences sp = getPrefs();
			SharedPreferences.Editor editor = sp.edit();
			// The video-detail and square entry points use separate keys, so clearing one leaves
			// the other; DismissClickListener clears both together.
			editor.putBoolean("first_join_fancircle_from_video_detail", value);
			editor.commit();
		} catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}

	}

	public static boolean isFirstJoinFromVideoDetail()
	{
		boolean result = true;
		try 
		{
			SharedPreferences sp = getPrefs();
			result = sp.getBoolean("first_join_fancircle_from_video_detail", true);
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}

		return result;
	}

	public static void setFirstJoinFromSquare(boolean value)
	{
		try 
		{
			SharedPreferences sp = getPrefs();
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("first_join_fancircle_from_square", value);
			editor.commit();
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}
	}

	public static boolean isFirstJoinFromSquare() 
	{
		boolean result = true;
		try 
		{
			SharedPreferences sp = getPrefs();
			result = sp.getBoolean("first_join_fancircle_from_square", true);
		} 
		catch (Exception e) 
		{
			AppLog.info("FansCircleSpConfig", e.toString());
		}

		return result;

	}
}
