package com.tencent.map.geolocation;

import android.location.Location;

/** Stand-in for the location SDK's fix (the SDK can't be had here): the Android fix it wraps. */
public class TencentLocation {
    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_KEY = 1;
    public static final int ERROR_NO_LOCATION = 2;
    public static final int ERROR_PRIVACY_NOT_AGREED = 3;

    private final Location fix;

    TencentLocation(Location fix) {
        this.fix = fix;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public double getAltitude() {
        return fix.getAltitude();
    }

    public float getAccuracy() {
        return fix.getAccuracy();
    }

    public long getTime() {
        return fix.getTime();
    }
}
