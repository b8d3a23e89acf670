// Stand-in for VLayoutManager (com.owen.tvrecyclerview): vlayout's VirtualLayoutManager made from a
// layout's app:layoutManager, taking android:orientation and app:reverseLayout from there.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.vlayout.VirtualLayoutManager;

public class VLayoutManager extends VirtualLayoutManager {
    public VLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, getProperties(context, attrs, defStyleAttr, defStyleRes));
    }

    private VLayoutManager(Context context, Properties properties) {
        super(context, properties.orientation, properties.reverseLayout);
    }
}
