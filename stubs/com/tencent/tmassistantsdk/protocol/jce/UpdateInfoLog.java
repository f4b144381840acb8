// Stand-in for the app-store SDK's update log entry (tmassistant SDK).
package com.tencent.tmassistantsdk.protocol.jce;

public class UpdateInfoLog {
    public String packageName;
    public String appId;
    public int updateType;
    public int actionCode;
    public int yybExistFlag;
}
