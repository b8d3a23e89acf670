/*
 * Checks two static helpers: the date round trip that the history and favourites screens use to
 * find a day's local midnight, and the channel checks chosen by the static flavour string. Each
 * test changes global state, the default time zone or Utils.flavor, and puts it back in a finally
 * block so that other tests see the original.
 */
package com.ixnerix.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Robolectric runner supplies the application context that the channel methods take.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The local midnight of t's day, as the history and favourites screens compute a bucket edge. */
    private static long midnightOf(long t) throws ParseException {
        // Formatting the stamp to a date string and parsing it back drops the time of day.
        return Long.valueOf(Utils.dateToStamp(Utils.stampToDate(t)));
    }

    @Test
    public void bucketEdgesFallOnLocalMidnightsSevenDaysApart() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // A fixed zone makes the midnights the same on any machine, and finally restores the
        // machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Calendar c = Calendar.getInstance();
            // clear() zeroes every field, so after set the calendar holds 00:00:00.000 on that
            // day.
            c.clear();
            c.set(2024, Calendar.MARCH, 17);
            // A day is 86,400,000 ms, and a week is 7 times that, 604,800,000 ms.
            long midnight = c.getTimeInMillis(), day = 86400000L, week = 604800000L;
            // The last millisecond of the day, 23:59:59.999.
            long lastMs = midnight + day - 1;
            assertEquals(midnight, midnightOf(midnight));
            assertEquals(midnight, midnightOf(lastMs));
            // One millisecond before midnight belongs to the day before.
            assertEquals(midnight - day, midnightOf(midnight - 1));
            // The last millisecond of the day a week earlier maps to that day's midnight, exactly
            // one week before.
            assertEquals(midnight - week, midnightOf(lastMs - week));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void channelRoutingFollowsTheFlavor() {
        String saved = Utils.flavor;
        try {
            // Under the build's own flavour the name comes back as that channel and none of the
            // three checks holds.
            assertEquals("dangbei", Utils.getChannelName(context));
            assertFalse(Utils.getChannel(context));
            assertFalse(Utils.getChannelCH(context));
            assertEquals("", Utils.getChannelJMGO(context));
            // Each flavour string turns on only its own check, and the second flavour turns the
            // first check off again.
            Utils.flavor = "coocaa_apk";
            assertTrue(Utils.getChannel(context));
            assertEquals("coocaa", Utils.getChannelName(context));
            Utils.flavor = "changhong_apk";
            assertTrue(Utils.getChannelCH(context));
            assertFalse(Utils.getChannel(context));
            Utils.flavor = "jmgo_apk";
            assertEquals("jmgo", Utils.getChannelJMGO(context));
        } finally {
            // Restored even when an assertion fails, so later tests see the build's flavour.
            Utils.flavor = saved;
        }
    }
}
