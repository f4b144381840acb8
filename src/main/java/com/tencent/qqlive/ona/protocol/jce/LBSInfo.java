/*
 * Serializes a location record: a required place name, longitude and latitude at tags 0 to 2, and
 * an optional address at tag 3.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LBSInfo extends JceStruct
{
  public String address = "";
  public double lat = 0.0D;
  public double lon = 0.0D;
  public String poiName = "";

  public LBSInfo()
  {
  }

  public LBSInfo(String poiName, double lon, double lat, String address)
  {
    this.poiName = poiName;
    this.lon = lon;
    this.lat = lat;
    this.address = address;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.poiName = in.readString(0, true);
    // Longitude is tag 1 and latitude tag 2, the reverse of the field declaration order; the
    // constructor likewise takes lon before lat.
    this.lon = in.read(this.lon, 1, true);
    this.lat = in.read(this.lat, 2, true);
    this.address = in.readString(3, false);
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.poiName, 0);
    out.write(this.lon, 1);
    out.write(this.lat, 2);
    if (this.address != null)
      out.write(this.address, 3);
  }
}
