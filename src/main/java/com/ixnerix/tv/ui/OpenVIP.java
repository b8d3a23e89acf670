/*
 * Runs a screen that sells a membership. It loads the user's profile, lists the membership
 * packages, creates a payment order for the package in focus, shows that order's two payment QR
 * codes, and then polls the order until it is paid. getUserData copies the device MAC from shared
 * preferences into a field, and every later request sends that MAC as user_mac. When the package
 * list arrives, an order is created for the first package; moving focus onto rows two to four
 * creates a fresh order for packages zero to two. A Handler loop checks the status of the newest
 * order every 500 ms; status 2 saves the user as a member and closes the screen, and onDestroy
 * stops the loop.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.VipCreateBean;
import com.ixnerix.tv.model.bean.VipListBean;
import com.ixnerix.tv.model.bean.VipStatusBean;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;

/**
 * Acts as its own click and focus listener, so onClick and onFocusChange both branch on the id of
 * the view passed in.
 */
public class OpenVIP extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private int vip_status;
    private LinearLayout vip_protocol, vip_ll_1, vip_ll_2, vip_ll_3, vip_ll_4;
    private ImageView vip_iv, vip_iv_zfb, vip_iv_wx, pf_user_icon;
    private TextView vip_price, vip_price_unit_1, vip_price_unit_2, vip_price_unit_3,
            vip_price_unit_4, vip_protocol_tv, login_tv, login_privilege, login_name;
    /**
     * Slot i shows the name for row i+1 (vip_tv_1 to vip_tv_4); the list response writes package k
     * into slot k+1, so slot 0 keeps its layout text.
     */
    private TextView[] vip_tv = new TextView[4];
    /**
     * Laid out like vip_tv: slot k+1 shows the price of package k, converted from hundredths.
     */
    private TextView[] vip_price_list = new TextView[4];
    private VipListBean vipListBean;
    /**
     * The most recently created order; each create response replaces it, and the poll reads it
     * again on every tick, so polling always follows the newest order number.
     */
    private VipCreateBean vipCreateBean;
    private VipStatusBean vipStatusBean;
    /**
     * Filled by getUserData from preferences; requests built before that call would send a null
     * MAC.
     */
    private String mac;
    /**
     * Created while the activity is constructed on the main thread, so the poll and the UI work it
     * triggers run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * One poll tick asks for the status of the current order, if there is one, and then always
     * schedules itself 500 ms later. The loop ends only when its callbacks are removed in
     * onDestroy or in initVipCreataData. Before any order exists, it keeps re-posting without
     * sending a request.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (vipCreateBean != null) {
                initVipStatusData(vipCreateBean.getData().getOrder_no() + "");
            }
            handler.postDelayed(this, 500);//设置定时器刷新的时间间隔
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        initView();
    }

    /**
     * getUserData must run before initVipListData because it is what sets mac; the list request
     * reads that field at once, not when the profile answer comes back.
     */
    protected void initView() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        findViewById();
        //请求状态数据
        getUserData();
        //登陆状态
        if (userSharedPreferencesUtils.getLogin_status() != 1) {
            // The check reads preferences as they were saved before getUserData's answer comes in.
            // If the status is not 1, the login screen opens on top of this one.
            startActivity(new Intent(getApplicationContext(), Login.class));
        }
        initVipListData();
    }

    /**
     * Fetches the packages, fills rows two to four, and creates the default order for package 0,
     * which in turn starts the status poll.
     */
    private void initVipListData() {
        OkHttpUtils.get().url("http://api.video-platform.example/pay/vip_pkg_list")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("数据获取失败,请稍候重试");
            }

            @Override
            public void onResponse(String response, int id) {

                // Only a null bean is ruled out; each read below goes through getData() and
                // assumes it holds at least one package.
                vipListBean = new Gson().fromJson(response, VipListBean.class);

                if (vipListBean != null) {
                    // The first slot is not filled from the package list
                    for (int i = 0; i < vipListBean.getData().size(); i++) {
                        vip_tv[i + 1].setText(vipListBean.getData().get(i).getName());
                        // The price is in hundredths and is shown as a double string: 1990 becomes
                        // "19.9" and 100 becomes "1.0".
                        vip_price_list[i + 1].setText(vipListBean.getData().get(i).getPrice_now() / 100.0 + "");
                    }
                    // Package 0 is the one row two (vip_ll_2) selects, so the first QR codes match
                    // that row before the user moves focus.
                    initVipCreataData(vipListBean.getData().get(0).getId() + "");
                    // The large price label always shows the package whose order was created last.
                    vip_price.setText(vipListBean.getData().get(0).getPrice_now() / 100.0 + "");
                }
            }
        });
    }

    /**
     * Asks the server to create a new order for the given package id. Each call makes a separate
     * order, so every focus change onto rows two to four requests one. The response replaces
     * vipCreateBean and then restarts the poll on the new order number.
     */
    private void initVipCreataData(String id) {
        OkHttpUtils.get().url("http://api.video-platform.example/pay/create")
                .addParams("user_mac", mac)
                .addParams("business", "business_vip")
                .addParams("business_id", id)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .addParams("com", Utils.getChannelJMGO(getApplicationContext()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("数据获取失败,请稍候重试");
            }

            @Override
            public void onResponse(String response, int id) {
                vipCreateBean = new Gson().fromJson(response, VipCreateBean.class);
                // An answer that comes after the screen is gone starts no poll onDestroy would not stop
                if (vipCreateBean.getData() != null && !isDestroyed()) {
                    // Loads the QR image for getQr_wx into vip_iv_wx; the next request loads
                    // getQr_ali into vip_iv_zfb. Both show a placeholder until the image loads.
                    Glide.with(OpenVIP.this)
                            .asBitmap()
                            .load(vipCreateBean.getData().getQr_wx())
                            .placeholder(R.drawable.icon_contact_user)
                            .fitCenter()
                            .into(vip_iv_wx);
                    Glide.with(OpenVIP.this)
                            .asBitmap()
                            .load(vipCreateBean.getData().getQr_ali())
                            .placeholder(R.drawable.icon_contact_user)
                            .fitCenter()
                            .into(vip_iv_zfb);
                    // Keep a single order status polling loop running
                    handler.removeCallbacks(runnable);
                    // A zero delay makes the new order's first status check run on the next
                    // main-loop turn instead of 500 ms later.
                    handler.postDelayed(runnable, 0);
                }
            }
        });
    }

    /**
     * Blocking HTTP GET that decodes the response body into a Bitmap. Because it does network work
     * synchronously, Android throws NetworkOnMainThreadException if this is called on the main
     * thread.
     */
    public static Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Any code other than 200 disconnects and returns null. A failed connection, or a connect
        // timeout after 5000 ms, throws IOException to the caller.
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            conn.disconnect();
            return bitmap;
        }
        conn.disconnect();
        return null;
    }

    /**
     * Checks one order's status; the poll calls it every 500 ms. A failed request shows the toast
     * on every such tick. Statuses other than 2 change nothing and the poll goes on.
     */
    private void initVipStatusData(String id) {

        OkHttpUtils.get().url("http://api.video-platform.example/pay/get_order_status")
                .addParams("user_mac", mac)
                .addParams("order_no", id)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("数据获取失败,请稍候重试");
            }

            @Override
            public void onResponse(String response, int id) {
                vipStatusBean = new Gson().fromJson(response, VipStatusBean.class);
                if (vipStatusBean.getData() != null) {
                    if (vipStatusBean.getData().getStatus() == 2) {
                        // Status 2 stores the user as a member (1) before closing. finish leads to
                        // onDestroy, which removes the pending poll tick.
                        userSharedPreferencesUtils.setVip_status(1);
                        userSharedPreferencesUtils.saveSharedPreferences();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * A no-argument overload, separate from Activity.findViewById(int), that binds the views and
     * wires listeners. Only vip_protocol and login_tv take clicks; those two and the four package
     * rows react to focus.
     */
    protected void findViewById() {
        pf_user_icon = findViewById(R.id.pf_user_icon);
        login_privilege = findViewById(R.id.login_privilege);
        login_name = findViewById(R.id.login_name);
        login_tv = findViewById(R.id.login_tv);
        vip_iv_zfb = findViewById(R.id.vip_iv_zfb);
        vip_iv_wx = findViewById(R.id.vip_iv_wx);
        vip_price = findViewById(R.id.vip_price);
        vip_protocol = findViewById(R.id.vip_protocol);
        vip_protocol_tv = findViewById(R.id.vip_protocol_tv);
        vip_ll_1 = findViewById(R.id.vip_ll_1);
        vip_ll_2 = findViewById(R.id.vip_ll_2);
        vip_ll_3 = findViewById(R.id.vip_ll_3);
        vip_ll_4 = findViewById(R.id.vip_ll_4);
        vip_tv[0] = findViewById(R.id.vip_tv_1);
        vip_tv[1] = findViewById(R.id.vip_tv_2);
        vip_tv[2] = findViewById(R.id.vip_tv_3);
        vip_tv[3] = findViewById(R.id.vip_tv_4);
        vip_price_list[0] = findViewById(R.id.vip_price_1);
        vip_price_list[1] = findViewById(R.id.vip_price_2);
        vip_price_list[2] = findViewById(R.id.vip_price_3);
        vip_price_list[3] = findViewById(R.id.vip_price_4);
        vip_price_unit_1 = findViewById(R.id.vip_price_unit_1);
        vip_price_unit_2 = findViewById(R.id.vip_price_unit_2);
        vip_price_unit_3 = findViewById(R.id.vip_price_unit_3);
        vip_price_unit_4 = findViewById(R.id.vip_price_unit_4);
        vip_protocol.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        login_tv.setOnFocusChangeListener(this);
        vip_protocol.setOnFocusChangeListener(this);
        vip_ll_1.setOnFocusChangeListener(this);
        vip_ll_2.setOnFocusChangeListener(this);
        vip_ll_3.setOnFocusChangeListener(this);
        vip_ll_4.setOnFocusChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the self-posting runnable would keep polling after the screen is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads preferences and the profile each time the screen comes back, for example after
        // returning from Login, so the login header and the stored flags are refreshed.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        //请求状态数据
        getUserData();
        //登陆状态
        if (userSharedPreferencesUtils.getLogin_status() != 1) {
            // Uses the stored login status before the new profile answer arrives; any value other
            // than 1 closes this screen.
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // The protocol row opens VipProtocol and the login button opens Login; any other view is
        // ignored.
        switch (v.getId()) {
            case R.id.vip_protocol:
                startActivity(new Intent(getApplicationContext(), VipProtocol.class));
                break;
            case R.id.login_tv:
                startActivity(new Intent(getApplicationContext(), Login.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus turns a row's texts to vip_tv_on, and losing focus turns them white. Focus
        // on rows two to four also creates an order, as shown below.
        switch (v.getId()) {
            case R.id.vip_protocol:
                if (hasFocus) {
                    vip_protocol_tv.setTextColor(getResources().getColor(R.color.vip_tv_on));
                } else {
                    vip_protocol_tv.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            // Row one only changes color; it creates no order, so the QR codes and the large price
            // stay on the last order.
            case R.id.vip_ll_1:
                if (hasFocus) {
                    vip_tv[0].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_1.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[0].setTextColor(getResources().getColor(R.color.vip_tv_on));
                } else {
                    vip_tv[0].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_1.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[0].setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.vip_ll_2:
                if (hasFocus) {
                    vip_tv[1].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_2.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[1].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    // Row two maps to package 0, row three to package 1 and row four to package 2;
                    // each focus gain creates a new order and replaces the QR codes.
                    if (vipListBean != null) {
                        initVipCreataData(vipListBean.getData().get(0).getId() + "");
                        vip_price.setText(vipListBean.getData().get(0).getPrice_now() / 100.0 + "");
                    }
                } else {
                    vip_tv[1].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_2.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[1].setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.vip_ll_3:
                if (hasFocus) {
                    vip_tv[2].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_3.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[2].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    if (vipListBean != null) {
                        initVipCreataData(vipListBean.getData().get(1).getId() + "");
                        vip_price.setText(vipListBean.getData().get(1).getPrice_now() / 100.0 + "");
                    }
                } else {
                    vip_tv[2].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_3.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[2].setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.vip_ll_4:
                if (hasFocus) {
                    vip_tv[3].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_4.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[3].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    if (vipListBean != null) {
                        initVipCreataData(vipListBean.getData().get(2).getId() + "");
                        vip_price.setText(vipListBean.getData().get(2).getPrice_now() / 100.0 + "");
                    }
                } else {
                    vip_tv[3].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_4.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[3].setTextColor(getResources().getColor(R.color.white));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the profile and mirrors it into preferences. A user_status other than 1 ends the
     * process, and a login status of 1 switches the header to the logged-in view.
     */
    private void getUserData() {
        // Set synchronously before the request is queued, so requests built right after this call
        // already carry the MAC.
        mac = userSharedPreferencesUtils.getMac();
        OkHttpUtils.get().url("http://api.video-platform.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showLong("数据获取失败,请稍候重试");
            }

            @Override
            public void onResponse(String response, int id) {

                PersonalBean personalBean = new Gson().fromJson(response, PersonalBean.class);

                if (personalBean != null) {
                    // Every profile field is saved and committed only while user_status is 1.
                    if (personalBean.getData().getUser_status() == 1) {
                        //保存数据
                        userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                        userSharedPreferencesUtils.setName(personalBean.getData().getName());
                        userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                        userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                        userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                        userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                        userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                        userSharedPreferencesUtils.saveSharedPreferences();
                        // When logged in, the login button is hidden and the avatar is shown
                        // cropped to a circle; the error image is shown if it fails to load.
                        if (personalBean.getData().getLogin_status() == 1) {
                            login_tv.setVisibility(View.GONE);
                            Glide.with(OpenVIP.this)
                                    .load(personalBean.getData().getAvatar())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .placeholder(R.drawable.user_image)
                                    .error(R.drawable.img_circle_point_uncheck)
                                    .into(pf_user_icon);
                            login_privilege.setText(R.string.login_in);
                            login_name.setText(personalBean.getData().getName());
                        }
                    } else {
                        // Stops the whole app process, not just this activity.
                        System.exit(0);
                    }
                }
            }
        });
    }
}
