// Stands in for the Tencent location SDK's location result (com.tencent.map.geolocation),
// outside code that locates the device.
package com.tencent.map.geolocation;

public interface TencentLocation {
	double getLatitude();

	double getLongitude();

	String getProvince();

	String getCity();

	String getDistrict();

	String getTown();

	String getVillage();

	String getStreet();
}
