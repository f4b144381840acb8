// Stands in for the Tencent location SDK's request (com.tencent.map.geolocation), outside code
// that locates the device.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	private int requestLevel;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setRequestLevel(int level) {
		this.requestLevel = level;
		return this;
	}

	public int getRequestLevel() {
		return requestLevel;
	}
}
