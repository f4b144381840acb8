// Stand-in for the QQ sign-in SDK (wtlogin) ticket: one signature of a given type.
package oicq.wlogin_sdk.request;

public class Ticket {
    public int _type;
    public byte[] _sig;

    public Ticket(int type, byte[] sig) {
        _type = type;
        _sig = sig;
    }
}
