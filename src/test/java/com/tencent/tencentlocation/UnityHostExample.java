/*
 * Runs the plug-in as Unity and the device would, driven by one-line text commands. It sets up an
 * activity for the stub UnityPlayer, then maps key, bind, start and stop onto controller calls,
 * and fix and off onto Robolectric's location manager shadow. After every line it drains the main
 * looper, then collects what the stub UnityPlayer logged as the messages Unity received. Tests
 * call play directly; run reads a script file named by the "script" property.
 */
package com.tencent.tencentlocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part and the device's from a script:
 * mvn test -Dtest=UnityHostExample -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        for (String message : play(Files.readAllLines(Paths.get(System.getProperty("script"))))) {
            System.out.println(message);
        }
    }

    /** Unity's start, then each script line; returns the messages that Unity received, in order. */
    List<String> play(List<String> script) {
        // A fresh activity per run becomes the context the plug-in finds through
        // UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TencentLocationController controller = TencentLocationController.GetInstance();
        controller.init();
        ShadowLocationManager device = shadowOf((LocationManager)
                UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE));
        long time = 0;
        for (String line : script) {
            // An empty line splits to a single empty word, which matches no case and is skipped;
            // unknown commands are skipped the same way.
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "key": controller.SetApiKey(w[1]); break;
                case "bind": controller.BindGameObjectName(w[1]); break;
                case "start": controller.StartLocation(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "fix":
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(Double.parseDouble(w[1]));
                    fix.setLongitude(Double.parseDouble(w[2]));
                    fix.setAccuracy(Float.parseFloat(w[3]));
                    fix.setAltitude(Double.parseDouble(w[4]));
                    // The clock advances before stamping, so the nth fix of a run has time 3000 ×
                    // n ms, whether or not the controller forwards it.
                    time += 3000;
                    fix.setTime(time);
                    // The same instant in nanoseconds: 3000 ms is 3,000,000,000 ns.
                    fix.setElapsedRealtimeNanos(time * 1_000_000);
                    device.simulateLocation(fix);
                    break;
                case "off": device.setProviderEnabled(LocationManager.GPS_PROVIDER, false); break;
                case "stop": controller.StopLocation(); break;
            }
            // Runs the callbacks posted to the main looper, so a line's effects reach Unity before
            // the next line is played.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> messages = new ArrayList<>();
        // The stub UnityPlayer logs each sent message under tag "Unity" as
        // "object|method|message", so the log order is the send order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
        return messages;
    }
}
