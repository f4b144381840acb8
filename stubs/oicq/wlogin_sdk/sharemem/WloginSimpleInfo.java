// Stand-in for the QQ sign-in SDK (wtlogin) basic user info of a signed-in account.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
}
