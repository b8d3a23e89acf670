/*
 * Drives the intent-started player against the stub course service, always for course 1 of type 1,
 * by pressing remote keys and then waiting with tv.until for the video view, the title or a toast
 * to reach the expected state. The shadow of the video view exposes the URI being played, and its
 * path tells the pre-roll from the course. The favourite check reads the server's record back over
 * HTTP for this device's MAC, so it does not rest on what the screen draws.
 */
package com.ixnerix.tv.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.R;
import com.ixnerix.tv.utils.loading.ShapeLoadingDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older player, started by intent: the pre-roll for a user who is not VIP, then the course, full screen by the remote. */
public class PlayVideoTest extends AppCase {

    @Test
    public void playsThePreRollThenTheCourseAndGoesFullScreen() {
        // Extras are given as name and value pairs, here id 1 and type 1.
        PlayVideo page = (PlayVideo) tv.start(PlayVideo.class, intent(PlayVideo.class, "id", "1", "type", "1"));
        VideoView video = page.findViewById(R.id.video_view);
        ShadowVideoView screen = Shadow.extract(video);
        // Both conditions are checked in one poll, so a URI that is set but not yet playing does
        // not end the wait.
        assertTrue(tv.until(() -> video.isPlaying() && screen.getVideoURIString().contains("/ad/"), 15000));
        assertTrue(tv.until(() -> video.isPlaying() && screen.getVideoURIString().endsWith("/video/1.wav"), 15000));
        assertEquals(5000, video.getDuration());

        // LEFT from the playing video is expected to land on the full-screen button, and CENTER on
        // it hides the top bar.
        tv.press("LEFT");
        assertEquals(R.id.play_fl_6, tv.focused().getId());
        tv.press("CENTER");
        assertEquals(View.GONE, page.findViewById(R.id.full_top).getVisibility());
    }

    @Test
    public void aPreRollThatFailsToPlayIsPassedOver() {
        // The stub server's catalogue is a private field read by reflection. Pointing the first
        // advert at another URL gives the pre-roll the failing source named in the test title, so
        // the wait below passes only if the player moves on to the course.
        JsonObject catalogue = ReflectionHelpers.getField(server, "cat");
        catalogue.getAsJsonArray("adverts").get(0).getAsJsonObject().addProperty("video_url", "http://media.health-tv.example/ad/pre.mp4");
        PlayVideo page = (PlayVideo) tv.start(PlayVideo.class, intent(PlayVideo.class, "id", "1", "type", "1"));
        VideoView video = page.findViewById(R.id.video_view);
        ShadowVideoView screen = Shadow.extract(video);
        assertTrue(tv.until(() -> video.isPlaying() && screen.getVideoURIString().endsWith("/video/1.wav"), 15000));
    }

    @Test
    public void theCoursePickedFromTheListIsTheOneFavouritedAndTheClosedScreenStops() {
        PlayVideo page = (PlayVideo) tv.start(PlayVideo.class, intent(PlayVideo.class, "id", "1", "type", "1"));
        TextView title = page.findViewById(R.id.video_title);
        assertTrue(tv.until(() -> title.getText().toString().equals("认识高血压"), 15000));
        ArrayList<View> rows = new ArrayList<>();
        // The row is found by its title text, and the first match is focused before CENTER clicks
        // it.
        page.findViewById(R.id.play_rv).findViewsWithText(rows, "高血压用药误区", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.until(() -> title.getText().toString().equals("高血压用药误区"), 15000));
        // the loading shown again is the same dialog
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ShapeLoadingDialog).distinct().count());

        page.findViewById(R.id.play_fl_7).requestFocus();
        tv.press("CENTER");
        // The favourite goes to course 3, the one picked from the list, while course 1, still
        // named by the intent, stays unmarked.
        assertTrue(tv.until(() -> favourite(3) == 1, 15000));
        assertEquals(0, favourite(1));

        TextView clock = page.findViewById(R.id.tv_main_time);
        tv.press("BACK");
        assertTrue(page.isDestroyed());
        // The clock is blanked after BACK destroys the page, so any update that still reached it
        // during the 1.5 s idle would make it non-empty.
        clock.setText("");
        tv.idle(1500);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void aCourseThatCannotBeFetchedSaysSoAndTakesTheLoadingAway() {
        // Port 1 makes the connections fail. The finally block points the proxy back at the stub
        // server so that later tests reach it.
        System.setProperty("http.proxyPort", "1"); // the network is down
        try {
            tv.start(PlayVideo.class, intent(PlayVideo.class, "id", "1", "type", "1"));
            assertTrue(tv.until(() -> tv.newToasts().contains("网络加载失败，请检查网络后再试！"), 15000));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Asks the stub for the course with this id and this device's MAC, and returns
     * data.course.is_favorite as an int, where 1 means favourited.
     */
    private static int favourite(int id) {
        String reply = get("http://api.course-service.example/course/get?type=1&id=" + id + "&user_mac=" + mac());
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("course").get("is_favorite").getAsInt();
    }
}
