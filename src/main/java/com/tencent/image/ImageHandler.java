/*
 * Contract for a pluggable image source: accepting a request, disk caching, resolving a file and
 * decoding it.
 */
package com.tencent.image;

import java.io.File;
import java.io.IOException;

public interface ImageHandler {
    boolean canHandle(RequestParams2 params);
    boolean isDiskCacheEnabled();
    File resolveFile(RequestParams2 params, DownloadContext context) throws IOException;
    Object decodeFile(File file, RequestParams2 params, DownloadContext context);
}
