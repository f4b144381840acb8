/*
 * Holds the process-wide list of circle feed filters, built once from string resources on first
 * use. getInstance creates the instance lazily under a class lock with a second null check, so
 * concurrent first callers share one list.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class CircleFilterManager {
	private static CircleFilterManager instance = null;
	
	private ArrayList<CircleFilterItem> filterItems = null;

	private CircleFilterManager() {
		filterItems = new ArrayList<CircleFilterItem>();
		String hotsString = QQLiveApplication.getAppContext().getString(R.string.circle_filter_hots);
		CircleFilterItem hotsFilterItem = new CircleFilterItem();
		hotsFilterItem.type = 0;
		hotsFilterItem.title = hotsString;
		
		String friendsString = QQLiveApplication.getAppContext().getString(R.string.circle_filter_friends);
		CircleFilterItem friendsFilterItem = new CircleFilterItem();
		friendsFilterItem.type = 1;
		friendsFilterItem.title = friendsString;
		
		// List order is hots (type 0), then friends (type 1).
		filterItems.add(hotsFilterItem);
		filterItems.add(friendsFilterItem);
	}
	
	public static CircleFilterManager getInstance() {
		if(instance == null) {
			synchronized(CircleFilterManager.class) {
				if(instance == null) {
					instance = new CircleFilterManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns the shared list itself, so a change one caller makes is seen by every other caller.
	 */
	public ArrayList<CircleFilterItem> getFilterItems() {
		return filterItems;
	}
}
