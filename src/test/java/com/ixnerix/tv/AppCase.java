package com.ixnerix.tv;

import android.app.Activity;
import android.content.Intent;

import com.ixnerix.tv.host.Media;
import com.ixnerix.tv.host.Remote;
import com.ixnerix.tv.host.Tv;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StubServer;

/** Runs the real app against the stub server on the host's screen and remote, as the start does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Remote.SCREEN)
public abstract class AppCase {
    protected StubServer server;
    protected Tv tv;

    @Before
    public void startServer() {
        server = StubServer.start();
        Media.setUp();
        tv = new Tv();
    }

    @After
    public void stopServer() {
        tv.close();
        server.stop();
    }

    protected Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }
}
