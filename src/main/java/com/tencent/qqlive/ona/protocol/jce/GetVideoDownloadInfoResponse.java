/*
 * Reply about a video's download state: an error code, the lid, cid and vid triple, a state
 * number, tip text, an optional Action and two button labels, mapped to JCE tags 0 to 8. writeTo
 * skips any null string or action. readFrom reads every tag back in the same order and requires
 * only tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class GetVideoDownloadInfoResponse extends JceStruct {
    /**
     * Empty Action created on the first readFrom and reused by every instance as the type template
     * for tag 6.
     */
    static Action cache_action;
    public Action action = null;
    public String cid = "";
    public int downloadState;
    public int errCode;
    public String lid = "";
    public String negativeBtn = "";
    public String positiveBtn = "";
    public String tips = "";
    public String vid = "";

    /**
     * The String fields and action already take their declared initial values, so this constructor
     * sets only the two ints.
     */
    public GetVideoDownloadInfoResponse() {
        this.errCode = 0;
        this.downloadState = 0;
    }

    public GetVideoDownloadInfoResponse(int errCode, String lid, String cid, String vid, int downloadState, String tips, Action action, String negativeBtn, String positiveBtn) {
        this.errCode = errCode;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.downloadState = downloadState;
        this.tips = tips;
        this.action = action;
        this.negativeBtn = negativeBtn;
        this.positiveBtn = positiveBtn;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        if (this.lid != null) {
            os.write(this.lid, 1);
        }
        if (this.cid != null) {
            os.write(this.cid, 2);
        }
        if (this.vid != null) {
            os.write(this.vid, 3);
        }
        // Written unconditionally, so tag 4 is always present, even when downloadState is 0.
        os.write(this.downloadState, 4);
        if (this.tips != null) {
            os.write(this.tips, 5);
        }
        if (this.action != null) {
            os.write(this.action, 6);
        }
        if (this.negativeBtn != null) {
            os.write(this.negativeBtn, 7);
        }
        if (this.positiveBtn != null) {
            os.write(this.positiveBtn, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, true);
        this.lid = is.readString(1, false);
        this.cid = is.readString(2, false);
        this.vid = is.readString(3, false);
        this.downloadState = is.read(this.downloadState, 4, false);
        this.tips = is.readString(5, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        // The returned Action becomes this object's field; the shared template is passed only to
        // tell the stream what type to build.
        this.action = (Action) is.read(cache_action, 6, false);
        this.negativeBtn = is.readString(7, false);
        this.positiveBtn = is.readString(8, false);
    }
}
