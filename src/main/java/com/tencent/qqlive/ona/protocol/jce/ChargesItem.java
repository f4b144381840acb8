/*
 * Encodes one charge entry: propertyType and num are always written and read as required tags 0
 * and 1, while the three strings under tags 2 to 4 are written only when non-null and read as
 * optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ChargesItem extends JceStruct {
    public int propertyType = 0;
    public long num = 0;
    public String icon = "";
    public String unit = "";
    public String desc = "";

    public ChargesItem() {
    }

    public ChargesItem(int propertyType, long num, String icon, String unit, String desc) {
        this.propertyType = propertyType;
        this.num = num;
        this.icon = icon;
        this.unit = unit;
        this.desc = desc;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.propertyType, 0);
        out.write(this.num, 1);
        if (this.icon != null) {
            out.write(this.icon, 2);
        }
        if (this.unit != null) {
            out.write(this.unit, 3);
        }
        if (this.desc != null) {
            out.write(this.desc, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.propertyType = in.read(this.propertyType, 0, true);
        this.num = in.read(this.num, 1, true);
        // readString takes no default, unlike the numeric reads above that pass the current field
        // value, so icon, unit and desc are replaced by whatever it returns rather than keeping
        // their initial empty strings.
        this.icon = in.readString(2, false);
        this.unit = in.readString(3, false);
        this.desc = in.readString(4, false);
    }
}
