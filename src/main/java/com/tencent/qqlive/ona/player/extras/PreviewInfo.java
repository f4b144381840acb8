/*
 * Describes a thumbnail sprite sheet for seek previews: grid size, position units per cell, image
 * file name, base URL and cell pixel size. Instances come from PreviewThumbnailManager's XML
 * parsing.
 */
package com.tencent.qqlive.ona.player.extras;

import android.text.TextUtils;

final class PreviewInfo {
    public int columnCount;
    public int rowCount;
    public String fileName;
    public String url;
    public int interval;
    public int width;
    public int height;

    /**
     * Position span covered by one sheet: 10 columns × 10 rows × interval 10 gives 1000.
     */
    final int frameCount() {
        return columnCount * rowCount * interval;
    }

    public boolean isValid() {
        return (columnCount > 0 && rowCount > 0
                && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url)
                && interval > 0 && width > 0 && height > 0);
    }
}
