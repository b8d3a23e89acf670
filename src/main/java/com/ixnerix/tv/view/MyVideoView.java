package com.ixnerix.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** PlayVideo's player view: the platform VideoView. */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
