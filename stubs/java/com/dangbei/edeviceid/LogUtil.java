// Stand-in for LogUtil of the Dangbei device-id SDK jar: error logging through android.util.Log.
package com.dangbei.edeviceid;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("LogUtil", String.valueOf(msg));
    }
}
