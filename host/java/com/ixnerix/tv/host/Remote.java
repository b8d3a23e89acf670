package com.ixnerix.tv.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.ixnerix.tv.BuildConfig;
import com.ixnerix.tv.HomeActivity;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.ixnerix.videoplayer.AuthLisitener;
import com.ixnerix.videoplayer.VPSDKManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StubServer;

/**
 * The start's session under Robolectric: the stub server runs, HomeActivity opens, and each line of standard input
 * is a remote key. After each key it prints the foreground activity, the focused view, the visible texts and new
 * toasts, and saves the screen as a PNG under target/screens. A line {@code OPEN <screen> [name=value ...]} starts
 * that activity by intent, as the system does; {@code APPKEY <appid> <appkey>} calls VPSDKManager as a caller
 * would; {@code SCAN} is a phone that reads the QR code on the screen and opens its address. {@code -Dflavor=<flavor>}
 * runs the session as that channel's build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Remote.SCREEN)
public class Remote {
    public static final String SCREEN = "w1280dp-h720dp-land-television-mdpi-notouch";

    @Test
    public void session() throws Exception {
        StubServer server = StubServer.start();
        try {
            Media.setUp();
            ReflectionHelpers.setStaticField(Utils.class, "flavor", System.getProperty("flavor", BuildConfig.FLAVOR));
            Tv tv = new Tv();
            tv.start(HomeActivity.class, null);
            tv.idle(3000);
            show(tv, 0, "start");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            int n = 1;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] words = line.trim().split("\\s+");
                try {
                    if (words[0].equals("OPEN")) {
                        open(words);
                    } else if (words[0].equals("APPKEY") && words.length == 3) {
                        appKey(words[1], words[2]);
                    } else if (words[0].equals("SCAN")) {
                        scan(tv.screen());
                    } else {
                        tv.press(line);
                    }
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                    continue;
                }
                tv.idle(2000);
                if (tv.top() == null) {
                    System.out.println("== " + line.trim() + ": the app has closed");
                    break;
                }
                show(tv, n++, line.trim());
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the screen named by its class under com.ixnerix.tv with the given string extras. */
    private static void open(String[] words) {
        String name = words.length > 1 ? "com.ixnerix.tv." + words[1] : "";
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown screen " + name);
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 2; i < words.length; i++) {
            String[] extra = words[i].split("=", 2);
            intent.putExtra(extra[0], extra.length > 1 ? extra[1] : "");
        }
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void appKey(String appid, String appkey) {
        Context context = RuntimeEnvironment.getApplication();
        VPSDKManager sdk = VPSDKManager.getInstance(context);
        sdk.init(context, appid, appkey, new UserSharedPreferencesUtils(context).getMac());
        sdk.setAuthLisitener(new AuthLisitener() {
            @Override
            public void onSuccess(int code, String data) {
                System.out.println("appkey:   success " + code + " " + data);
            }

            @Override
            public void onError(int code, String data) {
                System.out.println("appkey:   error " + code + " " + data);
            }
        });
    }

    /** A phone's scan: reads the QR code on the screen and opens its address (through the JVM's proxy, as the app). */
    private static void scan(Bitmap screen) throws Exception {
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(screen.getWidth(), screen.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            throw new IllegalArgumentException("scan:     no QR code on the screen");
        }
        if (!text.startsWith("http")) {
            System.out.println("scan:     " + text);
            return;
        }
        HttpURLConnection page = (HttpURLConnection) new URL(text).openConnection();
        System.out.println("scan:     " + text + " -> " + page.getResponseCode());
        page.disconnect();
    }

    private static void show(Tv tv, int n, String key) throws Exception {
        Activity activity = tv.top();
        View focused = tv.focused();
        File png = new File("target/screens", String.format("%03d-%s.png", n, key.split("\\s+")[0].toLowerCase()));
        tv.screenshot(png);
        System.out.println("== " + key);
        System.out.println("activity: " + activity.getClass().getSimpleName());
        System.out.println("focus:    " + tv.describe(focused));
        System.out.println("texts:    " + String.join(" | ", tv.texts()));
        for (String toast : tv.newToasts()) {
            System.out.println("toast:    " + toast);
        }
        System.out.println("screen:   " + png.getPath());
        System.out.flush();
    }
}
