/*
 * Drives the department screening screen with remote keys against the stub catalogue, reading
 * state only from the views of the activity on top. grid() finds the content grid, tiles() reads
 * the titles of its laid-out children, focusedText() reads the label of whatever holds focus, and
 * shown() reports a view's visibility. open() waits for the first load of 41 items.
 * toAllDepartments() returns the screen to the all-departments state, which the filter, tag and
 * paging tests start from.
 */
package com.ixnerix.tv.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ScreeningVideo: departments, sub-departments, disease tags, the paged content grid and the header. Text is measured
 * as on the start's screen, so the tag row is wider than the screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreeningVideoTest extends AppCase {

    private RecyclerView grid() {
        // The grid is looked up again on each call, so it follows whichever activity is on top.
        return tv.top().findViewById(R.id.departments_screening_content);
    }

    /** Titles of the course tiles on screen, top left first. */
    private List<String> tiles() {
        List<String> titles = new ArrayList<>();
        RecyclerView grid = grid();
        // Only attached children are read, so the list holds the tiles laid out on screen and not
        // every item of the adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.screen_title_on)).getText().toString());
        }
        return titles;
    }

    private String focusedText() {
        View focused = tv.focused();
        // Department and tag rows carry text_item, while course tiles carry screen_title_on, which
        // is tried second. The result is "" when nothing has focus or neither view is found.
        TextView text = focused == null ? null : (TextView) focused.findViewById(R.id.text_item);
        if (text == null && focused != null) {
            text = focused.findViewById(R.id.screen_title_on);
        }
        return text == null ? "" : text.getText().toString();
    }

    private boolean shown(int id) {
        return tv.top().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void open() {
        tv.start(ScreeningVideo.class, intent(ScreeningVideo.class));
        // Returns once the adapter holds the 41 items of the first department's content.
        assertTrue(tv.until(() -> grid().getAdapter() != null && grid().getAdapter().getItemCount() == 41, 20000));
    }

    /** From the header down into the disease tags, then left past them to 全部科室, which reloads everything. Each tag
     * asks for its courses; the remote waits for that answer, so that none comes after the reload's. */
    private void toAllDepartments() {
        tv.press("DOWN");
        // The loop is capped at 20 presses, so a missing label fails the assert below instead of
        // looping on.
        for (int i = 0; i < 20 && !(tv.focused() instanceof TextView && "全部科室".equals(((TextView) tv.focused()).getText())); i++) {
            assertTrue(tv.until(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0, 20000));
            tv.press("LEFT");
        }
        // The reload counts as done when the departments are shown again, the sx view is hidden
        // and the grid holds 41 items once more.
        assertTrue(tv.until(() -> shown(R.id.departments) && !shown(R.id.sx) && grid().getAdapter().getItemCount() == 41, 20000));
    }

    @Test
    public void opensWithDepartmentsTagsAndFirstDepartmentContent() {
        open();
        List<String> texts = tv.texts();
        // containsAll ignores order and any other texts on screen.
        assertTrue(texts.containsAll(Arrays.asList("内科", "外科", "心理科", "全部", "心血管内科", "呼吸内科", "高血压", "糖尿病")));
        assertEquals("认识高血压", tiles().get(0));
    }

    @Test
    public void departmentAndSubDepartmentFilterTheContent() {
        open();
        toAllDepartments();

        // DOWN goes from the all-departments label into the department row, and RIGHT moves from
        // the first department to the second.
        tv.press("DOWN");
        tv.press("RIGHT");
        assertEquals("外科", focusedText());
        tv.press("CENTER");
        // Picking that department swaps the sub-department row and narrows the grid to 13 courses.
        assertTrue(tv.until(() -> tv.texts().contains("骨科") && !tv.texts().contains("心血管内科")
                && tiles().get(0).equals("颈椎病自我保健") && grid().getAdapter().getItemCount() == 13, 20000));
        tv.press("DOWN");
        // Capped at 3 presses, so focus stops on the wanted sub-department or the click below hits
        // a different one.
        for (int i = 0; i < 3 && !"康复科".equals(focusedText()); i++) {
            tv.press("RIGHT");
        }
        tv.press("CENTER");
        assertTrue(tv.until(() -> tiles().get(0).equals("办公室拉伸操") && grid().getAdapter().getItemCount() == 8, 20000));
    }

    @Test
    public void tagHidesDepartmentsAndPagesBy24WhoseSecondPageOpensThePlayer() {
        open();
        toAllDepartments();
        // Focus alone reaches the first tag, with no CENTER press, and the wait below shows that
        // this is enough to load its content.
        tv.press("RIGHT");
        assertEquals("高血压", focusedText());
        // A tag's first page holds 24 courses, and the department views are hidden while a tag is
        // shown.
        assertTrue(tv.until(() -> shown(R.id.sx) && !shown(R.id.departments) && !shown(R.id.departments_screening)
                && grid().getAdapter().getItemCount() == 24 && tiles().get(0).equals("认识高血压"), 20000));

        // The focused tile shows its highlighted title, hides the plain one and carries an
        // animation.
        tv.press("DOWN");
        View first = tv.focused();
        assertTrue(first.findViewById(R.id.screen_title_on).getVisibility() == View.VISIBLE
                && first.findViewById(R.id.screen_title).getVisibility() == View.GONE && first.getAnimation() != null);
        tv.press("DOWN");
        tv.press("DOWN");
        assertEquals("护心饮食", focusedText());
        // Reaching the third row asks for the next page, which adds one course, so the count goes
        // from 24 to 25.
        assertTrue(tv.until(() -> grid().getAdapter().getItemCount() == 25, 20000));
        // Moving right and back left leaves focus in the starting column, from which DOWN walks to
        // the last course. The count still being 25 shows that the moves asked for no page twice.
        tv.press("RIGHT");
        tv.press("RIGHT");
        tv.press("LEFT");
        tv.press("LEFT");
        for (int i = 0; i < 8 && !"老人降压注意事项".equals(focusedText()); i++) {
            tv.press("DOWN");
        }
        assertEquals(25, grid().getAdapter().getItemCount());
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof MyVideoPlay && tv.texts().contains("老人降压注意事项"), 20000));
        // The player gets the course's id as a string extra.
        assertEquals("86", tv.top().getIntent().getStringExtra("id"));
    }

    /** Selection crosses the row that asks for the next page before that page comes: the page is added once. */
    @Test
    public void tagNextPageIsAddedOnceWhileSelectionCrossesItsRow() {
        open();
        toAllDepartments();
        tv.press("RIGHT");
        assertTrue(tv.until(() -> shown(R.id.sx) && grid().getAdapter().getItemCount() == 24 && tiles().get(0).equals("认识高血压"), 20000));
        tv.press("DOWN");
        tv.press("DOWN");
        RecyclerView grid = grid();
        // Focus is moved across the row directly, with no waiting between moves, so every position
        // is crossed before the next page can arrive. The idle then gives any duplicate request
        // time to land.
        for (int position = 8; position < 12; position++) {
            grid.getLayoutManager().findViewByPosition(position).requestFocus();
        }
        tv.idle(2000);
        assertEquals(25, grid.getAdapter().getItemCount());
    }

    @Test
    public void headerButtonsAndUserInfoFollowLoginAndLogout() throws Exception {
        open();
        // While logged out the login button shows and the user icon is hidden.
        assertTrue(shown(R.id.user_login) && !shown(R.id.user_login_iv));
        // Two RIGHT presses reach the search button. After BACK, one more RIGHT reaches the login
        // button.
        tv.press("RIGHT");
        tv.press("RIGHT");
        tv.press("CENTER");
        assertTrue(tv.top() instanceof SearchActivity);
        tv.press("BACK");
        tv.press("RIGHT");
        tv.press("CENTER");
        assertTrue(tv.top() instanceof Login);

        // scanLogin, from the base case, logs this MAC in on the server, and the screen is
        // expected to show the user on its own.
        scanLogin();
        assertTrue(tv.until(() -> tv.top() instanceof ScreeningVideo && shown(R.id.user_login_iv) && !shown(R.id.user_login), 20000));
        // CENTER on the focused header item now opens the VIP screen.
        tv.press("CENTER");
        assertTrue(tv.top() instanceof OpenVIP);
        tv.press("BACK");

        get("http://api.health-tv.example/login/login_out?v=2&user_mac=" + mac());
        EventBus.getDefault().post("退出登录");
        assertTrue(tv.until(() -> shown(R.id.user_login) && !shown(R.id.user_login_iv), 20000));
    }

}
