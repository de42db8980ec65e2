package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the location SDK's manager (the SDK can't be had here): it hands the work on to
 * Android's GPS provider. The key is required but not verified, since no key server can be had.
 */
public class TencentLocationManager {
    private static boolean userAgreePrivacy;
    private static final Map<TencentLocationListener, LocationListener> forwards = new HashMap<>();

    private final LocationManager manager;

    private TencentLocationManager(LocationManager manager) {
        this.manager = manager;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Returns 0 once registered, else the error that kept it from registering. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        if (!userAgreePrivacy) return TencentLocation.ERROR_PRIVACY_NOT_AGREED;
        String key = TencentLocationManagerOptions.key;
        if (key == null || key.isEmpty()) return TencentLocation.ERROR_NO_KEY;
        removeUpdates(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                listener.onLocationChanged(new TencentLocation(fix), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onLocationChanged(null, TencentLocation.ERROR_NO_LOCATION, provider + " disabled");
            }
        };
        forwards.put(listener, forward);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, forward, looper);
        return TencentLocation.ERROR_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = forwards.remove(listener);
        if (forward != null) manager.removeUpdates(forward);
    }
}
