/*
 * Drives the recommend page that home shows first, through key presses on a started HomeActivity.
 * openOnTheTabs waits for the first row to bind. The tests then read the RecyclerView l_recommend,
 * the focused view and the top activity's intent. One test installs an OkHttpUtils client that
 * fails user/info twice, and forgetClient runs after every test.
 */
package com.ixnerix.tv;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.ixnerix.tv.ui.MyVideoPlay;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recommend page, shown at start: ten titled grids from section/content; a tile opens its course. */
public class RecommendFragmentTest extends AppCase {

    @Test
    public void tenTitledGridsAndATileOpensItsCourse() {
        Activity home = openOnTheTabs();
        ViewGroup list = home.findViewById(R.id.l_recommend);
        // LinkedHashSet keeps first-seen order and drops repeats, because a section title stays
        // among the bound children across several DOWN presses.
        Set<String> titles = new LinkedHashSet<>();
        for (int section = 0; section < 10; section++) {
            tv.press("DOWN");
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getId() == R.id.item_title) {
                    titles.add(((TextView) list.getChildAt(i)).getText().toString());
                }
            }
        }
        assertEquals(Arrays.asList("热门推荐", "心脑血管", "控糖专区", "胃肠呼吸", "中医养生", "运动健身", "母婴育儿",
                "睡眠心理", "名医访谈", "家庭急救"), new ArrayList<>(titles));
        // After ten DOWN presses, focus sits on a tile whose course id is 58 and whose type is 1.
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof MyVideoPlay, 15000));
        assertEquals("58", tv.top().getIntent().getStringExtra("id"));
        assertEquals("1", tv.top().getIntent().getStringExtra("type"));
    }

    @Test
    public void backGoesToTheFirstRowAndTheTabs() {
        Activity home = openOnTheTabs();
        RecyclerView list = home.findViewById(R.id.l_recommend);
        for (int i = 0; i < 8; i++) {
            tv.press("DOWN");
        }
        // After eight DOWN presses the first laid-out child is past position 0, which shows the
        // list scrolled. The later 0 therefore proves that BACK scrolled it back.
        assertTrue(list.getChildLayoutPosition(list.getChildAt(0)) > 0);
        tv.press("BACK");
        tv.idle(500);
        assertEquals(0, list.getChildLayoutPosition(list.getChildAt(0)));
        assertEquals(R.id.tablayout1, tv.focused().getId());
    }

    /** A user/info error answer (no data) is asked again a second later; the grids come with the next answer. */
    @Test
    public void userInfoErrorIsAskedAgain() {
        // getAndDecrement returns 2, then 1, so the first two user/info requests get error
        // answers. The third returns 0, leaves -1 behind and goes on to the server.
        AtomicInteger errors = new AtomicInteger(2);
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            // Because of the short-circuit, only user/info requests to this host reach the
            // counter.
            if (chain.request().url().host().equals("api.tv.example") && chain.request().url().encodedPath().equals("/user/info")
                    && errors.getAndDecrement() > 0) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":1,\"msg\":\"error\"}")).build();
            }
            return chain.proceed(chain.request());
        }).build());
        openOnTheTabs();
        // A value below 0 means at least three user/info requests were made, so the page asked
        // again after both errors.
        assertTrue(errors.get() < 0);
    }

    @After
    public void forgetClient() {
        OkHttpUtils.initClient(null);
    }

    /** Home opened, focus on the tab strip over the 推荐 page's drawn first row. */
    private Activity openOnTheTabs() {
        Activity home = tv.start(HomeActivity.class, null);
        tv.idle(500);
        tv.press("DOWN");
        // iv_re_0 exists only once the first row is bound, so the caller starts with the row
        // drawn.
        assertTrue(tv.until(() -> home.findViewById(R.id.iv_re_0) != null, 15000));
        return home;
    }
}
