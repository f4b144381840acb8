/*
 * Asks for watch records to be removed, either through a list of record ids at tag 0 or through
 * the isDeleteAll flag at tag 1; both are optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class WatchRecordDeleteRequest extends JceStruct {
    static ArrayList<String> cache_recordIdList;
    public ArrayList<String> recordIdList;
    public boolean isDeleteAll;

    /**
     * isDeleteAll defaults to true, and an incoming stream without tag 1 keeps that value.
     */
    public WatchRecordDeleteRequest() {
        this.recordIdList = null;
        this.isDeleteAll = true;
    }

    public WatchRecordDeleteRequest(ArrayList<String> recordIdList, boolean isDeleteAll) {
        this.recordIdList = recordIdList;
        this.isDeleteAll = isDeleteAll;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.recordIdList) {
            _os.write(this.recordIdList, 0);
        }
        _os.write(this.isDeleteAll, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Generics are erased at run time, so the template list holds one empty string to tell the
        // stream that tag 0 is a list of strings.
        if (null == cache_recordIdList) {
            cache_recordIdList = new ArrayList<String>();
            String sampleId = "";
            cache_recordIdList.add(sampleId);

        }
        this.recordIdList = (ArrayList<String>) _is.read((Object) cache_recordIdList, 0, false);
        this.isDeleteAll = _is.read(this.isDeleteAll, 1, false);
    }
}
