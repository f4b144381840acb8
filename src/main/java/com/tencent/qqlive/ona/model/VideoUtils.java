/*
 * Static helpers that format a second count as a clock string and drop short-video URLs by vid.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;

import java.util.Iterator;
import java.util.List;

public class VideoUtils {

	public static int defaultValue = 1;
	
	/**
	 * Minutes are not folded into hours. Examples: 7 gives "00:07", 75 gives "01:15", 3600 gives
	 * "60:00".
	 */
	public static String formatDuration(int duration) {
		StringBuilder builder = new StringBuilder();
		if (duration < 60) {
			builder.append("00:");
			if (duration < 10) {
				builder.append("0");
			}
			builder.append(duration);
		} else {
			int mm = duration / 60;
			int ss = duration % 60;
			if (mm < 10) {
				builder.append("0").append(mm);
			} else {
				builder.append(mm);
			}
			builder.append(":");
			if (ss < 10) {
				builder.append("0");
			}
			builder.append(ss);
		}
		return builder.toString();
	}


	/**
	 * 将origList中vid和removeList中vid相同的元素删除
	 */
	public static void removeMatchingVids(List<CircleShortVideoUrl> origList,
			List<CircleShortVideoUrl> removeList) {
		// Removes each origList element whose vid equals any vid in removeList. The inner loop
		// keeps scanning after a match, so the cost is size times size. origList must support
		// removal.
		Iterator<CircleShortVideoUrl> iter = origList.listIterator();
		while (iter.hasNext()) {
			CircleShortVideoUrl temp1 = iter.next();
			boolean findEq = false;
			for (CircleShortVideoUrl temp2 : removeList) {
				if (temp1.vid.equals(temp2.vid)) {
					findEq = true;
				}
			}
			if (findEq) {
				iter.remove();
			}
		}
	}
}
