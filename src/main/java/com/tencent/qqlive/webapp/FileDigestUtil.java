/*
 * Computes MD5 or SHA-1 digests of a file's contents and returns them as lowercase hex strings.
 * md5File and sha1File each read the file through a MessageDigest in 1024-byte reads. They pass
 * the digest to toHexString, which uses appendHexByte and the shared HEX_DIGITS table to append
 * two hex characters per byte. equalsNullSafe is a separate string comparison helper.
 */
package com.tencent.qqlive.webapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigestUtil {


    /**
     * Returns false whenever lhs is null, including when rhs is null too; otherwise the result is
     * lhs.equals(rhs).
     */
    public static boolean equalsNullSafe(String lhs, String rhs) {
        return lhs == null ? false : lhs.equals(rhs);
    }
    /**
     * Hex数字转字符对应
     */
    protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e','f' };

    /**
     * 获取文件 MD5
     *
     * @param file 目标文件
     * @return md5值
     * @throws IOException IO处理异常
     */
    public static String md5File(File file) throws IOException {

        String retString = null;
        try {

            // If the algorithm is unavailable, the catch below only logs it and the method returns
            // null; I/O errors propagate to the caller.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            InputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int numRead = 0;
            while ((numRead = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }
            inputStream.close();
            retString = toHexString(messageDigest.digest());

        } catch (NoSuchAlgorithmException ne) {

            ne.printStackTrace();
        }
        return retString;
    }

    /**
     * 获取文件 SHA1
     *
     * @param file 目标文件
     * @return SHA1值
     * @throws IOException IO处理异常
     */
    public static String sha1File(File file) throws IOException {

        String retString = null;
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            InputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int numRead = 0;
            while ((numRead = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }
            inputStream.close();
            retString = toHexString(messageDigest.digest());

        } catch (NoSuchAlgorithmException ne) {
            ne.printStackTrace();
        }
        return retString;
    }

    private static String toHexString(byte[] b) {
        // A 16-byte MD5 digest gives 32 characters and a 20-byte SHA-1 digest gives 40.
        return toHexString(b, 0, b.length);
    }

    private static String toHexString(byte[] b, int offset, int length) {

        StringBuffer result = new StringBuffer(2 * length);
        int endOffset = offset + length;
        for (int i = offset; i < endOffset; ++i) {
            appendHexByte(b[i], result);
        }
        return result.toString();
    }

    private static void appendHexByte(byte b, StringBuffer dst) {
        // Masking before shifting keeps the sign-extended byte from producing a negative index:
        // byte 0xAB (-85) gives 0xA0 >> 4 = 10, which is 'a', and 0xB, which is 'b', so the output
        // is "ab".
        char c0 = HEX_DIGITS[(b & 0xf0) >> 4];
        char c1 = HEX_DIGITS[b & 0xf];
        dst.append(c0);
        dst.append(c1);
    }
}
