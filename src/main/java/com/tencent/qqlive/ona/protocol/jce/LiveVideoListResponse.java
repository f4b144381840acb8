/*
 * Holds a list response made of an error code, a list of TempletLine rows, a page context string
 * and a next-page flag, under tags 0 to 3. Only errCode is required on read. uiData and
 * pageContext are written only when non-null, and isHaveNextPage, which starts as true, is written
 * on every call.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class LiveVideoListResponse extends JceStruct
{

	public LiveVideoListResponse()
	{
		errCode = 0;
		uiData = null;
		pageContext = "";
		isHaveNextPage = true;
	}

	public LiveVideoListResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean isHaveNextPage)
	{
		this.errCode = errCode;
		this.uiData = uiData;
		this.pageContext = pageContext;
		this.isHaveNextPage = isHaveNextPage;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(errCode, 0);
		if (null != uiData)
		{
			_os.write(uiData, 1);
		}
		if (null != pageContext)
		{
			_os.write(pageContext, 2);
		}
		_os.write(isHaveNextPage, 3);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		errCode = _is.read(errCode, 0, true);
		// The element template for uiData is built lazily on the first readFrom rather than in a
		// static block. Later calls reuse the same one-element list held in the static field.
		if (cache_uiData == null)
		{
			cache_uiData = new ArrayList<TempletLine>();
			TempletLine localTempletLine = new TempletLine();
			cache_uiData.add(localTempletLine);
		}
		uiData = (ArrayList<TempletLine>) _is.read((Object) cache_uiData, 1, false);
		pageContext = _is.readString(2, false);
		isHaveNextPage = _is.read(isHaveNextPage, 3, false);
	}

	public int errCode;
	public ArrayList<TempletLine> uiData;
	public String pageContext;
	public boolean isHaveNextPage;
	static ArrayList<TempletLine> cache_uiData;
}
