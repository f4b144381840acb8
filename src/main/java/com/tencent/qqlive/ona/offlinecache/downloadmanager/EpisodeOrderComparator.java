/*
 * Orders DownloadRecordInfo objects by the first number found in their episode names, so "Ep 2"
 * sorts before "Ep 10", which a string sort would not do. Names without digits count as 0, the
 * smallest value parseLeadingNumber can return.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.common.CollectionUtils;

import java.util.Comparator;

public class EpisodeOrderComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compareEpisodes((DownloadRecordInfo) first, (DownloadRecordInfo) second);
    }

    // Returns the first run of digits in the string as a number, or 0 if there is none
    public static int parseLeadingNumber(String text) {
        int number = 0;
        if (!CollectionUtils.isEmpty(text)) {
            String digits = "";
            int index = 0;
            // Example "Ep 12 of 30": skip "Ep ", collect "12", stop at the space and return 12. A
            // digit run too long for an int makes Integer.parseInt throw NumberFormatException.
            while (index < text.length()) {
                Character ch = Character.valueOf(text.charAt(index));
                if (Character.isDigit(ch.charValue())) {
                    digits = digits + ch;
                    index++;
                } else if (digits.equals("")) {
                    index++;
                } else {
                    if (!digits.equals("")) {
                        number = Integer.parseInt(digits);
                    }
                    return number;
                }
            }
            if (!digits.equals("")) {
                number = Integer.parseInt(digits);
            }
        }
        return number;
    }

    public int compareEpisodes(DownloadRecordInfo first, DownloadRecordInfo second) {
        // The result is negative, zero or positive as the first episode number is lower than,
        // equal to or higher than the second.
        return parseLeadingNumber(first.getEpisodeName()) - parseLeadingNumber(second.getEpisodeName());
    }
}
