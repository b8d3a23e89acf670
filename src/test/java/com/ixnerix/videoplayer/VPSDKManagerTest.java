package com.ixnerix.videoplayer;

import android.content.Context;

import com.ixnerix.tv.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's app-key check as a caller uses it: init, then a listener hears the server's answer. */
public class VPSDKManagerTest extends AppCase {

    @Test
    public void refusedAppKeyReachesListener() {
        final List<String> heard = new ArrayList<String>();
        Context context = RuntimeEnvironment.getApplication();
        VPSDKManager sdk = VPSDKManager.getInstance(context);
        sdk.init(context, "10001", "key", "02:00:00:00:00:01");
        sdk.setAuthLisitener(new AuthLisitener() {
            @Override
            public void onSuccess(int code, String data) {
                heard.add("success " + code);
            }

            @Override
            public void onError(int code, String data) {
                heard.add("error " + code);
            }
        });
        assertTrue(tv.until(() -> heard.contains("error 4001"), 15000));
        assertTrue(heard.toString(), heard.stream().allMatch(s -> s.startsWith("error")));
    }
}
