package com.ixnerix.tv.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part under Robolectric: the TV's screen and remote. It keeps the activity stack (starts what the app
 * starts, drops what it finishes), sends remote keys as the window would (focus moves on unhandled D-pad keys),
 * lets time pass on the main looper while replies from other threads land, and reads back what the screen shows.
 */
public class Tv {
    private static final long STEP_MS = 50;
    private static final String ANDROID_ID = "7f3a9c1e5b2d8046";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int toastsSeen;
    private Bitmap frame;

    public Tv() {
        // A TV has no touch screen: its windows are never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // A device has its own Android id, also read through Settings.System, which redirects moved keys to
        // Secure; Robolectric's has none and does not redirect.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // A TV is on ethernet, which the system announces with a sticky broadcast; Robolectric has neither.
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ethernet);
        connectivity.setActiveNetworkInfo(ethernet);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Activity start(Class<? extends Activity> activityClass, Intent intent) {
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null) {
            top.pause().stop();
        }
        if (intent == null) {
            intent = new Intent(app, activityClass);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        stack.push(controller);
        return controller.get();
    }

    /** Closes every open activity, the top first, as when the app is left. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Presses and releases a key by its name (UP, DOWN, LEFT, RIGHT, CENTER, BACK, MENU) or keycode name. */
    public void press(String name) {
        String upper = name.trim().toUpperCase();
        int code = KeyEvent.keyCodeFromString(upper.equals("CENTER") || upper.startsWith("DPAD_")
                || upper.equals("UP") || upper.equals("DOWN") || upper.equals("LEFT") || upper.equals("RIGHT")
                ? "KEYCODE_DPAD_" + upper.replace("DPAD_", "") : "KEYCODE_" + upper);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + name);
        }
        press(code);
    }

    public void press(int keyCode) {
        Activity activity = top();
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        if (!activity.dispatchKeyEvent(down)) {
            moveFocus(activity, keyCode);
        }
        idle(STEP_MS);
        if (top() == activity && !activity.isFinishing()) {
            activity.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        }
        idle(STEP_MS);
    }

    /** What the window does with a D-pad key nobody handled: focus goes to the next view that way. */
    private void moveFocus(Activity activity, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View decor = activity.getWindow().getDecorView();
        View focused = decor.findFocus();
        if (focused == null) {
            decor.requestFocus(direction);
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    /** Lets the given time pass on the main looper, a step at a time, following activity starts and finishes. */
    public void idle(long millis) {
        for (long passed = 0; passed < millis; passed += STEP_MS) {
            Media.idleFor(Duration.ofMillis(STEP_MS));
            follow();
            frame();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Draws the screen as a display does each frame: smooth scrolls and animations advance only when drawn. */
    private void frame() {
        Activity activity = top();
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Each frame is drawn at its own time, which view animations read, as the window sets it for each frame.
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // What drawing invalidates is drawn at the next frame's time; Robolectric would push the clock on for it.
        ShadowChoreographer.setPaused(true);
        try {
            decor.draw(new Canvas(frame));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Idles until the condition holds, for at most the given real time; returns whether it holds. */
    public boolean until(BooleanSupplier condition, long realMillis) {
        long deadline = System.currentTimeMillis() + realMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            idle(STEP_MS);
        }
        return true;
    }

    private void follow() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> target = activityClass(started);
            if (target != null) {
                start(target, started);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume().topActivityResumed(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public View focused() {
        Activity activity = top();
        return activity == null ? null : activity.getWindow().getDecorView().findFocus();
    }

    public String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return id + " (" + view.getClass().getSimpleName() + ")" + text;
    }

    /** The texts the screen shows, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity activity = top();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown() || !onScreen(view)) {
            return;
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            texts.add("page " + ((WebView) view).getUrl());
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private boolean onScreen(View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        return view.getWidth() == 0 && view.getHeight() == 0 || view.getGlobalVisibleRect(rect);
    }

    /** Toasts shown since the last call. */
    public List<String> newToasts() {
        List<String> toasts = new ArrayList<>();
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            String text = ReflectionHelpers.getField(shadowOf(toast), "text");
            if (text == null && toast.getView() != null) {
                List<String> inView = new ArrayList<>();
                collect(toast.getView(), inView);
                text = String.join(" ", inView);
            }
            toasts.add(text);
        }
        return toasts;
    }

    /** What the screen shows now. */
    public Bitmap screen() {
        frame();
        return frame;
    }

    public void screenshot(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A TV's framework resources, as a shadow (set in robolectric.properties): a TV build sets
     * config_defaultInTouchMode false, which a view outside any window (one a list still animates out) reads as its
     * touch mode; Robolectric's framework has a phone's true.
     */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != com.android.internal.R.bool.config_defaultInTouchMode
                    && reflector(ResourcesReflector.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /**
     * The TV's browser engine, as a shadow (set in robolectric.properties): a page loads at once, as a local asset
     * does, and the client set by then hears it finish; it runs no JavaScript. Robolectric's never finishes a load.
     */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }
}
