/*
 * Asks for balances: a platform string at tag 0, the list of coin types to query at tag 1 and a
 * login-check flag at tag 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

  /**
   * 获取余额请求
   * 
   */
  public final class PropertyMineRequest extends JceStruct
  {

  	static ArrayList<Integer> cache_vecCoinType;
  	public String strPf;
  	public ArrayList<Integer> vecCoinType;
  	public boolean bCheckLogin;
  	
  	public PropertyMineRequest()
  	{
  		strPf = "";

  		vecCoinType = null;

  		// Defaults to true, and readFrom passes the current value, so an absent tag 2 leaves the
  		// check on for a newly built request.
  		bCheckLogin = true;
  	}
  	
  	public PropertyMineRequest(String strPf, ArrayList<Integer> vecCoinType, boolean bCheckLogin)
  	{
  		this.strPf = strPf;
  		this.vecCoinType = vecCoinType;
  		this.bCheckLogin = bCheckLogin;
  	}
  	
  
  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(strPf, 0);
  		_os.write(vecCoinType, 1);
  		_os.write(bCheckLogin, 2);
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		strPf = _is.readString(0, true);
  		// Built once; the single int 0 marks tag 1 as a list of integers for the decoder.
  		if (null == cache_vecCoinType)
  		{
  			cache_vecCoinType = new ArrayList<Integer>();
  			int _tmp_cache_element_vecCoinType = 0;
  			cache_vecCoinType.add(_tmp_cache_element_vecCoinType);
  		}
  		vecCoinType = (ArrayList<Integer>) _is.read((Object) cache_vecCoinType, 1, true);
  		bCheckLogin = _is.read(bCheckLogin, 2, false);
  	}


  }
