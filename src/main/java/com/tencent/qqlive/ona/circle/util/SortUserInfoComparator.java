/*
 * Orders SortUserInfo objects by sort key: "@" first, "#" last, and all other keys by String
 * compareTo. For example, "@" sorts before "A", "A" before "B", and "B" before "#".
 */
package com.tencent.qqlive.ona.circle.util;

import java.util.Comparator;

public class SortUserInfoComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		SortUserInfo p1 = (SortUserInfo)o1;
		SortUserInfo p2 = (SortUserInfo)o2;
		return compareInfo(p1, p2);
	}
	
	/**
	 * Both sort keys must be non-null; arguments of any other type fail the cast in compare.
	 */
	public int compareInfo(SortUserInfo info1, SortUserInfo info2){
		int ret=0;

		if(info1.getSortKey().equals(info2.getSortKey())){
			ret=0;
		}else if(info1.getSortKey().equals("@") || info2.getSortKey().equals("#")){
			ret=-1;
		}else if(info1.getSortKey().equals("#") || info2.getSortKey().equals("@")){
			ret=1;
		}else{
			ret= info1.getSortKey().compareTo(info2.getSortKey());

		}

		return ret;
	}

}
