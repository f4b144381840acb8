/*
 * Encodes a comment-list query as a JCE struct over tags 0 to 6. Only commentKey at tag 0 is
 * required on read, and it is the only string written with no null check. The other strings are
 * left out when null, and the two ints are always written but optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetCommentListRequest extends JceStruct {
    public String commentKey = "";
    public String pageContext = "";
    public String filterKey = "";
    public String vid = "";
    public int pageFlag = 0;
    public String lastId = "";
    public int scene = 0;

    public GetCommentListRequest() {
    }

    /**
     * References are stored as given. A null here just drops that tag from writeTo, except for
     * commentKey, which has no guard.
     */
    public GetCommentListRequest(String commentKey, String pageContext, String filterKey, String vid, int pageFlag, String lastId, int scene) {
        this.commentKey = commentKey;
        this.pageContext = pageContext;
        this.filterKey = filterKey;
        this.vid = vid;
        this.pageFlag = pageFlag;
        this.lastId = lastId;
        this.scene = scene;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.commentKey, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        if (this.filterKey != null) {
            jceOutputStream.write(this.filterKey, 2);
        }
        if (this.vid != null) {
            jceOutputStream.write(this.vid, 3);
        }
        jceOutputStream.write(this.pageFlag, 4);
        if (this.lastId != null) {
            jceOutputStream.write(this.lastId, 5);
        }
        jceOutputStream.write(this.scene, 6);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.commentKey = jceInputStream.readString(0, true);
        this.pageContext = jceInputStream.readString(1, false);
        this.filterKey = jceInputStream.readString(2, false);
        this.vid = jceInputStream.readString(3, false);
        this.pageFlag = jceInputStream.read(this.pageFlag, 4, false);
        this.lastId = jceInputStream.readString(5, false);
        // Absent int tags 4 and 6 keep the values passed in, which are 0 and 0 on a fresh
        // instance.
        this.scene = jceInputStream.read(this.scene, 6, false);
    }
}
