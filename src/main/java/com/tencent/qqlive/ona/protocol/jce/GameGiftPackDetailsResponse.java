/*
 * Holds the details of a game gift pack: an error code, a cdKey string, key-value items, hyperlink
 * keywords and a tips string as tags 0 to 4. errCode and cdKey are written unconditionally and are
 * the two required tags on read, so cdKey must be non-null before writeTo is called. The two lists
 * and tips are skipped when null. readFrom builds the static prototype lists for KVItem and
 * HyperlinksKeyWord on first use, and these are then shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class GameGiftPackDetailsResponse extends JceStruct
{

    public GameGiftPackDetailsResponse()
    {
        errCode = 0;
        cdKey = "";
        kvItemList = null;
        keyWordList = null;
        tips = "";
    }

    public GameGiftPackDetailsResponse(int errCode, String cdKey, ArrayList<KVItem> kvItemList, ArrayList<HyperlinksKeyWord> keyWordList, String tips)
    {
        this.errCode = 0;
        this.cdKey = "";
        this.kvItemList = null;
        this.keyWordList = null;
        this.tips = "";
        this.errCode = errCode;
        this.cdKey = cdKey;
        this.kvItemList = kvItemList;
        this.keyWordList = keyWordList;
        this.tips = tips;
    }

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(errCode, 0);
        out.write(cdKey, 1);
        if(kvItemList != null)
            out.write(kvItemList, 2);
        if(keyWordList != null)
            out.write(keyWordList, 3);
        if(tips != null)
            out.write(tips, 4);
    }

    static 
    {
        cache_kvItemList = null;
        cache_keyWordList = null;
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        errCode = in.read(errCode, 0, true);
        // Tag 1 is required, so decoding fails if the input has no cdKey.
        cdKey = in.readString(1, true);
        if(cache_kvItemList == null)
        {
            // The list holds one KVItem only to tell the stream the element type of tag 2.
            cache_kvItemList = new ArrayList<KVItem>();
            KVItem kvItem = new KVItem();
            cache_kvItemList.add(kvItem);
        }
        kvItemList = (ArrayList)in.read(cache_kvItemList, 2, false);
        if(cache_keyWordList == null)
        {
            // A separate prototype is kept for tag 3 because its element type differs from tag 2.
            cache_keyWordList = new ArrayList<HyperlinksKeyWord>();
            HyperlinksKeyWord keyWord = new HyperlinksKeyWord();
            cache_keyWordList.add(keyWord);
        }
        keyWordList = (ArrayList)in.read(cache_keyWordList, 3, false);
        // tips is optional. readString takes no fallback argument, unlike the int reads.
        tips = in.readString(4, false);
    }

    public int errCode;
    public String cdKey;
    public ArrayList<KVItem> kvItemList;
    public ArrayList<HyperlinksKeyWord> keyWordList;
    public String tips;
    static ArrayList<KVItem> cache_kvItemList;
    static ArrayList<HyperlinksKeyWord> cache_keyWordList;
}
