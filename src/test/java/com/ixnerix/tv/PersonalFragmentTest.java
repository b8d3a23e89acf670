/*
 * Drives the home screen's personal tab with d-pad presses, as a user would. personalPage moves
 * focus onto the tab and opens walks one row to its screen and back. The tests seed watch history
 * through backend calls keyed by the device mac before the page opens. The last test installs an
 * OkHttpUtils client whose interceptor fakes a user/info error and cuts the hot list. It steers
 * that client through two flags and refreshes the page by posting strings on the default EventBus.
 * forgetClient runs after every test.
 */
package com.ixnerix.tv;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnerix.tv.ui.AboutUs;
import com.ixnerix.tv.ui.CollectionRecord;
import com.ixnerix.tv.ui.Login;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.ui.OpenVIP;
import com.ixnerix.tv.ui.RecordsOfConsumption;
import com.ixnerix.tv.ui.UserAgreement;

import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal page (tab 我的): user card, history and hot tiles, rows, logout. */
public class PersonalFragmentTest extends AppCase {
    /**
     * The limit handed to every tv.until in this class.
     */
    private static final long WAIT = 15000;

    /**
     * The first DOWN puts focus on the tab strip. The three LEFT presses then walk the strip to
     * the personal tab, and the idles give the page time to load before the caller presses on.
     */
    private Activity personalPage() {
        Activity home = tv.start(HomeActivity.class, null);
        tv.idle(500);
        tv.press("DOWN");
        for (int i = 0; i < 3; i++) {
            tv.press("LEFT");
        }
        tv.idle(1000);
        return home;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Needs focus already on the row for screen. The wait for HomeActivity matters: it puts home
     * back on top, so the caller's next key goes to home's focus and not to the closing screen.
     */
    private void opens(Class<? extends Activity> screen) {
        tv.press("CENTER");
        assertTrue(screen.getSimpleName(), tv.until(() -> screen.isInstance(tv.top()), WAIT));
        tv.press("BACK");
        assertTrue(tv.until(() -> tv.top() instanceof HomeActivity, WAIT));
    }

    /** After a login: name, CIBN id and VIP expiry; the three latest of four history courses and all-history; four hot courses. */
    @Test
    public void cardShowsTheUserAndTilesOpenTheirCourses() throws IOException {
        // Seeds courses 2 to 5, each at progress 10 and not done, so history holds four courses
        // while the card shows three.
        String mac = mac();
        for (int id = 2; id <= 5; id++) {
            get("http://api.health-tv.example/course/add_his?course_id=" + id + "&progress=10&done=0&user_mac=" + mac);
        }
        becomeVip();
        Activity home = personalPage();
        // After the login, the string posted on the default EventBus is what the test relies on to
        // make the page fetch its card again.
        scanLogin();
        EventBus.getDefault().post("登录成功");
        // Reads the expected name and expiry from user/info, so the asserts follow the backend's
        // data and hard-code none of it.
        JsonObject user = JsonParser.parseString(get("http://api.health-tv.example/user/info?v=2&user_mac=" + mac))
                .getAsJsonObject().getAsJsonObject("data");
        // One condition covers the card and a hot tile, so whichever of them fills last decides
        // when the wait ends.
        assertTrue(tv.until(() -> text(home, R.id.pf_user_name).equals(user.get("name").getAsString())
                && text(home, R.id.vip_no).equals("会员到期时间:" + user.get("user_expire").getAsString())
                && text(home, R.id.pf_tv_6).equals("家庭血压测量"), WAIT));
        assertEquals(user.get("cibn_id").getAsString() + "(牌照账号)", text(home, R.id.pf_user_license_number));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pf_fl_3).getVisibility());
        tv.idle(500);
        // Each titles[i] pairs with tiles[i]. Slot 3 holds 0 and is skipped: pf_fl_3 carries no
        // course title and was checked above for visibility only. Titles repeat because hot
        // courses can also be in history.
        String[] titles = {"高血压与运动", "家庭血压测量", "高血压用药误区", null, "高血压的饮食调理", "高血压用药误区", "家庭血压测量", "高血压与运动"};
        int[] tiles = {R.id.pf_tv_0, R.id.pf_tv_1, R.id.pf_tv_2, 0, R.id.pf_tv_4, R.id.pf_tv_5, R.id.pf_tv_6, R.id.pf_tv_7};
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] != 0) {
                assertEquals(titles[i], text(home, tiles[i]));
            }
        }
        // Two DOWN presses from the tab strip land on pf_f_1, the first history tile.
        tv.press("DOWN");
        tv.press("DOWN");
        assertEquals(R.id.pf_f_1, tv.focused().getId());
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof MyVideoPlay, WAIT));
        assertEquals("4", tv.top().getIntent().getStringExtra("id"));
        assertEquals("1", tv.top().getIntent().getStringExtra("type"));
        tv.press("BACK");
        assertTrue(tv.until(() -> tv.top() == home, WAIT));
        // One more DOWN goes to pf_f_5 in the row below, whose course is 3.
        tv.press("DOWN");
        assertEquals(R.id.pf_f_5, tv.focused().getId());
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof MyVideoPlay, WAIT));
        assertEquals("3", tv.top().getIntent().getStringExtra("id"));
    }

    /** Membership (Login, then OpenVIP once logged in), consumption, favourites, agreement, about; logout. */
    @Test
    public void rowsOpenTheirScreensAndLogoutReturnsToLoggedOut() throws IOException {
        // While logged out, the membership row personal_ll_1 opens Login rather than OpenVIP.
        Activity home = personalPage();
        tv.press("DOWN");
        assertEquals(R.id.personal_ll_1, tv.focused().getId());
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof Login, WAIT));
        scanLogin();
        // A login shows the logout row personal_ll_6 and hides the user_login button, which the
        // last assert checks in reverse.
        assertTrue(tv.until(() -> tv.top() == home && home.findViewById(R.id.personal_ll_6).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.user_login).getVisibility() == View.GONE, WAIT));
        // Now logged in, the same row opens OpenVIP. Each later press moves focus across the rows
        // before the next screen is opened.
        opens(OpenVIP.class);
        tv.press("RIGHT");
        opens(RecordsOfConsumption.class);
        tv.press("DOWN");
        tv.press("DOWN");
        tv.press("LEFT");
        opens(AboutUs.class);
        tv.press("LEFT");
        opens(UserAgreement.class);
        tv.press("LEFT");
        opens(CollectionRecord.class);
        // From the favourites row, three RIGHT presses reach the logout row.
        for (int i = 0; i < 3; i++) {
            tv.press("RIGHT");
        }
        assertEquals(R.id.personal_ll_6, tv.focused().getId());
        // Called once and discarded, so the check after CENTER sees only toasts shown after this
        // point.
        tv.newToasts();
        tv.press("CENTER");
        assertTrue(tv.until(() -> home.findViewById(R.id.personal_ll_0_0).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.user_login).getVisibility() == View.VISIBLE, WAIT));
        assertTrue(tv.newToasts().contains("已退出当前账号"));
    }

    /** History shrinking from three to two and the hot list from four to two hide the tiles past them; a user/info error answer is passed over. */
    @Test
    public void tilesPastAShorterListAreHidden() {
        // The test flips both flags partway through to change what the interceptor does with later
        // requests.
        AtomicBoolean userInfoFails = new AtomicBoolean(), twoHot = new AtomicBoolean();
        MediaType json = MediaType.get("application/json; charset=utf-8");
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // Only requests to this host are touched; every other request passes through
            // unchanged.
            boolean page = request.url().host().equals("api.ott-service.example");
            // While userInfoFails is set, user/info gets a made-up 200 answer with code 1 and no
            // data, and never reaches the server.
            if (page && request.url().encodedPath().equals("/user/info") && userInfoFails.get()) {
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(json, "{\"code\":1,\"msg\":\"error\"}")).build();
            }
            Response response = chain.proceed(request);
            if (!page || !request.url().encodedPath().equals("/course/search_by_hot") || !twoHot.get()) {
                return response;
            }
            // string() consumes the server's body, so the response must carry a new body built
            // from the edited JSON.
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonArray hot = body.getAsJsonObject("data").getAsJsonArray("list");
            // Removing index 2 until two remain keeps entries 0 and 1; a list of four loses its
            // last two in two passes.
            while (hot.size() > 2) {
                hot.remove(2);
            }
            return response.newBuilder().body(ResponseBody.create(json, body.toString())).build();
        }).build());
        String mac = mac();
        // Three history courses, 2 to 4, fill history slots 0 to 2.
        for (int id = 2; id <= 4; id++) {
            get("http://api.health-tv.example/course/add_his?course_id=" + id + "&progress=10&done=0&user_mac=" + mac);
        }
        Activity home = personalPage();
        // At first pf_fl_2, the third history slot, and pf_fl_7, the fourth hot slot, are both
        // shown.
        assertTrue(tv.until(() -> home.findViewById(R.id.pf_fl_2).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.pf_fl_7).getVisibility() == View.VISIBLE, WAIT));

        // The first refresh runs while user/info fails, and the idle lets it finish; the page must
        // pass over that answer.
        userInfoFails.set(true);
        EventBus.getDefault().post("更新个人信息");
        tv.idle(1000);
        get("http://api.health-tv.example/user/history_del?course_id=2&user_mac=" + mac);
        userInfoFails.set(false);
        twoHot.set(true);
        // The second refresh gets a good user/info answer and a hot list cut to two.
        EventBus.getDefault().post("更新个人信息");
        // Hot tiles sit at pf_fl_4 to pf_fl_7. With two hot courses, slots 6 and 7 hide and 5
        // stays; with two history courses, slot 2 hides and slot 1 stays.
        assertTrue(tv.until(() -> home.findViewById(R.id.pf_fl_2).getVisibility() == View.GONE
                && home.findViewById(R.id.pf_fl_6).getVisibility() == View.GONE, WAIT));
        assertEquals(View.GONE, home.findViewById(R.id.pf_fl_7).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pf_fl_5).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pf_fl_1).getVisibility());
        assertEquals("高血压用药误区", text(home, R.id.pf_tv_1));
    }

    /**
     * Runs after every test and hands null to initClient, so the interceptor client is not the
     * installed one when the next test begins.
     */
    @After
    public void forgetClient() {
        OkHttpUtils.initClient(null);
    }
}
