/*
 * Resolves a request to the local file named by the URL's getFile() string, and throws IOException
 * when that file does not exist.
 */
package com.tencent.image;

import java.io.File;
import java.io.IOException;

public class FileUrlHandler extends AbstractImageHandler {

    @Override
    public File resolveFile(RequestParams2 params, DownloadContext context) throws IOException {
        File file = new File(params.url.getFile());
        if (!file.exists()) {
            throw new IOException("File not Found. url: " + params.url);
        }
        return file;
    }

}
