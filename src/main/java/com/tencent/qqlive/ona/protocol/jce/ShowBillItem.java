/*
 * Describes one titled time span: an int id, start and end times stored as longs, and a title,
 * encoded at JCE tags 0 to 3. Every field is written unconditionally and every tag is required on
 * read, so id, startTime, endTime and title must all be present in the stream.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ShowBillItem extends JceStruct {
    public long endTime;
    public long startTime;
    public String title;
    public int id = 0;

    public ShowBillItem() {
        this.title = "";
    }

    public ShowBillItem(int id, long startTime, long endTime, String title) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        jceOutputStream.write(this.startTime, 1);
        jceOutputStream.write(this.endTime, 2);
        jceOutputStream.write(this.title, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.read(this.id, 0, true);
        this.startTime = jceInputStream.read(this.startTime, 1, true);
        this.endTime = jceInputStream.read(this.endTime, 2, true);
        this.title = jceInputStream.readString(3, true);
    }
}
