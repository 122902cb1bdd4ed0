/*
 * Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy. It hands on to
 * android.location.LocationManager for the fix ("lbs", AMap's network positioning, is the network
 * provider) and to android.location.Geocoder for the province, city, district and address of each
 * fix, which it delivers as an AMapLocation on the main thread.
 */
package com.amap.api.location;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private static final String LBS = "lbs";

	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context, Locale.CHINA);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener fixListener = new LocationListener() {
			@Override
			public void onLocationChanged(final Location location) {
				// The geocoder blocks on the network, so the address is looked up off the main thread.
				new Thread() {
					@Override
					public void run() {
						final AMapLocation aMapLocation = withAddress(location);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (listeners.containsKey(listener)) {
									listener.onLocationChanged(aMapLocation);
								}
							}
						});
					}
				}.start();
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}
		};
		try {
			locationManager.requestLocationUpdates(LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
					minTime, minDistance, fixListener, Looper.getMainLooper());
			listeners.put(listener, fixListener);
		} catch (SecurityException e) {
			// 没有定位权限：与定位SDK一样不抛给应用，只是没有定位结果
			e.printStackTrace();
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener fixListener = listeners.remove(listener);
		if (fixListener != null) {
			locationManager.removeUpdates(fixListener);
		}
	}

	public void destroy() {
		for (LocationListener fixListener : listeners.values()) {
			locationManager.removeUpdates(fixListener);
		}
		listeners.clear();
	}

	private AMapLocation withAddress(Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				aMapLocation.setProvince(address.getAdminArea());
				aMapLocation.setCity(address.getLocality());
				aMapLocation.setDistrict(address.getSubLocality());
				Bundle extras = new Bundle();
				extras.putString("desc", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
				aMapLocation.setExtras(extras);
			}
		} catch (IOException e) {
			// 地址解析失败：只交付坐标
			e.printStackTrace();
		}
		return aMapLocation;
	}
}
