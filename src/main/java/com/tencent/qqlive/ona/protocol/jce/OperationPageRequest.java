/*
 * A page request carrying three optional strings, type, data key and page context, at JCE tags 0
 * to 2. Because none of them is required, readFrom accepts any subset, and writeTo writes only the
 * non-null ones in tag order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class OperationPageRequest extends JceStruct
{
    public String type = "";
    public String dataKey = "";
    public String pageContext = "";

    public OperationPageRequest()
    {
    }

    public OperationPageRequest(String type, String dataKey, String pageContext)
    {
        this.type = type;
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        // No prototypes are needed since every field is a plain string.
        this.type = inputStream.readString(0, false);
        this.dataKey = inputStream.readString(1, false);
        this.pageContext = inputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        if (this.type != null)
            outputStream.write(this.type, 0);
        if (this.dataKey != null)
            outputStream.write(this.dataKey, 1);
        if (this.pageContext != null)
            outputStream.write(this.pageContext, 2);
    }
}
