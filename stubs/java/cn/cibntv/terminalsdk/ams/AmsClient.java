// Stand-in for the CIBN terminal SDK's licence check (cn.cibntv.terminalsdk.ams): this device holds
// no licence, so the check always refuses, through onError.
package cn.cibntv.terminalsdk.ams;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class AmsClient {
    private static final AmsClient INSTANCE = new AmsClient();

    public static AmsClient getInstance() {
        return INSTANCE;
    }

    public void initAmsAuth(Context context, final AmsAuthLisitener listener) {
        final String error = "no AMS licence for " + context.getPackageName();
        Log.i("AmsClient", error);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
