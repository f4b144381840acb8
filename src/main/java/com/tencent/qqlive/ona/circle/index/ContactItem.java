/*
 * A contact paired with its index letter. Contacts sort with "*" first, "#" last, and other
 * letters in string order.
 */
package com.tencent.qqlive.ona.circle.index;

import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;

public class ContactItem implements Comparable{
	/**归类的索引值**/
	public final String letter;
	/**联系人信息**/
	public final RelationUserInfo userInfo;

	@Override
	public int compareTo(Object another) {
		ContactItem an  = (ContactItem)another;
		return compareLetter(an);
	}

	public ContactItem(String letter, RelationUserInfo userInfo) {
		this.letter = letter;
		this.userInfo = userInfo;
	}

    public boolean isNew() {
        // A contact counts as new only when userInfo is present and its newFlag is 1.
        return userInfo != null && userInfo.newFlag == 1;
    }

	/**
	 * Assumes both letters are non-null. Two "*" or two "#" fall through to compareTo and give 0;
	 * "*" against "#" gives -1.
	 */
	public int compareLetter(ContactItem another) {
		int result = -1;
		if (letter.equals("*")  && !another.letter.equals("*")) {
			result = -1;
		} else if (letter.equals("#") && !another.letter.equals("#")) {
			result = 1;
		} else if (!letter.equals("*") && another.letter.equals("*")) {
			result = 1;
		} else if (!letter.equals("#") && another.letter.equals("#")) {
			result = -1;
		} else {
			result = letter.compareTo(another.letter);
		}
		return result;
	}
}
