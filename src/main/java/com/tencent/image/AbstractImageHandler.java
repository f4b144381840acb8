/*
 * Gives every ImageHandler method a do-nothing default: no resolved file, no decoded object, no
 * request accepted and no disk cache, so a subclass overrides only what it needs.
 */
package com.tencent.image;

import java.io.File;
import java.io.IOException;

public abstract class AbstractImageHandler implements ImageHandler {

    @Override
    public File resolveFile(RequestParams2 params, DownloadContext context) throws IOException {
        return null;
    }

    @Override
    public Object decodeFile(File file, RequestParams2 params, DownloadContext context) {
        return null;
    }

    @Override
    public boolean canHandle(RequestParams2 params) {
        return false;
    }

    @Override
    public boolean isDiskCacheEnabled() {
        return false;
    }
}
