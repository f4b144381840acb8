/*
 * Compresses a string's bytes into gzip format in memory. It copies them from a byte-array input
 * stream through a GZIPOutputStream in 1024-byte chunks and returns the collected output.
 */
package com.oppo.stats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
    public static byte[] compress(String str) {
        // Null and empty input both yield an empty array rather than a gzip stream holding only a
        // header and trailer.
        if (str == null || str.length() == 0) {
            return "".getBytes();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // getBytes() without a charset encodes with the platform default charset.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes());
        GZIPOutputStream gZIPOutputStream = null;
        try {
            try {
                gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = byteArrayInputStream.read(buffer);
                    // read returns -1 once the input is exhausted, which ends the copy loop.
                    if (read <= 0) {
                        break;
                    }
                    gZIPOutputStream.write(buffer, 0, read);
                    gZIPOutputStream.flush();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
            try {
                byteArrayInputStream.close();
                // Closing the gzip stream writes its trailer, so the output bytes are only
                // complete after this call.
                gZIPOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable throwable) {
            try {
                byteArrayInputStream.close();
                gZIPOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw throwable;
        }
    }
}
