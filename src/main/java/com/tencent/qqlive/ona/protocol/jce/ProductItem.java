/*
 * One product line in a purchase, with an id at tag 0 and a quantity at tag 1; both are always
 * written and both are required when read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ProductItem extends JceStruct
{

	public ProductItem()
	{
		strProductId = "";

		iProductNum = 0;
	}
	
	public ProductItem(String strProductId, int iProductNum)
	{
		this.strProductId = strProductId;
		this.iProductNum = iProductNum;
	}
	
	public String strProductId;
	public int iProductNum;
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(strProductId, 0);
		_os.write(iProductNum, 1);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		strProductId = _is.readString(0, true);
		// A missing tag 1 makes the read fail rather than defaulting the quantity to 0.
		iProductNum = _is.read(iProductNum, 1, true);
	}


}
