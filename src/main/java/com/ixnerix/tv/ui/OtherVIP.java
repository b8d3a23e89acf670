/*
 * Shows a VIP purchase screen: it loads the user's profile and the VIP package list, then creates
 * a payment order for the selected package and shows that order's QR image in vip_iv. Focus on the
 * second, third or fourth card picks package 0, 1 or 2 and creates a new order, replacing
 * vipCreateBean. A Handler-driven Runnable polls the current order's status every 500 ms while the
 * activity is in the foreground. When the server reports status 2, the stored VIP flag is set and
 * the screen closes. Every request sends the stored MAC address, so getUserData must set mac
 * before any other request is built.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import com.dangbei.dangbeipaysdknew.DangBeiPayManager;
import com.dangbei.dangbeipaysdknew.DangBeiPayQRInterface;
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

import okhttp3.Call;

public class OtherVIP extends Activity implements View.OnFocusChangeListener, View.OnClickListener {

    private ImageView pf_user_icon;
    private TextView login_privilege, login_name;

    /**
     * Recreated on each getUserData call; holds the MAC address and the login, VIP and profile
     * values written back from the user-info response.
     */
    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    private TextView login_tv;
    private LinearLayout vip_protocol;
    private TextView vip_protocol_tv;

    /**
     * Card title views, index 0 to 3 for cards 1 to 4; the array is allocated in initView before
     * findViewById fills it.
     */
    private TextView[] vip_tv;
    /**
     * Card price views with the same index-to-card mapping as vip_tv.
     */
    private TextView[] vip_price_list;
    private TextView vip_price_unit_1, vip_price_unit_2, vip_price_unit_3, vip_price_unit_4;
    private TextView vip_price;
    private LinearLayout vip_ll_1, vip_ll_2, vip_ll_3, vip_ll_4;

    private ImageView vip_iv;

    /**
     * MAC address read from the stored preferences and sent as user_mac on every request; it stays
     * null until getUserData has run.
     */
    private String mac;

    /**
     * Last parsed package list; the focus handlers read it to pick a card's package, and they skip
     * order creation while it is still null.
     */
    private VipListBean vipListBean;
    /**
     * Current order; the polling runnable reads its order number on every tick, so replacing it
     * moves polling to the new order.
     */
    private VipCreateBean vipCreateBean;
    private VipStatusBean vipStatusBean;

    private int vip_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById looks up every view in this layout.
        setContentView(R.layout.activity_open_vip_new);
        initView();
    }

    protected void initView() {
        // Allocated here because findViewById writes into both arrays by index.
        vip_tv = new TextView[4];
        vip_price_list = new TextView[4];
        // Views are bound first because the user-info response writes to login_tv, pf_user_icon
        // and the name views. getUserData then runs before the list request because it sets mac.
        findViewById();
        getUserData();

        // Reads the flag saved by earlier sessions, since the user-info request just sent answers
        // asynchronously. When the flag is not 1, Login is started but the package list is still
        // requested below.
        if (userSharedPreferencesUtils.getLogin_status() != 1) {
            Intent intent = new Intent(getApplicationContext(), Login.class);
            startActivity(intent);
        }
        initVipListData();
    }

    private void initVipListData() {
        // Fetches the package list; the response fills the cards and starts the first order.
        OkHttpUtils
                .get()
                .url("http://api.media-service.example/pay/vip_pkg_list")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showLong("数据获取失败,请稍候重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        vipListBean = gson.fromJson(response, VipListBean.class);
                        if (vipListBean != null) {
                            // packages fill the cards from the second one on
                            for (int j = 0; j < vipListBean.getData().size(); j++) {
                                vip_tv[j + 1].setText(vipListBean.getData().get(j).getName());
                                // getPrice_now is divided by 100.0 and printed as a double, so
                                // 1990 shows as 19.9 and 3000 as 30.0.
                                vip_price_list[j + 1].setText((vipListBean.getData().get(j).getPrice_now()) / 100.0 + "");
                            }
                            // Package 0, the one card 2 shows, is selected by default, so an order
                            // and QR image exist before any card gets focus.
                            initVipCreataData(vipListBean.getData().get(0).getId() + "");
                            vip_price.setText((vipListBean.getData().get(0).getPrice_now()) / 100.0 + "");
                        }
                    }
                });
    }


    /**
     * Creates a payment order for the given package id. On success it loads the image URL from
     * getQr_wx into vip_iv and restarts polling for the new order. Every call from a focused card
     * creates a new order, even for the same package.
     */
    private void initVipCreataData(String business_id) {
        OkHttpUtils
                .get()
                .url("http://api.media-service.example/pay/create")
                .addParams("user_mac", mac)
                .addParams("business", "business_vip")
                .addParams("business_id", business_id)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showLong("数据获取失败,请稍候重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        vipCreateBean = gson.fromJson(response, VipCreateBean.class);
                        // Polling restarts only when the response carries order data; otherwise
                        // the previous order stays current.
                        if (vipCreateBean.getData() != null){
                            Glide.with(OtherVIP.this)
                                    .load(vipCreateBean.getData().getQr_wx())
                                    .placeholder(R.drawable.icon_contact_user)
                                    .fitCenter()
                                    .into(vip_iv);
                            // keep a single polling loop for the current order
                            handler.removeCallbacks(runnable);
                            // Removing first means only one loop runs when onResume has already
                            // posted the runnable, and a zero delay checks the new order at once.
                            handler.postDelayed(runnable, 0);
                        }
                    }
                });
    }

    private void getErWeiMa(String aid, String orderNo, String sign, String nonce, String notify_url, String productName, String money, String descri, String reserved, String channel, String user_mac, String visit_id) {
        DangBeiPayManager.getPayQRInfo(
                aid,
                orderNo,
                sign,
                nonce,
                notify_url,
                productName,
                money,
                descri,
                reserved,
                channel,
                user_mac,
                visit_id,
                new DangBeiPayQRInterface() {
                    @Override
                    public void onCallBack(String s) {
                        int width = 800;//图片的宽度
                        int height = 800;//图片的高度
                        String character_set = "UTF-8";//字符编码格式
                        String error_correction = "H";//纠错等级
                        String margin = "1";//空白边界
                        int color_black = 0xFF00FF00, color_white = 0xFFFFFFFF;//①前景色；②背景色
                        Bitmap qrCodeBitmap = Utils.createQRCodeBitmap("这是个什么玩意", width, height, character_set, error_correction, margin, color_black, color_white);
                        vip_iv.setImageBitmap(qrCodeBitmap);
                    }

                    @Override
                    public void onCallError(String s) {
                    }
                }
        );
    }

    /**
     * Created during construction on the main thread, so the runnable and the UI work it triggers
     * run on that thread.
     */
    private Handler handler = new Handler();
    // polls the order status every 500 ms
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Until an order exists, the loop only reschedules itself and sends no request.
            if (vipCreateBean != null) {
                initVipStatusData(vipCreateBean.getData().getOrder_no() + "");
            }
            // Rescheduled whatever the outcome, so the loop runs until onPause removes it. Each
            // tick sends a status request without waiting for the previous reply.
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Queries the status of an order. Status 2 sets the stored VIP flag to 1, saves it and
     * finishes the activity, which goes through onPause and so stops the polling.
     */
    private void initVipStatusData(String order_no) {
        OkHttpUtils
                .get()
                .url("http://api.media-service.example/pay/get_order_status")
                .addParams("user_mac", mac)
                .addParams("order_no", order_no)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showLong("数据获取失败,请稍候重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        vipStatusBean = gson.fromJson(response, VipStatusBean.class);
                        // Data is checked for null before its status is read; any status other
                        // than 2 leaves everything unchanged until the next tick.
                        if (vipStatusBean.getData() != null && vipStatusBean.getData().getStatus() == 2) {
                            userSharedPreferencesUtils.setVip_status(1);
                            userSharedPreferencesUtils.saveSharedPreferences();
                            finish();
                        }
                    }
                });
    }


    /**
     * Binds the layout views and registers the listeners. Only login_tv and vip_protocol react to
     * clicks; those two and all four cards react to focus, which is what drives package selection.
     */
    protected void findViewById() {
        pf_user_icon = (ImageView) findViewById(R.id.pf_user_icon);
        login_privilege = (TextView) findViewById(R.id.login_privilege);
        login_name = (TextView) findViewById(R.id.login_name);
        login_tv = (TextView) findViewById(R.id.login_tv);
        vip_iv = (ImageView) findViewById(R.id.vip_iv);
        vip_price = (TextView) findViewById(R.id.vip_price);
        vip_protocol = (LinearLayout) findViewById(R.id.vip_protocol);//VIP购买协议
        vip_protocol_tv = (TextView) findViewById(R.id.vip_protocol_tv);//VIP购买协议
        vip_ll_1 = (LinearLayout) findViewById(R.id.vip_ll_1);
        vip_ll_2 = (LinearLayout) findViewById(R.id.vip_ll_2);
        vip_ll_3 = (LinearLayout) findViewById(R.id.vip_ll_3);
        vip_ll_4 = (LinearLayout) findViewById(R.id.vip_ll_4);
        vip_tv[0] = (TextView) findViewById(R.id.vip_tv_1);
        vip_tv[1] = (TextView) findViewById(R.id.vip_tv_2);
        vip_tv[2] = (TextView) findViewById(R.id.vip_tv_3);
        vip_tv[3] = (TextView) findViewById(R.id.vip_tv_4);
        vip_price_list[0] = (TextView) findViewById(R.id.vip_price_1);
        vip_price_list[1] = (TextView) findViewById(R.id.vip_price_2);
        vip_price_list[2] = (TextView) findViewById(R.id.vip_price_3);
        vip_price_list[3] = (TextView) findViewById(R.id.vip_price_4);
        vip_price_unit_1 = (TextView) findViewById(R.id.vip_price_unit_1);
        vip_price_unit_2 = (TextView) findViewById(R.id.vip_price_unit_2);
        vip_price_unit_3 = (TextView) findViewById(R.id.vip_price_unit_3);
        vip_price_unit_4 = (TextView) findViewById(R.id.vip_price_unit_4);
        vip_protocol.setOnClickListener(this);
        login_tv.setOnClickListener(this);

        login_tv.setOnFocusChangeListener(this);
        vip_protocol.setOnFocusChangeListener(this);
        vip_ll_1.setOnFocusChangeListener(this);
        vip_ll_2.setOnFocusChangeListener(this);
        vip_ll_3.setOnFocusChangeListener(this);
        vip_ll_4.setOnFocusChangeListener(this);
    }

    //在windows前台被占用时会执行的方法，如弹出新窗口时
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the post in onResume, so status requests run only while the activity is in
        // the foreground, including after finish.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //onPause()后windows到前台执行的方法，如弹出的新窗口关闭时
        getUserData();
        // 回到前台后继续轮询订单状态
        handler.postDelayed(runnable, 0);
        // Reads the stored flag, which the getUserData call above has not yet updated because its
        // request is asynchronous. When it is not 1 the screen closes, for example after coming
        // back from Login without signing in.
        if (userSharedPreferencesUtils.getLogin_status() != 1) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //在后台变成前台用户可见会执行的方法，如锁屏后重新解锁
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int back = bundle.getInt("back");
            String Out_trade_no = bundle.getString("Out_trade_no");
        }
    }

    @Override
    public void onClick(View v) {
        // login_tv opens Login and is hidden once the profile reports login_status 1; vip_protocol
        // opens VipProtocol.
        switch (v.getId()) {
            case R.id.login_tv:
                Intent loginintent = new Intent(getApplicationContext(), Login.class);
                startActivity(loginintent);
                break;
            case R.id.vip_protocol:
                Intent protocol = new Intent(getApplicationContext(), VipProtocol.class);
                startActivity(protocol);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each case colours the focused card's texts with vip_tv_on and turns them back to white
        // on blur. Cards 2 to 4 also switch the order to their package.
        switch (v.getId()) {
            case R.id.vip_protocol:
                if (hasFocus) {
                    vip_protocol_tv.setTextColor(getResources().getColor(R.color.vip_tv_on));
                } else {
                    vip_protocol_tv.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            // Card 1 only changes colour; no package is written to it and it never creates an
            // order.
            case R.id.vip_ll_1:
                if (hasFocus) {
                    vip_tv[0].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_1.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[0].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    //第一个VIP
                } else {
                    vip_tv[0].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_1.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[0].setTextColor(getResources().getColor(R.color.white));
                    //第一个VIP失焦
                }
                break;
            case R.id.vip_ll_2:
                if (hasFocus) {
                    //第二个VIP
                    vip_tv[1].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_2.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[1].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    // Card 2 maps to package 0, the same default chosen after the list loads, so
                    // focusing it creates a fresh order for that package.
                    if (vipListBean != null) {
                        initVipCreataData(vipListBean.getData().get(0).getId() + "");
                        vip_price.setText((vipListBean.getData().get(0).getPrice_now()) / 100.0 + "");
                    }
                } else {
                    vip_tv[1].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_2.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[1].setTextColor(getResources().getColor(R.color.white));
                    //第二个VIP失焦
                }
                break;
            case R.id.vip_ll_3:
                if (hasFocus) {
                    //第三个VIP
                    vip_tv[2].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_3.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[2].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    if (vipListBean != null) {
                        // Card 3 maps to package 1.
                        initVipCreataData(vipListBean.getData().get(1).getId() + "");
                        vip_price.setText((vipListBean.getData().get(1).getPrice_now()) / 100.0 + "");
                    }
                } else {
                    vip_tv[2].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_3.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[2].setTextColor(getResources().getColor(R.color.white));
                    //第三个VIP失焦
                }
                break;
            case R.id.vip_ll_4:
                if (hasFocus) {
                    //第四个VIP
                    vip_tv[3].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_4.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[3].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    if (vipListBean != null) {
                        // Card 4 maps to package 2.
                        initVipCreataData(vipListBean.getData().get(2).getId() + "");
                        vip_price.setText((vipListBean.getData().get(2).getPrice_now()) / 100.0 + "");
                    }
                } else {
                    vip_tv[3].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_4.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[3].setTextColor(getResources().getColor(R.color.white));
                    //第四个VIP失焦
                }
                break;

        }
    }

    /**
     * Rereads mac from a new preferences helper, then fetches the profile. With user_status 1,
     * every profile field is copied into the preferences and saved; with login_status 1 as well,
     * the login button is hidden and the avatar and name are shown.
     */
    private void getUserData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mac = userSharedPreferencesUtils.getMac();

        OkHttpUtils
                .get()
                .url("http://api.media-service.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showLong("数据获取失败,请稍候重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Gson gson = new Gson();
                        PersonalBean personalBean = gson.fromJson(response, PersonalBean.class);
                        if (personalBean != null) {
                            // Only user_status 1 keeps the app running; every other value reaches
                            // System.exit(0) below.
                            if (personalBean.getData().getUser_status() == 1) {
                                userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                                userSharedPreferencesUtils.setName(personalBean.getData().getName());
                                userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());

                                // Saved before the UI update, so a later onResume check sees the
                                // server's login and VIP values.
                                userSharedPreferencesUtils.saveSharedPreferences();

                                // A user who is not logged in keeps the login button and the
                                // layout's default avatar and texts.
                                if (personalBean.getData().getLogin_status() == 1) {
                                    login_tv.setVisibility(View.GONE);
                                    // The avatar is cropped to a circle, with user_image shown
                                    // while loading and img_circle_point_uncheck shown if loading
                                    // fails.
                                    Glide.with(OtherVIP.this)
                                            .load(personalBean.getData().getAvatar())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .placeholder(R.drawable.user_image)
                                            .error(R.drawable.img_circle_point_uncheck)
                                            .into(pf_user_icon);
                                    login_privilege.setText(R.string.login_in);
                                    login_name.setText(personalBean.getData().getName());

                                }
                            } else {
                                // Ends the whole process, not just this activity.
                                System.exit(0);
                            }
                        }
                    }
                });
    }

}
