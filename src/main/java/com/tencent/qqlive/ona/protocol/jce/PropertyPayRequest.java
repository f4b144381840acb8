/*
 * Purchase request: platform, scene type and subtype, and activity id are required at tags 0 to 3,
 * while product type, the product list and a ref string are optional at tags 4 to 6. writeTo
 * always emits tags 0 to 4 and omits vecProduct and strRef when they are null. readFrom lazily
 * builds a shared one-element template list so the decoder reads tag 5 as ProductItem structs.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

  /**
   * 购买请求
   * 
   */
  public final class PropertyPayRequest extends JceStruct
  {

  	static ArrayList<ProductItem> cache_vecProduct;
  	public String strPf;
  	public int iSceneType;
  	public int iSceneSubType;
  	public String strActivityId;
  	public int iProductType;
  	public ArrayList<ProductItem> vecProduct;
  	public String strRef;
  	public PropertyPayRequest()
  	{
  		strPf = "";

  		iSceneType = 0;

  		iSceneSubType = 0;

  		strActivityId = "";

  		iProductType = 0;

  		vecProduct = null;

  		strRef = "";
  	}
  	
  	public PropertyPayRequest(String strPf, int iSceneType, int iSceneSubType, String strActivityId, int iProductType, ArrayList<ProductItem> vecProduct, String strRef)
  	{
  		this.strPf = strPf;
  		this.iSceneType = iSceneType;
  		this.iSceneSubType = iSceneSubType;
  		this.strActivityId = strActivityId;
  		this.iProductType = iProductType;
  		this.vecProduct = vecProduct;
  		this.strRef = strRef;
  	}
  	

  	@Override
  	public void writeTo(JceOutputStream _os)
  	{
  		_os.write(strPf, 0);
  		_os.write(iSceneType, 1);
  		_os.write(iSceneSubType, 2);
  		_os.write(strActivityId, 3);
  		_os.write(iProductType, 4);
  		if (null != vecProduct)
  		{
  			_os.write(vecProduct, 5);
  		}
  		if (null != strRef)
  		{
  			_os.write(strRef, 6);
  		}
  	}

  	@Override
  	public void readFrom(JceInputStream _is)
  	{
  		strPf = _is.readString(0, true);
  		iSceneType = _is.read(iSceneType, 1, true);
  		iSceneSubType = _is.read(iSceneSubType, 2, true);
  		strActivityId = _is.readString(3, true);
  		// Optional on read even though it is always written, so a missing tag 4 keeps the current
  		// iProductType.
  		iProductType = _is.read(iProductType, 4, false);
  		if (null == cache_vecProduct)
  		{
  			cache_vecProduct = new ArrayList<ProductItem>();
  			ProductItem _tmp_cache_element_vecProduct = new ProductItem();
  			cache_vecProduct.add(_tmp_cache_element_vecProduct);
  		}
  		// An absent tag 5 leaves vecProduct null rather than an empty list.
  		vecProduct = (ArrayList<ProductItem>) _is.read((Object) cache_vecProduct, 5, false);
  		strRef = _is.readString(6, false);
  	}


  }
