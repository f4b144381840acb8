/*
 * A video card made of a required int UI type and VideoIntroduction, an optional IconTagText list
 * and an optional VideoAttentItem, under JCE tags 0 to 3. readFrom builds each prototype the first
 * time it is needed and reuses it afterward. writeTo writes the two required fields directly and
 * skips the two optional ones when null, mirroring which tags readFrom requires.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAVideoCard extends JceStruct
{
    static VideoIntroduction cache_intro;
    static ArrayList<IconTagText> cache_lineTag;
    static VideoAttentItem cache_attentItem;
    public int uiType = 0;
    public VideoIntroduction intro = null;
    public ArrayList<IconTagText> lineTag = null;
    public VideoAttentItem attentItem = null;

    public ONAVideoCard()
    {
    }

    public ONAVideoCard(int uiType, VideoIntroduction intro, ArrayList<IconTagText> lineTag, VideoAttentItem attentItem)
    {
        this.uiType = uiType;
        this.intro = intro;
        this.lineTag = lineTag;
        this.attentItem = attentItem;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        this.uiType = inputStream.read(this.uiType, 0, true);
        if (cache_intro == null)
            cache_intro = new VideoIntroduction();
        this.intro = ((VideoIntroduction)inputStream.read(cache_intro, 1, true));
        if (cache_lineTag == null)
        {
            // A one-element prototype tells the reader the list's element type
            cache_lineTag = new ArrayList();
            IconTagText tagText = new IconTagText();
            cache_lineTag.add(tagText);
        }
        this.lineTag = ((ArrayList)inputStream.read((Object)cache_lineTag, 2, false));
        if (cache_attentItem == null)
            cache_attentItem = new VideoAttentItem();
        // Tag 3 is optional, so a stream without it still reads.
        this.attentItem = ((VideoAttentItem)inputStream.read(cache_attentItem, 3, false));
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.uiType, 0);
        // intro has no null check; readFrom requires tag 1, so it must be set before writing.
        outputStream.write(this.intro, 1);
        if (this.lineTag != null)
            outputStream.write(this.lineTag, 2);
        if (this.attentItem != null)
            outputStream.write(this.attentItem, 3);
    }
}
