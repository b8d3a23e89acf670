/*
 * Runs a one-shot app key check against an HTTP endpoint and reports the result to one registered
 * listener. getInstance builds a process-wide singleton that holds the application context. init
 * sets up the shared HTTP client, signs the request and stores the server's code and data.
 * setAuthLisitener stores the listener and at once reports the stored result. The response
 * callback also calls it, so a listener registered before the response arrives is told twice:
 * first with the initial -1, then with the server's result.
 */
package com.ixnerix.videoplayer;

import android.content.Context;
import android.os.Looper;

import com.ixnerix.tv.utils.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class VPSDKManager {
    private static VPSDKManager instance;

    public static Context acontext;
    /**
     * Stays -1 until a response parses; a network failure also resets it to -1.
     */
    private int code = -1;
    private String data;
    private AuthLisitener listener;

    private VPSDKManager(Context context) {
        this.acontext = context;
    }

    /**
     * 初始化SDK
     *
     * @param mContext 上下文
     * @param appid    appid
     * @param appkey   appkey
     * @param mac      网卡物理地址
     */
    public void init(Context mContext, final String appid, final String appkey, String mac) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);

        // Time in seconds. The same t is sent as a parameter and mixed into the token, so both
        // must come from this one value.
        final long t = System.currentTimeMillis() / 1000;
        // The token is the MD5 of "appid=…&appkey=…&t=…", so the appkey itself is never sent.
        OkHttpUtils
                .get()
                .url("http://api.auth.example/appkey_check")
                .addParams("mac", mac)
                .addParams("appid", appid)
                .addParams("t", "" + t)
                .addParams("token", MD5.md5("appid=" + appid + "&appkey=" + appkey + "&t=" + t))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        // On failure, data keeps its earlier value while the listener gets -1.
                        VPSDKManager.this.code = -1;
                        setAuthLisitener(listener);
                    }

                    @Override
                    public void onResponse(String response, int code2) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "code" gives -1 and so onError; a missing "data" gives
                            // null.
                            VPSDKManager.this.code = jsonObject.optInt("code", -1);
                            VPSDKManager.this.data = jsonObject.optString("data", null);

                            switch (code) {
                                case 0:
                                    break;
                                default:
                            }
                            // 校验结果到达后通知已注册的监听
                            setAuthLisitener(listener);
                        } catch (Exception e) {
                            // A body that is not JSON is only logged, and the listener is not
                            // told.
                            e.printStackTrace();
                        }

                    }
                });
    }

    public static synchronized VPSDKManager getInstance(Context context) {
        Looper.myLooper();
        Looper.getMainLooper();
        // Only the first caller's context is kept; later contexts are ignored unless acontext is
        // null.
        if (instance == null) {
            acontext = context.getApplicationContext();
            instance = new VPSDKManager(acontext);
        }
        if (acontext == null) {
            acontext = context.getApplicationContext();
        }
        return instance;
    }

    public void setAuthLisitener(AuthLisitener authLisitener) {
        this.listener = authLisitener;
        if (listener != null) {
            // Only code 0 counts as success; the success payload is the MD5 of a fixed string, not
            // the server's data.
            if (code == 0) {
                listener.onSuccess(code, MD5.md5("成功"));
            } else {
                listener.onError(code, data);
            }
        }
    }
}
