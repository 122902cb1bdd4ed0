/*
 * Requests one location fix from the AMap location library and writes province, city, district, a
 * description and coordinates into shared preferences. The LocationManagerProxy is held in a
 * static field, so initLoaction starts a request only when none is running from any instance, and
 * stopLocation from any instance ends it. A handler message posted 10 seconds after the start
 * stops the request if no fix has arrived. The first successful fix stops it early and notifies
 * the optional listener.
 */
package com.android.KnowingLife.util.program;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

public class LocationUtil implements AMapLocationListener {
    private Context context;
    private LocationListener locationListener;
    /**
     * Reset to false when a request starts and set to true by the first successful fix; the
     * timeout message reads it to decide whether to stop.
     */
    private boolean isGetMapLoc = false;
    /**
     * Bound to the Looper of the thread that creates this object; message what == 1 is the request
     * timeout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!isGetMapLoc)
                        stopLocation();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public interface LocationListener {
        void onLocationSuccess();
    }

    public LocationUtil(Context context) {
        this.context = context;
    }

    /**
     * Unlike the one-argument constructor, this one empties the six cached location keys at once,
     * so readers see empty values until a new fix arrives.
     */
    public LocationUtil(Context context, LocationListener locationListener) {
        this.context = context;
        this.locationListener = locationListener;
        clearLocation();
    }

    // 清除位置缓存
    private void clearLocation() {
        SharedPreferencesUtil.setStringValueByKey("current_province", "");
        SharedPreferencesUtil.setStringValueByKey("current_city", "");
        SharedPreferencesUtil.setStringValueByKey("current_district", "");
        SharedPreferencesUtil.setStringValueByKey("detailAddress", "");
        SharedPreferencesUtil.setFloatValueByKey("posiX", 0);
        SharedPreferencesUtil.setFloatValueByKey("posiY", 0);
    }

    /**
     * 初始化定位
     */
    public void initLoaction() {
        if (aMapLocManager == null) {
            isGetMapLoc = false;
            aMapLocManager = LocationManagerProxy.getInstance(context);
            // Asks the "lbs" provider for updates every 10 * 1000 = 10,000 ms with a minimum
            // distance of 15.
            aMapLocManager.requestLocationUpdates("lbs", 10 * 1000, 15, this);
            // Schedules the timeout for the same 10,000 ms; stopLocation removes it early once a
            // fix arrives.
            mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    }

    private static LocationManagerProxy aMapLocManager = null;

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null location whose error code is 0 is stored; any other code leaves the
        // cached values untouched and the request running.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            isGetMapLoc = true;
            float geoLat = (float) aMapLocation.getLatitude();
            float geoLng = (float) aMapLocation.getLongitude();
            String desc = null;
            Bundle locBundle = aMapLocation.getExtras();
            if (locBundle != null) {
                desc = locBundle.getString("desc");
            }
            SharedPreferencesUtil.setStringValueByKey("current_province", aMapLocation.getProvince());
            SharedPreferencesUtil.setStringValueByKey("current_city", aMapLocation.getCity());
            SharedPreferencesUtil.setStringValueByKey("current_district", aMapLocation.getDistrict());
            SharedPreferencesUtil.setStringValueByKey("detailAddress", desc);
            // posiX holds longitude and posiY latitude, both narrowed from double to float.
            SharedPreferencesUtil.setFloatValueByKey("posiX", geoLng);
            SharedPreferencesUtil.setFloatValueByKey("posiY", geoLat);

            if (locationListener != null) {
                Log.e("PushManager", "locationListener != null：" + aMapLocation);
                locationListener.onLocationSuccess();
            }

            Log.e("PushManager", "locationListener == null：");
            // Reached after the first fix without an error whether or not a listener exists, so
            // only one fix is ever recorded.
            stopLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Removes the pending timeout so it cannot fire after the request has already stopped.
        mHandler.removeMessages(1);
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destroy();
        }
        aMapLocManager = null;
    }
}
