package com.tencent.map.geolocation;

/** Stand-in for the location SDK's options (the SDK can't be had here): holds the key. */
public class TencentLocationManagerOptions {
    static String key;

    public static void setKey(String key) {
        TencentLocationManagerOptions.key = key;
    }
}
