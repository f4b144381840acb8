/*
 * Models a title row: a required title, an optional subhead, an Action, two MarkLabel lists,
 * report parameters and a fallback title, under JCE tags 0 to 6. cache_action is built in its
 * field initializer and the two list prototypes in the static block, so all of them are ready
 * before the first readFrom. writeTo writes title unconditionally and skips every other field that
 * is null, keeping the output readable by readFrom, where only tag 0 is required.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAUserPosterTitle extends JceStruct
{
    /**
     * Created at class load and shared by every instance as the Action template for tag 2.
     */
    static Action cache_action = new Action();
    static ArrayList<MarkLabel> cache_markLabelList;
    static ArrayList<MarkLabel> cache_subMarkLabelList;
    public String title = "";
    public String subhead = "";
    public Action action = null;

    public ArrayList<MarkLabel> markLabelList = null;
    public ArrayList<MarkLabel> subMarkLabelList = null;
    public String reportParams = "";
    public String deafultTitle = "";

    public ONAUserPosterTitle()
    {
    }

    public ONAUserPosterTitle(String title, String subhead, Action action, ArrayList<MarkLabel> markLabelList, ArrayList<MarkLabel> subMarkLabelList, String reportParams, String deafultTitle)
    {
        this.title = title;
        this.subhead = subhead;
        this.action = action;
        this.markLabelList = markLabelList;
        this.subMarkLabelList = subMarkLabelList;
        this.reportParams = reportParams;
        this.deafultTitle = deafultTitle;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        this.title = inputStream.readString(0, true);
        this.subhead = inputStream.readString(1, false);
        this.action = ((Action)inputStream.read(cache_action, 2, false));
        // Both label lists decode with the same element type, but each goes through its own
        // prototype list.
        this.markLabelList = ((ArrayList)inputStream.read((Object)cache_markLabelList, 3, false));
        this.subMarkLabelList = ((ArrayList)inputStream.read((Object)cache_subMarkLabelList, 4, false));
        this.reportParams = inputStream.readString(5, false);
        this.deafultTitle = inputStream.readString(6, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // title is the only field written without a null check, matching tag 0 being required on
        // read.
        outputStream.write(this.title, 0);
        if (this.subhead != null)
            outputStream.write(this.subhead, 1);
        if (this.action != null)
            outputStream.write(this.action, 2);
        if (this.markLabelList != null)
            outputStream.write(this.markLabelList, 3);
        if (this.subMarkLabelList != null)
            outputStream.write(this.subMarkLabelList, 4);
        if (this.reportParams != null)
            outputStream.write(this.reportParams, 5);
        if (this.deafultTitle != null)
            outputStream.write(this.deafultTitle, 6);
    }

    static
    {
        // One-element prototypes tell the reader the lists' element type
        cache_markLabelList = new ArrayList();
        MarkLabel markLabel = new MarkLabel();
        cache_markLabelList.add(markLabel);
        cache_subMarkLabelList = new ArrayList();
        MarkLabel subMarkLabel = new MarkLabel();
        cache_subMarkLabelList.add(subMarkLabel);
    }
}
