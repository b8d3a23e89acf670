package com.ixnerix.tv;

import android.app.Activity;
import android.content.Intent;

import com.ixnerix.tv.host.Media;
import com.ixnerix.tv.host.Remote;
import com.ixnerix.tv.host.Tv;

import com.ixnerix.tv.utils.UserSharedPreferencesUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StubServer;
import okhttp3.Dispatcher;

/** Runs the real app against the stub server on the host's screen and remote, as the start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Remote.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {
    protected StubServer server;
    protected Tv tv;

    @Before
    public void startServer() {
        // A new process: a new event bus, not one a screen of an earlier test is still registered on.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        server = StubServer.start(5);
        Media.setUp();
        tv = new Tv();
    }

    @After
    public void stopServer() throws InterruptedException {
        tv.close();
        // Replies still on their way would land in the next test's main looper, on screens closed here; those
        // already queued are dropped with this test's looper.
        Dispatcher requests = OkHttpUtils.getOkHttpClient().dispatcher();
        requests.cancelAll();
        for (int i = 0; i < 500 && requests.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        server.stop();
        // A new process also has a new Glide.
        Glide.tearDown();
    }

    /** What the stub server answers for a URL, as a phone or the test reaches it; an error status throws. */
    protected static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static String mac() {
        return new UserSharedPreferencesUtils(RuntimeEnvironment.getApplication()).getMac();
    }

    /** Opens the Login QR code's URL, as the user's phone does. */
    protected static void scanLogin() {
        get("http://api.health-tv.example/login/scan?user_mac=" + mac());
    }

    /** Buys a month of VIP; only a test marks the order paid. */
    protected void becomeVip() {
        String reply = get("http://api.health-tv.example/pay/create?business_id=1&user_mac=" + mac());
        server.orders().markPaid(JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("data").get("order_no").getAsString());
    }

    protected Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }
}
