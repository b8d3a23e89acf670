/*
 * Shows a sign-in QR code holding the device MAC from preferences, then polls the user-info
 * endpoint every two seconds while the screen is in the foreground. onResume starts the polling,
 * and onPause removes the pending poll. A reply with login_status 1 saves the flag, posts "登录成功"
 * on the default EventBus and closes the screen.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 扫码登录：二维码带着本机 MAC，手机扫码后服务端把该 MAC 标为已登录，这里轮询用户信息直到登录成功。
 */
public class Login extends Activity {
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Read once in onCreate. The same value goes into the QR text and into every poll, so both
     * carry the same device MAC.
     */
    private String mac;
    private Handler handler = new Handler();
    /**
     * Reposts itself after each request with a 2000 ms delay, so polls repeat until
     * removeCallbacks takes the pending one away.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getUserData();
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mac = userSharedPreferencesUtils.getMac();
        // The QR text carries the MAC under user_mac, the same parameter name the poll sends.
        Bitmap qrCodeBitmap = Utils.createQRCodeBitmap("http://api.health-tv.example/login/scan?user_mac=" + mac,
                400, 400, "UTF-8", "H", "1", 0xFF000000, 0xFFFFFFFF);
        ((ImageView) findViewById(R.id.login_qr)).setImageBitmap(qrCodeBitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll runs 2000 ms after the screen becomes visible, not at once. Each return
        // to the foreground starts the loop again.
        handler.postDelayed(runnable, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending runnable ends the loop. A request already sent can still answer
        // afterwards, and the isFinishing() check stops that late reply from acting.
        handler.removeCallbacks(runnable);
    }

    private void getUserData() {
        OkHttpUtils.get().url("http://api.health-tv.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build().execute(new StringCallback() {
            // A failed poll is dropped. The runnable's next post tries again about two seconds
            // later.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                PersonalBean personalBean = new Gson().fromJson(response, PersonalBean.class);
                // Only login_status 1 counts, and a missing field parses as 0, which keeps
                // polling. isFinishing() stops a second reply from saving and posting again once
                // finish() has run.
                if (personalBean != null && personalBean.getData().getLogin_status() == 1 && !isFinishing()) {
                    userSharedPreferencesUtils.setLogin_status(1);
                    userSharedPreferencesUtils.saveSharedPreferences();
                    // Posted as a plain String event, so only subscribers that accept a String
                    // receive it.
                    EventBus.getDefault().post("登录成功");
                    // finish() leads to onPause, which removes the runnable and ends the polling.
                    finish();
                }
            }
        });
    }
}
