/*
 * Request naming a video by dataKey at tag 0, together with an optional list of option id strings
 * at tag 1. The list is written only when non-null and is read as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DislikeVideoRequest extends JceStruct {
    static ArrayList<String> cache_optionIds;
    public String dataKey = "";
    public ArrayList<String> optionIds = null;

    public DislikeVideoRequest() {
    }

    public DislikeVideoRequest(String dataKey, ArrayList<String> optionIds) {
        this.dataKey = dataKey;
        this.optionIds = optionIds;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.dataKey, 0);
        if (this.optionIds != null) {
            out.write(this.optionIds, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.dataKey = in.readString(0, true);
        // The empty string in the shared prototype list marks the elements of tag 1 as strings for
        // the decoder.
        if (cache_optionIds == null) {
            cache_optionIds = new ArrayList();
            cache_optionIds.add("");
        }
        this.optionIds = (ArrayList) in.read((Object) cache_optionIds, 1, false);
    }
}
