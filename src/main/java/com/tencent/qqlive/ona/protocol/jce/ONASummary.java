/*
 * A text block with a default line count, right-corner text and a UI type byte, encoded as JCE
 * tags 0 to 3. content (tag 0) is required when read. The other fields are optional, and readFrom
 * passes each numeric field's current value for use when its tag is missing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONASummary extends JceStruct
{
    public String content = "";
    public int defaultLines = 0;
    public String rightCornerText = "";
    public byte uiType = 0;

    public ONASummary()
    {
    }

    public ONASummary(String content, int defaultLines, String rightCornerText, byte uiType)
    {
        this.content = content;
        this.defaultLines = defaultLines;
        this.rightCornerText = rightCornerText;
        this.uiType = uiType;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        this.content = inputStream.readString(0, true);
        this.defaultLines = inputStream.read(this.defaultLines, 1, false);
        this.rightCornerText = inputStream.readString(2, false);
        this.uiType = inputStream.read(this.uiType, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.content, 0);
        outputStream.write(this.defaultLines, 1);
        // Only rightCornerText is null-checked; content at tag 0 is written as is.
        if (this.rightCornerText != null)
            outputStream.write(this.rightCornerText, 2);
        outputStream.write(this.uiType, 3);
    }
}
