/*
 * Walks the home pager's six category pages by pressing LEFT and RIGHT on the tab strip, as a user
 * does, and checks what each page posts to section/content and what it draws. watchRequests
 * installs an OkHttpUtils client that records each section/content body in posts when its call
 * starts. The same client keeps each answer in answers, keyed by that body, then starts home and
 * focuses the tab strip. Tests that install their own client replace that recorder. Helpers read a
 * page's tile images through its public mv_typeLogs field and compare tiles and titles with the
 * recorded answer.
 */
package com.ixnerix.tv.fragment;

import android.content.Context;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.HomeActivity;
import com.ixnerix.tv.R;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.ui.ScreeningVideo;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import backend.StubServer;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six category pages of the home screen's pager, reached from the tab strip as the user does. */
public class CategoryPagesTest extends AppCase {
    /** Each page: its tab, its section-key prefix, the first tile of row a and the id of row a's title. */
    private static final Object[][] PAGES = {
            {1, "fitness-", 11, R.id.item_title_0}, {2, "disease-", 11, R.id.item_title_0},
            {4, "tcm-", 10, R.id.item_title_0}, {5, "health-", 9, R.id.item_title_0},
            {6, "parenting-", 9, R.id.item_title_0}, {7, "perspective-", 10, R.id.item_title}};
    /**
     * Aliases for the pages that single-page tests use.
     */
    private static final Object[] FITNESS = PAGES[0], DISEASE = PAGES[1], TCM = PAGES[2];
    /**
     * Each page posts its own prefix joined to each of these seven keys, then the mac: for the TCM
     * page the first key is "tcm-head-list-v2".
     */
    private static final String[] SECTIONS = {"head-list-v2", "lower-list-v2", "column-list-v2",
            "recommended-a-v2", "recommended-b-v2", "recommended-c-v2", "recommended-d-v2"};

    /** The bodies the app posts to section/content, as it sends them, and the answer to each. */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the exact body text, so section() can find the answer to a page's first post.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HomeActivity home;
    /**
     * The tab selected when home opens. open steps this value one press at a time and never reads
     * the tab strip itself.
     */
    private int tab = 3;

    @Before
    public void watchRequests() {
        OkHttpUtils.initClient(new OkHttpClient.Builder().eventListener(new EventListener() {
            @Override
            public void callStart(Call call) {
                if (call.request().url().encodedPath().equals("/section/content")) {
                    posts.add(body(call.request()));
                }
            }
        }).addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (chain.request().url().encodedPath().equals("/section/content")) {
                // peekBody copies up to 1 << 20 = 1,048,576 bytes without consuming the body, so
                // the app still reads the whole answer.
                answers.put(body(chain.request()), response.peekBody(1 << 20).string());
            }
            return response;
        }).build());
        home = (HomeActivity) tv.start(HomeActivity.class, null);
        tv.idle(1000);
        // DOWN moves focus onto the tab strip, where open's LEFT and RIGHT presses change the
        // page.
        press("DOWN");
    }

    @After
    public void forgetClient() {
        OkHttpUtils.initClient(null);
    }

    /**
     * Copies the request's body into an okio Buffer and reads it as UTF-8. The IOException becomes
     * an AssertionError, so listeners, interceptors and lambdas can call this without declaring
     * it.
     */
    private static String body(Request request) {
        Buffer body = new Buffer();
        try {
            request.body().writeTo(body);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return body.readUtf8();
    }

    @Test
    public void eachPagePostsItsSevenSectionsAndMacAndDrawsTheAnswer() {
        String mac = new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication()).getMac();
        for (Object[] p : PAGES) {
            Fragment page = open(p);
            int a = (int) p[2];
            // Tiles 0 up to a + 4 must be drawn, that is, through row a's five tiles: for the
            // fitness page, a is 11 and tiles 0 to 15 are checked.
            assertTrue(p[1].toString(), tv.until(() -> drawn(page, 0, a + 5), 20000));
            // The count taken before and after a 2.5 s idle must match, so the page stops asking
            // once answered.
            int asked = postsOf(p).size();
            tv.idle(2500);
            assertEquals("no more once answered", asked, postsOf(p).size());
            List<String> body = new ArrayList<>();
            for (String section : SECTIONS) {
                body.add(p[1] + section);
            }
            body.add(mac);
            // Comparing as a set against a singleton means every post this page made, however
            // many, had exactly this text.
            assertEquals(Collections.singleton(new Gson().toJson(body)), new HashSet<>(postsOf(p)));
            assertEquals(name(p, "recommended-a-v2"), text(page, (int) p[3]));
            // Tile a + 5 is row b's first tile.
            assertNull("row b waits for focus on row a", tiles(page)[a + 5].getDrawable());
        }
    }

    @Test
    public void offlinePageShowsTheNoticeAndFetchesOnceAnAnswerComes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        // Kept so the network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        int port = server.port();
        // The proxy properties send plain-HTTP requests to the stopped server's port, so they fail
        // to connect while nothing listens there.
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Drains earlier toasts, so the next call returns only what this page shows.
        tv.newToasts();

        Fragment page = open(DISEASE);
        tv.idle(3000);
        assertTrue(tv.newToasts().contains("网络连接失败，请检查网络设置"));
        // One post only: while network info reports no network, the page does not retry after its
        // first failure.
        assertEquals("no retry while offline", 1, postsOf(DISEASE).size());

        // The network comes back but the server is still down: the page must retry, at least three
        // posts, yet draw nothing.
        network.setActiveNetworkInfo(online);
        assertTrue(tv.until(() -> postsOf(DISEASE).size() >= 3, 20000));
        assertFalse(drawn(page, 0, 1));

        server = StubServer.start(5);
        // For the disease page a is 11, so 16 covers the head, the lower list and row a.
        assertTrue(tv.until(() -> drawn(page, 0, 16), 20000));
        assertEquals(name(DISEASE, "recommended-a-v2"), text(page, R.id.item_title_0));
    }

    @Test
    public void focusOnRowADrawsRowsBToD() {
        Fragment page = open(TCM);
        // On the TCM page a is 10, so row a is tiles 10 to 14, and the fourth DOWN below lands on
        // tile 11.
        assertTrue(tv.until(() -> drawn(page, 0, 15), 20000));
        for (int i = 0; i < 4; i++) {
            press("DOWN");
        }
        assertSame(tiles(page)[11], tv.focused());
        // Tiles 15 to 29 are rows b, c and d, five tiles each, which are drawn only after focus
        // reaches row a.
        assertTrue(tv.until(() -> drawn(page, 15, 30), 20000));
        assertEquals(name(TCM, "recommended-b-v2"), text(page, R.id.item_title_1));
        assertEquals(name(TCM, "recommended-c-v2"), text(page, R.id.item_title_2));
        assertEquals(name(TCM, "recommended-d-v2"), text(page, R.id.item_title_3));
    }

    @Test
    public void edgeTileShakesOnTheFirstPressAndLetsTheSecondLeave() {
        Fragment disease = open(DISEASE);
        Fragment fitness = page(FITNESS);
        // The wait's result is not asserted: the test needs focus on tile 0, not its image.
        tv.until(() -> drawn(disease, 0, 16), 20000);
        press("DOWN");
        View tile = tiles(disease)[0];
        assertSame(tile, tv.focused());
        assertTrue("zooms in", drawnScale(frameOf(tile)) > 1);

        // tv.press and not press(), so there is no 600 ms idle and the shake is checked while it
        // plays.
        tv.press("LEFT");
        assertSame("first press at the left edge stays", tile, tv.focused());
        assertShakes(frameOf(tile));
        // The second LEFT leaves for the fitness page, which is pager item 1, and the tile left
        // behind zooms out.
        press("LEFT");
        assertSame("second press leaves for the page on the left", tiles(fitness)[0], tv.focused());
        assertEquals(1, home.vpager.getCurrentItem());
        assertEquals("zooms out", 1f, drawnScale(frameOf(tile)), 0.001);

        press("RIGHT");
        View right = tiles(fitness)[1];
        assertSame(right, tv.focused());
        // getScaleX reads the view's own property, unlike drawnScale, which reads the running
        // animation.
        assertEquals("arriving is no press", 1f, frameOf(right).getScaleX(), 0.001);
        // Tile 1 is the fitness page's right edge, so the pattern repeats toward the disease page.
        tv.press("RIGHT");
        assertSame("first press at the right edge stays", right, tv.focused());
        assertShakes(frameOf(right));
        press("RIGHT");
        assertSame("second press leaves for the page on the right", tile, tv.focused());
        assertEquals(1f, frameOf(right).getScaleX(), 0.001);
    }

    @Test
    public void eachPageTileOpensThePlayerWithItsItem() {
        for (Object[] p : PAGES) {
            Fragment page = open(p);
            assertTrue(tv.until(() -> drawn(page, 0, 1), 20000));
            // DOWN from the tab strip lands on tile 0, which must open the head list's first item
            // with its id and type.
            press("DOWN");
            press("CENTER");
            assertTrue(p[1].toString(), tv.until(() -> tv.top() instanceof MyVideoPlay, 10000));
            JsonObject item = item(p, "head-list-v2", 0);
            assertEquals(item.get("id").getAsString(), tv.top().getIntent().getStringExtra("id"));
            assertEquals(item.get("type").getAsString(), tv.top().getIntent().getStringExtra("type"));
            if (p == DISEASE) {
                back();
                // On the disease page, this path reaches tile 6, which opens ScreeningVideo
                // instead of the player.
                press("DOWN");
                press("DOWN");
                press("LEFT");
                assertSame(tiles(page)[6], tv.focused());
                press("CENTER");
                assertTrue(tv.until(() -> tv.top() instanceof ScreeningVideo, 10000));
            }
            back();
            // UP, up to three times, brings focus back to the tab strip, so the next open's
            // presses change the tab.
            for (int i = 0; i < 3 && tv.focused() != home.mTabLayout; i++) {
                press("UP");
            }
        }
    }

    @Test
    public void topButtonAndBackScrollThePageUpAndFocusTheTabs() {
        Fragment page = open(TCM);
        ScrollView scroll = page.getView().findViewById(R.id.rf_scroll);
        View top = page.getView().findViewById(R.id.rf_top);
        tv.until(() -> drawn(page, 0, 15), 20000);
        press("DOWN");
        // Presses DOWN at most eight more times until the rf_top button has focus; the later
        // assertSame fails if it never does.
        for (int i = 0; i < 8 && tv.focused() != top; i++) {
            press("DOWN");
        }
        assertSame(top, tv.focused());
        assertTrue(scroll.getScrollY() > 0);
        // CENTER on the top button scrolls back to 0 and hands focus to the tab strip; BACK below
        // must do the same from a scrolled page.
        press("CENTER");
        assertEquals(0, scroll.getScrollY());
        assertSame(home.mTabLayout, tv.focused());

        press("DOWN");
        for (int i = 0; i < 4; i++) {
            press("DOWN");
        }
        assertTrue(scroll.getScrollY() > 0);
        press("BACK");
        assertEquals(0, scroll.getScrollY());
        assertSame(home.mTabLayout, tv.focused());
    }

    /** A head list of one item leaves the Interview page's second head tile empty: a click there opens nothing. */
    @Test
    public void interviewTilePastItsSectionOpensNothing() {
        rewriteAnswers(PAGES[5], answer -> {
            // Removing index 1 leaves the interview head list with one item, so head tile 1 has
            // nothing to show.
            answer.getAsJsonObject("data").getAsJsonObject("perspective-head-list-v2").getAsJsonArray("content").remove(1);
            return answer.toString();
        });
        Fragment page = open(PAGES[5]);
        // Tile 1 is left out of the wait because it stays empty; tiles 0 and 2 to 14 must fill.
        assertTrue(tv.until(() -> drawn(page, 0, 1) && drawn(page, 2, 15), 20000));
        press("DOWN");
        press("RIGHT");
        assertSame(tiles(page)[1], tv.focused());
        press("CENTER");
        tv.idle(1000);
        // home still on top means CENTER opened no screen.
        assertSame(home, tv.top());
    }

    /**
     * The TCM page's first answer is unreadable and the next ones carry no data: the page asks again, and
     * a tile focused meanwhile still zooms. The answer that comes has one head item and seven in row a:
     * the second head tile stays empty and opens nothing, and row a's extra items stay out of row b.
     */
    @Test
    public void tcmPageWaitsOutBadAnswersAndDrawsOnlyTheTilesItsListsFill() {
        AtomicInteger asked = new AtomicInteger();
        AtomicBoolean ready = new AtomicBoolean();
        rewriteAnswers(TCM, answer -> {
            JsonArray a = answer.getAsJsonObject("data").getAsJsonObject("tcm-recommended-a-v2").getAsJsonArray("content");
            a.add(a.get(0));
            a.add(a.get(1));
            answer.getAsJsonObject("data").getAsJsonObject("tcm-head-list-v2").getAsJsonArray("content").remove(1);
            // The first answer is HTML, the ones after it carry code 500 until ready is set, and
            // then the edited answer comes. The rewrite adds items 0 and 1 to row a again, giving
            // seven items, and drops head item 1.
            return asked.incrementAndGet() == 1 ? "<html>busy</html>" : ready.get() ? answer.toString() : "{\"code\":500,\"msg\":\"busy\"}";
        });
        Fragment page = open(TCM);
        // Three answers mean the page retried after both the unreadable answer and the error
        // answer.
        assertTrue(tv.until(() -> asked.get() >= 3, 20000));
        for (int i = 0; i < 4; i++) {
            press("DOWN");
        }
        assertSame(tiles(page)[11], tv.focused());
        assertTrue("zooms before the answer", drawnScale(frameOf(tiles(page)[11])) > 1);
        assertFalse(drawn(page, 0, 1));

        ready.set(true);
        assertTrue(tv.until(() -> drawn(page, 0, 1) && drawn(page, 2, 15), 20000));
        tv.idle(1000);
        assertNull(tiles(page)[1].getDrawable());
        // Tile 15 is row b's first (10 + 5), and row a's sixth and seventh items must not appear
        // in it.
        assertNull("row a's extra items", tiles(page)[15].getDrawable());
        // Back to the tab strip, then DOWN and RIGHT reach head tile 1, which is empty.
        for (int i = 0; i < 4 && tv.focused() != home.mTabLayout; i++) {
            press("UP");
        }
        press("DOWN");
        press("RIGHT");
        assertSame(tiles(page)[1], tv.focused());
        press("CENTER");
        tv.idle(1000);
        assertSame(home, tv.top());
    }

    /** A page's answer that comes after the app has closed draws nothing and breaks nothing. */
    @Test
    public void anAnswerAfterTheAppHasClosedIsLetGo() {
        AtomicInteger asked = new AtomicInteger();
        CountDownLatch closed = new CountDownLatch(1);
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            // TCM requests are matched by their body's first key and held on the latch on OkHttp's
            // thread. intercept may throw only IOException, so an interrupt is wrapped in one.
            if (chain.request().url().encodedPath().equals("/section/content") && body(chain.request()).startsWith("[\"tcm-")) {
                asked.incrementAndGet();
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        Fragment page = open(TCM);
        assertTrue(tv.until(() -> asked.get() > 0, 10000));
        // The app closes while the TCM request is still held; counting the latch down afterward
        // lets the answer arrive late.
        tv.close();
        closed.countDown();
        tv.idle(3000);
        // Tile 0 staying empty shows the late answer drew nothing.
        assertNull(tiles(page)[0].getDrawable());
    }

    /** The page's section/content requests get what rewrite makes of the server's answer. */
    private static void rewriteAnswers(Object[] p, Function<JsonObject, String> rewrite) {
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // Only this page's section/content requests are rewritten, matched by a body starting
            // with a JSON array whose first key has the page's prefix. string() consumes the body,
            // so a new body replaces it.
            if (!chain.request().url().encodedPath().equals("/section/content") || !body(chain.request()).startsWith("[\"" + p[1])) {
                return response;
            }
            String text = rewrite.apply(JsonParser.parseString(response.body().string()).getAsJsonObject());
            return response.newBuilder().body(ResponseBody.create(MediaType.get("application/json"), text)).build();
        }).build());
    }

    /** Selects the page's tab with LEFT/RIGHT on the tab strip, which turns the pager to it. */
    private Fragment open(Object[] p) {
        // Steps tab by one on each press: going from 3 to 6 takes three RIGHT presses. Focus must
        // already be on the tab strip.
        for (int target = (int) p[0]; tab != target; tab += tab < target ? 1 : -1) {
            press(tab < target ? "RIGHT" : "LEFT");
        }
        return page(p);
    }

    private void press(String key) {
        tv.press(key);
        // The 600 ms idle lets focus moves and zoom animations settle; tests that check
        // mid-animation call tv.press directly.
        tv.idle(600);
    }

    private void back() {
        // Finishes the top screen directly and does not send BACK to it.
        tv.top().finish();
        tv.until(() -> tv.top() == home, 10000);
    }

    private Fragment page(Object[] p) {
        // The page's index in the adapter equals its tab number.
        return ((FragmentPagerAdapter) home.vpager.getAdapter()).getItem((int) p[0]);
    }

    private static ImageView[] tiles(Fragment page) {
        try {
            // Read by reflection because the six pages are different classes sharing a public
            // mv_typeLogs field; a missing field becomes an AssertionError.
            return (ImageView[]) page.getClass().getField("mv_typeLogs").get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * True when every tile in [from, to) has a drawable; an empty range gives true.
     */
    private static boolean drawn(Fragment page, int from, int to) {
        for (int i = from; i < to; i++) {
            if (tiles(page)[i].getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static View frameOf(View tile) {
        // Zoom and shake act on the tile's parent frame, not on the ImageView itself.
        return (View) tile.getParent();
    }

    private List<String> postsOf(Object[] p) {
        List<String> mine = new ArrayList<>();
        for (String body : posts) {
            // Matches on the JSON array's opening quote plus the prefix, so one page's posts never
            // count as another's.
            if (body.startsWith("[\"" + p[1])) {
                mine.add(body);
            }
        }
        return mine;
    }

    private JsonObject section(Object[] p, String section) {
        // Uses the answer to this page's first post, so the page must have posted at least once
        // before this is called.
        return JsonParser.parseString(answers.get(postsOf(p).get(0))).getAsJsonObject().getAsJsonObject("data").getAsJsonObject(p[1] + section);
    }

    private String name(Object[] p, String section) {
        return section(p, section).getAsJsonObject("category").get("name").getAsString();
    }

    private JsonObject item(Object[] p, String section, int i) {
        return section(p, section).getAsJsonArray("content").get(i).getAsJsonObject();
    }

    /** The scale the frame's view animation draws it at, at the time of the last frame drawn. */
    private static float drawnScale(View frame) {
        Animation animation = frame.getAnimation();
        assertTrue(animation instanceof ScaleAnimation);
        Transformation drawn = new Transformation();
        // Evaluates the animation at the frame's last drawing time and reads MSCALE_X from the
        // resulting 3×3 matrix. A plain 1 means no zoom, and more than 1 means zoomed in.
        animation.getTransformation(frame.getDrawingTime(), drawn);
        float[] values = new float[9];
        drawn.getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** A shake holds the frame's scale at its zoom while R.anim.shake plays; nothing else sets it. */
    private static void assertShakes(View frame) {
        // Compared with a tolerance of 0.001.
        assertEquals("shakes", 1.1f, frame.getScaleX(), 0.001);
    }
}
