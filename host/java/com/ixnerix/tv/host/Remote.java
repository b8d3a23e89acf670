package com.ixnerix.tv.host;

import android.app.Activity;
import android.view.View;

import com.ixnerix.tv.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import backend.StubServer;

/**
 * The start's session under Robolectric: the stub server runs, HomeActivity opens, and each line of standard input
 * is a remote key. After each key it prints the foreground activity, the focused view, the visible texts and new
 * toasts, and saves the screen as a PNG under target/screens.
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
                try {
                    tv.press(line);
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

    private static void show(Tv tv, int n, String key) throws Exception {
        Activity activity = tv.top();
        View focused = tv.focused();
        File png = new File("target/screens", String.format("%03d-%s.png", n, key.toLowerCase()));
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
