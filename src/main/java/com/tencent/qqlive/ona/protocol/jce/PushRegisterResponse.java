/*
 * Push registration reply holding one int status, always written and required on read at tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

  /**
   * PUSH推送后台注册返回信息
   * 
   */
  public final class PushRegisterResponse extends JceStruct
  {

  	public int status;
  	public PushRegisterResponse()
  	{
  		status = 0;
  	}
  	
  	public PushRegisterResponse(int status)
  	{
  		this.status = status;
  	}
  	

  	
  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(status, 0);
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		// A stream without tag 0 makes the read fail instead of keeping the default 0.
  		status = _is.read(status, 0, true);
  	}


  }
