/*
 * Describes one ranked entry (title, position, MarkLabel list and order change) and maps it to and
 * from Jce tags 0 to 3. Only the title is required when reading. The other fields are omitted from
 * output when null, or fall back to their current values when absent.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RankItem extends JceStruct {
    /**
     * Template list holding one empty MarkLabel, built lazily on the first read and shared by
     * every instance, so the reader knows which element type tag 2 holds.
     */
    static ArrayList<MarkLabel> cache_markLabelList;
    public int changeOrder = 0;
    public ArrayList<MarkLabel> markLabelList = null;
    public String position = "";
    public String title = "";

    public RankItem() {
    }

    public RankItem(String title, String position, ArrayList<MarkLabel> markLabelList, int changeOrder) {
        this.title = title;
        this.position = position;
        this.markLabelList = markLabelList;
        this.changeOrder = changeOrder;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // Written with no null check, matching readFrom, which treats tag 0 as required.
        out.write(this.title, 0);
        // Null optional fields are skipped, leaving their tags absent, which is why readFrom reads
        // them with the required flag off.
        if (this.position != null) {
            out.write(this.position, 1);
        }
        if (this.markLabelList != null) {
            out.write(this.markLabelList, 2);
        }
        out.write(this.changeOrder, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.title = in.readString(0, true);
        this.position = in.readString(1, false);
        if (cache_markLabelList == null) {
            cache_markLabelList = new ArrayList<>();
            cache_markLabelList.add(new MarkLabel());
        }
        this.markLabelList = (ArrayList) in.read((Object) cache_markLabelList, 2, false);
        this.changeOrder = in.read(this.changeOrder, 3, false);
    }
}
