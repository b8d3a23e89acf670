package com.ixnerix.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.ixnerix.tv.R;
import com.ixnerix.tv.host.Media;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/** The player as MyVideoPlay builds it plays served media in step with the clock: prepared, pause, seek, completed. */
@RunWith(RobolectricTestRunner.class)
public class IVideoViewTest {

    private HttpServer server;

    @Before
    public void serveWav() throws IOException {
        Media.setUp();
        final byte[] wav = wav(8000, 2);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/course.wav", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, wav.length);
                OutputStream out = exchange.getResponseBody();
                out.write(wav);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void playsServedMediaToCompletion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IVideoView player = new IVideoView(activity);
        activity.setContentView(player);
        BaseVideoController controller = new BaseVideoController(activity.getApplicationContext()) {
            @Override
            protected int getLayoutId() {
                return R.layout.base_video_controller;
            }
        };
        IVodControlView vod = new IVodControlView(activity.getApplicationContext());
        controller.addControlComponent(new CompleteView(activity), new ErrorView(activity), vod);
        player.setVideoController(controller);
        player.setPlayerFactory(ExoMediaPlayerFactory.create());
        final List<Integer> states = new ArrayList<>();
        player.release();
        player.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/course.wav");
        player.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                states.add(playState);
            }
        });
        player.start();

        idleUntil(states, VideoView.STATE_PREPARED);
        assertEquals(2000, player.getDuration());
        long from = player.getCurrentPosition();
        Media.idleFor(Duration.ofMillis(1000));
        assertEquals(1000, player.getCurrentPosition() - from, 50);
        assertEquals(player.getCurrentPosition() / 2, vod.mVideoProgress.getProgress(), 30);

        player.pause();
        long paused = player.getCurrentPosition();
        Media.idleFor(Duration.ofMillis(300));
        player.resume();
        Media.idleFor(Duration.ofMillis(100));
        assertEquals(paused + 100, player.getCurrentPosition(), 30);

        player.seekTo(1500);
        Media.idleFor(Duration.ofMillis(100));
        assertEquals(1600, player.getCurrentPosition(), 50);
        long seekedAt = SystemClock.uptimeMillis();
        idleUntil(states, VideoView.STATE_PLAYBACK_COMPLETED);
        assertEquals(400, SystemClock.uptimeMillis() - seekedAt, 100);
    }

    private static void idleUntil(List<Integer> states, int state) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!states.contains(state) && System.currentTimeMillis() < deadline) {
            Media.idleFor(Duration.ofMillis(10));
        }
        assertTrue(state + " in " + states, states.contains(state));
    }

    /** A PCM WAV, 16-bit mono: a 440 Hz tone. */
    private static byte[] wav(int rate, int seconds) {
        int samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b.array();
    }
}
