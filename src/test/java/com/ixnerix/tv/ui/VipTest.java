/*
 * Checks login by QR code and the three VIP purchase screens against the stub server, reading QR
 * codes back from their bitmaps as a phone would. A payment test reads the order number from the
 * shown QR code, or from the log handed to the pay centre, marks it paid on the stub, and then
 * expects the screen's status poll to save VIP, close the screen and stop. The poll is observed
 * through the private handler and runnable fields read by reflection. One test switches the
 * channel flavour, and an @After puts it back.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.BuildConfig;
import com.ixnerix.tv.HomeActivity;
import com.ixnerix.tv.R;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login by QR code and the VIP purchase screens against the stub server; only this code marks an order paid. */
public class VipTest extends AppCase {
    /**
     * Captures the digits that follow the order label in a QR code's text.
     */
    private static final Pattern ORDER = Pattern.compile("订单(\\d+)");

    @After
    public void channelBack() {
        // Restores the static flavour that a test may have changed, so the tests after it take the
        // build's own routing.
        ReflectionHelpers.setStaticField(Utils.class, "flavor", BuildConfig.FLAVOR);
    }

    @Test
    public void loginFromHeaderShowsUser() {
        Activity home = tv.start(HomeActivity.class, null);
        tv.idle(1000);
        home.findViewById(R.id.user_login).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.top() instanceof Login);
        // The QR URL carries this device's MAC, read from the saved preferences.
        String url = qr(tv.top(), R.id.login_qr);
        assertEquals("http://api.health-tv.example/login/scan?user_mac=" + prefs().getMac(), url);
        // With no scan for 5 s the login screen stays on top.
        tv.idle(5000);
        assertTrue("waits for the scan", tv.top() instanceof Login);

        get(url); // the phone's scan
        assertTrue(tv.until(() -> tv.top() == home, 15000));
        assertEquals(1, prefs().getLogin_status());
        assertTrue(tv.until(() -> home.findViewById(R.id.user_login_iv).isShown()
                && !home.findViewById(R.id.user_login).isShown(), 15000));
    }

    @Test
    public void openVipWithoutLoginOpensLogin() {
        tv.start(OpenVIP.class, intent(OpenVIP.class));
        tv.idle(500);
        assertTrue(tv.top() instanceof Login);
    }

    @Test
    public void openVipPackagesOrderAndPaidOrderCloses() {
        Activity home = homeLoggedIn();
        home.findViewById(R.id.vip).requestFocus();
        tv.press("CENTER");
        Activity vip = tv.top();
        assertTrue(vip instanceof OpenVIP);
        // The first QR code appears once the monthly package's order exists.
        assertTrue(tv.until(() -> qr(vip, R.id.vip_iv_wx).contains("月度会员 ¥18.00"), 15000));
        // The three package names and prices are joined into one string, so one comparison checks
        // all six views.
        assertEquals("月度会员 18.0 季度会员 48.0 年度会员 158.0", text(vip, R.id.vip_tv_2) + " " + text(vip, R.id.vip_price_2)
                + " " + text(vip, R.id.vip_tv_3) + " " + text(vip, R.id.vip_price_3) + " " + text(vip, R.id.vip_tv_4)
                + " " + text(vip, R.id.vip_price_4));
        assertTrue(tv.until(() -> text(vip, R.id.login_name).startsWith("健康用户"), 15000));

        // Focusing the quarterly row alone starts a new order, and both QR codes must switch to
        // it.
        vip.findViewById(R.id.vip_ll_3).requestFocus();
        assertTrue(tv.until(() -> qr(vip, R.id.vip_iv_zfb).matches("支付宝支付 订单\\d+ 季度会员 ¥48.00")
                && qr(vip, R.id.vip_iv_wx).matches("微信支付 订单\\d+ 季度会员 ¥48.00"), 15000));
        assertEquals("48.0", text(vip, R.id.vip_price));
        String payment = qr(vip, R.id.vip_iv_wx);
        // Three idle seconds let the poll run while the order is still unpaid.
        tv.idle(3000);
        assertTrue("unpaid keeps the screen", tv.top() == vip);

        server.orders().markPaid(orderIn(payment));
        assertClosedAsPaid(vip);
        // Once VIP is saved, the home button reads as a renewal.
        assertTrue(tv.until(() -> "续费VIP".equals(text(home, R.id.vip_tv)), 15000));
    }

    /** Left while the focused package's order is being made: its answer, come late, starts no status poll. */
    @Test
    public void vipScreenLeftWhileOrderIsMadeKeepsNoPoll() {
        homeLoggedIn();
        // The same check runs on both purchase screens.
        for (Class<? extends Activity> screen : Arrays.asList(OpenVIP.class, CoocaaVIP.class)) {
            Activity vip = tv.start(screen, intent(screen));
            // The first order is made and no create request is in flight, so the next request seen
            // comes from the focus change.
            assertTrue(tv.until(() -> ReflectionHelpers.getField(vip, "vipCreateBean") != null && answered("/pay/create"), 15000));
            vip.findViewById(R.id.vip_ll_3).requestFocus();
            // The screen closes right after focus starts the new order, before its answer comes.
            tv.close();
            assertTrue(tv.until(() -> answered("/pay/create"), 15000));
            tv.idle(1000);
            // The handler holding no pending runnable means the late answer queued no poll.
            assertFalse(screen.getSimpleName(), ReflectionHelpers.<android.os.Handler>getField(vip, "handler")
                    .hasCallbacks(ReflectionHelpers.<Runnable>getField(vip, "runnable")));
        }
    }

    @Test
    public void coocaaPurchaseSeenAfterPayCentre() {
        // This flavour routes the home VIP button to the other purchase screen, which hands
        // payment to a pay centre.
        ReflectionHelpers.setStaticField(Utils.class, "flavor", "coocaa_apk");
        Activity home = homeLoggedIn();
        home.findViewById(R.id.vip).requestFocus();
        tv.press("CENTER");
        Activity vip = tv.top();
        assertTrue(vip instanceof CoocaaVIP);
        assertTrue(tv.until(() -> "48.0".equals(text(vip, R.id.vip_price_3))
                && ReflectionHelpers.getField(vip, "vipCreateBean") != null, 15000));
        vip.findViewById(R.id.vip_ll_3).requestFocus();
        // The order of the focused package, not a late answer for the one focused before.
        assertTrue(tv.until(() -> ReflectionHelpers.getField(vip, "vipCreateBean") != null && answered("/pay/create"), 15000));
        tv.idle(100);
        // Window y positions: the quarterly row must stay above the yearly one after focus.
        int[] quarter = new int[2], year = new int[2];
        vip.findViewById(R.id.vip_ll_3).getLocationInWindow(quarter);
        vip.findViewById(R.id.vip_ll_4).getLocationInWindow(year);
        assertTrue("the focused row keeps its place", quarter[1] < year[1]);
        tv.newToasts();
        tv.press("CENTER");
        tv.idle(500);
        assertTrue(tv.newToasts().contains("季度会员"));
        String order = null; // as the pay centre was handed it
        // Every log line of that tag is scanned, and the last match wins, so the order handed over
        // most recently is the one used.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CcApi")) {
            Matcher m = Pattern.compile("tradeId=(\\d+) .*product=季度会员.*amount=48.0").matcher(item.msg);
            order = m.find() ? m.group(1) : order;
        }
        assertTrue(order != null);
        tv.idle(2000);
        assertTrue("unpaid keeps the screen", tv.top() == vip);

        // The pay centre covers the screen while the user pays there, then closes.
        Activity payCentre = tv.start(Activity.class, null);
        // While another activity covers it, the paid order does not close the screen within 2 s.
        server.orders().markPaid(order);
        tv.idle(2000);
        assertFalse(vip.isFinishing());
        // Closing the pay centre brings the screen back, and only then does it see the payment.
        payCentre.finish();
        assertClosedAsPaid(vip);
        assertTrue(tv.top() == home);
    }

    @Test
    public void otherVipOneQrPaid() {
        homeLoggedIn();
        Activity vip = tv.start(OtherVIP.class, intent(OtherVIP.class));
        assertTrue(tv.until(() -> qr(vip, R.id.vip_iv).contains("月度会员 ¥18.00"), 15000));
        assertEquals("18.0", text(vip, R.id.vip_price));
        vip.findViewById(R.id.vip_protocol).requestFocus();
        tv.press("CENTER");
        assertTrue(tv.top() instanceof VipProtocol);
        tv.press("BACK");
        assertTrue(tv.top() == vip);
        // Back on the screen, it asks for the user again; a late answer from before the payment would undo it.
        assertTrue(tv.until(() -> answered("/user/info"), 15000));
        // Pays the order printed in the single QR code.
        server.orders().markPaid(orderIn(qr(vip, R.id.vip_iv)));
        assertClosedAsPaid(vip);
    }

    /** No request to that path is on its way. */
    private static boolean answered(String path) {
        // An empty list of running calls also gives true.
        return OkHttpUtils.getOkHttpClient().dispatcher().runningCalls().stream()
                .noneMatch(c -> c.request().url().encodedPath().endsWith(path));
    }

    private static String orderIn(String payment) {
        Matcher m = ORDER.matcher(payment);
        // When no order is found the payment text becomes the failure message.
        assertTrue(payment, m.find());
        return m.group(1);
    }

    /** The poll has seen the paid order: VIP saved, the screen closed, its poll stopped. */
    private void assertClosedAsPaid(Activity vip) {
        // isFinishing turns true as soon as finish() is called, before the activity is gone.
        assertTrue(tv.until(vip::isFinishing, 15000));
        tv.idle(100);
        assertTrue(tv.top() != vip);
        assertEquals(1, prefs().getVip_status());
        assertFalse(ReflectionHelpers.<android.os.Handler>getField(vip, "handler")
                .hasCallbacks(ReflectionHelpers.<Runnable>getField(vip, "runnable")));
    }

    /** Home after a phone has logged this MAC in; Home saves the login it reads. */
    private Activity homeLoggedIn() {
        scanLogin();
        Activity home = tv.start(HomeActivity.class, null);
        // Waits for Home to save the login status read from the server.
        assertTrue(tv.until(() -> prefs().getLogin_status() == 1, 15000));
        return home;
    }

    static UserSharedPreferencesUtils prefs() {
        // A new helper per call reads the current preferences of the application.
        return new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What a phone reads from the QR code the view shows, or "" while it shows none. */
    static String qr(Activity screen, int id) {
        // Any failure, such as no drawable, one that is not a bitmap or no readable code, returns
        // "".
        try {
            Bitmap b = ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
            // One int per pixel, read row by row with the bitmap's width as the stride.
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return "";
        }
    }
}
