// Stand-in for the QQ sign-in SDK (wtlogin) listener: the replies WtloginHelper posts.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {
    public void OnGetStWithPasswd(String uin, long srcAppid, int dstAppid, long mainSigMap, String dstAcc,
                                  WUserSigInfo userSig, int ret, ErrMsg errMsg) {
    }

    public void OnGetStWithoutPasswd(String uin, long srcAppid, long dstAppid, int mainSigMap, long subDstAppid,
                                     WUserSigInfo userSig, int ret, ErrMsg errMsg) {
    }

    public void OnRefreshPictureData(String uin, WUserSigInfo userSig, byte[] pictureData, int ret, ErrMsg errMsg) {
    }

    public void OnCheckPictureAndGetSt(String uin, byte[] pictureData, WUserSigInfo userSig, int ret, ErrMsg errMsg) {
    }
}
