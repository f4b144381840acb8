// Stand-in for the QQ sign-in SDK (wtlogin). It signs in against the accounts registered with
// registerAccount, issues random tickets for the requested signature types, keeps the long-term
// credential (A1) of each signed-in uin in its own preferences, and answers through the listener
// on the main thread. No picture check is ever asked for.
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {
    private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private static final int[] SIG_TYPES = {0x00000080, 0x00000200, 0x00001000, 0x00100000};

    private final SharedPreferences store;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WtloginListener listener = new WtloginListener();

    public WtloginHelper(Context context) {
        store = context.getSharedPreferences("wtlogin_standin", Context.MODE_PRIVATE);
    }

    /** Adds an account this stand-in accepts: uin, password, nick name and head image URL. */
    public static void registerAccount(String uin, String password, String nick, String headUrl) {
        synchronized (accounts) {
            accounts.put(uin, new String[]{password, nick, headUrl});
        }
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    public void SetImgType(int type) {
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo sigInfo, int type) {
        if (sigInfo != null) {
            for (Ticket ticket : sigInfo._tickets) {
                if (ticket._type == type) {
                    return ticket;
                }
            }
        }
        return null;
    }

    public boolean IsNeedLoginWithPasswd(String uin, long appid) {
        return !IsUserHaveA1(uin, appid);
    }

    public boolean IsUserHaveA1(String uin, long appid) {
        return store.contains("a1_" + uin + "_" + appid);
    }

    public void ClearUserLoginData(String uin, long appid) {
        store.edit().remove("a1_" + uin + "_" + appid).apply();
    }

    public int GetStWithPasswd(final String uin, final long appid, long subAppid, final int sigFlags, String password,
                               final WUserSigInfo sigInfo) {
        String[] account;
        synchronized (accounts) {
            account = accounts.get(uin);
        }
        boolean granted = account != null && (IsUserHaveA1(uin, appid) || sigInfo._fastLoginBuf != null
                || (!TextUtils.isEmpty(password) && password.equals(account[0])));
        final int ret = granted ? sign(uin, appid, sigFlags, sigInfo) : 1;
        handler.post(new Runnable() {
            public void run() {
                listener.OnGetStWithPasswd(uin, appid, 1, sigFlags, "", sigInfo, ret,
                        new ErrMsg(ret == 0 ? "" : "wrong account or password"));
            }
        });
        return 0;
    }

    public int GetStWithoutPasswd(final String uin, final long srcAppid, final long dstAppid, final long subDstAppid,
                                  final int sigFlags, final WUserSigInfo sigInfo) {
        final int ret = IsUserHaveA1(uin, srcAppid) ? sign(uin, srcAppid, sigFlags, sigInfo) : 15;
        handler.post(new Runnable() {
            public void run() {
                listener.OnGetStWithoutPasswd(uin, srcAppid, dstAppid, sigFlags, subDstAppid, sigInfo, ret,
                        new ErrMsg(ret == 0 ? "" : "login expired"));
            }
        });
        return 0;
    }

    public int RefreshPictureData(final String uin, final WUserSigInfo sigInfo) {
        handler.post(new Runnable() {
            public void run() {
                listener.OnRefreshPictureData(uin, sigInfo, null, -1, new ErrMsg("no picture check"));
            }
        });
        return 0;
    }

    public int CheckPictureAndGetSt(String uin, byte[] code, WUserSigInfo sigInfo) {
        return GetStWithPasswd(uin, 0, 1, 0x412C0, "", sigInfo);
    }

    public byte[] GetPictureData(String uin) {
        return null;
    }

    public void GetBasicUserInfo(String uin, WloginSimpleInfo info) {
        String[] account;
        synchronized (accounts) {
            account = accounts.get(uin);
        }
        if (account != null) {
            info._nick = account[1].getBytes();
            info._img_url = account[2].getBytes();
        }
    }

    private int sign(String uin, long appid, int sigFlags, WUserSigInfo sigInfo) {
        SecureRandom random = new SecureRandom();
        sigInfo._tickets.clear();
        for (int type : SIG_TYPES) {
            if ((sigFlags & type) != 0) {
                byte[] raw = new byte[16];
                random.nextBytes(raw);
                StringBuilder hex = new StringBuilder();
                for (byte b : raw) {
                    hex.append(String.format("%02x", b));
                }
                sigInfo._tickets.add(new Ticket(type, hex.toString().getBytes()));
            }
        }
        store.edit().putLong("a1_" + uin + "_" + appid, System.currentTimeMillis()).apply();
        return 0;
    }
}
