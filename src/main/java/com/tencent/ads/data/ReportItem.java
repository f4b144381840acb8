/*
 * Holds one report URL with its type code and a sent flag. The flag starts false and is serialized
 * with the rest, so a restored item keeps whether it was sent.
 */
package com.tencent.ads.data;

import java.io.Serializable;

public class ReportItem implements Serializable {

    private static final long serialVersionUID = 5592076173502819895L;
    private String url;
    private int type;
    private boolean sent;

    public ReportItem(String url, int type) {
        this.url = url;
        this.type = type;
        sent = false;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean getSent() {
        return sent;
    }

    /**
     * AdItem.resetReportStates calls this with false to allow the report to go out again.
     */
    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @Override
    public String toString() {
        return "ReportItem[" + type + "-->" + url + "]";
    }
}
