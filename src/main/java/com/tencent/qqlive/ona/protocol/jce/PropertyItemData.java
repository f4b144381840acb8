/*
 * Holds one balance entry made of a type code, a name and a count; all three fields are written
 * unconditionally and are required on read at tags 0, 1 and 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

  public final class PropertyItemData extends JceStruct
  {

  	public PropertyItemData()
  	{
  		propertyType = 0;

  		propertyName = "";

  		propertyCount = 0L;
  	}
  	
  	public PropertyItemData(int propertyType, String propertyName, long propertyCount)
  	{
  		this.propertyType = propertyType;
  		this.propertyName = propertyName;
  		this.propertyCount = propertyCount;
  	}
  	
  	public int propertyType;
  	public String propertyName;
  	/**
  	 * Stored as a long, so a count above 2147483647 is kept rather than overflowing.
  	 */
  	public long propertyCount;
  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(propertyType, 0);
  		_os.write(propertyName, 1);
  		_os.write(propertyCount, 2);
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		propertyType = _is.read(propertyType, 0, true);
  		propertyName = _is.readString(1, true);
  		propertyCount = _is.read(propertyCount, 2, true);
  	}


  }
