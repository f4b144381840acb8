/*
 * Carries a vote submission in JCE tagged form: a required voteId at tag 0 and an optional list of
 * LiveVoteSubject at tag 1, which readFrom decodes and writeTo emits in the same order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class LivePostVoteRequest extends JceStruct {
    static ArrayList<LiveVoteSubject> cache_voteSubjects;
    public String voteId = "";
    public ArrayList<LiveVoteSubject> voteSubjects = null;

    public LivePostVoteRequest() {
    }

    public LivePostVoteRequest(String voteId, ArrayList<LiveVoteSubject> voteSubjects) {
        this.voteId = voteId;
        this.voteSubjects = voteSubjects;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.voteId = jceInputStream.readString(0, true);
        // The list template is built on the first decode and kept in a static field for every
        // later instance. Its single element tells the decoder the type of each list entry.
        if (cache_voteSubjects == null) {
            cache_voteSubjects = new ArrayList();
            LiveVoteSubject liveVoteSubject = new LiveVoteSubject();
            cache_voteSubjects.add(liveVoteSubject);
        }
        this.voteSubjects = (ArrayList) jceInputStream.read((Object) cache_voteSubjects, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.voteId, 0);
        // voteId goes out with no null check, while voteSubjects is omitted when null, which
        // leaves tag 1 absent for the reader.
        if (this.voteSubjects != null) {
            jceOutputStream.write(this.voteSubjects, 1);
        }
    }
}
