package com.ixnerix.tv.host;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * What the device does to play the served media under Robolectric (PAUSED looper mode). ExoPlayer plays PCM (a WAV)
 * in codec bypass straight into an AudioTrack, so the device part is the speaker and its clock:
 * <ul>
 * <li>{@link Speaker} as a shadow: the AudioTrack drains at its sample rate by the shadowed clock;</li>
 * <li>com.google.android.exoplayer2.audio instrumented: ExoPlayer's audio position code reads System.nanoTime, which Robolectric maps
 * to the shadowed clock only in instrumented classes;</li>
 * <li>{@link #idleFor} to let time pass: the player's thread keeps pace with the main looper's clock.</li>
 * </ul>
 * Both are set in robolectric.properties, for the tests and the start.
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
}
