/*
 * Serializes a UI type, a list of AttentPoster, a list of strings and a report string through JCE
 * tags 0 to 3. The list templates are prepared once when the class loads, so readFrom only hands
 * them to the stream. The UI type and poster list are required on read, while tags 2 and 3 are
 * optional and skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAAttentPosterList extends JceStruct {
    /**
     * Initialized at its declaration so the list exists before the static block below adds its
     * element. Declaration initializers and static blocks run in source order.
     */
    static ArrayList<AttentPoster> cache_attentPosterList = new ArrayList<>();
    static ArrayList<String> cache_lines;
    public int uiType = 0;
    public ArrayList<AttentPoster> attentPosterList = null;
    public ArrayList<String> lines = null;
    public String reportParams = "";

    public ONAAttentPosterList() {}

    public ONAAttentPosterList(int uiType, ArrayList<AttentPoster> attentPosterList, ArrayList<String> lines, String reportParams) {
        this.uiType = uiType;
        this.attentPosterList = attentPosterList;
        this.lines = lines;
        this.reportParams = reportParams;
    }

    static {
        // One AttentPoster and one String element give the reader the element types for tags 1 and
        // 2.
        cache_attentPosterList.add(new AttentPoster());
        cache_lines = new ArrayList<>();
        cache_lines.add("");
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uiType, 0);
        jceOutputStream.write(this.attentPosterList, 1);
        if (this.lines != null) {
            jceOutputStream.write(this.lines, 2);
        }
        if (this.reportParams != null) {
            jceOutputStream.write(this.reportParams, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uiType = jceInputStream.read(this.uiType, 0, true);
        this.attentPosterList = (ArrayList) jceInputStream.read((Object) cache_attentPosterList, 1, true);
        this.lines = (ArrayList) jceInputStream.read((Object) cache_lines, 2, false);
        this.reportParams = jceInputStream.readString(3, false);
    }
}
