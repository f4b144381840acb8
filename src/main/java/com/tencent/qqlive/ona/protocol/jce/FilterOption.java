/*
 * One filter choice, a name and value plus a selection flag, carried as three JCE tags.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class FilterOption extends JceStruct {
    public String optionName = "";
    public String optionValue = "";
    /**
     * Defaults to true, so a newly constructed option counts as selected.
     */
    public boolean isSelected = true;

    public FilterOption() {
    }

    public FilterOption(String optionName, String optionValue, boolean isSelected) {
        this.optionName = optionName;
        this.optionValue = optionValue;
        this.isSelected = isSelected;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.optionName, 0);
        jceOutputStream.write(this.optionValue, 1);
        jceOutputStream.write(this.isSelected, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // All three tags are read as required, so a stream lacking any of them fails to decode.
        // writeTo likewise writes every field without null checks.
        this.optionName = jceInputStream.readString(0, true);
        this.optionValue = jceInputStream.readString(1, true);
        this.isSelected = jceInputStream.read(this.isSelected, 2, true);
    }
}
