/*
 * Initializes Fresco with the app context at most once; the synchronized method guards the flag.
 */
package com.tencent.qqlive.ona.base;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoInitializer {
    private static boolean initialized = false;

    public static synchronized void initFresco() {
        if (!initialized) {
            Fresco.initialize(QQLiveApplication.getAppContext());
            initialized = true;
        }
    }
}
