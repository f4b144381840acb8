// Stand-in for the QQ sign-in SDK (wtlogin) helpers: the public key setting and the quick-login check.
package oicq.wlogin_sdk.tools;

import android.content.Context;

public class util {
    static long cpAppid;

    public static void set_cp_pubkey(Context context, long appid, long subAppid) {
        cpAppid = appid;
    }

    /** Quick login hands the sign-in to the QQ app; this stand-in has none to hand it to. */
    public static boolean CheckMayFastLogin(Context context) {
        return false;
    }
}
