/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: a fix with the province,
 * city and district it lies in, and its address in the extras under "desc".
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String province;
	private String city;
	private String district;
	private final AMapException aMapException = new AMapException();

	AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return province;
	}

	void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	void setDistrict(String district) {
		this.district = district;
	}

	public AMapException getAMapException() {
		return aMapException;
	}
}
