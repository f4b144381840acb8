package com.oppo.upgrade.http;

public class HttpResponse2 {
    public String content = "";
    public String message = "";
    public int errorCode = -1;
    /**
     * 0 means no status was received.
     */
    public int statusCode = 0;
    /** 0 an upgrade is offered, 304 none */
    public int resultCode;
}
