// Stand-in for the QQ sign-in SDK (wtlogin) helpers: the public key setting and the quick-login check.
package oicq.wlogin_sdk.tools;

import android.content.Context;
import android.content.Intent;

public class util {
    static long cpAppid;

    public static void set_cp_pubkey(Context context, long appid, long subAppid) {
        cpAppid = appid;
    }

    /** Quick login hands the sign-in to the QQ app: possible when its AgentActivity resolves on the device. */
    public static boolean CheckMayFastLogin(Context context) {
        Intent agent = new Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
        return agent.resolveActivity(context.getPackageManager()) != null;
    }
}
