/*
 * Describes one filter as a JCE struct: a key at tag 0, a list of FilterOption at tag 1 and an
 * optional name at tag 2. The key and the option list are written without null checks and are
 * required on read; the name is skipped when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoFilterItem extends JceStruct {
    static ArrayList<FilterOption> cache_optionList;
    public String fileterItemKey;
    public String fileterName;
    public ArrayList<FilterOption> optionList;

    public VideoFilterItem() {
        this.fileterItemKey = "";
        this.optionList = null;
        this.fileterName = "";
    }

    public VideoFilterItem(String fileterItemKey, ArrayList<FilterOption> optionList, String fileterName) {
        this.fileterItemKey = "";
        this.optionList = null;
        this.fileterName = "";
        this.fileterItemKey = fileterItemKey;
        this.optionList = optionList;
        this.fileterName = fileterName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.fileterItemKey, 0);
        _os.write(this.optionList, 1);
        if (this.fileterName != null) {
            _os.write(this.fileterName, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.fileterItemKey = _is.readString(0, true);
        // The FilterOption prototype list is created once on the first decode and reused by every
        // instance as the element template for tag 1.
        if (cache_optionList == null) {
            cache_optionList = new ArrayList<>();
            cache_optionList.add(new FilterOption());
        }
        this.optionList = (ArrayList) _is.read((Object) cache_optionList, 1, true);
        this.fileterName = _is.readString(2, false);
    }
}
