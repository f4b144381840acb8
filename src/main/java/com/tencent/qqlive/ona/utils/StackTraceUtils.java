/*
 * Renders a throwable's stack trace into a string by printing it into an in-memory byte stream,
 * and returns null for a null throwable.
 */
package com.tencent.qqlive.ona.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class StackTraceUtils {
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return null;
        }
        String s = null;
        ByteArrayOutputStream baso = new ByteArrayOutputStream();
        try {
            // The trace also goes to standard error before it is captured.
            tr.printStackTrace();
            tr.printStackTrace(new PrintStream(baso));
        } finally {
            try {
                baso.close();
            } catch (IOException e) {
            }
        }
        s = baso.toString();

        return s;
    }
}
