/*
 * Player component for progress. setProgress maps the position onto both the seek bar and the thin
 * bottom bar, and sets the buffered share as secondary progress. Play states decide whether the
 * component shows at all. Within it, mIsSeekTo and mIsShowBottomProgress decide through showBars
 * which of the two bars is visible. STATE_PLAYING starts the controller's progress updates, so
 * attach must run first.
 */
package com.ixnerix.tv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerix.tv.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/** Bottom bar of the player: position, seek bar (0-1000) and duration, shown while seeking or paused. */
public class IVodControlView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final View mBottomContainer;
    private final ProgressBar mBottomProgress;
    private final TextView mCurrTime, mTotalTime;
    /**
     * Public so callers can reach the seek bar directly; its max is read on each update, not fixed
     * here.
     */
    public SeekBar mVideoProgress;
    private boolean mIsShowBottomProgress = true;
    /**
     * Starts false, but showBars runs only from the two setters, so the layout's own visibilities
     * hold until one of them is called.
     */
    private boolean mIsSeekTo;

    public IVodControlView(Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.layout_vod_control_view, this, true);
        mBottomContainer = findViewById(R.id.vod_bottom_container);
        mBottomProgress = findViewById(R.id.vod_bottom_progress);
        mCurrTime = findViewById(R.id.vod_curr_time);
        mTotalTime = findViewById(R.id.vod_total_time);
        mVideoProgress = findViewById(R.id.vod_seek_bar);
    }

    public void showBottomProgress(boolean isShow) {
        mIsShowBottomProgress = isShow;
        showBars();
    }

    /** Shows the seek bar (D-pad seek, pause) or goes back to the thin bottom progress. */
    public void setProgressSeekTo(boolean seekTo) {
        mIsSeekTo = seekTo;
        showBars();
    }

    private void showBars() {
        mBottomContainer.setVisibility(mIsSeekTo ? VISIBLE : GONE);
        // The thin bar shows only when the seek bar is hidden and the owner allows it; with both
        // flags false, neither bar shows.
        mBottomProgress.setVisibility(!mIsSeekTo && mIsShowBottomProgress ? VISIBLE : GONE);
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
        switch (playState) {
            case VideoView.STATE_IDLE:
            // Idle and completion also zero both bars, so the next media starts from empty.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                break;
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                setVisibility(VISIBLE);
                // mControlWrapper must already be attached when playback reaches this state.
                mControlWrapper.startProgress();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // With a duration of 0 or less, the positions keep their old values while the buffer and
        // the times still update.
        if (duration > 0) {
            // Computed in double so integer division does not cut the ratio to 0: position 30000
            // of duration 120000 on max 1000 gives 250.
            int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
            mVideoProgress.setProgress(pos);
            mBottomProgress.setProgress(pos);
        }
        // Times 10 fits a 0-1000 bar, so 45% gives 450; this value is not scaled by getMax.
        int secondary = mControlWrapper.getBufferedPercentage() * 10;
        mVideoProgress.setSecondaryProgress(secondary);
        mBottomProgress.setSecondaryProgress(secondary);
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
