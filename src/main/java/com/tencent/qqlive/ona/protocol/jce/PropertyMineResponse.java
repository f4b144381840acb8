/*
 * Balance reply carrying a required error code, a required list of PropertyItemData entries and an
 * optional ts string at tags 0 to 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

  /**
   * 获取余额回包
   * 
   */
  public final class PropertyMineResponse extends JceStruct
  {
	  
  	static ArrayList<PropertyItemData> cache_myProperty;
  	
  	public int errCode;
  	public ArrayList<PropertyItemData> myProperty;
  	public String ts;
  	public PropertyMineResponse()
  	{
  		errCode = 0;

  		myProperty = null;

  		ts = "";
  	}
  	
  	public PropertyMineResponse(int errCode, ArrayList<PropertyItemData> myProperty, String ts)
  	{
  		this.errCode = errCode;
  		this.myProperty = myProperty;
  		this.ts = ts;
  	}
  	
  	
  
  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(errCode, 0);
  		// The list is always written; only ts is skipped when null.
  		_os.write(myProperty, 1);
  		if (null != ts)
  		{
  			_os.write(ts, 2);
  		}
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		errCode = _is.read(errCode, 0, true);
  		if (null == cache_myProperty)
  		{
  			// The lazily created template list holds one default PropertyItemData, which tells the
  			// decoder to build each element of tag 1 as that struct; the list is shared by all
  			// instances.
  			cache_myProperty = new ArrayList<PropertyItemData>();
  			PropertyItemData _tmp_cache_element_myProperty = new PropertyItemData();
  			cache_myProperty.add(_tmp_cache_element_myProperty);
  		}
  		myProperty = (ArrayList<PropertyItemData>) _is.read((Object) cache_myProperty, 1, true);
  		ts = _is.readString(2, false);
  	}


  }
