/*
 * Per-key record for a DiskLruCache holding one stored length per value, a readable flag, the
 * current editor and a sequence number. Lengths are parsed from journal line parts and written
 * back as space-led text, and each value index maps to a clean file and a .tmp dirty file in the
 * cache directory.
 */
package com.tencent.qqlive.fancircle.image.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class DiskCacheEntry {

    final DiskLruCache cache;
    final String key;
    final long lengths[];
    boolean readable;
    DiskCacheEditor currentEditor;
    long sequenceNumber;

    DiskCacheEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        lengths = new long[cache.valueCount];
    }

    /**
     * Each length gets a leading space, so lengths {12, 7} give " 12 7".
     */
    public String lengthsToString() {
        StringBuilder builder = new StringBuilder();
        long values[] = lengths;
        int count = values.length;
        for (int j = 0; j < count; j++) {
            long l = values[j];
            builder.append(' ').append(l);
        }

        return builder.toString();
    }

    void setLengths(String parts[]) throws IOException {
        // The part count must equal valueCount exactly, or the line is rejected before any length
        // is touched.
        if (parts.length != cache.valueCount)
            throw invalidLengthsError(parts);
        int i = 0;
        do {
            if (i >= parts.length)
                break;
            try {
                // A non-numeric part aborts with IOException after the earlier indices have
                // already been overwritten.
                lengths[i] = Long.parseLong(parts[i]);
            } catch (NumberFormatException e) {
                throw invalidLengthsError(parts);
            }
            i++;
        } while (true);
    }

    /**
     * Always throws, so the throw statements at its call sites are never reached.
     */
    private IOException invalidLengthsError(String parts[]) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(parts));
    }

    public File getCleanFile(int i) {
    	return new File(cache.directory, key + "." + i);
    }

    public File getDirtyFile(int i) {
    	return new File(cache.directory, key + "." + i + ".tmp");
    }


}
