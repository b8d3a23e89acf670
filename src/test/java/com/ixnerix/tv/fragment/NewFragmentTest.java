/*
 * Checks the newest-courses fragment's paging by rewriting the server's course count, so that the
 * page count and a short last page can be asserted. An OkHttp interceptor is put into OkHttpUtils
 * before the home activity starts, and it edits each /course/newlist answer. The fragment is then
 * added over the home activity's content and turned page by page with CENTER presses. The @After
 * hook hands initClient null after each test.
 */
package com.ixnerix.tv.fragment;

import android.view.View;
import android.widget.TextView;

import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.HomeActivity;
import com.ixnerix.tv.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The newest courses, 8 a page, with previous and next page buttons; shown over the home screen. */
public class NewFragmentTest extends AppCase {

    /** The answers count 88 courses, eleven full pages by count, and the last page brings six. */
    @Test
    public void pagesEndAtTheCountAndTilesPastAPageAreHidden() {
        // The interceptor is installed before the activity starts, so the fragment's first list
        // request already goes through the rewrite.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // Only the newlist path is edited, and every other response passes through as it came.
            if (!chain.request().url().encodedPath().equals("/course/newlist")) {
                return response;
            }
            // The server holds 86 courses. Reporting 88 gives 88 / 8 = 11 pages, and page 11 still
            // returns only 86 - 80 = 6 tiles.
            String body = response.body().string().replace("\"total\":86", "\"total\":88");
            // string() consumes the body, so the response is rebuilt around the edited text.
            return response.newBuilder().body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build());
        HomeActivity home = (HomeActivity) tv.start(HomeActivity.class, null);
        tv.idle(500);
        NewFragment page = new NewFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView label = page.getView().findViewById(R.id.page_number);
        // Focus stays on new_iv_9 through the loop, and each CENTER there must advance exactly one
        // page.
        page.getView().findViewById(R.id.new_iv_9).requestFocus();
        // Page 1 is checked before any press. Pages 2 to 11 each follow one CENTER, and the label
        // gets up to 15 s to change.
        for (int n = 1; n <= 11; n++) {
            if (n > 1) {
                tv.press("CENTER");
            }
            String shown = n + " / 11";
            assertTrue(shown, tv.until(() -> label.getText().toString().equals(shown), 15000));
        }
        // Six tiles on the last page: index 5 is the sixth and stays visible. Indexes 6 and 7 are
        // INVISIBLE, so they keep their space.
        assertEquals(View.VISIBLE, page.mv_typeLogs[5].getVisibility());
        assertEquals(View.INVISIBLE, page.mv_typeLogs[6].getVisibility());
        assertEquals(View.INVISIBLE, page.mv_typeLogs[7].getVisibility());
        // The earlier toasts are drained so that the next call returns only what the final press
        // raises.
        tv.newToasts();
        tv.press("CENTER");
        assertTrue(tv.newToasts().contains("已经到最后一页了！"));
    }

    @After
    public void forgetClient() {
        OkHttpUtils.initClient(null);
    }
}
