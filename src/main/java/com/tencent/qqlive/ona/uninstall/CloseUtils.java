package com.tencent.qqlive.ona.uninstall;

import java.io.Closeable;

/**
 * Closes a stream or reader, ignoring a null one and any error on close.
 */
class CloseUtils {
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing left to do with it
            }
        }
    }
}
