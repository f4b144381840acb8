/*
 * Orders VideoInfo items by display name for the adapter's list sort. Names are grouped by their
 * first character: digits first, then ASCII letters, then everything else. Within a group, digits
 * and letters compare case-insensitively by code point, and all other names use the default-locale
 * Collator.
 */
package com.tencent.qqlive.oem.localvideo.adapter;

import android.text.TextUtils;

import com.tencent.qqlive.oem.model.VideoInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * 以提供的名称进行排序
 *
 */
class TitleComparator implements Comparator {
    Collator collator;
    private int typeDigit;
    private int typeLetter;
    private int typeSymbol;
    private int typeFallback;

    final VideoListAdapter adapter;

    TitleComparator(VideoListAdapter adapter) {
        this.adapter = adapter;
        collator = Collator.getInstance();
        typeDigit = 0;
        typeLetter = 1;
        typeSymbol = 2;
        typeFallback = 3;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // A null entry sorts before everything, and an empty name sorts before every non-empty name.
        if (null == lhs || null == rhs) {
            // Example: a null lhs with a set rhs gives 0 - 1 = -1, and two nulls give 0.
            return (null == lhs ? 0 : 1) - (null == rhs ? 0 : 1);
        }
        VideoInfo first = (VideoInfo) lhs;
        VideoInfo second = (VideoInfo) rhs;
        if (TextUtils.isEmpty(first.getDisplayName()) || TextUtils.isEmpty(second.getDisplayName())) {
            return (TextUtils.isEmpty(first.getDisplayName()) ? 0 : 1)
                    - (TextUtils.isEmpty(second.getDisplayName()) ? 0 : 1);
        }

        String firstDisplayName = first.getDisplayName();
        String secondDisplayName = second.getDisplayName();
        int firstType = getCharType(firstDisplayName);
        int secondType = getCharType(secondDisplayName);
        if (firstType == secondType) {
            if (firstType == typeSymbol) {
                return collator.getCollationKey(first.getDisplayName())
                        .compareTo(collator.getCollationKey(second.getDisplayName()));
            } else {
                // Example: "abc" against "Abd" lowercases to "abc" against "abd", so "abc" comes
                // first.
                firstDisplayName = firstDisplayName.toLowerCase();
                secondDisplayName = secondDisplayName.toLowerCase();
                return firstDisplayName.compareTo(secondDisplayName);
            }
        }

        // Across groups the group order decides: "9x" against "apple" gives 0 - 1 = -1, so the
        // digit name comes first.
        return firstType - secondType;
    }

    private int getCharType(String str) {
        // Only called with non-empty names, because compare() checks for empty names first.
        int firstChar = str.charAt(0);
        if ((firstChar <= '9') && (firstChar >= '0')) {
            return typeDigit;
        } else if (((firstChar <= 'Z') && (firstChar >= 'A')) || ((firstChar >= 'a') && (firstChar <= 'z'))) {
            return typeLetter;
        }
        return typeSymbol;
    }
}
