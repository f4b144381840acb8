/*
 * Price-center reply: a required error code at tag 0, then optional token and url_params strings
 * at tags 1 and 2, each skipped on write when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

    /**
     * 价格中心说请求返回
     * 
     */
    public final class PriceCloudResponse extends JceStruct
    {

    	public int errCode;
    	public String token;
    	public String url_params;
    	public PriceCloudResponse()
    	{
    		errCode = 0;

    		token = "";

    		url_params = "";
    	}
    	
    	public PriceCloudResponse(int errCode, String token, String url_params)
    	{
    		this.errCode = errCode;
    		this.token = token;
    		this.url_params = url_params;
    	}
    	

    	@Override
    	public void writeTo(JceOutputStream _os)
    	{
    		_os.write(errCode, 0);
    		if (null != token)
    		{
    			_os.write(token, 1);
    		}

    		if (null != url_params)
    		{
    			_os.write(url_params, 2);
    		}
    	}

    	@Override
    	public void readFrom(JceInputStream _is)
    	{
    		// Only the error code must be present; a reply that carries just tag 0 decodes with
    		// token and url_params set to null.
    		errCode = _is.read(errCode, 0, true);
    		token = _is.readString(1, false);
    		url_params = _is.readString(2, false);
    	}


    }
