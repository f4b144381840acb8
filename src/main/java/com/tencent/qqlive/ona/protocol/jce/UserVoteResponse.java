/*
 * Carries an error code and a list of VoteData entries as required JCE tags 0 and 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UserVoteResponse extends JceStruct {
    static ArrayList<VoteData> cache_voteList;

    public int errCode = 0;

    public ArrayList<VoteData> voteList = null;

    public UserVoteResponse() {
    }

    public UserVoteResponse(int errCode, ArrayList<VoteData> voteList) {
        this.errCode = errCode;
        this.voteList = voteList;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        jceOutputStream.write(this.voteList, 1);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // The one-element list holding a default VoteData is a shared template that tells the
        // stream tag 1 is a list of VoteData structs. It is created lazily on the first read.
        if (cache_voteList == null) {
            cache_voteList = new ArrayList<>();
            cache_voteList.add(new VoteData());
        }
        this.voteList = (ArrayList) jceInputStream.read((Object) cache_voteList, 1, true);
    }
}
