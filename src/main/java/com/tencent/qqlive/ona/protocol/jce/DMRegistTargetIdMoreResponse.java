/*
 * Reply mapping each requested id to a DMRegistResultInfo, with an error code at required tag 0
 * and the map at optional tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class DMRegistTargetIdMoreResponse extends JceStruct {
    /**
     * Unlike the other prototypes, this one is filled in the static initializer instead of on
     * first read. Its single entry only supplies the key and value types the reader needs.
     */
    static Map<String, DMRegistResultInfo> cache_stMap;
    public int errCode;
    public Map<String, DMRegistResultInfo> stMap;
    
    public DMRegistTargetIdMoreResponse() {
        this.errCode = 0;
        this.stMap = null;
    }
    
    public DMRegistTargetIdMoreResponse(int errCode, Map<String, DMRegistResultInfo> stMap) {
        this.errCode = 0;
        this.stMap = null;
        this.errCode = errCode;
        this.stMap = stMap;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(this.errCode, 0);
        // A null map is omitted, so tag 1 reads back as absent.
        if (this.stMap != null) {
            jceoutputstream.write(this.stMap, 1);
        }
    }
    
    static {
        cache_stMap = new HashMap<String, DMRegistResultInfo>();
        final DMRegistResultInfo value = new DMRegistResultInfo();
        DMRegistTargetIdMoreResponse.cache_stMap.put("", value);
    }
    
    @Override
    public void readFrom(JceInputStream jcestream) {
        this.errCode = jcestream.read(this.errCode, 0, true);
        // The cast restores the generic map type, which the Object-typed read does not carry.
        this.stMap = (Map<String, DMRegistResultInfo>)jcestream.read((Object)DMRegistTargetIdMoreResponse.cache_stMap, 1, false);
    }
}
