/*
 * Two process-wide caches of object lists keyed by data key, one for feeds and one for comments.
 * This class only removes entries from them, and it skips empty or null keys.
 */
package com.tencent.qqlive.ona.circle.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedCacheUtils
{
    private static HashMap<String, ArrayList<Object>> feedCache = new HashMap<String, ArrayList<Object>>();
    private static HashMap<String, ArrayList<Object>> commentCache = new HashMap<String, ArrayList<Object>>();


    public static void removeFeedCache(String dataKey)
    {
        if (!TextUtils.isEmpty(dataKey) && feedCache != null)
        {
            feedCache.remove(dataKey);
        }
    }
    public static void removeCommentCache(String dataKey)
    {
        if (!TextUtils.isEmpty(dataKey) && commentCache != null)
        {
            commentCache.remove(dataKey);
        }
    }
}
