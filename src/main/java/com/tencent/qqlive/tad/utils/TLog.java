/*
 * Subclass of AdLog adding nothing; callers reach AdLog's static logging through it.
 */
package com.tencent.qqlive.tad.utils;

import com.tencent.ads.utility.AdLog;

public class TLog extends AdLog
{

    public TLog()
    {
    }
}
