/*
 * Registration data sent to the push backend: guid, qq, netState and bid are required strings at
 * tags 0 to 3, and appVer, pushOn and omgId are optional strings at tags 4 to 6.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

  /**
   * PUSH推送后台注册提交信息
   * 
   */
  public final class PushRegisterRequest extends JceStruct
  {

  	public String guid;
  	public String qq;
  	public String netState;
  	public String bid;
  	public String appVer;
  	public String pushOn;
  	public String omgId;
  	public PushRegisterRequest()
  	{
  		guid = "";

  		qq = "";

  		netState = "";

  		bid = "";

  		// These optional fields default to the strings "0", "1" and "0" rather than empty, and
  		// every field here is a String, the numeric-looking ones included.
  		appVer = "0";

  		pushOn = "1";

  		omgId = "0";
  	}
  	
  	public PushRegisterRequest(String guid, String qq, String netState, String bid, String appVer, String pushOn, String omgId)
  	{
  		this.guid = guid;
  		this.qq = qq;
  		this.netState = netState;
  		this.bid = bid;
  		this.appVer = appVer;
  		this.pushOn = pushOn;
  		this.omgId = omgId;
  	}
  	

  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(guid, 0);
  		_os.write(qq, 1);
  		_os.write(netState, 2);
  		_os.write(bid, 3);
  		if (null != appVer)
  		{
  			_os.write(appVer, 4);
  		}
  		if (null != pushOn)
  		{
  			_os.write(pushOn, 5);
  		}
  		if (null != omgId)
  		{
  			_os.write(omgId, 6);
  		}
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		guid = _is.readString(0, true);
  		qq = _is.readString(1, true);
  		netState = _is.readString(2, true);
  		bid = _is.readString(3, true);
  		// If tags 4 to 6 are missing, these fields become null and replace the constructor
  		// defaults.
  		appVer = _is.readString(4, false);
  		pushOn = _is.readString(5, false);
  		omgId = _is.readString(6, false);
  	}


  }
