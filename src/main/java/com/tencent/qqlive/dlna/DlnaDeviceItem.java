/*
 * A plain row model; DlnaDeviceAdapter reads its name, active and connected fields.
 */
package com.tencent.qqlive.dlna;

public class DlnaDeviceItem {
    public boolean active = false;
    public String deviceKey;
    public boolean connected;
    public String name;
}
