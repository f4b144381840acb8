/*
 * Purchase reply: a required error code and message at tags 0 and 1, and an optional billno string
 * at tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
   * 购买回包
   * 
   */
  public final class PropertyPayResponse extends JceStruct
  {

  	
  	public int errCode;
  	public String msg;
  	public String billno;
  	public PropertyPayResponse()
  	{
  		errCode = 0;

  		msg = "";

  		billno = "";
  	}
  	
  	public PropertyPayResponse(int errCode, String msg, String billno)
  	{
  		this.errCode = errCode;
  		this.msg = msg;
  		this.billno = billno;
  	}
  	
  
  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(errCode, 0);
  		// msg is written without a null check because it is a required field.
  		_os.write(msg, 1);
  		if (null != billno)
  		{
  			_os.write(billno, 2);
  		}
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		errCode = _is.read(errCode, 0, true);
  		msg = _is.readString(1, true);
  		// A reply without tag 2 decodes with billno null, not the empty default set by the
  		// constructor.
  		billno = _is.readString(2, false);
  	}


  }
