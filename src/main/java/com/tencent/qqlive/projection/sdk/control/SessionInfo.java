/*
 * Plain data holder pairing a TV guid and skey with a session id.
 */
package com.tencent.qqlive.projection.sdk.control;

public class SessionInfo {
    public String tvGuid;
    public String tvSkey;
    public long sessionId;
}
