/*
 * Builds the watch-progress caption for a video and computes local start-of-day and start-of-week
 * timestamps. Caption texts come from formatted app string resources, and positions and durations
 * are in seconds.
 */
package com.tencent.qqlive.ona.utils;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.tvoem.R;

import java.text.ParseException;
import java.util.Calendar;

public class PlayTimeUtils {
	/**
	 * Returns an empty string when incTitle is false, or when position is negative but not -2; -2
	 * means finished. A title made only of digits is first wrapped in the episode format.
	 */
	public static String buildRemainingText(int position, int duration, String title, boolean incTitle) {
		String text = "";

		if (incTitle) {
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			else {
				if (TextUtils.isDigitsOnly(title.trim())) {
					title = String.format(QQLiveApplication.getAppContext().getString(R.string.episode_format), title);
				}
			}
		}
		else {
			return text;
		}
		
		if (position == -2) {
			text = String.format(QQLiveApplication.getAppContext().getString(R.string.finished_watch), title);
		}
		else if (position >= 0) {
			// When less than a minute has been watched, the less-than-a-minute text is used
			// whatever the duration.
			if (position < 60) {
				if (TextUtils.isEmpty(title)) {
					text = QQLiveApplication.getAppContext().getString(R.string.less_than_1minute);
				}
				else {
					text = String.format(QQLiveApplication.getAppContext().getString(R.string.less_than_1minute1), title);
				}
			}
			else {
				// Remaining time is shown when duration exceeds position, e.g. position 600 and
				// duration 4000 → 3400 s left → 56 minutes and "40" seconds. From one hour left
				// upward, only hours and minutes are shown. Otherwise, for example with a duration
				// of 0, the watched position itself is shown.
				if (duration > position) {    
                    int leftTime = duration - position;
                    
                    int second_num = leftTime % 60;
                    int minute_num = (leftTime / 60) % 60;
                    int hour_num = leftTime / 3600;
                    
                    String second_string = null;
                    String minute_string = null;
                    
                    if (hour_num <= 0) {
                    	// A zero unit becomes "0" and any other value is zero-padded, e.g. 5 →
                    	// "05".
                    	if (second_num == 0) {
                    		second_string = "" + "0";
                    	} else {
                    		second_string = String.format("%02d", second_num);
                    	}
                    	
                    	if (TextUtils.isEmpty(title)) {
                    		text = String.format(QQLiveApplication.getAppContext().getString(R.string.remains_time),
                    				minute_num, second_string);
                    	}
                    	else {
                    		text = String.format(QQLiveApplication.getAppContext().getString(R.string.remains_time_series),
                    				title, minute_num, second_string);
                    	}
                    	
                	} else {
                		if (minute_num == 0) {
                    		minute_string = "" + "0";
                    	} else {
                    		minute_string = String.format("%02d", minute_num);
                    	}
                		
                		if (TextUtils.isEmpty(title)) {
	                		text = String.format(QQLiveApplication.getAppContext().getString(R.string.remains_time_withhour),
	                				hour_num, minute_string);
                		}
                		else {
	                		text = String.format(QQLiveApplication.getAppContext().getString(R.string.remains_time_withhour_series),
	                				title, hour_num, minute_string);
                		}
                	}
                } else {                                
                        
                	// The watched branch always uses the title-bearing strings, even when the
                	// title is empty.
                	int second_num = position % 60;
                    int minute_num = (position / 60) % 60;
                    int hour_num = position / 3600;
                    	
                    String second_string = null;
                    String minute_string = null;
                    if (hour_num <= 0) {
                    	if (second_num == 0) {
                    		second_string = "" + "0";
                    	} else {
                    		second_string = String.format("%02d", second_num);
                    	}
                    	
                    	text = String.format(QQLiveApplication.getAppContext().getString(R.string.watched_time),
                				title, minute_num, second_string);
                    } else {
                    	if (minute_num == 0) {
                    		minute_string = "" + "0";
                    	} else {
                    		minute_string = String.format("%02d", minute_num);
                    	}
                    		
                    	text = String.format(QQLiveApplication.getAppContext().getString(R.string.watched_time_withhour),
                				title, hour_num, minute_string);
                    }
                }
			}
		}
		
		return text;
	}
	
	/**
	 * 本日开始时间
	 */
	public static long getTodayStartMillis() throws ParseException {
		// Gives midnight at the start of the current day in the default time zone.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}
	
	/**
	 * 本周的第一天
	 */
	public static long getWeekStartMillis() {		
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting one and mapping Sunday to 7
		// gives Monday=1, so the offset moves back to Monday, e.g. Wednesday 4 → 3 → −2 days and
		// Sunday → −6 days. The time of day is kept, not reset to midnight.
		Calendar calendar = Calendar.getInstance();
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekDay == 0) {
			weekDay = 7;
		}
		int offset = -weekDay + 1;
		calendar.add(Calendar.DATE, offset);
		return calendar.getTimeInMillis();
	}
}
