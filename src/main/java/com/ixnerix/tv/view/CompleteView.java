/*
 * Overlay component of the video player's controller. It stays hidden until a play-state change
 * reports playback completed, then raises itself above the sibling components and shows; any other
 * state hides it. attach must run before the replay button is clicked, because the click calls the
 * stored wrapper.
 */
package com.ixnerix.tv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.ixnerix.tv.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/** Shown when playback completes, with a replay button. */
public class CompleteView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;

    public CompleteView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.layout_complete_view, this, true);
        findViewById(R.id.complete_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view does not hide itself here; it is hidden by the next play state other
                // than completed.
                mControlWrapper.replay(true);
            }
        });
    }

    public void setCompleteView(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // bringToFront puts it above the other children of the same parent, so the replay
            // button is not covered.
            bringToFront();
            setCompleteView(true);
        } else {
            setCompleteView(false);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
