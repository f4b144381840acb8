/*
 * Holds one rule of four integer limits: delay, interval, maxCount and maxValue. A rule is built
 * either by parse from a comma-separated string or by defaultRules, and is read only through
 * getters. parse returns null for any rejected input, so callers must check for null.
 */
package com.tencent.ads.offline;

import android.text.TextUtils;

import com.tencent.ads.utility.AdUtils;

import java.util.ArrayList;

public class OfflineRule {
	private int maxCount;
	/**
	 * Defaults to Integer.MAX_VALUE, so a three-item rule string, or a default rule that never
	 * sets it, puts no cap on this value.
	 */
	private int maxValue = Integer.MAX_VALUE;
	private int delay;
	private int interval;

	public int getDelay() {
		return delay;
	}

	public int getInterval() {
		return interval;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * Expects delay,interval,maxCount with an optional fourth maxValue. For example "15,1,2,10"
	 * gives delay 15, interval 1, maxCount 2 and maxValue 10, while "15,1,2" keeps maxValue at
	 * Integer.MAX_VALUE. A negative delay, interval or maxCount, a maxValue of zero or less, a
	 * non-numeric field, or fewer than three or more than four items each give null.
	 */
	public static OfflineRule parse(String ruleStr) {
		if (!TextUtils.isEmpty(ruleStr)) {
			String[] items = ruleStr.split(",");
			if(!AdUtils.isEmpty(items) && items.length <= 4 && items.length >=3
					&& AdUtils.isNumeric(items[0])){
				OfflineRule rule = new OfflineRule();
				rule.delay = Integer.parseInt(items[0]);
				if (rule.delay < 0
						|| !AdUtils.isNumeric(items[1])) {
					return null;
				}
				rule.interval = Integer.parseInt(items[1]);
				if (rule.interval < 0
						|| !AdUtils.isNumeric(items[2])) {
					return null;
				}
				rule.maxCount = Integer.parseInt(items[2]);
				if (rule.maxCount < 0
						) {
					return null;
				}
				if (items.length == 4) {
					if(!AdUtils.isNumeric(items[3])){
						return null;
					}
					rule.maxValue = Integer.parseInt(items[3]);
					if(rule.maxValue <= 0){
						return null;
					}
				}
				return rule;
			}
		}
		return null;
	}

	public static ArrayList<OfflineRule> defaultRules() {
		// Three rules in this list order; the capacity of 4 only sizes the list. rule3 leaves
		// maxValue at Integer.MAX_VALUE.
		ArrayList<OfflineRule> rules = new ArrayList<OfflineRule>(4);
		OfflineRule rule1 = new OfflineRule();
		rule1.maxValue = 10;
		rule1.maxCount = 2;
		rule1.interval = 1;
		rule1.delay = 15;
		rules.add(rule1);
		OfflineRule rule2 = new OfflineRule();
		rule2.maxCount = 10;
		rule2.maxValue = 30;
		rule2.interval = 2;
		rule2.delay = 30;
		rules.add(rule2);
		OfflineRule rule3 = new OfflineRule();
		rule3.maxCount = 30;
		rule3.interval = 4;
		rule3.delay = 60;
		rules.add(rule3);
		return rules;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The order here is maxCount-maxValue-delay-interval, not the parse order; the first
		// default rule prints as 2-10-15-1.
		sb.append(maxCount).append("-").append(maxValue).append("-").append(delay).append("-").append(interval);
		return sb.toString();
	}
}
