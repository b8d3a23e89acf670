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

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** M(t) as the history and favourites screens compute a bucket edge. */
    private static long midnightOf(long t) throws ParseException {
        return Long.valueOf(Utils.dateToStamp(Utils.stampToDate(t)));
    }

    @Test
    public void bucketEdgesFallOnLocalMidnightsSevenDaysApart() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(2024, Calendar.MARCH, 17);
            long midnight = c.getTimeInMillis(), day = 86400000L, week = 604800000L;
            long lastMs = midnight + day - 1;
            assertEquals(midnight, midnightOf(midnight));
            assertEquals(midnight, midnightOf(lastMs));
            assertEquals(midnight - day, midnightOf(midnight - 1));
            assertEquals(midnight - week, midnightOf(lastMs - week));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void channelRoutingFollowsTheFlavor() {
        String saved = Utils.flavor;
        try {
            assertEquals("dangbei", Utils.getChannelName(context));
            assertFalse(Utils.getChannel(context));
            assertFalse(Utils.getChannelCH(context));
            assertEquals("", Utils.getChannelJMGO(context));
            Utils.flavor = "coocaa_apk";
            assertTrue(Utils.getChannel(context));
            assertEquals("coocaa", Utils.getChannelName(context));
            Utils.flavor = "changhong_apk";
            assertTrue(Utils.getChannelCH(context));
            assertFalse(Utils.getChannel(context));
            Utils.flavor = "jmgo_apk";
            assertEquals("jmgo", Utils.getChannelJMGO(context));
        } finally {
            Utils.flavor = saved;
        }
    }

    @Test
    public void stagedPreferencesAreStoredOnlyBySave() {
        UserSharedPreferencesUtils prefs = new UserSharedPreferencesUtils(context);
        assertEquals(0, prefs.getLogin_status());
        prefs.setLogin_status(1);
        prefs.setVip_status(1);
        prefs.setUser_status(1);
        prefs.setName("name");
        prefs.setPhoto("http://img.example/a.png");
        prefs.setCIBN("cibn");
        prefs.setUser_expire("2030-01-01");
        assertEquals(0, prefs.getLogin_status());
        prefs.saveSharedPreferences();
        UserSharedPreferencesUtils read = new UserSharedPreferencesUtils(context);
        assertEquals(1, read.getLogin_status());
        assertEquals(1, read.getVip_status());
        assertEquals("name", read.getName());
        assertEquals("http://img.example/a.png", read.getPhoto());
        assertEquals("cibn", read.getCIBN());
        assertEquals("2030-01-01", read.getUser_expire());
    }
}
