/*
 * Request listing ids to register, with an int type at tag 0 and a list of strings at tag 1. Both
 * are required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DMRegistTargetIdMoreRequest extends JceStruct {
    /**
     * One-element prototype list created on the first readFrom. Its string element tells the
     * reader that each entry is a string.
     */
    static ArrayList<String> cache_vecIdList;
    public int wRegistType;
    public ArrayList<String> vecIdList;
    
    public DMRegistTargetIdMoreRequest() {
        this.wRegistType = 0;
        this.vecIdList = null;
    }
    
    public DMRegistTargetIdMoreRequest(int wRegistType, ArrayList<String> vecIdList) {
        this.wRegistType = 0;
        this.vecIdList = null;
        this.wRegistType = wRegistType;
        this.vecIdList = vecIdList;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.wRegistType, 0);
        // The list is written without a null check, which matches the required tag 1 in readFrom.
        jceoutputstream.write(this.vecIdList, 1);
    }
    
    static {
        cache_vecIdList = null;
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.wRegistType = jcestream.read(this.wRegistType, 0, true);
        // The static field keeps this prototype for every later decode of the class.
        if (DMRegistTargetIdMoreRequest.cache_vecIdList == null) {
            (DMRegistTargetIdMoreRequest.cache_vecIdList = new ArrayList<String>()).add("");
        }
        this.vecIdList = (ArrayList<String>)jcestream.read((Object)DMRegistTargetIdMoreRequest.cache_vecIdList, 1, true);
    }
}
