/*
 * Stand-in for the AMap location SDK's error of a location. The stand-in delivers only real fixes,
 * so each carries error code 0 (no error).
 */
package com.amap.api.location;

public class AMapException {
	public int getErrorCode() {
		return 0;
	}
}
