/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener: hears the fixes
 * LocationManagerProxy delivers, with their address.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
