/*
 * Pairs a head image URL and a float location with optional tips text, all JCE-encoded at tags 0
 * to 2; the first two fields are required on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

  public final class PursuitItem extends JceStruct
  {

  	public PursuitItem()
  	{
  		headImageUrl = "";

  		location = 0;

  		tips = "";
  	}
  	
  	public PursuitItem(String headImageUrl, float location, String tips)
  	{
  		this.headImageUrl = headImageUrl;
  		this.location = location;
  		this.tips = tips;
  	}
  	
  	public String headImageUrl;
  	public float location;
  	public String tips;
  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(headImageUrl, 0);
  		_os.write(location, 1);
  		if (null != tips)
  		{
  			_os.write(tips, 2);
  		}
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		headImageUrl = _is.readString(0, true);
  		location = _is.read(location, 1, true);
  		// Absent tips decode as null, and null tips are left out on write.
  		tips = _is.readString(2, false);
  	}


  }
