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

  	
  	/**
  	 * errCode and msg are always written and read with true. billno is null-guarded and read with
  	 * false.
  	 */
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
  		_os.a(errCode, 0);
  		_os.a(msg, 1);
  		if (null != billno)
  		{
  			_os.a(billno, 2);
  		}
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		errCode = _is.a(errCode, 0, true);
  		// msg is read with true, so it is treated like errCode rather than like billno.
  		msg = _is.a(1, true);
  		billno = _is.a(2, false);
  	}


  }
