/*
 * Encodes a comment-details query as a JCE struct under tags 0 to 4. The two identifiers at tags 0
 * and 1 are written without null checks and are required on read. The paging token and filter are
 * optional, and pageFlag is always written but optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCommentDetailsRequest extends JceStruct {
    public String commentKey = "";
    public String originCommentId = "";
    public String pageContext = "";
    public String filterKey = "";
    public int pageFlag = 0;

    public GetCommentDetailsRequest() {
    }

    public GetCommentDetailsRequest(String commentKey, String originCommentId, String pageContext, String filterKey, int pageFlag) {
        this.commentKey = commentKey;
        this.originCommentId = originCommentId;
        this.pageContext = pageContext;
        this.filterKey = filterKey;
        this.pageFlag = pageFlag;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Unlike tags 2 and 3, these two strings are written with no null check, matching their
        // required status in readFrom.
        jceOutputStream.write(this.commentKey, 0);
        jceOutputStream.write(this.originCommentId, 1);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 2);
        }
        if (this.filterKey != null) {
            jceOutputStream.write(this.filterKey, 3);
        }
        jceOutputStream.write(this.pageFlag, 4);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.commentKey = jceInputStream.readString(0, true);
        this.originCommentId = jceInputStream.readString(1, true);
        this.pageContext = jceInputStream.readString(2, false);
        this.filterKey = jceInputStream.readString(3, false);
        // With tag 4 absent, pageFlag keeps its current value, which is 0 on a fresh instance.
        this.pageFlag = jceInputStream.read(this.pageFlag, 4, false);
    }
}
