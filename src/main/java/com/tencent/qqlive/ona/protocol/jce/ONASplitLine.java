/*
 * Converts a split line's color, spacing byte and layout type to and from JCE tagged binary at
 * tags 0 to 2; every field is optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *@description 分割线
 **/
public final class ONASplitLine extends JceStruct{

    /**
     * 颜色
     */
    public String color = "";

    /**
     * 分割线四周间隔
     */
    public byte aroundSpace = 0;

    /**
     * 版式类型
     */
    public int uiType = 0;

    public ONASplitLine(){
    }

    public ONASplitLine(String color, byte aroundSpace, int uiType) {
        this.color = color;
        this.aroundSpace = aroundSpace;
        this.uiType = uiType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null color is left out; the other two fields are primitives and always written.
        if (this.color != null) {
            _os.write(this.color, 0);
        }
        _os.write(this.aroundSpace, 1);
        _os.write(this.uiType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.color = _is.readString(0, false);
        // Missing tags keep the current values, which are 0 on a new instance.
        this.aroundSpace = _is.read(aroundSpace, 1, false);
        this.uiType = _is.read(uiType, 2, false);
    }
}
