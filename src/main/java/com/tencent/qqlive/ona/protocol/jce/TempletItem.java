/*
 * Holds one template entry, an integer type code and an opaque byte payload, and encodes or
 * decodes it as JCE tags 0 and 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TempletItem extends JceStruct {
    static byte[] cache_data;
    static int cache_itemType;

    public int itemType = 0;

    public byte[] data = null;

    public TempletItem() {
    }

    public TempletItem(int itemType, byte[] data) {
        this.itemType = itemType;
        this.data = data;
    }

    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.itemType, 0);
        // A null payload is left out, which readFrom tolerates because it reads tag 1 as optional.
        if (this.data != null) {
            jceOutputStream.write(this.data, 1);
        }
    }

    public final void readFrom(JceInputStream jceInputStream) {
        itemType = jceInputStream.read(itemType, 0, true);
        if (cache_data == null) {
            cache_data = new byte[1];
            cache_data[0] = (byte) 0;
        }
        // cache_data is only a type template, so the stream decodes tag 1 as a byte array; it is
        // built once, on the first read by any instance.
        data = jceInputStream.read(cache_data, 1, false);
    }
}
