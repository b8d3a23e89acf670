/*
 * Player component that reacts to play states. The retry count grows only in onPlayStateChanged,
 * and the manual retry button does not reset it. The owner must therefore call replayNum(0) for
 * new media; otherwise an error after a manual retry shows the layout again at once. STATE_IDLE
 * hides the view, and attach must run before any error or click.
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

/** On a playback error it retries from the same position a few times, then shows a retry button. */
public class ErrorView extends FrameLayout implements IControlComponent {

    /**
     * Automatic retries per media: errors one to three each replay, and the fourth in a row shows
     * the button.
     */
    private static final int MAX_REPLAY = 3;

    private ControlWrapper mControlWrapper;
    private int mReplayNum;

    public ErrorView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.layout_error_view, this, true);
        findViewById(R.id.error_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // Hides first, then replays with the count left at its limit.
                mControlWrapper.replay(false);
            }
        });
    }

    /** Sets how many retries the current media has had (0 for a new one). */
    public void replayNum(int num) {
        mReplayNum = num;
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
        if (playState == VideoView.STATE_ERROR) {
            if (mReplayNum < MAX_REPLAY) {
                mReplayNum++;
                // Posted to the view's queue so the replay runs after the current state callback
                // has returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mControlWrapper.replay(false);
                    }
                });
            } else {
                // Raised above the sibling components so the retry button is not covered.
                bringToFront();
                setVisibility(VISIBLE);
            }
        } else if (playState == VideoView.STATE_IDLE) {
            setVisibility(GONE);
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
