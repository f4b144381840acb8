/*
 * Handler type that CacheThread's loop recognises; its loop skips messages aimed at any other
 * handler.
 */
package com.tencent.qqlive.cache;

import android.os.Handler;

class CacheHandler extends Handler {

}
