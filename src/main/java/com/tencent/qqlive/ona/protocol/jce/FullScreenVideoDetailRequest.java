/*
 * Builds the request for a full-screen video detail page as a JCE struct: a video id, a list of
 * integer selectors, and three optional ids. vid and dataSelector are written without null checks
 * and are required when read, so both must be set before writeTo is called. cid, lid and pid are
 * skipped when null and may be absent on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class FullScreenVideoDetailRequest extends JceStruct
{

    public FullScreenVideoDetailRequest()
    {
        vid = "";
        dataSelector = null;
        cid = "";
        lid = "";
        pid = "";
    }

    public FullScreenVideoDetailRequest(String vid, ArrayList<Integer> dataSelector, String cid, String lid, String pid)
    {
        this.vid = "";
        this.dataSelector = null;
        this.cid = "";
        this.lid = "";
        this.pid = "";
        this.vid = vid;
        this.dataSelector = dataSelector;
        this.cid = cid;
        this.lid = lid;
        this.pid = pid;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(vid, 0);
        out.write(dataSelector, 1);
        if(cid != null)
            out.write(cid, 2);
        if(lid != null)
            out.write(lid, 3);
        if(pid != null)
            out.write(pid, 4);
    }

    static 
    {
        cache_dataSelector = null;
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        vid = in.readString(0, true);
        if(cache_dataSelector == null)
        {
            // The cached list holding a single Integer 0 only tells the stream that the elements
            // are integers. It is created on the first readFrom and shared afterwards.
            cache_dataSelector = new ArrayList<Integer>();
            Integer integer = Integer.valueOf(0);
            cache_dataSelector.add(integer);
        }
        // Tag 1 is required, so decoding fails if the input carries no selector list.
        dataSelector = (ArrayList)in.read(cache_dataSelector, 1, true);
        cid = in.readString(2, false);
        lid = in.readString(3, false);
        pid = in.readString(4, false);
    }

    public String vid;
    public ArrayList<Integer> dataSelector;
    public String cid;
    public String lid;
    public String pid;
    static ArrayList<Integer> cache_dataSelector;
}
