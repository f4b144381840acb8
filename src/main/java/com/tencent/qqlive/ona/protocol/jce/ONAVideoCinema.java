/*
 * Holds a required list of PersonalizeVideoItem entries plus a type, a page size and a version
 * string, encoded as JCE tags 1 to 4, leaving tag 0 unused. The list prototype is created in its
 * field initializer and filled by the static block at class load, so it is ready before any
 * readFrom.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAVideoCinema extends JceStruct
{
    static ArrayList<PersonalizeVideoItem> cache_itemList = new ArrayList();
    public ArrayList<PersonalizeVideoItem> itemList = null;

    public int type = 0;
    public int pageSize = 0;
    public String version = "";

    static
    {
        // A one-element prototype tells the reader the list's element type
        PersonalizeVideoItem videoItem = new PersonalizeVideoItem();
        cache_itemList.add(videoItem);
    }

    public ONAVideoCinema()
    {
    }

    public ONAVideoCinema(ArrayList<PersonalizeVideoItem> itemList, int type, int pageSize, String version)
    {
        this.itemList = itemList;
        this.type = type;
        this.pageSize = pageSize;
        this.version = version;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        this.itemList = ((ArrayList)inputStream.read((Object)cache_itemList, 1, true));
        this.type = inputStream.read(this.type, 2, false);
        this.pageSize = inputStream.read(this.pageSize, 3, false);
        this.version = inputStream.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // itemList is written without a null check since tag 1 is required on read; type and
        // pageSize are ints and are always written.
        outputStream.write(this.itemList, 1);
        outputStream.write(this.type, 2);
        outputStream.write(this.pageSize, 3);
        if (this.version != null)
            outputStream.write(this.version, 4);
    }
}
