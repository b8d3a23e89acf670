/*
 * Drives the history and favourites screens against the stub server. Records are made by opening
 * the player, and by pressing its favourite button for favourites, and then server.backdate moves
 * their times so they fall into today, this week or earlier. The screens are reached by key
 * presses from the home activity, the way a user reaches them. Lists are read back through the
 * visible texts, filtered to the four known titles. Each check polls with tv.until and a timeout,
 * because list contents arrive later from server requests. The records must exist before a screen
 * opens, since the screens load once on start.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.HomeActivity;
import com.ixnerix.tv.R;
import com.ixnerix.tv.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** History and favourites: today / this week / earlier split at local midnights, the player, delete mode, the header. */
public class HistoryFavouritesTest extends AppCase {
    /** Courses 1-4 of the catalogue. */
    private static final List<String> TITLES = Arrays.asList("认识高血压", "高血压的饮食调理", "高血压用药误区", "家庭血压测量");

    @Test
    public void historyButtonShowsTodayThisWeekAndEarlier() {
        // The records are made and backdated before the home screen starts, so the first history
        // request already sees all four.
        makeAtBucketEdges("search_by_history_time");
        tv.start(HomeActivity.class, null);
        // The home screen's first focus must be on the history button, so a single CENTER opens
        // it.
        tv.press("CENTER");
        assertTrue(tv.top() instanceof HistoricalRecordNew);
        assertBuckets();
    }

    @Test
    public void favouritesRowShowsTodayThisWeekAndEarlier() {
        makeAtBucketEdges("search_by_favorite_time");
        openFavourites();
        assertBuckets();
    }

    @Test
    public void historyItemOpensThePlayer() {
        make(3, "search_by_history_time");
        tv.start(HomeActivity.class, null);
        tv.press("CENTER");
        // Only course 3 was played, so the list must hold just its title.
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(2, 3)), 10000));
        press(R.id.historial_recyclerview, 0, "CENTER");
        assertTrue(tv.top() instanceof MyVideoPlay);
        // The extras must match the ones make() uses to open the player: id 3, type 1.
        assertEquals("3", tv.top().getIntent().getStringExtra("id"));
        assertEquals("1", tv.top().getIntent().getStringExtra("type"));
        assertTrue(tv.until(() -> title().equals(TITLES.get(2)), 10000));
    }

    @Test
    public void menuDeletesHistoryUntilTheEmptyStateAndBackLeavesDeleteMode() {
        make(1, "search_by_history_time");
        make(2, "search_by_history_time");
        tv.start(HomeActivity.class, null);
        tv.press("CENTER");
        assertTrue(tv.until(() -> shown().size() == 2, 10000));
        // MENU enters delete mode, and each of the two rows then shows a 删除 label.
        tv.press("MENU");
        assertEquals(2, count("删除"));
        // BACK only leaves delete mode and stays on the history screen.
        tv.press("BACK");
        assertTrue(tv.top() instanceof HistoricalRecordNew);
        assertEquals(0, count("删除"));
        tv.press("MENU");
        // Row 0 holds course 2, because course 1 is the one left afterwards.
        press(R.id.historial_recyclerview, 0, "CENTER");
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(0, 1)), 10000));
        assertTrue(tv.newToasts().contains("删除成功"));
        press(R.id.historial_recyclerview, 0, "CENTER");
        // The last row gone, the screen asks the server again and shows the empty state.
        assertTrue(tv.until(() -> tv.top().findViewById(R.id.historial_empty).isShown(), 10000));
        assertEquals(0, shown().size());
        assertTrue(tv.newToasts().contains("删除成功"));
    }

    @Test
    public void menuDeletesAFavourite() {
        make(1, "search_by_favorite_time");
        openFavourites();
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(0, 1)), 10000));
        tv.press("MENU");
        assertEquals(1, count("删除"));
        press(R.id.historial_recyclerview, 0, "CENTER");
        assertTrue(tv.until(() -> tv.top().findViewById(R.id.historial_empty).isShown(), 10000));
        assertTrue(tv.newToasts().contains("删除成功"));
    }

    @Test
    public void olderScreensKeepFocusedTilesInPlaceAndTheirMoreTileOpensHistoryEarlier() {
        // Nine records are made straight through the server API, in both history and favourites.
        // Nine is one more than the eight tiles a screen page holds.
        for (int id = 1; id <= 9; id++) {
            get("http://api.example/course/add_his?course_id=" + id + "&progress=0&done=0&user_mac=" + mac());
            get("http://api.example/user/favorite?course_id=" + id + "&operation=1&user_mac=" + mac());
            // A second earlier, as make() does.
            server.backdate(mac(), id, System.currentTimeMillis() / 1000 - 1);
        }
        // The same checks run on both older screens, each opened with the intent its caller
        // builds.
        for (Class<? extends Activity> screen : Arrays.asList(HistoricalRecord.class, MyCollection.class)) {
            Activity page = tv.start(screen, intent(screen));
            // his_today_iv_8 appearing means the list has loaded.
            View more = page.findViewById(R.id.his_today_iv_8);
            assertTrue(tv.until(more::isShown, 10000));
            // The tile's x position is read before and after focus, to catch a focus effect that
            // shifts it sideways. Only x is compared.
            View tile = page.findViewById(R.id.his_today_fl_1);
            int[] before = new int[2], after = new int[2];
            tile.getLocationInWindow(before);
            page.findViewById(R.id.his_today_f_1).requestFocus();
            tv.idle(500);
            tile.getLocationInWindow(after);
            assertEquals("a focused tile keeps its place", before[0], after[0]);

            more.requestFocus();
            tv.press("CENTER");
            assertTrue(tv.top() instanceof HistoryEarlier);
            // The first page of HistoryEarlier holds eight of the nine records.
            assertTrue(tv.until(() -> ((ViewGroup) tv.top().findViewById(R.id.history_earlier)).getChildCount() == 8, 10000));
            press(R.id.history_earlier, 0, "CENTER");
            assertTrue(tv.top() instanceof MyVideoPlay);
            tv.close();
        }
    }

    @Test
    public void historyEarlierShowsAShortPageAndItsMoreTileTurnsToTheNextPage() {
        // Nine records go into history but only three into favourites, so one list fits a single
        // short page and the other needs two.
        for (int id = 1; id <= 9; id++) {
            get("http://api.example/course/add_his?course_id=" + id + "&progress=0&done=0&user_mac=" + mac());
            if (id <= 3) {
                get("http://api.example/user/favorite?course_id=" + id + "&operation=1&user_mac=" + mac());
            }
            server.backdate(mac(), id, System.currentTimeMillis() / 1000 - 1);
        }
        // MENU before any page has come.
        tv.start(HistoryEarlier.class, earlier("history", "1"));
        tv.press("MENU");
        // An end of 9999999999 seconds lies far in the future, so the range [0, end) covers every
        // record.
        tv.start(HistoryEarlier.class, earlier("collection", "9999999999"));
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(0, 3)), 10000));
        // Three favourites: one short page, and no more to load.
        assertFalse(tv.top().findViewById(R.id.his_datas).isShown());
        // Nine history entries: eight, then the ninth on page 2.
        tv.start(HistoryEarlier.class, earlier("history", "9999999999"));
        assertTrue(tv.until(() -> ((ViewGroup) tv.top().findViewById(R.id.history_earlier)).getChildCount() == 8, 10000));
        // his_datas is the tile that turns the page. Page 2 must show course 1 among the four
        // known titles.
        tv.top().findViewById(R.id.his_datas).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(0, 1)), 10000));
    }

    @Test
    public void favouritesHeaderShowsTheClockAndItsHistoryButtonOpensHistory() {
        openFavourites();
        TextView time = tv.top().findViewById(R.id.tv_main_time);
        TextView date = tv.top().findViewById(R.id.tv_main_date);
        // The header is compared with Utils' own formatting. If the minute changes between reads,
        // tv.until simply polls again.
        assertTrue(tv.until(() -> time.getText().toString().equals(Utils.getStringTime(":"))
                && date.getText().toString().equals(Utils.getStringData()), 10000));
        tv.top().findViewById(R.id.historical).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.top() instanceof HistoricalRecordNew);
    }

    /** Courses 1-4 made through the player, then dated one second before and at the start of this week and today. */
    private void makeAtBucketEdges(String list) {
        Calendar c = Calendar.getInstance();
        // m0 is today's local midnight, and m7 the midnight 604800000 ms (seven days) earlier,
        // both in seconds.
        long m0 = midnight(c, c.getTimeInMillis()), m7 = midnight(c, c.getTimeInMillis() - 604800000L);
        // These times put course 1 one second before m7 (earlier), course 2 at m7 and course 3 at
        // m0 - 1 (this week), and course 4 at m0 (today). This matches assertBuckets and shows
        // that each bucket's lower edge is inclusive.
        long[] at = {m7 - 1, m7, m0 - 1, m0};
        for (int i = 0; i < 4; i++) {
            make(i + 1, list);
            server.backdate(mac(), i + 1, at[i]);
        }
    }

    /**
     * Snaps t to 00:00:00.000 local time on its day and returns whole seconds. The shared Calendar
     * is changed as a side effect.
     */
    private static long midnight(Calendar c, long t) {
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Plays a course (history) and, for favourites, presses its 收藏 button; waits until the server lists it. */
    private void make(int id, String list) {
        // Opening the player is what writes the history record.
        tv.start(MyVideoPlay.class, intent(MyVideoPlay.class, "id", "" + id, "type", "1"));
        final String title = TITLES.get(id - 1);
        assertTrue(tv.until(() -> title().equals(title), 10000));
        if (list.equals("search_by_favorite_time")) {
            tv.top().findViewById(R.id.play_fl_collection).requestFocus();
            tv.press("CENTER");
        }
        tv.press("BACK");
        // The trailing comma keeps id 1 from also matching ids such as 12.
        assertTrue(tv.until(() -> api(list).contains("\"id\":" + id + ","), 10000));
        // A second earlier: the screens ask for [midnight, now), and may ask within the same second.
        server.backdate(mac(), id, System.currentTimeMillis() / 1000 - 1);
    }

    /** Home, the tab strip, LEFT to 我的, DOWN into the personal page, its 我的收藏 row. */
    private void openFavourites() {
        tv.start(HomeActivity.class, null);
        tv.press("DOWN");
        for (int i = 0; i < 3; i++) {
            tv.press("LEFT");
        }
        tv.press("DOWN");
        tv.top().findViewById(R.id.personal_ll_3).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.top() instanceof CollectionRecord);
    }

    /** Today at start; then 一周内 and 更早, as rows of the time list are pressed. */
    private void assertBuckets() {
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(3, 4)), 10000));
        press(R.id.time_recyclerview, 1, "CENTER");
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(1, 3)), 10000));
        press(R.id.time_recyclerview, 2, "CENTER");
        assertTrue(tv.until(() -> shown().equals(TITLES.subList(0, 1)), 10000));
    }

    /** HistoryEarlier as the older screens open it, for [0, end). */
    private Intent earlier(String type, String end) {
        return intent(HistoryEarlier.class, "type", type, "start", "0", "end", end, "title", "更早");
    }

    private void press(int list, int row, String key) {
        ((ViewGroup) tv.top().findViewById(list)).getChildAt(row).requestFocus();
        tv.press(key);
    }

    /** The course titles the screen shows, in catalogue order. */
    private List<String> shown() {
        // Starting from TITLES and keeping only what the screen shows gives catalogue order and
        // drops every other text. Lists therefore compare without regard to on-screen order or
        // repeated labels.
        List<String> shown = new ArrayList<>(TITLES);
        shown.retainAll(tv.texts());
        return shown;
    }

    private String title() {
        return ((TextView) tv.top().findViewById(R.id.video_title)).getText().toString();
    }

    /**
     * Counts exact matches only, so longer texts that contain the word are not counted.
     */
    private int count(String text) {
        int n = 0;
        for (String t : tv.texts()) {
            n += t.equals(text) ? 1 : 0;
        }
        return n;
    }

    /** The user's whole list as the app asks the server for it. */
    private String api(String list) {
        return get("http://api.example/user/" + list + "?page_size=-1&user_mac=" + mac());
    }
}
