/*
 * Converts a split space's color and height to and from JCE tagged binary at tags 0 and 1; neither
 * tag is required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *@description 分割间隔
 **/
public final class ONASplitSpace extends JceStruct{

    /**
     * 颜色
     */
    public String color = "";

    /**
     * 高度
     */
    public int height = 0;

    public ONASplitSpace(){
    }

    public ONASplitSpace(String color, int height) {
        this.color = color;
        this.height = height;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The color is written only when non-null, while the height is always written.
        if (this.color != null) {
            _os.write(this.color, 0);
        }
        _os.write(this.height, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.color = _is.readString(0, false);
        this.height = _is.read(height, 1, false);
    }
}
