/*
 * Sets up process-wide helpers once when the app starts, and reports the type name of the active
 * network on request.
 */
package com.ixnerix.tv.application;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.blankj.utilcode.util.Utils.init(this);
        // Every OkHttpUtils request made after this shares one client that gives up connecting or
        // reading after 10000 ms (10 s); the write timeout keeps OkHttp's default.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());
    }

    /** The technology of the active network connection, e.g. "WIFI" or "ETHERNET"; empty when offline. */
    public String getTechnology() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
