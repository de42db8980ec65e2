package com.tencent.map.geolocation;

/** Stand-in for the location SDK's request (the SDK can't be had here): holds the interval. */
public class TencentLocationRequest {
    long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
