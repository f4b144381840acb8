package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.common.CollectionUtils;

import java.util.Comparator;

/**
 * Orders records by the first number in their episode names, so "Ep 2" comes before "Ep 10". Names
 * with no digits count as 0.
 */
public class EpisodeOrderComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareEpisodes((DownloadRecordInfo) obj, (DownloadRecordInfo) obj2);
    }

    // Returns the first run of digits in the string as a number, or 0 if there is none
    public static int parseLeadingNumber(String str) {
        int i = 0;
        if (!CollectionUtils.isEmpty(str)) {
            String str2 = "";
            int i2 = 0;
            while (i2 < str.length()) {
                Character valueOf = Character.valueOf(str.charAt(i2));
                if (Character.isDigit(valueOf.charValue())) {
                    str2 = str2 + valueOf;
                    i2++;
                } else if (str2.equals("")) {
                    i2++;
                } else {
                    if (!str2.equals("")) {
                        i = Integer.parseInt(str2);
                    }
                    return i;
                }
            }
            if (!str2.equals("")) {
                i = Integer.parseInt(str2);
            }
        }
        return i;
    }

    public int compareEpisodes(DownloadRecordInfo downloadRecordInfo, DownloadRecordInfo downloadRecordInfo2) {
        // The result is the difference of the two numbers, and its sign gives the order.
        return parseLeadingNumber(downloadRecordInfo.getEpisodeName()) - parseLeadingNumber(downloadRecordInfo2.getEpisodeName());
    }
}
