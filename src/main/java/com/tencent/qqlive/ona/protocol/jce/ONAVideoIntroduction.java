/*
 * Combines a required VideoIntroduction at JCE tag 0 with an optional IconTagText list at tag 1.
 * Both prototypes are created on the first readFrom and then shared by all instances. writeTo
 * writes intro unconditionally and writes lineTag only when it is not null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAVideoIntroduction extends JceStruct
{
    static VideoIntroduction cache_intro;
    static ArrayList<IconTagText> cache_lineTag;
    public VideoIntroduction intro = null;
    public ArrayList<IconTagText> lineTag = null;

    public ONAVideoIntroduction()
    {
    }

    public ONAVideoIntroduction(VideoIntroduction intro, ArrayList<IconTagText> lineTag)
    {
        this.intro = intro;
        this.lineTag = lineTag;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        if (cache_intro == null)
            cache_intro = new VideoIntroduction();
        this.intro = ((VideoIntroduction)inputStream.read(cache_intro, 0, true));
        if (cache_lineTag == null)
        {
            // A one-element prototype tells the reader the list's element type
            cache_lineTag = new ArrayList();
            IconTagText tagText = new IconTagText();
            cache_lineTag.add(tagText);
        }
        // Tag 1 is optional, so data holding only the introduction still reads.
        this.lineTag = ((ArrayList)inputStream.read((Object)cache_lineTag, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // intro must be non-null here because readFrom treats tag 0 as required.
        outputStream.write(this.intro, 0);
        if (this.lineTag != null)
            outputStream.write(this.lineTag, 1);
    }
}
