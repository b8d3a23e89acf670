package com.ixnerix.tv;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixnerix.tv.ui.MyVideoPlay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme page: the asset page gets theme/get's answer through getDataFromNative and hands a picked course back
 * through $App.getDataFormVue. The host's WebView runs no JavaScript: the test plays the page's part.
 */
public class MyWebViewTest extends AppCase {

    @Test
    public void themePageGetsDataAndOpensPlayer() throws Exception {
        Activity page = tv.start(MyWebView.class, intent(MyWebView.class, "id", "16"));
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        assertSame(page, web.getJavascriptInterface("$App"));
        assertTrue(tv.until(() -> "file:///android_asset/aaa.html".equals(web.getLastLoadedUrl()), 15000));

        assertTrue(tv.until(() -> web.getLastEvaluatedJavascript() != null, 15000));
        String js = web.getLastEvaluatedJavascript();
        String prefix = "javascript:getDataFromNative(";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(")"));
        String arg = (String) new JSONTokener(js.substring(prefix.length(), js.length() - 1)).nextValue();
        JSONObject theme = new JSONObject(arg).getJSONObject("data");
        assertEquals(16, theme.getInt("id"));
        JSONArray list = theme.getJSONArray("list");
        assertEquals(6, list.length());

        // What the page's click on its second entry does.
        JSONObject course = list.getJSONObject(1);
        JSONObject picked = new JSONObject().put("content_id", course.get("content_id")).put("type", course.get("type"));
        ((MyWebView) page).getDataFormVue(picked.toString());
        tv.idle(200);
        assertTrue(tv.top() instanceof MyVideoPlay);
        Intent started = tv.top().getIntent();
        assertEquals(String.valueOf(course.getInt("content_id")), started.getStringExtra("id"));
        assertEquals("1", started.getStringExtra("type"));
    }

    /** Keys the page has no use for, such as volume, are left to the system. */
    @Test
    public void volumeKeysAreLeftToTheSystem() {
        Activity page = tv.start(MyWebView.class, intent(MyWebView.class, "id", "16"));
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
    }
}
