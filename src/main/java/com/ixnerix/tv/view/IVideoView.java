package com.ixnerix.tv.view;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.VideoView;

/** The player view of activity_my_video_play: the library's video view as it stands. */
public class IVideoView extends VideoView {

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
