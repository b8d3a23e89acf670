/*
 * Exercises the course player activity through key presses and the stub server. The tests cover
 * course details, pre-roll and post-roll ads, full-screen pause and seek, favourites, and
 * switching courses with history saves. They also cover a broadcast sent on one build flavor.
 * open() keeps the activity and its IVideoView in fields and waits until a title and a media
 * duration exist. Later checks tell the ad from the course by the player's duration. Server state
 * is read back through answer(), and ad-tracker calls and receiver broadcasts through
 * Robolectric's captured logs.
 */
package com.ixnerix.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.R;
import com.ixnerix.tv.utils.Utils;
import com.ixnerix.tv.view.IVideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** MyVideoPlay, opened as its callers open it (extras id and type), against the stub server and its media. */
public class MyVideoPlayTest extends AppCase {
    /**
     * Upper bound in ms for each tv.until wait.
     */
    private static final long WAIT = 20000;
    /**
     * Lengths in ms of the stub server's ad and course media. A duration equal to one of them
     * shows which of the two is loaded.
     */
    private static final int AD_MS = 3000, COURSE_MS = 5000;

    private Activity play;
    private IVideoView player;

    @Test
    public void showsTheCourseItsEpisodesAndRecommendations() {
        open("2");
        String description = course(2).get("description").getAsString();
        // The cut needs a description longer than 80 characters: the screen keeps the first 80 and
        // adds …….
        assertTrue(description.length() > 80);
        assertEquals(description.substring(0, 80) + "……", text(R.id.video_text));
        assertEquals("收藏", text(R.id.tv_collection));
        assertEquals("高血压防治讲堂", text(R.id.tv_baby));
        assertTrue(tv.texts().contains("1-6"));
        // With focus on the full-screen button, the episode rows show their unfocused colours: one
        // for the current course 2, another for the others.
        play.findViewById(R.id.play_fl_full).requestFocus();
        tv.idle(100);
        assertEquals(0xFFFFA726, row("高血压的饮食调理").getCurrentTextColor());
        assertEquals(0xFF9EA9BC, row("认识高血压").getCurrentTextColor());
        String[] recommended = {"认识高血压", "高血压的饮食调理", "高血压用药误区", "家庭血压测量"};
        int[] tiles = {R.id.play_fl_0, R.id.play_fl_1, R.id.play_fl_2, R.id.play_fl_3};
        int[] titles = {R.id.play_tv_0, R.id.play_tv_1, R.id.play_tv_2, R.id.play_tv_3};
        // The recommendations are a request of their own.
        assertTrue(tv.until(() -> play.findViewById(R.id.play_fl_3).isShown(), WAIT));
        for (int i = 0; i < 4; i++) {
            assertTrue(play.findViewById(tiles[i]).isShown());
            assertEquals(recommended[i], text(titles[i]));
        }
    }

    @Test
    public void onlyAUserWhoIsNotVipGetsThePreRollAd() {
        open("1");
        // A user without VIP starts on the ad, so the reported duration is the ad's.
        assertEquals(AD_MS, player.getDuration());
        // Reading " 2 " proves that the countdown has ticked down from the start.
        assertTrue(tv.until(() -> text(R.id.advertising_time).equals(" 2 "), WAIT));
        assertTrue(tv.until(() -> player.getDuration() == COURSE_MS, WAIT));
        // No progress was saved for course 1, so the course starts near 0.
        assertTrue(player.getCurrentPosition() < 1000);
        tv.close();

        becomeVip();
        // Seeds progress 2 for course 3, so a VIP user resumes between 2000 and 2500 ms with no
        // ad.
        answer("/course/add_his?course_id=3&progress=2&done=0");
        open("3");
        assertEquals(COURSE_MS, player.getDuration());
        long at = player.getCurrentPosition();
        assertTrue(at + " ms", at >= 2000 && at < 2500);
    }

    @Test
    public void atTheEndHistoryIsDoneThenThePostRollAdThenTheNextEpisode() {
        open("5");
        // At most six LEFT presses, stopping once the focused text is the first episode.
        for (int i = 0; i < 6 && !"认识高血压".equals(((TextView) tv.focused()).getText().toString()); i++) {
            tv.press("LEFT");
        }
        assertEquals("认识高血压", ((TextView) tv.focused()).getText().toString());
        // When course 5 ends, its history is marked done before the post-roll ad loads.
        assertTrue(tv.until(() -> history(5).has("done") && history(5).get("done").getAsInt() == 1, WAIT));
        assertTrue(tv.until(() -> player.getDuration() == AD_MS, WAIT));
        assertEquals("高血压与运动", text(R.id.video_title));
        assertEquals("高血压急症识别", next());
        assertEquals("认识高血压", next()); // after the last episode, the first
    }

    @Test
    public void fullScreenPausesWithTheAdSeeksAndGoesBack() {
        open("1");
        play.findViewById(R.id.play_fl_full).requestFocus();
        tv.press("CENTER");
        assertTrue(player.isFullScreen());
        tv.press("CENTER"); // during the ad: sign in first
        assertTrue(tv.top() instanceof Login);
        tv.press("BACK");
        // Coming back from sign-in, the ad has finished and the course is loaded, and the ad
        // subscript stays on screen.
        assertTrue(tv.until(() -> tv.top() == play && player.getDuration() == COURSE_MS, WAIT));
        assertTrue(shown(R.id.advertising_subscript));

        tv.idle(1000);
        // The log is cleared so that countly() reports only the calls from the pause and resume
        // below.
        ShadowLog.clear();
        tv.press("CENTER");
        assertFalse(player.isPlaying());
        assertTrue(shown(R.id.advertising_stop_rl));
        long paused = player.getCurrentPosition();
        tv.idle(1000);
        // A paused player must not move over a whole second.
        assertEquals(paused, player.getCurrentPosition());
        tv.press("BACK");
        // BACK closes the pause overlay without leaving full screen.
        assertFalse(shown(R.id.advertising_stop_rl));
        tv.press("CENTER");
        // Across the pause, the BACK and the resume, the tracker gets exactly one expose and then
        // one stop for ad 3.
        assertEquals(List.of("expose ad=3", "stop ad=3"), countly());
        tv.idle(1000);
        assertEquals(paused + 1050, player.getCurrentPosition(), 60);
        // the bar moves on each whole second
        assertEquals(player.getCurrentPosition() / 5, ((SeekBar) play.findViewById(R.id.vod_seek_bar)).getProgress(), 210);

        tv.press("LEFT");
        tv.press("LEFT"); // from 0.x s: the start
        assertTrue(player.getCurrentPosition() + " ms", player.getCurrentPosition() < 500);
        long before = player.getCurrentPosition(), since = SystemClock.uptimeMillis();
        tv.press("RIGHT"); // the focus moves for a moment; its animation lets time pass too
        long after = player.getCurrentPosition();
        // RIGHT seeks at least 2 s forward. The upper bound adds the wall time the press took,
        // because playback goes on meanwhile.
        assertTrue(before + " -> " + after + " in " + (SystemClock.uptimeMillis() - since), after >= before + 2000 && after <= before + 2150 + SystemClock.uptimeMillis() - since);
        tv.press("BACK");
        // BACK now hides the subscript but keeps full screen.
        assertFalse(shown(R.id.advertising_subscript));
        assertTrue(player.isFullScreen());
        tv.press("RIGHT"); // past the end: the end
        // Seeking past the end finishes the course, and the post-roll ad loads.
        assertTrue(tv.until(() -> player.getDuration() == AD_MS, WAIT));
        assertTrue(shown(R.id.advertising));

        tv.press("BACK");
        assertFalse(player.isFullScreen());
        tv.press("BACK");
        // The first BACK leaves full screen, and the second finishes the activity.
        assertTrue(play.isFinishing());
    }

    @Test
    public void favouriteTogglesAndTheDescriptionOpensDetails() {
        open("4");
        play.findViewById(R.id.play_fl_collection).requestFocus();
        tv.press("CENTER");
        // The label flips at once, while the server's is_favorite follows later and is polled.
        assertEquals("取消收藏", text(R.id.tv_collection));
        assertTrue(tv.until(() -> course(4).get("is_favorite").getAsInt() == 1, WAIT));
        tv.press("CENTER");
        assertEquals("收藏", text(R.id.tv_collection));
        assertTrue(tv.until(() -> course(4).get("is_favorite").getAsInt() == 0, WAIT));

        play.findViewById(R.id.video_text).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.top() instanceof Details);
        String shown = tv.texts().toString(); // the whole description, uncut
        // The details screen must show the course title, another expected text and the full
        // description. The joined texts serve as the failure message.
        assertTrue(shown, shown.contains("家庭血压测量") && shown.contains("王建华") && shown.contains(course(4).get("description").getAsString()));
    }

    @Test
    public void anEpisodeOrARecommendationOpensAfterTheHistoryIsSaved() {
        becomeVip();
        open("1");
        // Playing past 2.2 s makes the switch save progress 2 (whole seconds) for course 1.
        assertTrue(tv.until(() -> player.getCurrentPosition() >= 2200, WAIT));
        row("高血压用药误区").requestFocus();
        tv.press("CENTER");
        assertTrue(tv.until(() -> text(R.id.video_title).equals("高血压用药误区"), WAIT));
        assertTrue(tv.until(() -> history(1).get("progress").getAsInt() == 2, WAIT));

        assertTrue(tv.until(() -> player.getCurrentPosition() >= 1200, WAIT)); // the tile's zoom takes 0.5 s
        play.findViewById(R.id.pf_f_3).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.until(() -> text(R.id.video_title).equals("家庭血压测量"), WAIT));
        // After 1.2 s on course 3 (高血压用药误区), the switch saves progress 1 for it.
        assertTrue(tv.until(() -> history(3).get("progress").getAsInt() == 1, WAIT));
        play.findViewById(R.id.play_iv_1).performClick(); // the tile's picture
        assertTrue(tv.until(() -> text(R.id.video_title).equals("高血压的饮食调理"), WAIT));
        // after three courses picked, one reporting chain counts the seconds
        ReflectionHelpers.setField(play, "longTime", 0);
        tv.idle(2000);
        assertTrue(ReflectionHelpers.<Integer>getField(play, "longTime") <= 3);

        assertTrue(tv.until(() -> player.getCurrentPosition() >= 3000, WAIT));
        tv.press("BACK");
        // Leaving after 3 s on course 2 saves progress 3 for it.
        assertTrue(tv.until(() -> history(2).has("progress") && history(2).get("progress").getAsInt() == 3, WAIT));
    }

    @Test
    public void withoutACourseItSaysSoAndClosesWithoutCrashing() {
        // Without extras no course can load. The player shows one toast and must still close.
        tv.start(MyVideoPlay.class, intent(MyVideoPlay.class));
        assertEquals(List.of("资源加载失败，请稍后再试！"), tv.newToasts());
        tv.close();
    }

    @Test
    public void onTheChanghongChannelMyReceiverGetsTheRecordOfTheCourseNowPlaying() {
        // The flavor field is set by reflection for this test only, and finally restores the value
        // the other tests use.
        ReflectionHelpers.setStaticField(Utils.class, "flavor", "changhong_apk");
        try {
            becomeVip();
            // History for course 2 is seeded before course 1 opens. The player must move on to
            // course 2, and the receiver must log a record with id 2.
            answer("/course/add_his?course_id=2&progress=4&done=0");
            open("1");
            assertTrue(tv.until(() -> text(R.id.video_title).equals("高血压的饮食调理"), WAIT));
            assertTrue(tv.until(() -> received().contains("\"id\":2"), WAIT));
        } finally {
            ReflectionHelpers.setStaticField(Utils.class, "flavor", "dangbei_apk");
        }
    }

    /** The title of the course that comes next. */
    private String next() {
        String now = text(R.id.video_title);
        // Waits for the title to change, then returns the new one.
        assertTrue(tv.until(() -> !text(R.id.video_title).equals(now), WAIT));
        return text(R.id.video_title);
    }

    /** What MyReceiver logged of the broadcasts it got. */
    private static String received() {
        StringBuilder got = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("测试")) {
            // Only messages with the 广播: prefix under that tag count as received broadcasts.
            if (item.msg.startsWith("广播:")) {
                got.append(item.msg);
            }
        }
        return got.toString();
    }

    private void open(String id) {
        play = tv.start(MyVideoPlay.class, intent(MyVideoPlay.class, "id", id, "type", "1"));
        player = play.findViewById(R.id.video_player);
        assertTrue(tv.until(() -> text(R.id.video_title).length() > 0 && player.getDuration() > 0, WAIT));
    }

    private String text(int id) {
        return ((TextView) tv.top().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return play.findViewById(id).isShown();
    }

    /** What the ad tracker was told: "expose ad=3", "stop ad=3", ... */
    private static List<String> countly() {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Countly")) {
            // Keeps the first word and the ad=N parameter of each logged line, so "expose
            // …?k=v&ad=3&…" becomes "expose ad=3".
            told.add(item.msg.replaceAll("^(\\w+) .*[?&](ad=\\d+).*$", "$1 $2"));
        }
        return told;
    }

    /** The episode row of that title. */
    private TextView row(String title) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text contains the title and returns the first. An absent title throws.
        play.findViewById(R.id.play_rv).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /** The server's history record of a course for this user: bool, progress, done. */
    private static JsonObject history(int id) {
        // The record comes back as a JSON string inside data, so it is parsed twice.
        return JsonParser.parseString(answer("/ch/fit_record?id=" + id).get("data").getAsString()).getAsJsonObject();
    }

    private static JsonObject course(int id) {
        return answer("/course/get?type=1&id=" + id).getAsJsonObject("data").getAsJsonObject("course");
    }

    /** The server's answer to a request of this device's user. */
    private static JsonObject answer(String path) {
        // path must already hold a query, because user_mac is joined with &.
        return JsonParser.parseString(get("http://api.tvcourse.example" + path + "&user_mac=" + mac())).getAsJsonObject();
    }
}
