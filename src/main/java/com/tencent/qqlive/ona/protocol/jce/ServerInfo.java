/*
 * Pairs an address string with an integer network mode and moves them through JCE tags 0 and 1. On
 * read, tag 0 must be present, while tag 1 is optional and gets the current netMode as its
 * default.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ServerInfo extends JceStruct {
    public String ip;
    public int netMode;

    public ServerInfo() {
        this.ip = "";
        this.netMode = 0;
    }

    public ServerInfo(String ip, int netMode) {
        this.ip = ip;
        this.netMode = netMode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ip, 0);
        jceOutputStream.write(this.netMode, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.ip = jceInputStream.readString(0, true);
        this.netMode = jceInputStream.read(this.netMode, 1, false);
    }
}
