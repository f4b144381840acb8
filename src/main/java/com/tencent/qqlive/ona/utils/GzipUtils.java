/*
 * Compresses and decompresses byte arrays entirely in memory with gzip. Both return null for null
 * or empty input and when an IOException occurs before the result is built. Each copies through a
 * fixed buffer and sets every stream to null right after closing it, so the finally block only
 * closes streams left open by an exception.
 */
package com.tencent.qqlive.ona.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] gzipCompress(byte[] data) {
        byte[] result = null;
        if (data == null || data.length == 0) {
            return result;
        }

        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzos = null;
        try {
            gzos = new GZIPOutputStream(outputStream);
            byte[] buffer = new byte[4096];
            int readCount;
            // Copies in 4096-byte chunks; ByteArrayInputStream.read returns -1 once the array is
            // consumed.
            while ((readCount = inputStream.read(buffer, 0, buffer.length)) != -1) {
                gzos.write(buffer, 0, readCount);
            }
            gzos.flush();
            // finish writes the gzip trailer (CRC and length), and it must happen before
            // toByteArray or the output would lack the trailer.
            gzos.finish();
            gzos.close();
            result = outputStream.toByteArray();
            // Nulling marks the stream as closed so the finally block does not finish or close it
            // again.
            gzos = null;
            outputStream.close();
            outputStream = null;
            inputStream.close();
            inputStream = null;
        } catch (IOException e) {
            // An exception before the result is assigned leaves it null, so compression failure
            // yields null.
            return result;
        } finally {
            try {
                if (gzos != null) {
                    gzos.finish();
                    gzos.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                return result;
            }
        }
        return result;
    }

    public static byte[] gzipDecompress(byte[] data) {
        byte[] result = null;
        if (data == null || data.length == 0) {
            return result;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GZIPInputStream gzip = null;
        try {
            // The constructor reads and checks the gzip header, so non-gzip input throws here and
            // the method returns null.
            gzip = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[8192];
            int readCount;
            // Truncated or corrupt data raises an IOException during reads, which also leads to
            // null.
            while ((readCount = gzip.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, readCount);
            }
            gzip.close();
            gzip = null;
            outputStream.flush();
            result = outputStream.toByteArray();
            outputStream.close();
            outputStream = null;
            inputStream.close();
            inputStream = null;
        } catch (IOException e) {
            // Discards any partial output so callers never receive half-decompressed data.
            result = null;
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                return result;
            }
        }
        return result;
    }

}
