package com.ixnerix.tv.model.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragAdapterTest {
    public static class Page extends Fragment {
        final List<Boolean> hints = new ArrayList<>();

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            hints.add(isVisibleToUser);
        }

        Boolean lastHint() {
            return hints.isEmpty() ? null : hints.get(hints.size() - 1);
        }
    }

    @Test
    public void pagesAreToldWhenTheyAreShownAndHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Page first = new Page(), second = new Page(), third = new Page();
        pager.setAdapter(new FragAdapter(activity.getSupportFragmentManager(), Arrays.<Fragment>asList(first, second, third)));
        shadowOf(getMainLooper()).idle();
        assertEquals(Boolean.TRUE, first.lastHint());
        assertEquals(Boolean.FALSE, second.lastHint());

        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(Boolean.FALSE, first.lastHint());
        assertEquals(Boolean.TRUE, second.lastHint());
        assertEquals(Boolean.FALSE, third.lastHint());
    }
}
