package com.tencent.qqlive.ona.utils;

/** The same checks, for the files that name this package. */
public class CollectionUtils extends com.tencent.qqlive.common.CollectionUtils {
}
