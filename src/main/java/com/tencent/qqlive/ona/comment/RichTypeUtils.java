/*
 * Tests whether any bit of checkFlag is set in richType, e.g. hasFlag(12, 4) is true.
 */
package com.tencent.qqlive.ona.comment;

public class RichTypeUtils {
    public static boolean hasFlag(int richType, int checkFlag) {
        return (richType & checkFlag) != 0;
    }
}
