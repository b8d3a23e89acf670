/*
 * Sells VIP packages on a TV screen: it loads the user's profile, fills four focusable tiles from
 * the package list, and asks the server for an order for whichever paid tile gets focus. A Handler
 * runnable then polls that order's status every 500 ms. Once the server reports status 2, it
 * records the user as VIP in shared preferences and closes. Clicking a paid tile hands the current
 * server order number, name and price to the CcApi payment SDK. Lifecycle callbacks and a home-key
 * receiver kill the SDK's background process whenever exitPayCenter() returns false, and onPause
 * stops polling until onResume restarts it.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.coocaa.ccapi.CcApi;
import com.coocaa.ccapi.OrderData;
import com.google.gson.Gson;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.VipCreateBean;
import com.ixnerix.tv.model.bean.VipListBean;
import com.ixnerix.tv.model.bean.VipStatusBean;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CoocaaVIP extends Activity implements View.OnFocusChangeListener, View.OnClickListener {

    private ScaleAnimEffect animEffect;
    /**
     * Tiles are held by position: slot 0 is the first tile in the layout and is never filled from
     * the server list, while slot k+1 shows list item k, so list index and slot index differ by
     * one throughout.
     */
    private LinearLayout[] vip_ll;
    private TextView[] vip_tv;

    private ImageView pf_user_icon;
    private TextView login_privilege;
    private TextView login_name;
    private TextView login_tv;
    private ImageView vip_iv;
    private TextView vip_protocol_tv;

    private LinearLayout vip_protocol;
    private TextView[] vip_price_list;

    private TextView vip_price_unit_1;
    private TextView vip_price_unit_2;
    private TextView vip_price_unit_3;
    private TextView vip_price_unit_4;

    /**
     * Recreated on every getUserData() call, so onCreate and each onResume build a new instance
     * before reading the login state.
     */
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Set in getUserData(); every request sends it as user_mac, so getUserData() has to run before
     * any of them.
     */
    private String mac;
    private VipListBean vipListBean;
    /**
     * Holds the last order created for the focused package; it is set to null while a new one is
     * requested, so polling and clicks skip the old order until the response lands.
     */
    private VipCreateBean vipCreateBean;
    private VipStatusBean vipStatusBean;
    private int vip_status;

    private HomeRecaiver homeReceiver;
    private CcApi api;

    private Handler handler = new Handler();
    // 每 500ms 轮询一次订单状态
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // While no order exists, the tick sends nothing but still reschedules itself; only
            // removeCallbacks, in onPause or before a restart, ends the chain.
            if (vipCreateBean != null){
                initVipStatusData(vipCreateBean.getData().getOrder_no()+"");
            }

            // Reposting from inside run() is what makes it repeat: a single postDelayed(runnable,
            // 0) starts an endless 500 ms cycle.
            handler.postDelayed(this, 500);
        }

    };

    /**
     * Compared against the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS in HomeRecaiver; only the
     * "homekey" value triggers the pay SDK cleanup.
     */
    public final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coocaa_vip);

        // Registered here and unregistered in onDestroy, so the home-key listener lives exactly as
        // long as the activity.
        initReceiver();
        initView();

    }

    protected void initView(){

        vip_tv = new TextView[4];
        vip_price_list = new TextView[4];
        vip_ll = new LinearLayout[4];
        animEffect = new ScaleAnimEffect();

        // Fills the three arrays allocated just above, so the allocation must come first or the
        // array writes throw.
        findViewById();

        //获取用户信息
        getUserData();

        // Reads the flag already stored, not the answer to the user/info request that
        // getUserData() has just started; onResume checks the same flag again and finishes this
        // screen when it is not 1.
        if (userSharedPreferencesUtils.getLogin_status() != 1){
            Intent intent = new Intent(getApplicationContext(),Login.class);
            startActivity(intent);
        }

        // Runs after getUserData(), so mac is already set for user_mac.
        initVipListData();

    }

    private void initVipListData() {

        OkHttpUtils
                .get()
                .url("http://api.tv-vip.example/pay/vip_pkg_list")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showLong("数据获取失败,请稍候重试");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // A null parse result skips both tile filling and order creation.
                        vipListBean = new Gson().fromJson(response, VipListBean.class);

                        if (vipListBean != null){

                            // Item i goes to slot i+1: with three packages the names land in tiles
                            // 2 to 4, and tile 1 keeps its layout text.
                            for (int i = 0; i<vipListBean.getData().size();i++){
                                vip_tv[i+1].setText(vipListBean.getData().get(i).getName());
                                // price_now is in hundredths: 1990 becomes 1990 / 100.0 = 19.9 and
                                // is shown as "19.9", while a whole 3000 shows as "30.0".
                                vip_price_list[i + 1].setText(vipListBean.getData().get(i).getPrice_now()/100.0+"");
                            }

                            // Pre-creates an order for the first package (tile 2), so polling can
                            // start before any tile gets focus.
                            initVipCreataData(vipListBean.getData().get(0).getId()+"");
                        }

                    }
                });

    }

    /**
     * Asks the server to create an order for one package id; the order_no in the response is what
     * both polling and the CcApi purchase use.
     */
    private void initVipCreataData(String pkg_id) {

        OkHttpUtils
                .get()
                .url("http://api.tv-vip.example/pay/create")
                .addParams("user_mac", mac)
                .addParams("business", "business_vip")//产品类型
                .addParams("business_id", pkg_id)//产品ID
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showLong("数据获取失败,请稍候重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Replaces the order from any earlier request; if two focus changes
                        // overlap, whichever response arrives last wins.
                        vipCreateBean = new Gson().fromJson(response, VipCreateBean.class);

                        // 页面关闭后才到的应答不再启动轮询
                        if (vipCreateBean.getData() != null && !isDestroyed()){

                            // Removing first keeps a single polling chain; without it, each new
                            // order would add another 500 ms loop.
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 0);
                        }
                    }
                });

    }

    /**
     * Checks the state of one order; status 2 is the only value acted on, and any other value
     * leaves the next tick to ask again.
     */
    private void initVipStatusData(String order_no) {

        OkHttpUtils
                .get()
                .url("http://api.tv-vip.example/pay/get_order_status")
                .addParams("user_mac", mac)
                .addParams("order_no", order_no)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showLong("数据获取失败,请稍候重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        vipStatusBean = new Gson().fromJson(response, VipStatusBean.class);

                        if (vipStatusBean.getData() != null){

                            if (vipStatusBean.getData().getStatus() == 2){

                                // Saves the VIP flag locally before finishing, so screens opened
                                // afterwards read vip_status 1 without waiting for user/info.
                                userSharedPreferencesUtils.setVip_status(1);
                                userSharedPreferencesUtils.saveSharedPreferences();
                                // finish() leads to onPause, which removes the runnable and ends
                                // polling.
                                finish();
                            }

                        }
                    }
                });

    }

    // 生成神奇通订单并进行支付
    private void getOrder(String cibnorderId,String productName ,double price) {

        // The SDK client is built lazily on the first purchase; until then api stays null, and
        // every exitPayCenter() check in the lifecycle methods and the receiver is skipped.
        if (api == null) {
            api = new CcApi(this);
        }

        // The amount uses the same unit the tiles show (price_now / 100), and the trade id is the
        // server order number, so the SDK payment and the polled order refer to the same order.
        OrderData orderData = new OrderData();

        // 购买数量
        orderData.setCount(1);

        // 产品子类
        orderData.setProductsubName(productName);

        // 应用代码
        orderData.setappcode("YOUR_COOCAA_APP_CODE");

        // 产品名称
        orderData.setProductName(productName);

        // 产品大类
        orderData.setProductType("虚拟");

        // 通知地址，格式： |{"notify_url":"http://xxx/xxx"}|
        orderData.setSpecialType("{\"notify_url\":\"http://notify.tv-vip.example/pay/notify_coocaa\"}");

        Math.random();

        // 订单号
        orderData.setTradeId(cibnorderId);


        // 产品价格
        orderData.setamount(price);

        // 获取返回值回调接口
        CcApi.PurchaseCallBack callBack = new CcApi.PurchaseCallBack() {
            @Override
            public void pBack(int status, String tradeId, String productName, String specialType) {
                // The callback only toasts the product name; VIP state is taken from the server
                // poll, not from status here.
                try {
                    Toast.makeText(CoocaaVIP.this, productName, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        //  调入支付页面
        api.purchase(orderData, callBack);

    }

    // Bind XML file to JAVA
    protected void findViewById() {

        // Views are looked up by id in activity_coocaa_vip; the four-slot arrays rely on all four
        // tile ids being present there.
        pf_user_icon = findViewById(R.id.pf_user_icon);
        login_privilege = findViewById(R.id.login_privilege);
        login_name = findViewById(R.id.login_name);
        login_tv = findViewById(R.id.login_tv);
        vip_protocol = findViewById(R.id.vip_protocol);
        vip_protocol_tv = findViewById(R.id.vip_protocol_tv);
        vip_ll[0] = (LinearLayout) findViewById(R.id.vip_ll_1);
        vip_ll[1] = (LinearLayout) findViewById(R.id.vip_ll_2);
        vip_ll[2] = (LinearLayout) findViewById(R.id.vip_ll_3);
        vip_ll[3] = (LinearLayout) findViewById(R.id.vip_ll_4);

        vip_tv[0] = (TextView) findViewById(R.id.vip_tv_1);
        vip_tv[1] = (TextView) findViewById(R.id.vip_tv_2);
        vip_tv[2] = (TextView) findViewById(R.id.vip_tv_3);
        vip_tv[3] = (TextView) findViewById(R.id.vip_tv_4);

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

        // Uses vip_price_list.length (4) to wire vip_ll, so all three arrays must keep the same
        // length.
        for (int i=0;i<vip_price_list.length;i++){

            vip_ll[i].setOnFocusChangeListener(this);
            vip_ll[i].setOnClickListener(this);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while this screen is hidden, including while the payment page covers it;
        // onResume restarts it.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != homeReceiver) {
            unregisterReceiver(homeReceiver);
        }
        // A false result from exitPayCenter() is the trigger to kill the SDK's background process,
        // here when the activity is destroyed.
        if (api != null && !api.exitPayCenter()) {
            killPackage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //获取用户信息
        getUserData();
        // 从支付中心返回后继续轮询订单状态（只留一条轮询）
        handler.removeCallbacks(runnable);
        // A delay of 0 runs the first check on the next pass of the main loop; if no order exists
        // yet, the tick just reschedules.
        handler.postDelayed(runnable, 0);

        // Like initView, this uses the stored flag rather than the response of the request started
        // above.
        if (userSharedPreferencesUtils.getLogin_status() != 1){
            finish();
        }

        if (api != null && !api.exitPayCenter()) {
            killPackage();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop repeats the check, covering a screen that is left without being destroyed.
        if (api != null && !api.exitPayCenter()) {
            killPackage();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void closeCoocaa() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

    }

    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts with reason "homekey"
     * when the home key is pressed; all other reasons are ignored.
     */
    class HomeRecaiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {

                    if (api != null && !api.exitPayCenter()) {
                        killPackage();
                    }
                }
            }
        }
    }

    private void initReceiver() {
        homeReceiver = new HomeRecaiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on the activity context, which is why onDestroy must unregister it.
        registerReceiver(homeReceiver, intentFilter);
    }

    // Press Home will close pay SDK page function
    private void killPackage() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // killBackgroundProcesses only affects processes that are not in the foreground and needs
        // the KILL_BACKGROUND_PROCESSES permission.
        am.killBackgroundProcesses("com.coocaa.sky.ccapi");
    }

    @Override
    public void onClick(View v) {

        // With these defaults nothing is bought unless a paid tile sets index; login, protocol and
        // tile 1 leave it at -1.
        String cibnorderId = null;
        String productName = null;
        double price = 0.00;
        int index = -1;
        // Tile ids map to the list item one below their slot: vip_ll_2 to 0, vip_ll_3 to 1,
        // vip_ll_4 to 2; vip_ll_1 has no case and buys nothing.
        switch (v.getId()){

            case R.id.login_tv:
                Intent intentx = new Intent(this,Login.class);
                startActivity(intentx);
                break;

            case R.id.vip_ll_2:
                index = 0;
                break;

            case R.id.vip_ll_3:
                index = 1;
                break;

            case R.id.vip_ll_4:
                index = 2;
                break;

            case R.id.vip_protocol:
                Intent intent = new Intent(this,VipProtocol.class);
                startActivity(intent);
                break;
        }

        // The order comes from the most recent focus change: focusing vip_ll_3 requested an order
        // for list item 1, so clicking it pays for that same item. If the new order has not
        // arrived yet, vipCreateBean is null and the click is ignored.
        if (vipCreateBean != null && index >= 0){

            cibnorderId = vipCreateBean.getData().getOrder_no();
            productName = vipListBean.getData().get(index).getName();
            // Example: price_now 2990 gives 29.9, which is passed to the SDK as the amount.
            price = vipListBean.getData().get(index).getPrice_now()/100.0;

            getOrder(cibnorderId,productName,price);

        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus scales a tile up and colours its name, price and unit with vip_tv_on;
        // losing focus scales it back and resets them to white.
        switch (v.getId()){

            // Tile 1 only changes its look; it requests no order.
            case R.id.vip_ll_1:
                if (hasFocus) {

                    showOnFocusTranslAnimation(vip_ll[0]);
                    vip_tv[0].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_1.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[0].setTextColor(getResources().getColor(R.color.vip_tv_on));

                } else {

                    showLooseFocusTranslAinimation(vip_ll[0]);
                    vip_tv[0].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_1.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[0].setTextColor(getResources().getColor(R.color.white));
                }
                break;

            case R.id.vip_ll_2:
                if (hasFocus) {
                    showOnFocusTranslAnimation(vip_ll[1]);
                    vip_tv[1].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_2.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[1].setTextColor(getResources().getColor(R.color.vip_tv_on));

                    if (vipListBean != null){
                        // Clearing the old order first stops a click or a poll from using the
                        // previous package's order while the new one is created.
                        vipCreateBean = null;
                        initVipCreataData(vipListBean.getData().get(0).getId()+"");
                    }

                } else {
                    showLooseFocusTranslAinimation(vip_ll[1]);
                    vip_tv[1].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_2.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[1].setTextColor(getResources().getColor(R.color.white));
                }
                break;

            case R.id.vip_ll_3:
                if (hasFocus) {
                    showOnFocusTranslAnimation(vip_ll[2]);
                    vip_tv[2].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_3.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[2].setTextColor(getResources().getColor(R.color.vip_tv_on));

                    if (vipListBean != null){
                        vipCreateBean = null;
                        initVipCreataData(vipListBean.getData().get(1).getId()+"");
                    }

                } else {
                    showLooseFocusTranslAinimation(vip_ll[2]);
                    vip_tv[2].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_3.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[2].setTextColor(getResources().getColor(R.color.white));
                }
                break;

            case R.id.vip_ll_4:
                if (hasFocus) {
                    showOnFocusTranslAnimation(vip_ll[3]);
                    vip_tv[3].setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_unit_4.setTextColor(getResources().getColor(R.color.vip_tv_on));
                    vip_price_list[3].setTextColor(getResources().getColor(R.color.vip_tv_on));

                    if (vipListBean != null){
                        vipCreateBean = null;
                        initVipCreataData(vipListBean.getData().get(2).getId()+"");
                    }

                } else {
                    showLooseFocusTranslAinimation(vip_ll[3]);
                    vip_tv[3].setTextColor(getResources().getColor(R.color.white));
                    vip_price_unit_4.setTextColor(getResources().getColor(R.color.white));
                    vip_price_list[3].setTextColor(getResources().getColor(R.color.white));
                }
                break;

            case R.id.vip_protocol:
                if (hasFocus) {
                    showOnFocusTranslAnimation(vip_protocol);
                    vip_protocol_tv.setTextColor(getResources().getColor(R.color.vip_tv_on));
                } else {
                    showLooseFocusTranslAinimation(vip_protocol);
                    vip_protocol_tv.setTextColor(getResources().getColor(R.color.white));
                }
                break;

        }

    }

    /**
     * Each call refreshes mac and the profile from the server; login_tv and the avatar are only
     * updated when the server reports the user as logged in.
     */
    private void getUserData() {

        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);

        mac = userSharedPreferencesUtils.getMac();

        //获取用户详细信息
        OkHttpUtils
                .get()
                .url("http://api.tv-vip.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showLong("数据获取失败,请稍候重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        PersonalBean personalBean =  new Gson().fromJson(response, PersonalBean.class);
                        if (personalBean!= null){
                            // user_status 1 is the only value that keeps the app running; any
                            // other value ends the process with System.exit(0).
                            if (personalBean.getData().getUser_status() == 1  ){

                                userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                                userSharedPreferencesUtils.setName(personalBean.getData().getName());
                                userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                                // All seven fields are written first and then saved in a single
                                // call.
                                userSharedPreferencesUtils.saveSharedPreferences();

                                    if (personalBean.getData().getLogin_status() == 1 ){

                                        login_tv.setVisibility(View.GONE);
                                        // The avatar is circle-cropped; user_image shows while it
                                        // loads and img_circle_point_uncheck if loading fails.
                                        Glide.with(getApplicationContext())
                                                .load(personalBean.getData().getAvatar())
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                                .placeholder(R.drawable.user_image)
                                                .error(R.drawable.img_circle_point_uncheck)
                                                .into(pf_user_icon);
                                        login_privilege.setText(R.string.login_in_other);
                                        login_name.setText(personalBean.getData().getName());

                                    }
                            }else{

                                //关闭程序
                                System.exit(0);
                            }

                        }
                    }
                });

    }

    //动画
    private void showOnFocusTranslAnimation(View ll) {

        // 将所在布局显示到最前面
        ll.bringToFront();
        // The focus effect runs in two stages: first 1.0 to 1.04 over 280 ms, then onAnimationEnd
        // chains the 1.04 to 1.08 stage. animEffect is shared, so its attributes are set right
        // before each createAnimation().
        animEffect.setAttributs(1.0F, 1.04F, 1.0F, 1.04F, 280L);
        Animation animation = animEffect.createAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(ll);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ll.startAnimation(animation);

    }

    private void showOnFocusEndTranslAnimation(View ll) {

        // Brought to the front again so the larger second stage draws over the neighbouring tiles.
        ll.bringToFront();
        animEffect.setAttributs(1.04F, 1.08F, 1.04F, 1.08F, 180L);
        Animation animation = animEffect.createAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ll.startAnimation(animation);

    }

    private void showLooseFocusTranslAinimation(View ll) {
        // Starts from 1.08, the end value of the second focus stage, and runs 200 ms; no listener
        // is set because nothing follows it.
        animEffect.setAttributs(1.08F, 1.0F, 1.08F, 1.0F, 200L);
        ll.startAnimation(animEffect.createAnimation());
    }

}
