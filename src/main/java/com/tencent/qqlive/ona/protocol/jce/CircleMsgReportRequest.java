/*
 * Report request about a feed, encoded as JCE tags 0 to 4 in field order: feedId, reportType,
 * description, seq and dataKey. Only feedId is required when decoding, and each of the three
 * strings after reportType is written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class CircleMsgReportRequest extends JceStruct {
    public String feedId = "";
    public int reportType = 0;
    public String description = "";
    public String seq = "";
    public String dataKey = "";

    public CircleMsgReportRequest() {
    }

    public CircleMsgReportRequest(String feedId, int reportType, String description, String seq, String dataKey) {
        this.feedId = feedId;
        this.reportType = reportType;
        this.description = description;
        this.seq = seq;
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.feedId, 0);
        // reportType is always written yet read as optional. A stream without tag 1 decodes with
        // the field's current value, which is 0 on a new object.
        outputStream.write(this.reportType, 1);
        if (this.description != null) {
            outputStream.write(this.description, 2);
        }
        if (this.seq != null) {
            outputStream.write(this.seq, 3);
        }
        if (this.dataKey != null) {
            outputStream.write(this.dataKey, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.feedId = inputStream.readString(0, true);
        this.reportType = inputStream.read(this.reportType, 1, false);
        this.description = inputStream.readString(2, false);
        this.seq = inputStream.readString(3, false);
        this.dataKey = inputStream.readString(4, false);
    }
}
