package com.tencent.qqlive.jni;

public class VerifyTS
{
    private static final String TAG = "VerifyTS";

    static {
        try {
            System.loadLibrary("sta_jni");
        }catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }
    }
    public static native int qqvideo_createClientAccessKey(int guid, int ts, int option, String pf, String qua, byte[] buff, int buffLen);
    public static native int qqvideo_verifyClientAccessKey(int guid, int option, String pf, String cskey, String buff, int buffLen, int options, int ts);
    public static native int createUinKey(int guid, String qua, byte[] buffer, int len);
    public static native int verifyUinKey(String key, int qua, String secret);
}
// end of class VerifyTS
