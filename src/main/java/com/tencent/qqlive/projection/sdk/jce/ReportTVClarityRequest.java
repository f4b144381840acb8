/*
 * Request holding just a ClarityData struct at tag 0; when the field is null writeTo produces an
 * empty encoding. readFrom hands the stream a shared static prototype so it decodes tag 0 as a
 * ClarityData, and the read is optional.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ReportTVClarityRequest extends JceStruct {
    static ClarityData cache_stClarityData;
    public ClarityData stClarityData = null;

    public ReportTVClarityRequest() {
    }

    public ReportTVClarityRequest(ClarityData stClarityData) {
        this.stClarityData = stClarityData;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        ClarityData clarityData = this.stClarityData;
        if (clarityData != null) {
            out.write(clarityData, 0);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        // Created lazily and shared by all instances; it acts as a type sample for the nested
        // read.
        if (cache_stClarityData == null) {
            cache_stClarityData = new ClarityData();
        }
        this.stClarityData = (ClarityData) in.read(cache_stClarityData, 0, false);
    }
}
