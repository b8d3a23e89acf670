/*
 * Drives the search screen through its on-screen keyboard and its lists against the stub
 * catalogue. results() reads the titles of the result rows laid out on screen, input() reads the
 * typed pinyin, key() clicks a keyboard key, and textColor() reads a row's colour. Every key press
 * is expected to start a new search, so each assertion waits until both the input and the results
 * match.
 */
package com.ixnerix.tv.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.HomeActivity;
import com.ixnerix.tv.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SearchActivity: pinyin search by the on-screen keyboard, the hot list, and both opening the player. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest extends AppCase {

    /** The result rows on screen, top first. */
    private List<String> results() {
        List<String> titles = new ArrayList<>();
        // search_new_recommend_content holds the result rows, and only attached children are read.
        RecyclerView list = tv.top().findViewById(R.id.search_new_recommend_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
        }
        return titles;
    }

    private String input() {
        return ((TextView) tv.top().findViewById(R.id.search_keybord_input)).getText().toString();
    }

    /** Presses a key of the on-screen keyboard (CENTER on it clicks it), by its tag or, for clear and delete, its id. */
    private void key(Object tagOrId) {
        View root = tv.top().getWindow().getDecorView();
        // An Integer is taken as a view id and anything else as a tag, both searched from the
        // decor view. performClick returns true only when a click listener ran, so a key without
        // one fails here.
        View key = tagOrId instanceof Integer ? root.findViewById((Integer) tagOrId) : root.findViewWithTag(tagOrId);
        assertTrue(key.performClick());
    }

    private int textColor(int row) {
        RecyclerView list = tv.top().findViewById(R.id.search_new_recommend_content);
        // The row index is a child index, so it counts rows laid out on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_item)).getCurrentTextColor();
    }

    @Test
    public void headerSearchOpensWithResultsForXEAndTwentyHotCourses() {
        tv.start(HomeActivity.class, null);
        tv.idle(1000);
        // From the home screen two RIGHT presses reach the header's search button.
        tv.press("RIGHT");
        tv.press("RIGHT");
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof SearchActivity
                && results().equals(Arrays.asList("小儿发热护理", "小儿咳嗽应对")), 20000));
        RecyclerView hot = tv.top().findViewById(R.id.search_new_content);
        // The hot list is a separate grid, expected to hold 20 courses.
        assertTrue(tv.until(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 20, 20000));
        assertTrue(tv.texts().containsAll(Arrays.asList("输入拼音首字母", "认识高血压", "控糖饮食法")));
    }

    @Test
    public void keyboardAppendsDeletesAndClearsThePinyinAndSearchesOnEveryKey() {
        tv.start(SearchActivity.class, intent(SearchActivity.class));
        assertTrue(tv.until(() -> results().size() == 2, 20000));
        key("G");
        // Each letter starts a search: G alone matches the orthopaedics course, and adding X
        // narrows it away.
        assertTrue(tv.until(() -> input().equals("G") && results().contains("骨科专家谈久坐"), 20000));
        key("X");
        assertTrue(tv.until(() -> input().equals("GX") && !results().contains("骨科专家谈久坐")
                && results().contains("冠心病的信号"), 20000));
        key("Y");
        assertTrue(tv.until(() -> input().equals("GXY") && !results().contains("冠心病的信号"), 20000));
        // Delete drops only the last letter, so the results for GX come back.
        key(R.id.search_keybord_full_del);
        assertTrue(tv.until(() -> input().equals("GX") && results().contains("冠心病的信号"), 20000));
        key(R.id.search_keybord_full_clear);
        // Clear empties the input, brings the hint back and shows 8 default results.
        assertTrue(tv.until(() -> input().isEmpty() && tv.texts().contains("输入拼音首字母")
                && results().size() == 8 && results().get(0).equals("认识高血压"), 20000));
        key("2");
        // A digit matches no course, so the list empties and the not-found text shows; deleting it
        // restores the 8 defaults.
        assertTrue(tv.until(() -> input().equals("2") && results().isEmpty() && tv.texts().contains("没有找到相关课程"), 20000));
        key(R.id.search_keybord_full_del);
        assertTrue(tv.until(() -> input().isEmpty() && results().size() == 8 && !tv.texts().contains("没有找到相关课程"), 20000));
    }

    @Test
    public void aResultRowIsRecolouredAndOpensThePlayerAsDoesAHotTile() {
        tv.start(SearchActivity.class, intent(SearchActivity.class));
        assertTrue(tv.until(() -> results().size() == 2, 20000));
        // Six RIGHT presses cross from the keyboard to the result column, and DOWN then selects
        // the second row.
        for (int i = 0; i < 6; i++) {
            tv.press("RIGHT");
        }
        tv.press("DOWN");
        int selected = tv.top().getResources().getColor(R.color.search_new_text);
        // The selected row takes the search_new_text colour, while the other stays opaque white,
        // 0xffffffff as ARGB.
        assertEquals(selected, textColor(1));
        assertEquals(0xffffffff, textColor(0));
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof MyVideoPlay && tv.texts().contains("小儿咳嗽应对"), 20000));
        assertEquals("50", tv.top().getIntent().getStringExtra("id"));
        assertEquals("1", tv.top().getIntent().getStringExtra("type"));

        // BACK returns to search, where one RIGHT moves focus from the result row onto a hot tile.
        tv.press("BACK");
        tv.press("RIGHT");
        tv.press("CENTER");
        assertTrue(tv.until(() -> tv.top() instanceof MyVideoPlay && tv.texts().contains("认识高血压"), 20000));
        assertEquals("1", tv.top().getIntent().getStringExtra("id"));
    }
}
