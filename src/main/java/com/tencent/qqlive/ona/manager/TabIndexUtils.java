/*
 * Converts between tab type codes, tab names and tab positions. toTabIndex and toTabType are
 * inverses over 0 to 4 (type 2 is index 3, type 4 is index 2), and any other input maps to 0.
 */
package com.tencent.qqlive.ona.manager;

public class TabIndexUtils {
	public static int toTabIndex(int tabType) {
		int tabIndex = 0;
		switch (tabType) {
		case 1:
			tabIndex = 1;
			break;
		case 2:
			tabIndex = 3;
			break;
		case 3:
			tabIndex = 4;
			break;
		case 4:
			tabIndex = 2;
			break;
		default:
			tabIndex = 0;
			break;
		}
		
		return tabIndex;
	}
	
	/**
	 * Unknown or null names give 0, the same as HomeTab; e.g. "VipTab" gives 2, which toTabType
	 * turns into 4.
	 */
	public static int fromTabName(String tabName) {
		int tabIndex = 0;

		if("HomeTab".equals(tabName)){
			tabIndex=0;
		}else if("FindTab".equals(tabName)){
			tabIndex=3;
		}else if("VPlusTab".equals(tabName)){
			tabIndex=1;
		}else if("VipTab".equals(tabName)){
			tabIndex=2;
		}else if("ProfileTab".equals(tabName)) {
			tabIndex=4;
		}
				
		return tabIndex;
	}
	
	public static int toTabType(int tabIndex) {
		int tabType = 0;
		switch(tabIndex) {
		case 1:
			tabType = 1;
			break;
		case 3:
			tabType = 2;
			break;
		case 2:
			tabType = 4;
			break;
		case 4:
			tabType = 3;
			break;
		default:
			tabType = 0;
			break;
		}
		
		return tabType;
	}
}
