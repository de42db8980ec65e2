package com.tencent.tencentlocation;

import android.location.Location;

public class Util {

    /** The distance in meters between the last point and the current one. */
    public static double CalUpdateDistance(double lastLat, double lastLng, double curLat, double curLng) {
        float[] results = new float[1];
        Location.distanceBetween(lastLat, lastLng, curLat, curLng, results);
        return results[0];
    }
}
