/*
 * Holds one click-report URL with a kind code and a source, either the API or the SDK, defaulting
 * to the API.
 */
package com.tencent.ads.data;

import java.io.Serializable;

public class ReportClickItem implements Serializable {
    private static final long serialVersionUID = 6687233265038780146L;

    public static final int SOURCE_API = 1;
    public static final int SOURCE_SDK = 2;

    private int kind;
    /**
     * Starts as SOURCE_API. setSource accepts any int, but toString names only the two known
     * sources.
     */
    private int source = SOURCE_API;

    private String url;

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReportClickItem[");

        if (source == SOURCE_API) {
            builder.append("API");
        } else if (source == SOURCE_SDK) {
            builder.append("SDK");
        } else {
            builder.append("");
        }

        builder.append("-");

        if (kind == 1) {
            builder.append("");
        } else if (kind == 2) {
            builder.append("");
        } else {
            builder.append("");
        }

        builder.append("->").append(url);

        return builder.toString();
    }
}
