package com.ixnerix.tv.ui;

import android.view.View;
import android.widget.VideoView;

import com.ixnerix.tv.AppCase;
import com.ixnerix.tv.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older player, started by intent: the pre-roll for a user who is not VIP, then the course, full screen by the remote. */
public class PlayVideoTest extends AppCase {

    @Test
    public void playsThePreRollThenTheCourseAndGoesFullScreen() {
        PlayVideo page = (PlayVideo) tv.start(PlayVideo.class, intent(PlayVideo.class, "id", "1", "type", "1"));
        VideoView video = page.findViewById(R.id.video_view);
        ShadowVideoView screen = Shadow.extract(video);
        assertTrue(tv.until(() -> video.isPlaying() && screen.getVideoURIString().contains("/ad/"), 15000));
        assertTrue(tv.until(() -> video.isPlaying() && screen.getVideoURIString().endsWith("/video/1.wav"), 15000));
        assertEquals(5000, video.getDuration());

        tv.press("LEFT");
        assertEquals(R.id.play_fl_6, tv.focused().getId());
        tv.press("CENTER");
        assertEquals(View.GONE, page.findViewById(R.id.full_top).getVisibility());
    }
}
