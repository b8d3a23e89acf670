package com.ixnerix.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** PlayVideo's player view: the platform VideoView, under the page; the focus frame over it (play_fl_6) takes focus for it. */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }
}
