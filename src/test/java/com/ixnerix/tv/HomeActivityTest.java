/*
 * Drives HomeActivity through the AppCase harness. home starts it with the tv helper and lets it
 * settle. The tests then press remote keys, poll with tv.until for up to WAIT ms, and assert on
 * focus, visibility, toasts, the pager index, reflected fields or stored preferences. Several
 * tests rely on becomeVip and scanLogin to change login state, and on fixed key paths from the
 * initial focus.
 */
package com.ixnerix.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnerix.tv.ui.CoocaaVIP;
import com.ixnerix.tv.ui.HistoricalRecordNew;
import com.ixnerix.tv.ui.Login;
import com.ixnerix.tv.ui.OpenVIP;
import com.ixnerix.tv.ui.SearchActivity;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.owen.tab.TvTabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen from the start: header, tabs and pages, BACK, wallpaper. */
public class HomeActivityTest extends AppCase {
    /**
     * Poll limit in milliseconds for tv.until, since screen changes and server replies arrive
     * asynchronously.
     */
    private static final long WAIT = 15000;

    private Activity home() {
        Activity home = tv.start(HomeActivity.class, null);
        tv.idle(500);
        return home;
    }

    /**
     * Presses CENTER on the focused button, waits for the screen, then presses BACK. It returns
     * true only if the screen opened and home came back on top, so callers can go straight on to
     * the next button.
     */
    private boolean opens(Class<? extends Activity> screen) {
        tv.press("CENTER");
        boolean opened = tv.until(() -> screen.isInstance(tv.top()), WAIT);
        tv.press("BACK");
        return opened && tv.until(() -> tv.top() instanceof HomeActivity, WAIT);
    }

    @Test
    public void startShowsAuthRefusalClockAndConnection() {
        Activity home = home();
        assertTrue(tv.until(() -> tv.newToasts().contains("认证接口异常"), WAIT));
        TextView time = home.findViewById(R.id.tv_main_time);
        TextView date = home.findViewById(R.id.tv_main_date);
        // Blanks the header and waits a second for the clock to rewrite it; the result may match
        // the time before or after the wait, because a minute can roll over in between.
        for (int tick = 0; tick < 2; tick++) {
            time.setText("");
            date.setText("");
            String before = Utils.getStringTime(":") + Utils.getStringData();
            tv.idle(1000);
            String shown = time.getText() + "" + date.getText();
            assertTrue(shown, shown.equals(before) || shown.equals(Utils.getStringTime(":") + Utils.getStringData()));
        }
        ImageView net = home.findViewById(R.id.iv_net_state);
        // Compares constant states because the drawable instances differ; equal states mean the
        // same resource.
        assertEquals(home.getDrawable(R.drawable.enh).getConstantState(), net.getDrawable().getConstantState());
    }

    /** The header from user/info (user_status 1): the login button, then after a login the avatar and VIP label. */
    @Test
    public void headerShowsUserStateAndLoginRefreshesIt() throws IOException {
        Activity home = home();
        View login = home.findViewById(R.id.user_login);
        View user = home.findViewById(R.id.user_login_iv);
        ImageView avatar = home.findViewById(R.id.login_iv);
        TextView vip = home.findViewById(R.id.vip_tv);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(home.getString(R.string.vip), vip.getText().toString());
        // Pays for VIP before logging in, so the refreshed header should show the renewal label.
        becomeVip();
        // From the initial focus on the history button, RIGHT reaches the login button.
        tv.press("RIGHT");
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof Login, WAIT));
        scanLogin();
        // Back from Login, the login button must give way to the avatar, the avatar must be loaded
        // as a bitmap, and the label must read vip_continue.
        assertTrue(tv.until(() -> tv.top() == home && user.getVisibility() == View.VISIBLE
                && login.getVisibility() == View.GONE && avatar.getDrawable() instanceof BitmapDrawable
                && vip.getText().toString().equals(home.getString(R.string.vip_continue)), WAIT));
    }

    @Test
    public void tabsAndPagesKeepInStep() {
        Activity home = home();
        ViewPager pager = home.findViewById(R.id.pager);
        TvTabLayout tabs = home.findViewById(R.id.tablayout1);
        assertEquals(3, pager.getCurrentItem());
        tv.press("DOWN");
        assertTrue(tv.until(() -> home.findViewById(R.id.iv_re_0) != null, WAIT));
        // The second DOWN lands on tile iv_re_0, and UP brings focus back to the tab strip.
        tv.press("DOWN");
        assertEquals(R.id.iv_re_0, tv.focused().getId());
        tv.press("UP");
        assertEquals(tabs, tv.focused());
        // From the tab strip, each LEFT moves the pager one page: 3, 2, 1, 0.
        for (int tab = 2; tab >= 0; tab--) {
            tv.press("LEFT");
            assertEquals(tab, pager.getCurrentItem());
        }
        // At page 0 the first tab is still at normal scale; only the second extra LEFT at the edge
        // zooms it to 1.1, and the page stays 0.
        assertEquals(1f, tabs.getTabAt(0).getTabView().getScaleX(), 0);
        tv.press("LEFT");
        assertEquals("the first press at the edge only counts", 1f, tabs.getTabAt(0).getTabView().getScaleX(), 0);
        tv.press("LEFT");
        assertEquals(1.1f, tabs.getTabAt(0).getTabView().getScaleX(), 0);
        assertEquals(0, pager.getCurrentItem());
        tv.idle(1000);
        tv.press("DOWN");
        assertEquals(R.id.personal_ll_1, tv.focused().getId());
        tv.press("UP");
        // Seven RIGHT presses walk pages 1 to 7, and the same edge rule then applies at tab 7.
        for (int tab = 1; tab <= 7; tab++) {
            tv.press("RIGHT");
            assertEquals(tab, pager.getCurrentItem());
        }
        assertEquals(1f, tabs.getTabAt(7).getTabView().getScaleX(), 0);
        tv.press("RIGHT");
        assertEquals(1f, tabs.getTabAt(7).getTabView().getScaleX(), 0);
        tv.press("RIGHT");
        assertEquals(1.1f, tabs.getTabAt(7).getTabView().getScaleX(), 0);
        assertEquals(7, pager.getCurrentItem());
    }

    /** Each page retries its fetch every second while shown; leaving the app while it shows stops that loop. */
    @Test
    public void closingTheAppStopsTheShownPagesLoop() {
        // Each of the eight pages is reached from a fresh home start on page 3.
        for (int tab = 0; tab < 8; tab++) {
            HomeActivity home = (HomeActivity) home();
            tv.press("DOWN");
            // Steps one tab at a time from 3 toward the target, so tab 1 needs LEFT twice and tab
            // 3 needs no press.
            for (int at = 3; at != tab; at += at < tab ? 1 : -1) {
                tv.press(at < tab ? "RIGHT" : "LEFT");
            }
            Fragment page = ((FragmentPagerAdapter) home.vpager.getAdapter()).getItem(tab);
            // Reads the page's private handler and runnable by field name, so renaming either
            // field breaks this test.
            Handler handler = ReflectionHelpers.getField(page, "handler");
            Runnable loop = ReflectionHelpers.getField(page, "runnable");
            assertTrue(handler.hasCallbacks(loop));
            tv.close();
            assertFalse(page.getClass().getSimpleName(), handler.hasCallbacks(loop));
        }
    }

    /** Each page is handed its own place among the tabs. */
    @Test
    public void eachPageIsGivenItsOwnIndex() {
        HomeActivity home = (HomeActivity) home();
        for (int page = 0; page < 8; page++) {
            // Each page's "nums" argument must equal its position, 0 to 7.
            assertEquals(page, home.adapter.getItem(page).getArguments().getInt("nums"));
        }
    }

    @Test
    public void headerButtonsOpenTheirScreensOrTheNetworkNotice() {
        home();
        // Each RIGHT after an opens call moves to the next header button: login, then search.
        assertTrue(opens(HistoricalRecordNew.class));
        tv.press("RIGHT");
        assertTrue(opens(Login.class));
        tv.press("RIGHT");
        assertTrue(opens(SearchActivity.class));
        // With no active network, CENTER on the search button must leave home on top and only
        // toast the no-network notice.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Drains earlier toasts so only the toast from this press is checked.
        tv.newToasts();
        tv.press("CENTER");
        tv.idle(500);
        assertTrue(tv.top() instanceof HomeActivity);
        assertTrue(tv.newToasts().contains("网络连接失败，请检查网络设置"));
    }

    /** VIP: Login when logged out; once logged in, OpenVIP, or CoocaaVIP on the Coocaa channel. */
    @Test
    public void vipOpensByLoginAndChannel() throws IOException {
        home();
        // Three RIGHT presses pass history, login and search to reach VIP.
        for (int i = 0; i < 3; i++) {
            tv.press("RIGHT");
        }
        assertEquals(R.id.vip, tv.focused().getId());
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof Login, WAIT));
        scanLogin();
        assertTrue(tv.until(() -> tv.top() instanceof HomeActivity
                && new UserSharedPreferencesUtils(tv.top()).getLogin_status() == 1, WAIT));
        assertTrue(opens(OpenVIP.class));
        String flavor = ReflectionHelpers.getStaticField(Utils.class, "flavor");
        // Switches the channel flavor in place; the finally block restores it so later tests see
        // the build's flavor.
        ReflectionHelpers.setStaticField(Utils.class, "flavor", "coocaa_apk");
        try {
            assertTrue(opens(CoocaaVIP.class));
        } finally {
            ReflectionHelpers.setStaticField(Utils.class, "flavor", flavor);
        }
    }

    /** BACK: to the top and the tab strip; a second press within 3 s exits; a later one only warns again. */
    @Test
    public void backGoesToTopThenExitsWithinThreeSeconds() {
        Activity home = home();
        // DOWN reaches the tabs and three LEFTs reach page 0; once the page has loaded, two DOWNs
        // go into its content.
        tv.press("DOWN");
        tv.press("LEFT");
        tv.press("LEFT");
        tv.press("LEFT");
        tv.idle(1000);
        tv.press("DOWN");
        tv.press("DOWN");
        tv.newToasts();
        // The first BACK from the content only returns focus to the tab strip, without the exit
        // warning.
        tv.press("BACK");
        assertEquals(R.id.tablayout1, tv.focused().getId());
        assertFalse(tv.newToasts().contains("再点击一下，退出应用"));
        long pressed = System.currentTimeMillis();
        // Waits 3.2 s after the first BACK, past the 3 s window, so the next press counts as a
        // first press again.
        tv.until(() -> System.currentTimeMillis() - pressed > 3200, WAIT);
        tv.press("BACK");
        assertFalse(home.isFinishing());
        assertTrue(tv.newToasts().contains("再点击一下，退出应用"));
        tv.press("BACK");
        assertTrue(home.isFinishing());
    }

    /** The broadcast names a file in the app's files directory; the background shows it, blurred when asked. */
    @Test
    public void wallpaperBroadcastChangesTheBackground() throws IOException {
        Activity home = home();
        // Left half red, right half blue: an unblurred copy keeps red at (19, 10), while a blur
        // mixes blue into that pixel beside the border.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        for (String name : new String[]{"wall_1.png", "wall_2.png"}) {
            try (FileOutputStream out = new FileOutputStream(home.getFilesDir() + "/" + name)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The extra names a file under getFilesDir, written just above.
        home.sendBroadcast(new Intent("com.shenma.changewallpaper").putExtra("wallpaperFileName", "wall_1.png"));
        tv.idle(200);
        Bitmap shown = ((BitmapDrawable) home.findViewById(R.id.rl_bg).getBackground()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(19, 10));
        assertEquals(home.getString(R.string.updata_bg), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("wall_1.png", home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("wallpaperFileName", null));

        // Turns blur on by storing open_blur in "config" before the second broadcast.
        home.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("open_blur", "开").commit();
        home.sendBroadcast(new Intent("com.shenma.changewallpaper").putExtra("wallpaperFileName", "wall_2.png"));
        tv.idle(200);
        shown = ((BitmapDrawable) home.findViewById(R.id.rl_bg).getBackground()).getBitmap();
        // Blur shows as pixel (19, 10) being neither pure red nor pure blue.
        assertTrue(shown.getPixel(19, 10) != Color.RED && shown.getPixel(19, 10) != Color.BLUE);
        assertEquals("wall_2.png", home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("wallpaperFileName", null));
    }
}
