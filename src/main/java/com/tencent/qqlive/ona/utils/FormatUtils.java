/*
 * Static helpers that turn raw numbers into display text: epoch seconds into relative or calendar
 * dates, millisecond timestamps into date and clock strings, second counts into durations, and
 * large counts into abbreviated forms with ten-thousand-based units. Each method builds its own
 * formatter per call and reads the current time, default time zone and locale at that moment; no
 * state is kept between calls.
 */
package com.tencent.qqlive.ona.utils;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.tvoem.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtils {


	/**
	 * Takes epoch seconds. A timestamp from an earlier calendar year gets a full date; otherwise
	 * its age picks the text, e.g. 90 s gives the 1-minute-ago text and 3 calendar days back gives
	 * the day-count text. Future timestamps produce a negative duration and land in the just-now
	 * branch.
	 */
	public static String formatRelativeTime(long sec) {
		long currentTime = System.currentTimeMillis() / 1000;
		
		Calendar calCurrent = Calendar.getInstance();
		calCurrent.setTimeInMillis(currentTime*1000);
		
		Calendar calSec = Calendar.getInstance();
		Date dateSec = new Date(sec * 1000);
		calSec.setTimeInMillis(sec * 1000);
		
		// The day difference compares day-of-year numbers, so it only counts calendar days within
		// one year; earlier years return through the year check before day is used.
		int day = calCurrent.get(Calendar.DAY_OF_YEAR) - calSec.get(Calendar.DAY_OF_YEAR);
		int year = calCurrent.get(Calendar.YEAR) - calSec.get(Calendar.YEAR);
		
		long duration = currentTime - sec;
		String suffix = "";
		
		if(year > 0){
			suffix = "yyyy\u5e74M\u6708d\u65e5";
			return new SimpleDateFormat(suffix).format(dateSec);
		}
		
		if (duration < 60) {
			return "刚刚";
		} else if (duration < 60 * 60) {
			return (duration / 60) + "分钟前";
		} else if (duration < 24 * 60 * 60) {
			// An item between 12 and 24 hours old that falls on an earlier calendar day counts as
			// yesterday, e.g. posted at 23:00 and viewed at 12:30 the next day.
			if(duration >= 12 * 60 * 60 && day > 0){
				return "昨天"; 
			}
			return (duration / 60 / 60) + "小时前";
		} else if (day == 1) {
			return "昨天";
		} else if (day == 2) {
			return "前天";
		} else if (day >= 3 && day < 8) {
			return day + "天前";
		}
		
		

		// Reached for items 8 or more days old within the current year, which show month and day
		// only.
		suffix = "M\u6708d\u65e5";

		return new SimpleDateFormat(suffix).format(dateSec);
	}

	public static String formatCountOrDefault(long num, String defaultStr) {
		String formatedCount = formatCount(num);
		return !TextUtils.isEmpty(formatedCount) ? formatedCount : defaultStr;
	}

	/**
	 * Zero yields an empty string, which formatCountOrDefault replaces with its default. Integer
	 * division tests each ten-thousand power from largest to smallest, e.g. 123456 → 12.3456 →
	 * "12.3" plus the ten-thousand unit. Negative values fail every > 0 test and print
	 * unabbreviated.
	 */
	public static String formatCount(long num) {
		if (num == 0) {
			return "";
		}

		DecimalFormat df = new DecimalFormat("####0.0");
		if (num / 10000 / 10000 / 10000 / 10000 > 0) {
			// 亿亿
			return df.format(num / 1E16)
					+ "亿亿";
		} else if (num / 10000 / 10000 / 10000 > 0) {
			return df.format(num / 1E12) + "万亿";
		} else if (num / 10000 / 10000 > 0) {
			return df.format(num / 1E8) + "亿";
		} else if (num / 10000 > 0) {
			return df.format(num / 10000.0) + "万";
		} else {
			return "" + num;
		}
	}
	
	public static String formatGroupedNumber(long num) {
		// Uses the default locale's formatter, so the separator follows the device locale, e.g.
		// 1234567 → 1,234,567 in an English locale.
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
		df.setGroupingSize(3);
		
		return df.format(num);
	}

	public static String formatCountWithScale(long num, int scale) {
		return formatCountWithUnit(num, scale, 10000, "万");
	}

	/**
	 * Divides by base only when |num| has at least digitNum digits. The loop builds
	 * 10^(digitNum-1), e.g. digitNum 5 gives 10000, so 123456 with base 10000 becomes 12
	 * (truncated) plus unitStr, while 9999 stays as it is. A digitNum of 1 or less leaves the
	 * threshold at 0, and a base of 0 skips scaling.
	 */
	public static String formatCountWithUnit(long num, int digitNum, int base, String unitStr) {
		boolean bSetUnit = false;
		if (base != 0) { 
			long tmpBase = 0;
			for (int index = 0; index < digitNum - 1; ++index) {
				if (tmpBase == 0) {
					tmpBase = 10;
				} else {
					tmpBase *= 10;
				}
			}
			if (Math.abs(num) >= tmpBase) {
				num /= base;
				bSetUnit = true;
			}
		}		
		
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
		df.setGroupingSize(3); 
		
		return bSetUnit ? df.format(num) + unitStr : df.format(num);
	}

	/**
	 * Takes milliseconds; zero or a negative value returns null rather than a formatted epoch.
	 */
	public static String formatDateTime(long dateTime) {
		if (dateTime <= 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(dateTime));
	}

	/**
	 * 格式化从1970年到现在的时间
	 */
	public static String formatDateWithClock(long dateTime) {
		if (dateTime <= 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");

		return format.format(new Date(dateTime));
	}

	public static String formatClock(long dateTime) {
		if (dateTime <= 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");

		return format.format(new Date(dateTime));
	}

	/**
	 * 秒数转时间
	 */
	public static String formatDuration(long duration) {
		// Takes seconds. A unit appears only when it or a larger unit is non-zero, and units are
		// joined by colons, e.g. 3725 → hours 01, minutes 02 and seconds 05 with their resource
		// labels, while 45 → seconds 45 alone.
		if (duration <= 0) {
			return "00:00:00";
		}

		String result = "";
		long day = duration / (60 * 60 * 24);
		if (day > 0) {
			result += String.valueOf(day) + QQLiveApplication.getAppContext().getString(R.string.timer_day_str);
		}
		if (!TextUtils.isEmpty(result)) {
			result += ":";
		}
		long hour = (duration - 24 * day * 60 * 60) / (60 * 60);
		if (day > 0 || hour > 0) {
			if (hour < 10) {
				result += "0" + String.valueOf(hour);
			} else {
				result += String.valueOf(hour);
			}
			result += QQLiveApplication.getAppContext().getString(R.string.timer_hour_str);
		}
		long min = (duration - 24 * day * 60 * 60 - 60 * hour * 60) / 60;
		if (!TextUtils.isEmpty(result)) {
			result += ":";
		}
		if (day > 0 || hour > 0 || min > 0) {
			if (min < 10) {
				result += "0" + String.valueOf(min);
			} else {
				result += String.valueOf(min);
			}
			result += QQLiveApplication.getAppContext().getString(R.string.timer_minute_str);
		}
		long sec = duration - day * 24 * 60 * 60 - hour * 60 * 60 - 60 * min;
		if (!TextUtils.isEmpty(result)) {
			result += ":";
		}

		if (sec < 10) {
			result += "0" + String.valueOf(sec);
		} else {
			result += String.valueOf(sec);
		}
		result += QQLiveApplication.getAppContext().getString(R.string.timer_second_str);

		return result;
	}

	/**
	 * Takes milliseconds and returns the local hour number followed by the hour suffix; the
	 * fallback text is returned only if reading the date throws.
	 */
	public static String formatHourOfDay(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date date;
		try {
			date = calendar.getTime();
			if (date != null)
				return date.getHours() + "点";
		} catch (Exception e) {
		}
		return "一会儿";
	}

	/**
	 * Accepts anything Double.parseDouble accepts, including exponent forms and NaN; null or
	 * unparsable input is caught and returns false.
	 */
	public static boolean isDecimalNumber(String chars) {
		boolean bDecimal = true;
		try {
			Double.parseDouble(chars);
			bDecimal = true;
		} catch (Exception ex) {
			bDecimal = false;
		}
		return bDecimal;
	}
	/**
	 * Values outside the int range fail to parse and return false, just like non-numeric text.
	 */
	public static boolean isIntegerNumber(String chars) {
		boolean bInteger = true;
		try {
			Integer.parseInt(chars);
			bInteger = true;
		} catch (Exception ex) {
			bInteger = false;
		}
		return bInteger;
	}

}
