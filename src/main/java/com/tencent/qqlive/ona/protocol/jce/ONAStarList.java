/*
 * Holds a list of ActorInfo entries with a display flag, a data key and report parameters, and
 * converts them to and from the JCE tagged binary format. readFrom and writeTo use the same tags,
 * 0 through 3 in ascending order, so what one writes the other can read back. Tags 0 and 1 are
 * required on read; 2 and 3 are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAStarList extends JceStruct
{
    /**
     * Shared by all instances and built lazily on the first readFrom.
     */
    static ArrayList<ActorInfo> cache_starList;
    public ArrayList<ActorInfo> starList = null;
    public byte showFlag = 0;
    public String dataKey = "";
    public String reportParams = "";

    public ONAStarList()
    {
    }

    public ONAStarList(ArrayList<ActorInfo> starList, byte showFlag, String dataKey, String reportParams)
    {
        this.starList = starList;
        this.showFlag = showFlag;
        this.dataKey = dataKey;
        this.reportParams = reportParams;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        if (cache_starList == null)
        {
            // A one-element prototype tells the reader the list's element type
            cache_starList = new ArrayList();
            ActorInfo actorInfo = new ActorInfo();
            cache_starList.add(actorInfo);
        }
        this.starList = ((ArrayList)inputStream.read((Object)cache_starList, 0, true));
        this.showFlag = inputStream.read(this.showFlag, 1, true);
        this.dataKey = inputStream.readString(2, false);
        this.reportParams = inputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // Written without a null check because tag 0 is required on read, so starList must be set
        // before calling writeTo.
        outputStream.write(this.starList, 0);
        outputStream.write(this.showFlag, 1);
        if (this.dataKey != null)
            outputStream.write(this.dataKey, 2);
        if (this.reportParams != null)
            outputStream.write(this.reportParams, 3);
    }
}
