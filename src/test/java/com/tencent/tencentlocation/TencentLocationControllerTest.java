/*
 * Checks, through scripted runs of the host harness, which messages the controller sends to Unity:
 * the start error code, forwarded fixes, GPS-off error codes and silence after a stop. It also
 * checks how the accuracy and distance limits filter fixes. The limits, their flags and the key
 * are static controller state that outlives a single test, so each test first resets them.
 */
package com.tencent.tencentlocation;

import static com.tencent.tencentlocation.TencentLocationController.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentLocationControllerTest {

    @Before
    public void reset() {
        // Clears both limits and the flags that switch them on, so a limit left by an earlier test
        // cannot hold back fixes here.
        desiredAccuracyInMeters = updateDistanceInMeters = -1;
        isSetDesiredAccuracyInMeters = isSetUpdateDistanceInMeters = false;
        // Drops any key an earlier script set, so "start" without "key" really runs keyless.
        GetInstance().SetApiKey(null);
    }

    private static List<String> play(String... script) {
        return new UnityHostExample().play(Arrays.asList(script));
    }

    @Test
    public void startCodeIsNonZeroWithoutKeyAndZeroWithOne() {
        // "bind" comes first so both start codes go to Player; only the second start has a key.
        List<String> sent = play("bind Player", "start -1 -1", "key k", "start -1 -1");
        assertNotEquals("Player|OnAndroidStartLocationErrorCodeGet|0", sent.get(0));
        assertEquals("Player|OnAndroidStartLocationErrorCodeGet|0", sent.get(1));
    }

    @Test
    public void forwardsFixes() {
        List<String> sent = play("key k", "bind Player", "start -1 -1", "fix 39.9 116.4 12 50");
        // Index 0 is the start code. Altitude 50 comes before accuracy 12, and the time is 3000
        // because the first fix gets one 3000 ms step.
        assertEquals("Player|OnLocationUpdate|39.9,116.4,50.0,12.0,-1.0,3000.0", sent.get(1));
    }

    @Test
    public void holdsBackFixesOverTheAccuracyLimit() {
        List<String> sent = play("key k", "start 20 -1", "fix 39.9 116.4 30 0", "fix 39.9 116.4 20 0");
        assertEquals(2, sent.size());
        // Accuracy 30 is over the limit of 20 and is held back, while 20 equals the limit and
        // passes. Its time is 6000 because the held fix still used up a 3000 ms step.
        assertTrue(sent.get(1).endsWith(",20.0,-1.0,6000.0"));
    }

    @Test
    public void holdsBackFixesNearerThanTheDistanceLimitToTheLastSentFix() {
        List<String> sent = play("key k", "start -1 100",
                "fix 39.9 116.4 5 0", "fix 39.9006 116.4 5 0", "fix 39.901 116.4 5 0");
        assertEquals(3, sent.size());
        assertTrue(sent.get(2).contains("|39.901,"));
    }

    @Test
    public void forwardsGpsOffAsErrorCode() {
        List<String> sent = play("key k", "bind Player", "start -1 -1", "off");
        assertTrue(sent.get(1).startsWith("Player|OnAndroidErrorCodeGet|"));
        assertFalse(sent.get(1).endsWith("|0"));
    }

    @Test
    public void forwardsNothingAfterStop() {
        assertEquals(1, play("key k", "start -1 -1", "stop", "fix 39.9 116.4 5 0").size());
    }

    @Test
    public void restartWithoutLimitsForwardsFixes() {
        // Accuracy 40 would fail the old limit of 30, so the three messages (two start codes and
        // the fix) show that the second start replaced the limits.
        assertEquals(3, play("key k", "start 30 10", "stop", "start -1 -1", "fix 39.9 116.4 40 0").size());
    }

    @Test
    public void filterBranches() {
        desiredAccuracyInMeters = 20;
        updateDistanceInMeters = 100;
        isSetDesiredAccuracyInMeters = isSetUpdateDistanceInMeters = true;
        mLastLat = 39.9;
        mLastLng = 116.4;
        // Accuracy exactly at the limit, about 111 m away: sent.
        assertTrue(isShouldSendMessageToUnity(20, 39.901, 116.4));
        assertFalse(isShouldSendMessageToUnity(30, 39.901, 116.4));
        // About 56 m is under 100 m: held.
        assertFalse(isShouldSendMessageToUnity(20, 39.9005, 116.4));
        isSetDesiredAccuracyInMeters = isSetUpdateDistanceInMeters = false;
        // With both flags off, the set values are ignored, even with accuracy over the limit and
        // no movement.
        assertTrue(isShouldSendMessageToUnity(30, 39.9, 116.4));
    }
}
