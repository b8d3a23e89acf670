// Stand-in for TvTabLayout (com.owen.tab): a focusable strip of text tabs. The strip itself holds
// the focus; D-pad LEFT/RIGHT select the previous/next tab and the selected tab is drawn larger
// and brighter.
package com.owen.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TvTabLayout extends HorizontalScrollView {
    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelected;

    public TvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        mStrip.setGravity(Gravity.CENTER_VERTICAL);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        TextView view = new TextView(getContext());
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        style(view, false);
        return new Tab(view);
    }

    /** The app adds every tab unselected (setSelected false) and selects one later. */
    public void addTab(Tab tab, boolean setSelected) {
        // setSelected is ignored here, whereas TvTabLayout, like TabLayout, selects the tab when
        // it is true.
        mTabs.add(tab);
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab getTabAt(int index) {
        return mTabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    /** Runs after the View's OnKeyListener, so that listener sees the key while the old tab is selected. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int next = mTabs.indexOf(mSelected) + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
            if (next >= 0 && next < mTabs.size()) {
                mTabs.get(next).select();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void selectTab(Tab tab) {
        if (tab == mSelected) {
            for (OnTabSelectedListener listener : mListeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelected;
        mSelected = tab;
        if (old != null) {
            style(old.mView, false);
            for (OnTabSelectedListener listener : mListeners) {
                listener.onTabUnselected(old);
            }
        }
        style(tab.mView, true);
        smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0);
        for (OnTabSelectedListener listener : mListeners) {
            listener.onTabSelected(tab);
        }
    }

    private static void style(TextView view, boolean selected) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 26 : 22);
        view.setTextColor(selected ? 0xFFFFFFFF : 0x99FFFFFF);
    }

    public class Tab {
        private final TextView mView;

        Tab(TextView view) {
            mView = view;
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public void select() {
            selectTab(this);
        }

        public int getPosition() {
            return mTabs.indexOf(this);
        }

        public View getTabView() {
            return mView;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
