// Stand-in for the MMA OTT ad-tracking SDK (cn.com.mma.ott.tracking.api): it logs each exposure and
// stop it is given.
package cn.com.mma.ott.tracking.api;

import android.util.Log;
import android.view.View;

public class Countly {
    private static final Countly INSTANCE = new Countly();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    private static String describe(View view) {
        return view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.isShown() ? " shown" : " not shown");
    }

    public void onVideoExpose(String url, View adView, int playType) {
        Log.i("Countly", "video expose " + url + " on " + describe(adView) + ", play type " + playType);
    }

    public void onExpose(String url, View adView) {
        Log.i("Countly", "expose " + url + " on " + describe(adView));
    }

    public void stop(String url) {
        Log.i("Countly", "stop " + url);
    }
}
