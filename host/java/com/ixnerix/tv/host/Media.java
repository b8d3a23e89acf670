package com.ixnerix.tv.host;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * What the device does to play the served media under Robolectric (PAUSED looper mode). ExoPlayer plays PCM (a WAV)
 * in codec bypass straight into an AudioTrack, so the device part is the speaker and its clock:
 * <ul>
 * <li>{@link Speaker} as a shadow: the AudioTrack drains at its sample rate by the shadowed clock;</li>
 * <li>com.google.android.exoplayer2.audio instrumented: ExoPlayer's audio position code reads System.nanoTime, which Robolectric maps
 * to the shadowed clock only in instrumented classes;</li>
 * <li>{@link #idleFor} to let time pass: the player's thread keeps pace with the main looper's clock.</li>
 * </ul>
 * The platform VideoView (the older player's) plays through {@link Screen}. The shadows and the instrumented package
 * are set in robolectric.properties, for the tests and the start.
 */
public final class Media {

    /** ExoPlayer's playback loop runs every 10 ms while playing. */
    private static final Duration STEP = Duration.ofMillis(10);

    private Media() {
    }

    /**
     * A device plays media long after it booted; Robolectric's clock starts near 0, and within the first second of
     * uptime ExoPlayer's audio position ramps from a made-up start (AudioTrackPositionTracker's mode-switch smoothing
     * against a previous-mode time of 0). Call once in the sandbox before playing.
     */
    public static void setUp() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    /**
     * Runs the main looper for the given time in steps of the player's loop; after each step it waits (at most
     * 1 s of real time) until every other looper, such as ExoPlayer's playback thread, has done the work due.
     */
    public static void idleFor(Duration duration) {
        Looper main = Looper.getMainLooper();
        for (long left = duration.toMillis(); left > 0; left -= STEP.toMillis()) {
            shadowOf(main).idleFor(Duration.ofMillis(Math.min(left, STEP.toMillis())));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                long deadline = System.currentTimeMillis() + 1000;
                while (looper != main && looper.getThread().isAlive() && !shadowOf(looper).isIdle()
                        && System.currentTimeMillis() < deadline) {
                    Thread.yield();
                }
            }
        }
    }

    /**
     * AudioTrack as a speaker: it takes no more than its buffer holds and plays it at the sample rate while
     * playing, by the shadowed clock. Robolectric's own AudioTrack takes every byte and counts it played at once,
     * so a whole course would end in one turn of the player's loop.
     */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {

        @RealObject
        private AudioTrack track;
        private boolean playing;
        private long played, rest, lastMs;

        private synchronized long played() {
            long now = SystemClock.elapsedRealtime();
            if (playing) {
                long units = (now - lastMs) * track.getSampleRate() + rest;
                played = Math.min(super.getPlaybackHeadPosition(), played + units / 1000);
                rest = units % 1000;
            }
            lastMs = now;
            return played;
        }

        private int room(int size) {
            long free = track.getBufferSizeInFrames() - (super.getPlaybackHeadPosition() - played());
            return (int) Math.min(size, Math.max(0, free) * track.getFormat().getFrameSizeInBytes());
        }

        @Override
        @Implementation
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return super.native_write_byte(data, offset, room(size), format, blocking);
        }

        @Override
        @Implementation
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
            return super.native_write_native_bytes(data, position, room(size), format, blocking);
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            return (int) played();
        }

        @Implementation
        protected void native_start() {
            played();
            playing = true;
        }

        @Implementation
        protected void native_pause() {
            played();
            playing = false;
        }

        @Override
        @Implementation
        protected synchronized void flush() {
            super.flush();
            played = 0;
            rest = 0;
        }
    }

    /**
     * VideoView as the device's player: a URI is played by a MediaPlayer, whose Robolectric shadow plays by the
     * shadowed clock for as long as the served media lasts (read from its WAV header). Robolectric's own VideoView
     * only records what it is told and never prepares; of it, only the URI it records is kept. Media that can't be
     * fetched is, as on a device, an error reported to the VideoView's error listener.
     */
    @Implements(VideoView.class)
    public static class Screen extends ShadowVideoView {
        @RealObject
        private VideoView view;
        private MediaPlayer player;

        @Override
        @Implementation
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            stopPlayback();
            player = new MediaPlayer();
            player.setOnErrorListener((mp, what, extra) ->
                    getOnErrorListener() != null && getOnErrorListener().onError(mp, what, extra));
            int length;
            try {
                length = lengthMs(uri);
            } catch (UncheckedIOException e) {
                MediaPlayer failed = player;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (player == failed) {
                        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                });
                return;
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(view.getContext(), uri),
                    new ShadowMediaPlayer.MediaInfo(length, 0));
            player.setOnPreparedListener(mp -> {
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(mp);
                }
            });
            player.setOnCompletionListener(mp -> {
                if (getOnCompletionListener() != null) {
                    getOnCompletionListener().onCompletion(mp);
                }
            });
            try {
                player.setDataSource(view.getContext(), uri);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            player.prepareAsync();
        }

        /** The length of the WAV at the address: its data size over its byte rate. */
        private static int lengthMs(Uri uri) {
            byte[] header = new byte[44];
            try (InputStream in = new URL(uri.toString()).openStream()) {
                new DataInputStream(in).readFully(header);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            return (int) (wav.getInt(40) * 1000L / wav.getInt(28));
        }

        @Override
        @Implementation
        protected void start() {
            player.start();
        }

        @Override
        @Implementation
        protected void pause() {
            player.pause();
        }

        @Override
        @Implementation
        protected void stopPlayback() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Override
        @Implementation
        protected boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        @Override
        @Implementation
        protected void seekTo(int ms) {
            player.seekTo(ms);
        }

        @Override
        @Implementation
        protected int getCurrentPosition() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        @Override
        @Implementation
        protected int getDuration() {
            return player == null ? -1 : player.getDuration();
        }
    }
}
