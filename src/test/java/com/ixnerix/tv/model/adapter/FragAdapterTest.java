/*
 * Robolectric tests for two adapters. The first is FragAdapter inside a real ViewPager, where a
 * recording fragment logs each setUserVisibleHint call. The second is SearchTypeAdapter, whose
 * rows are built from a search result parsed by Gson. The main looper is idled after each pager
 * change, so the adapter's fragment work and hint calls have run before the assertions read the
 * hints.
 */
package com.ixnerix.tv.model.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.SearchNewRecommendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragAdapterTest {
    /**
     * Records every visibility hint in the order it arrives. Only the latest one is compared,
     * because the pager may send several for one change.
     */
    public static class Page extends Fragment {
        final List<Boolean> hints = new ArrayList<>();

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            hints.add(isVisibleToUser);
        }

        Boolean lastHint() {
            // Returns null before any hint has come. An assertion against TRUE or FALSE then also
            // fails for a page that was never told anything.
            return hints.isEmpty() ? null : hints.get(hints.size() - 1);
        }
    }

    @Test
    public void pagesAreToldWhenTheyAreShownAndHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager gets an id before the adapter adds fragments into it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Page first = new Page(), second = new Page(), third = new Page();
        pager.setAdapter(new FragAdapter(activity.getSupportFragmentManager(), Arrays.<Fragment>asList(first, second, third)));
        shadowOf(getMainLooper()).idle();
        // With the pager's default offscreen limit of one, page 0 is shown and page 1 is built and
        // told that it is hidden.
        assertEquals(Boolean.TRUE, first.lastHint());
        assertEquals(Boolean.FALSE, second.lastHint());

        // Moving to item 1 must flip both hints and mark the third page hidden, now that it is a
        // neighbour of the current page.
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(Boolean.FALSE, first.lastHint());
        assertEquals(Boolean.TRUE, second.lastHint());
        assertEquals(Boolean.FALSE, third.lastHint());
    }

    /** A search row shows its own course, also when it reuses another row's view. */
    @Test
    public void searchTypeRowsShowTheirTitles() {
        Context context = RuntimeEnvironment.getApplication();
        SearchNewRecommendBean found = new Gson().fromJson(
                "{\"data\":{\"list\":[{\"title\":\"认识高血压\"},{\"title\":\"控糖饮食法\"}]}}", SearchNewRecommendBean.class);
        SearchTypeAdapter adapter = new SearchTypeAdapter(context, found);
        ListView list = new ListView(context);
        View row = adapter.getView(0, null, list);
        assertEquals("认识高血压", ((TextView) row.findViewById(R.id.text_item)).getText().toString());
        // Row 0 is passed back as the convertView for row 1. This proves that the adapter rebinds
        // the title on reuse instead of keeping the first one.
        assertEquals("控糖饮食法", ((TextView) adapter.getView(1, row, list).findViewById(R.id.text_item)).getText().toString());
    }
}
