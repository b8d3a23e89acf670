/*
 * Shows the user's viewing history in three tile rows (today, the past week, and earlier) and
 * sends tile clicks either to playback or to a full list screen. On creation it allocates the
 * per-slot view arrays and binds them to layout ids. It then hides every section and starts three
 * history requests whose time windows meet end to end, plus a user-info request. Each history
 * response fills up to eight slots in its row, or seven slots plus a "more" tile when more than
 * eight entries arrive, and hides the shared no-data image. Clicks and focus changes share one
 * id-to-index scheme: 0–8 for today, 9–17 for the week and 18–26 for earlier, where 8, 17 and 26
 * are the "more" tiles. A Handler message with what == 5 refreshes the clock and date every second
 * until onDestroy.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.HistoryListBean;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is the click and focus listener for all 24 history slots and the three "more"
 * tiles; the header buttons (search, VIP, login, history) get their own anonymous listeners in
 * setListener.
 */
public class HistoricalRecord extends Activity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Clock and date labels, rewritten by onMessage on every one-second tick.
     */
    private TextView tv_time, tv_main_date;
    private LinearLayout search,vip;
    private ImageView search_iv,vip_iv,login,his_no_data;
    private TextView search_tv;
    /**
     * Public so that code outside this class can set the VIP label; getUserData sets it to the
     * renew or open text from the stored VIP status.
     */
    public TextView vip_tv;
    /**
     * Container for the round avatar; getUserData shows it and hides user_login when the stored
     * login status is 1.
     */
    public LinearLayout user_login_iv;
    private LinearLayout historical;
    private ImageView login_iv,historical_iv;
    private TextView historical_tv;
    private View view;
    private ImageView his_today_iv_8,his_week_iv_8,his_earlier_iv_8;//今日、一周、更早观看三个 更多历史基础布局控件
    private ImageView his_today_iv[];//今日、一周、更早观看三个 历史基础布局控件
    private ImageView his_week_iv[];
    private ImageView his_earlier_iv[];
    private LinearLayout his_today_ll[];//今日观看历史 保存观看历史名称和时间的布局容器
    /**
     * Focused-state twin of his_today_ll: at any moment onFocusChange keeps exactly one of the
     * pair for a slot visible.
     */
    private LinearLayout his_today_ll_on[];
    private LinearLayout his_week_ll[];
    private LinearLayout his_week_ll_on[];
    private LinearLayout his_earlier_ll[];
    private LinearLayout his_earlier_ll_on[];
    private TextView his_today_tv[];//今日观看历史 历史名称和时间控件
    private TextView his_today_time[];
    private TextView his_today_tv_on[];//今日观看历史 历史名称和时间控件 聚焦状态
    private TextView his_today_time_on[];
    private TextView his_week_tv[];
    private TextView his_week_time[];
    private TextView his_week_tv_on[];
    private TextView his_week_time_on[];
    private TextView his_earlier_tv[];
    private TextView his_earlier_time[];
    private TextView his_earlier_tv_on[];
    private TextView his_earlier_time_on[];
    /**
     * Outer slot containers: setListener hides them, the response callbacks show the ones that
     * have data, and the focus animations scale them.
     */
    private FrameLayout his_today_fl[];
    private FrameLayout his_week_fl[];
    private FrameLayout his_earlier_fl[];
    /**
     * Inner per-slot views that receive the click and focus callbacks; onClick and onFocusChange
     * map their ids to slot indices, while the visual changes land on the matching fl, ll and
     * ll_on views.
     */
    private FrameLayout[] his_today_f;
    private FrameLayout[] his_week_f;
    private FrameLayout[] his_earlier_f;

    private TextView his_today,his_week,his_earlier;
    private RelativeLayout his_rl_today,his_rl_week,his_rl_earlier;
    /**
     * Wrappers of the "more" tiles: shown only when a section's response holds more than eight
     * entries, scaled on focus, and given the highlighted background while focused.
     */
    private FrameLayout his_today_fl_8,his_week_fl_8,his_earlier_fl_8;

    private CornerTransform transformation;//glide 圆角处理

    ScaleAnimEffect animEffect;//焦点渐变动画，放大和缩小

    /**
     * Device identifier read from the stored preferences once in init and sent as user_mac on
     * every request this screen makes.
     */
    private String mac;
    /**
     * Created in init before anything else; the VIP click handler reads login status from it, and
     * getUserData writes the fetched profile back into it.
     */
    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    /**
     * Parsed responses for the three sections; each stays null until its request succeeds, and
     * onClick checks for null before indexing into it. Slot k of a section always shows entry k of
     * its list.
     */
    private HistoryListBean historyListBean,historyWeekListBean,historyEarlierListBean;
    /**
     * Both values are decimal strings of seconds: the start comes from a date string converted
     * back to milliseconds and divided by 1000, the end is the current time divided by 1000. They
     * are sent to the server and later handed to HistoryEarlier for the "more" tile.
     */
    private String toDayStartTime;//今日开始时间戳
    private String toDayEndTime;
    /**
     * Seconds strings covering the seven days before today's start; the end is computed the same
     * way as toDayStartTime, so the week window ends where the today window begins.
     */
    private String toWeekStartTime;//一周时间戳
    private String toWeekEndTime;
    /**
     * The start is fixed at "0" and the end equals the week start, so this window covers
     * everything before the week window.
     */
    private String toEarlierStartTime;//更早历史时间戳
    private String toEarlierEndTime;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The order matters: preferences must exist before mac is read, the arrays must be allocated
     * by loadViewLayout before findViewById fills them, and the views must be bound before
     * setListener touches them and starts the requests.
     */
    private void init(){
        userSharedPreferencesUtils=new UserSharedPreferencesUtils(HistoricalRecord.this);
        mac=userSharedPreferencesUtils.getMac();
        userSharedPreferencesUtils.getToken();
        // Allocates the slot arrays; without this, every indexed assignment in findViewById would
        // throw a NullPointerException.
        loadViewLayout();
        findViewById();
        setListener();
        // Runs last, so the callback can update vip_tv, user_login and login_iv, which are already
        // bound.
        getUserData();
    }

    /**
     * Login button shown while the stored login status is not 1; clicking it opens Login.
     */
    public LinearLayout user_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view in it by id.
        setContentView(R.layout.layout_historical);
        init();
    }

    /**
     * Anonymous Handler created on the main thread during construction; every message is passed to
     * onMessage, which only reacts to what == 5.
     */
    private Handler homeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };


    /**
     * Each array has 8 entries, one per visible slot in its section; the ninth "more" tile of each
     * section is held in a separate field instead.
     */
    protected void  loadViewLayout(){
        his_today_fl=new FrameLayout[8];
        his_today_iv=new ImageView[8];
        his_today_ll=new LinearLayout[8];
        his_today_ll_on=new LinearLayout[8];
        his_today_tv=new TextView[8];
        his_today_time=new TextView[8];
        his_today_tv_on=new TextView[8];
        his_today_time_on=new TextView[8];

        his_week_fl=new FrameLayout[8];
        his_week_iv=new ImageView[8];
        his_week_ll=new LinearLayout[8];
        his_week_ll_on=new LinearLayout[8];
        his_week_tv=new TextView[8];
        his_week_time=new TextView[8];
        his_week_tv_on=new TextView[8];
        his_week_time_on=new TextView[8];

        his_earlier_fl=new FrameLayout[8];
        his_earlier_iv=new ImageView[8];
        his_earlier_ll=new LinearLayout[8];
        his_earlier_ll_on=new LinearLayout[8];
        his_earlier_tv=new TextView[8];
        his_earlier_time=new TextView[8];
        his_earlier_tv_on=new TextView[8];
        his_earlier_time_on=new TextView[8];


        his_today_f=new FrameLayout[8];
        his_week_f=new FrameLayout[8];
        his_earlier_f=new FrameLayout[8];
        // One shared effect object: every animation method first sets its scale and duration and
        // then creates an animation from it, so those two calls must stay in that order.
        animEffect = new ScaleAnimEffect();
    }

    //初始化控件
    protected void findViewById(){
        tv_time = (TextView) findViewById(R.id.tv_main_time);
        tv_main_date = (TextView) findViewById(R.id.tv_main_date);
        // Starts the clock loop: after one second onMessage updates the labels and posts the same
        // message again.
        homeHandler.sendEmptyMessageDelayed(5, 1000);
        search = (LinearLayout) findViewById(R.id.search);
        search_iv= (ImageView) findViewById(R.id.search_iv);
        search_tv= (TextView) findViewById(R.id.search_tv);
        vip = (LinearLayout) findViewById(R.id.vip);
        vip_iv= (ImageView) findViewById(R.id.vip_iv);
        vip_tv= (TextView) findViewById(R.id.vip_tv);
        user_login = (LinearLayout) findViewById(R.id.user_login);
        login= (ImageView) findViewById(R.id.login);
        login_iv = (ImageView) findViewById(R.id.login_iv);
        user_login_iv = (LinearLayout) findViewById(R.id.user_login_iv);
        historical = (LinearLayout) findViewById(R.id.historical);
        historical_iv = (ImageView) findViewById(R.id.historical_iv);
        historical_tv = (TextView) findViewById(R.id.historical_tv);
        his_no_data = (ImageView) findViewById(R.id.his_no_data);
        his_today = (TextView) findViewById(R.id.his_today);
        his_week = (TextView) findViewById(R.id.his_week);
        his_earlier = (TextView) findViewById(R.id.his_earlier);
        his_rl_today = (RelativeLayout) findViewById(R.id.his_rl_today);
        his_rl_week = (RelativeLayout) findViewById(R.id.his_rl_week);
        his_rl_earlier = (RelativeLayout) findViewById(R.id.his_rl_earlier);

        // Slot ids follow the pattern his_<section>_<kind>_<n> for n from 0 to 7, with the focused
        // variants suffixed _on; the array index must match n, because the response callbacks fill
        // slot i from list entry i.
        his_today_fl[0] = (FrameLayout) findViewById(R.id.his_today_fl_0);
        his_today_fl[1] = (FrameLayout) findViewById(R.id.his_today_fl_1);
        his_today_fl[2] = (FrameLayout) findViewById(R.id.his_today_fl_2);
        his_today_fl[3] = (FrameLayout) findViewById(R.id.his_today_fl_3);
        his_today_fl[4] = (FrameLayout) findViewById(R.id.his_today_fl_4);
        his_today_fl[5] = (FrameLayout) findViewById(R.id.his_today_fl_5);
        his_today_fl[6] = (FrameLayout) findViewById(R.id.his_today_fl_6);
        his_today_fl[7] = (FrameLayout) findViewById(R.id.his_today_fl_7);
        // The eighth today wrapper is the "more" tile, not part of the slot array.
        his_today_fl_8 = (FrameLayout) findViewById(R.id.his_today_fl_8);

        his_today_iv[0] = (ImageView) findViewById(R.id.his_today_iv_0);
        his_today_iv[1] = (ImageView) findViewById(R.id.his_today_iv_1);
        his_today_iv[2] = (ImageView) findViewById(R.id.his_today_iv_2);
        his_today_iv[3] = (ImageView) findViewById(R.id.his_today_iv_3);
        his_today_iv[4] = (ImageView) findViewById(R.id.his_today_iv_4);
        his_today_iv[5] = (ImageView) findViewById(R.id.his_today_iv_5);
        his_today_iv[6] = (ImageView) findViewById(R.id.his_today_iv_6);
        his_today_iv[7] = (ImageView) findViewById(R.id.his_today_iv_7);
        his_today_iv_8 = (ImageView) findViewById(R.id.his_today_iv_8);


        his_today_ll[0] = (LinearLayout) findViewById(R.id.his_today_ll_0);
        his_today_ll[1] = (LinearLayout) findViewById(R.id.his_today_ll_1);
        his_today_ll[2] = (LinearLayout) findViewById(R.id.his_today_ll_2);
        his_today_ll[3] = (LinearLayout) findViewById(R.id.his_today_ll_3);
        his_today_ll[4] = (LinearLayout) findViewById(R.id.his_today_ll_4);
        his_today_ll[5] = (LinearLayout) findViewById(R.id.his_today_ll_5);
        his_today_ll[6] = (LinearLayout) findViewById(R.id.his_today_ll_6);
        his_today_ll[7] = (LinearLayout) findViewById(R.id.his_today_ll_7);

        his_today_ll_on[0] = (LinearLayout) findViewById(R.id.his_today_ll_0_on);
        his_today_ll_on[1] = (LinearLayout) findViewById(R.id.his_today_ll_1_on);
        his_today_ll_on[2] = (LinearLayout) findViewById(R.id.his_today_ll_2_on);
        his_today_ll_on[3] = (LinearLayout) findViewById(R.id.his_today_ll_3_on);
        his_today_ll_on[4] = (LinearLayout) findViewById(R.id.his_today_ll_4_on);
        his_today_ll_on[5] = (LinearLayout) findViewById(R.id.his_today_ll_5_on);
        his_today_ll_on[6] = (LinearLayout) findViewById(R.id.his_today_ll_6_on);
        his_today_ll_on[7] = (LinearLayout) findViewById(R.id.his_today_ll_7_on);

        his_today_tv[0] = (TextView) findViewById(R.id.his_today_tv_0);
        his_today_tv[1] = (TextView) findViewById(R.id.his_today_tv_1);
        his_today_tv[2] = (TextView) findViewById(R.id.his_today_tv_2);
        his_today_tv[3] = (TextView) findViewById(R.id.his_today_tv_3);
        his_today_tv[4] = (TextView) findViewById(R.id.his_today_tv_4);
        his_today_tv[5] = (TextView) findViewById(R.id.his_today_tv_5);
        his_today_tv[6] = (TextView) findViewById(R.id.his_today_tv_6);
        his_today_tv[7] = (TextView) findViewById(R.id.his_today_tv_7);

        his_today_time[0] = (TextView) findViewById(R.id.his_today_time_0);
        his_today_time[1] = (TextView) findViewById(R.id.his_today_time_1);
        his_today_time[2] = (TextView) findViewById(R.id.his_today_time_2);
        his_today_time[3] = (TextView) findViewById(R.id.his_today_time_3);
        his_today_time[4] = (TextView) findViewById(R.id.his_today_time_4);
        his_today_time[5] = (TextView) findViewById(R.id.his_today_time_5);
        his_today_time[6] = (TextView) findViewById(R.id.his_today_time_6);
        his_today_time[7] = (TextView) findViewById(R.id.his_today_time_7);

        his_today_tv_on[0] = (TextView) findViewById(R.id.his_today_tv_0_on);
        his_today_tv_on[1] = (TextView) findViewById(R.id.his_today_tv_1_on);
        his_today_tv_on[2] = (TextView) findViewById(R.id.his_today_tv_2_on);
        his_today_tv_on[3] = (TextView) findViewById(R.id.his_today_tv_3_on);
        his_today_tv_on[4] = (TextView) findViewById(R.id.his_today_tv_4_on);
        his_today_tv_on[5] = (TextView) findViewById(R.id.his_today_tv_5_on);
        his_today_tv_on[6] = (TextView) findViewById(R.id.his_today_tv_6_on);
        his_today_tv_on[7] = (TextView) findViewById(R.id.his_today_tv_7_on);

        his_today_time_on[0] = (TextView) findViewById(R.id.his_today_time_0_on);
        his_today_time_on[1] = (TextView) findViewById(R.id.his_today_time_1_on);
        his_today_time_on[2] = (TextView) findViewById(R.id.his_today_time_2_on);
        his_today_time_on[3] = (TextView) findViewById(R.id.his_today_time_3_on);
        his_today_time_on[4] = (TextView) findViewById(R.id.his_today_time_4_on);
        his_today_time_on[5] = (TextView) findViewById(R.id.his_today_time_5_on);
        his_today_time_on[6] = (TextView) findViewById(R.id.his_today_time_6_on);
        his_today_time_on[7] = (TextView) findViewById(R.id.his_today_time_7_on);


        his_week_fl[0] = (FrameLayout) findViewById(R.id.his_week_fl_0);
        his_week_fl[1] = (FrameLayout) findViewById(R.id.his_week_fl_1);
        his_week_fl[2] = (FrameLayout) findViewById(R.id.his_week_fl_2);
        his_week_fl[3] = (FrameLayout) findViewById(R.id.his_week_fl_3);
        his_week_fl[4] = (FrameLayout) findViewById(R.id.his_week_fl_4);
        his_week_fl[5] = (FrameLayout) findViewById(R.id.his_week_fl_5);
        his_week_fl[6] = (FrameLayout) findViewById(R.id.his_week_fl_6);
        his_week_fl[7] = (FrameLayout) findViewById(R.id.his_week_fl_7);
        his_week_fl_8 = (FrameLayout) findViewById(R.id.his_week_fl_8);

        his_week_iv[0] = (ImageView) findViewById(R.id.his_week_iv_0);
        his_week_iv[1] = (ImageView) findViewById(R.id.his_week_iv_1);
        his_week_iv[2] = (ImageView) findViewById(R.id.his_week_iv_2);
        his_week_iv[3] = (ImageView) findViewById(R.id.his_week_iv_3);
        his_week_iv[4] = (ImageView) findViewById(R.id.his_week_iv_4);
        his_week_iv[5] = (ImageView) findViewById(R.id.his_week_iv_5);
        his_week_iv[6] = (ImageView) findViewById(R.id.his_week_iv_6);
        his_week_iv[7] = (ImageView) findViewById(R.id.his_week_iv_7);
        his_week_iv_8 = (ImageView) findViewById(R.id.his_week_iv_8);


        his_week_ll[0] = (LinearLayout) findViewById(R.id.his_week_ll_0);
        his_week_ll[1] = (LinearLayout) findViewById(R.id.his_week_ll_1);
        his_week_ll[2] = (LinearLayout) findViewById(R.id.his_week_ll_2);
        his_week_ll[3] = (LinearLayout) findViewById(R.id.his_week_ll_3);
        his_week_ll[4] = (LinearLayout) findViewById(R.id.his_week_ll_4);
        his_week_ll[5] = (LinearLayout) findViewById(R.id.his_week_ll_5);
        his_week_ll[6] = (LinearLayout) findViewById(R.id.his_week_ll_6);
        his_week_ll[7] = (LinearLayout) findViewById(R.id.his_week_ll_7);

        his_week_ll_on[0] = (LinearLayout) findViewById(R.id.his_week_ll_0_on);
        his_week_ll_on[1] = (LinearLayout) findViewById(R.id.his_week_ll_1_on);
        his_week_ll_on[2] = (LinearLayout) findViewById(R.id.his_week_ll_2_on);
        his_week_ll_on[3] = (LinearLayout) findViewById(R.id.his_week_ll_3_on);
        his_week_ll_on[4] = (LinearLayout) findViewById(R.id.his_week_ll_4_on);
        his_week_ll_on[5] = (LinearLayout) findViewById(R.id.his_week_ll_5_on);
        his_week_ll_on[6] = (LinearLayout) findViewById(R.id.his_week_ll_6_on);
        his_week_ll_on[7] = (LinearLayout) findViewById(R.id.his_week_ll_7_on);

        his_week_tv[0] = (TextView) findViewById(R.id.his_week_tv_0);
        his_week_tv[1] = (TextView) findViewById(R.id.his_week_tv_1);
        his_week_tv[2] = (TextView) findViewById(R.id.his_week_tv_2);
        his_week_tv[3] = (TextView) findViewById(R.id.his_week_tv_3);
        his_week_tv[4] = (TextView) findViewById(R.id.his_week_tv_4);
        his_week_tv[5] = (TextView) findViewById(R.id.his_week_tv_5);
        his_week_tv[6] = (TextView) findViewById(R.id.his_week_tv_6);
        his_week_tv[7] = (TextView) findViewById(R.id.his_week_tv_7);

        his_week_time[0] = (TextView) findViewById(R.id.his_week_time_0);
        his_week_time[1] = (TextView) findViewById(R.id.his_week_time_1);
        his_week_time[2] = (TextView) findViewById(R.id.his_week_time_2);
        his_week_time[3] = (TextView) findViewById(R.id.his_week_time_3);
        his_week_time[4] = (TextView) findViewById(R.id.his_week_time_4);
        his_week_time[5] = (TextView) findViewById(R.id.his_week_time_5);
        his_week_time[6] = (TextView) findViewById(R.id.his_week_time_6);
        his_week_time[7] = (TextView) findViewById(R.id.his_week_time_7);

        his_week_tv_on[0] = (TextView) findViewById(R.id.his_week_tv_0_on);
        his_week_tv_on[1] = (TextView) findViewById(R.id.his_week_tv_1_on);
        his_week_tv_on[2] = (TextView) findViewById(R.id.his_week_tv_2_on);
        his_week_tv_on[3] = (TextView) findViewById(R.id.his_week_tv_3_on);
        his_week_tv_on[4] = (TextView) findViewById(R.id.his_week_tv_4_on);
        his_week_tv_on[5] = (TextView) findViewById(R.id.his_week_tv_5_on);
        his_week_tv_on[6] = (TextView) findViewById(R.id.his_week_tv_6_on);
        his_week_tv_on[7] = (TextView) findViewById(R.id.his_week_tv_7_on);

        his_week_time_on[0] = (TextView) findViewById(R.id.his_week_time_0_on);
        his_week_time_on[1] = (TextView) findViewById(R.id.his_week_time_1_on);
        his_week_time_on[2] = (TextView) findViewById(R.id.his_week_time_2_on);
        his_week_time_on[3] = (TextView) findViewById(R.id.his_week_time_3_on);
        his_week_time_on[4] = (TextView) findViewById(R.id.his_week_time_4_on);
        his_week_time_on[5] = (TextView) findViewById(R.id.his_week_time_5_on);
        his_week_time_on[6] = (TextView) findViewById(R.id.his_week_time_6_on);
        his_week_time_on[7] = (TextView) findViewById(R.id.his_week_time_7_on);


        his_earlier_fl[0] = (FrameLayout) findViewById(R.id.his_earlier_fl_0);
        his_earlier_fl[1] = (FrameLayout) findViewById(R.id.his_earlier_fl_1);
        his_earlier_fl[2] = (FrameLayout) findViewById(R.id.his_earlier_fl_2);
        his_earlier_fl[3] = (FrameLayout) findViewById(R.id.his_earlier_fl_3);
        his_earlier_fl[4] = (FrameLayout) findViewById(R.id.his_earlier_fl_4);
        his_earlier_fl[5] = (FrameLayout) findViewById(R.id.his_earlier_fl_5);
        his_earlier_fl[6] = (FrameLayout) findViewById(R.id.his_earlier_fl_6);
        his_earlier_fl[7] = (FrameLayout) findViewById(R.id.his_earlier_fl_7);
        his_earlier_fl_8 = (FrameLayout) findViewById(R.id.his_earlier_fl_8);

        his_earlier_iv[0] = (ImageView) findViewById(R.id.his_earlier_iv_0);
        his_earlier_iv[1] = (ImageView) findViewById(R.id.his_earlier_iv_1);
        his_earlier_iv[2] = (ImageView) findViewById(R.id.his_earlier_iv_2);
        his_earlier_iv[3] = (ImageView) findViewById(R.id.his_earlier_iv_3);
        his_earlier_iv[4] = (ImageView) findViewById(R.id.his_earlier_iv_4);
        his_earlier_iv[5] = (ImageView) findViewById(R.id.his_earlier_iv_5);
        his_earlier_iv[6] = (ImageView) findViewById(R.id.his_earlier_iv_6);
        his_earlier_iv[7] = (ImageView) findViewById(R.id.his_earlier_iv_7);
        his_earlier_iv_8 = (ImageView) findViewById(R.id.his_earlier_iv_8);


        his_earlier_ll[0] = (LinearLayout) findViewById(R.id.his_earlier_ll_0);
        his_earlier_ll[1] = (LinearLayout) findViewById(R.id.his_earlier_ll_1);
        his_earlier_ll[2] = (LinearLayout) findViewById(R.id.his_earlier_ll_2);
        his_earlier_ll[3] = (LinearLayout) findViewById(R.id.his_earlier_ll_3);
        his_earlier_ll[4] = (LinearLayout) findViewById(R.id.his_earlier_ll_4);
        his_earlier_ll[5] = (LinearLayout) findViewById(R.id.his_earlier_ll_5);
        his_earlier_ll[6] = (LinearLayout) findViewById(R.id.his_earlier_ll_6);
        his_earlier_ll[7] = (LinearLayout) findViewById(R.id.his_earlier_ll_7);

        his_earlier_ll_on[0] = (LinearLayout) findViewById(R.id.his_earlier_ll_0_on);
        his_earlier_ll_on[1] = (LinearLayout) findViewById(R.id.his_earlier_ll_1_on);
        his_earlier_ll_on[2] = (LinearLayout) findViewById(R.id.his_earlier_ll_2_on);
        his_earlier_ll_on[3] = (LinearLayout) findViewById(R.id.his_earlier_ll_3_on);
        his_earlier_ll_on[4] = (LinearLayout) findViewById(R.id.his_earlier_ll_4_on);
        his_earlier_ll_on[5] = (LinearLayout) findViewById(R.id.his_earlier_ll_5_on);
        his_earlier_ll_on[6] = (LinearLayout) findViewById(R.id.his_earlier_ll_6_on);
        his_earlier_ll_on[7] = (LinearLayout) findViewById(R.id.his_earlier_ll_7_on);

        his_earlier_tv[0] = (TextView) findViewById(R.id.his_earlier_tv_0);
        his_earlier_tv[1] = (TextView) findViewById(R.id.his_earlier_tv_1);
        his_earlier_tv[2] = (TextView) findViewById(R.id.his_earlier_tv_2);
        his_earlier_tv[3] = (TextView) findViewById(R.id.his_earlier_tv_3);
        his_earlier_tv[4] = (TextView) findViewById(R.id.his_earlier_tv_4);
        his_earlier_tv[5] = (TextView) findViewById(R.id.his_earlier_tv_5);
        his_earlier_tv[6] = (TextView) findViewById(R.id.his_earlier_tv_6);
        his_earlier_tv[7] = (TextView) findViewById(R.id.his_earlier_tv_7);

        his_earlier_time[0] = (TextView) findViewById(R.id.his_earlier_time_0);
        his_earlier_time[1] = (TextView) findViewById(R.id.his_earlier_time_1);
        his_earlier_time[2] = (TextView) findViewById(R.id.his_earlier_time_2);
        his_earlier_time[3] = (TextView) findViewById(R.id.his_earlier_time_3);
        his_earlier_time[4] = (TextView) findViewById(R.id.his_earlier_time_4);
        his_earlier_time[5] = (TextView) findViewById(R.id.his_earlier_time_5);
        his_earlier_time[6] = (TextView) findViewById(R.id.his_earlier_time_6);
        his_earlier_time[7] = (TextView) findViewById(R.id.his_earlier_time_7);

        his_earlier_tv_on[0] = (TextView) findViewById(R.id.his_earlier_tv_0_on);
        his_earlier_tv_on[1] = (TextView) findViewById(R.id.his_earlier_tv_1_on);
        his_earlier_tv_on[2] = (TextView) findViewById(R.id.his_earlier_tv_2_on);
        his_earlier_tv_on[3] = (TextView) findViewById(R.id.his_earlier_tv_3_on);
        his_earlier_tv_on[4] = (TextView) findViewById(R.id.his_earlier_tv_4_on);
        his_earlier_tv_on[5] = (TextView) findViewById(R.id.his_earlier_tv_5_on);
        his_earlier_tv_on[6] = (TextView) findViewById(R.id.his_earlier_tv_6_on);
        his_earlier_tv_on[7] = (TextView) findViewById(R.id.his_earlier_tv_7_on);

        his_earlier_time_on[0] = (TextView) findViewById(R.id.his_earlier_time_0_on);
        his_earlier_time_on[1] = (TextView) findViewById(R.id.his_earlier_time_1_on);
        his_earlier_time_on[2] = (TextView) findViewById(R.id.his_earlier_time_2_on);
        his_earlier_time_on[3] = (TextView) findViewById(R.id.his_earlier_time_3_on);
        his_earlier_time_on[4] = (TextView) findViewById(R.id.his_earlier_time_4_on);
        his_earlier_time_on[5] = (TextView) findViewById(R.id.his_earlier_time_5_on);
        his_earlier_time_on[6] = (TextView) findViewById(R.id.his_earlier_time_6_on);
        his_earlier_time_on[7] = (TextView) findViewById(R.id.his_earlier_time_7_on);

        // The f arrays hold the views that receive clicks and focus; they must be bound before
        // setListener loops over them and registers listeners.
        his_earlier_f[0] = (FrameLayout) findViewById(R.id.his_earlier_f_0);
        his_earlier_f[1] = (FrameLayout) findViewById(R.id.his_earlier_f_1);
        his_earlier_f[2] = (FrameLayout) findViewById(R.id.his_earlier_f_2);
        his_earlier_f[3] = (FrameLayout) findViewById(R.id.his_earlier_f_3);
        his_earlier_f[4] = (FrameLayout) findViewById(R.id.his_earlier_f_4);
        his_earlier_f[5] = (FrameLayout) findViewById(R.id.his_earlier_f_5);
        his_earlier_f[6] = (FrameLayout) findViewById(R.id.his_earlier_f_6);
        his_earlier_f[7] = (FrameLayout) findViewById(R.id.his_earlier_f_7);

        his_week_f[0] = (FrameLayout) findViewById(R.id.his_week_f_0);
        his_week_f[1] = (FrameLayout) findViewById(R.id.his_week_f_1);
        his_week_f[2] = (FrameLayout) findViewById(R.id.his_week_f_2);
        his_week_f[3] = (FrameLayout) findViewById(R.id.his_week_f_3);
        his_week_f[4] = (FrameLayout) findViewById(R.id.his_week_f_4);
        his_week_f[5] = (FrameLayout) findViewById(R.id.his_week_f_5);
        his_week_f[6] = (FrameLayout) findViewById(R.id.his_week_f_6);
        his_week_f[7] = (FrameLayout) findViewById(R.id.his_week_f_7);

        his_today_f[0] = (FrameLayout) findViewById(R.id.his_today_f_0);
        his_today_f[1] = (FrameLayout) findViewById(R.id.his_today_f_1);
        his_today_f[2] = (FrameLayout) findViewById(R.id.his_today_f_2);
        his_today_f[3] = (FrameLayout) findViewById(R.id.his_today_f_3);
        his_today_f[4] = (FrameLayout) findViewById(R.id.his_today_f_4);
        his_today_f[5] = (FrameLayout) findViewById(R.id.his_today_f_5);
        his_today_f[6] = (FrameLayout) findViewById(R.id.his_today_f_6);
        his_today_f[7] = (FrameLayout) findViewById(R.id.his_today_f_7);

    }

    /**
     * Besides wiring listeners, this sets the initial empty state and starts the three history
     * requests, so it must run after findViewById.
     */
    protected void setListener(){

        // The no-data image starts visible and all three sections start hidden; a successful
        // non-empty response from any section hides the image and shows that section, so if every
        // response is empty or fails, only the image remains.
        his_no_data.setVisibility(View.VISIBLE);

        his_rl_today.setVisibility(View.GONE);
        his_rl_week.setVisibility(View.GONE);
        his_rl_earlier.setVisibility(View.GONE);

        // The activity registered here is replaced for vip and search by the anonymous listeners
        // set further down, because a view keeps a single click listener; so the activity's
        // onClick is reached only from the history tiles.
        vip.setOnClickListener(this);
        search.setOnClickListener(this);

        // The "more" tile registers both listeners on its image view, while the wrapper
        // his_today_fl_8 is what gets hidden, shown and animated.
        his_today_iv_8.setOnFocusChangeListener(this);
        his_today_iv_8.setOnClickListener(this);
        his_today_fl_8.setVisibility(View.GONE);
        // The loop bound is the array length (8), and all eight slots start hidden, each in its
        // unfocused text layout.
        for(int i=0;i<his_today_iv.length;i++){
            his_today_f[i].setOnClickListener(this);
            his_today_f[i].setOnFocusChangeListener(this);
            his_today_fl[i].setVisibility(View.GONE);
            his_today_ll_on[i].setVisibility(View.GONE);
            his_today_ll[i].setVisibility(View.VISIBLE);
        }

        his_week_iv_8.setOnFocusChangeListener(this);
        his_week_iv_8.setOnClickListener(this);
        his_week_fl_8.setVisibility(View.GONE);
        for(int i=0;i<his_week_iv.length;i++){
            his_week_f[i].setOnClickListener(this);
            his_week_f[i].setOnFocusChangeListener(this);
            his_week_fl[i].setVisibility(View.GONE);
            his_week_ll_on[i].setVisibility(View.GONE);
            his_week_ll[i].setVisibility(View.VISIBLE);
        }

        his_earlier_iv_8.setOnFocusChangeListener(this);
        his_earlier_iv_8.setOnClickListener(this);
        his_earlier_fl_8.setVisibility(View.GONE);
        for(int i=0;i<his_earlier_iv.length;i++){
            his_earlier_f[i].setOnClickListener(this);
            his_earlier_f[i].setOnFocusChangeListener(this);
            his_earlier_fl[i].setVisibility(View.GONE);
            his_earlier_ll_on[i].setVisibility(View.GONE);
            his_earlier_ll[i].setVisibility(View.VISIBLE);
        }

        // Opens the HistoricalRecordNew screen; the focus listener below swaps the icon and text
        // color between the focused and normal drawables.
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HistoricalRecord.this, HistoricalRecordNew.class));
            }
        });

        historical.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history_onfocus));
                    historical_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history));
                    historical_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });

        //登录
        user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HistoricalRecord.this, Login.class));
            }
        });

        user_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login_onfocus));
                }else{
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login));
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HistoricalRecord.this, SearchActivity.class));
            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search_onfocus));
                    search_tv.setTextColor(getResources().getColor(R.color.white));
                }else{
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search));
                    search_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });

        // With a stored login status of 0 the user is sent to Login first; otherwise
        // Utils.getChannel chooses which VIP purchase screen opens.
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(userSharedPreferencesUtils.getLogin_status()==0){
                    startActivity(new Intent(HistoricalRecord.this, Login.class));
                }else{
                    if(Utils.getChannel(HistoricalRecord.this)){
                        startActivity(new Intent(HistoricalRecord.this, CoocaaVIP.class));
                    }else{
                        startActivity(new Intent(HistoricalRecord.this, OpenVIP.class));
                    }
                }
            }
        });

        vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip_onfocus));
                    vip_tv.setTextColor(getResources().getColor(R.color.white));
                }else{
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip));
                    vip_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });

        //今日一周更早历史
        initData(1);
        // The three requests run independently and may finish in any order; each one only touches
        // its own section plus the shared no-data image and transformation.
        initWeekData(1);
        initEarlierData(1);

    }

    /**
     * Maps the clicked view's id to a slot index in 0–26; an id not listed here leaves i at 0,
     * which is treated as the first today slot.
     */
    @Override
    public void onClick(View v) {
        int i=0;
        switch (v.getId()){
            case R.id.his_today_iv_8:
                i=8;
                break;
            case R.id.his_today_f_0:
                i=0;
                break;
            case R.id.his_today_f_1:
                i=1;
                break;
            case R.id.his_today_f_2:
                i=2;
                break;
            case R.id.his_today_f_3:
                i=3;
                break;
            case R.id.his_today_f_4:
                i=4;
                break;
            case R.id.his_today_f_5:
                i=5;
                break;
            case R.id.his_today_f_6:
                i=6;
                break;
            case R.id.his_today_f_7:
                i=7;
                break;
            case R.id.his_week_iv_8:
                i=17;
                break;
            case R.id.his_week_f_0:
                i=9;
                break;
            case R.id.his_week_f_1:
                i=10;
                break;
            case R.id.his_week_f_2:
                i=11;
                break;
            case R.id.his_week_f_3:
                i=12;
                break;
            case R.id.his_week_f_4:
                i=13;
                break;
            case R.id.his_week_f_5:
                i=14;
                break;
            case R.id.his_week_f_6:
                i=15;
                break;
            case R.id.his_week_f_7:
                i=16;
                break;
            case R.id.his_earlier_iv_8:
                i=26;
                break;
            case R.id.his_earlier_f_0:
                i=18;
                break;
            case R.id.his_earlier_f_1:
                i=19;
                break;
            case R.id.his_earlier_f_2:
                i=20;
                break;
            case R.id.his_earlier_f_3:
                i=21;
                break;
            case R.id.his_earlier_f_4:
                i=22;
                break;
            case R.id.his_earlier_f_5:
                i=23;
                break;
            case R.id.his_earlier_f_6:
                i=24;
                break;
            case R.id.his_earlier_f_7:
                i=25;
                break;
        }

        // The intent targets playback by default; the three "more" branches switch the target to
        // HistoryEarlier before starting it.
        Intent intent=new Intent();
        intent.setClass(HistoricalRecord.this,MyVideoPlay.class);
        // Slots are shown only for indices that exist in the list, and hidden views take no
        // clicks, so list.get(i) stays within the list's range. If the response has not arrived
        // yet, the null check means the click does nothing.
        if(i<8){
            if(historyListBean!=null){
                List<HistoryListBean.DataBean.ListBean> list = historyListBean.getData().getList();
                // The id is sent as a string built from the entry's id, and type is passed as
                // returned, for MyVideoPlay to read.
                intent.putExtra("id",""+list.get(i).getId());
                intent.putExtra("type",historyListBean.getData().getList().get(i).getType());
                startActivity(intent);
            }
        }else if(i==8){
            // The "more" tile passes the same time window that was used to load this row, so the
            // full list screen shows the same span of history.
            intent.setClass(HistoricalRecord.this,HistoryEarlier.class);
            intent.putExtra("type","history");
            intent.putExtra("title","今日观看历史");
            intent.putExtra("start",toDayStartTime);
            intent.putExtra("end",toDayEndTime);
            startActivity(intent);
        }else if(i>8&&i<17){
            if(historyWeekListBean!=null){
                List<HistoryListBean.DataBean.ListBean> list = historyWeekListBean.getData().getList();
                intent.putExtra("id",""+list.get(i-9).getId());
                intent.putExtra("type",historyWeekListBean.getData().getList().get(i-9).getType());
                startActivity(intent);
            }
        }else if(i==17){
            intent.setClass(HistoricalRecord.this,HistoryEarlier.class);
            intent.putExtra("type","history");
            intent.putExtra("title","一周内观看历史");
            intent.putExtra("start",toWeekStartTime);
            intent.putExtra("end",toWeekEndTime);
            startActivity(intent);
        }else if(i>17&&i<26){
            if(historyEarlierListBean!=null){
                List<HistoryListBean.DataBean.ListBean> list = historyEarlierListBean.getData().getList();
                intent.putExtra("id",""+list.get(i-18).getId());
                intent.putExtra("type",historyEarlierListBean.getData().getList().get(i-18).getType());
                startActivity(intent);
            }
        }else if(i==26){
            intent.setClass(HistoricalRecord.this,HistoryEarlier.class);
            intent.putExtra("type","history");
            intent.putExtra("title","更早观看历史");
            intent.putExtra("start",toEarlierStartTime);
            intent.putExtra("end",toEarlierEndTime);
            startActivity(intent);
        }

    }

    /**
     * Uses the same id-to-index table as onClick, so the two switches must be kept in step when
     * slots are added or renumbered.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        int i=0;
        switch (view.getId()) {
            case R.id.his_today_iv_8:
                i = 8;
                break;
            case R.id.his_today_f_0:
                i = 0;
                break;
            case R.id.his_today_f_1:
                i = 1;
                break;
            case R.id.his_today_f_2:
                i = 2;
                break;
            case R.id.his_today_f_3:
                i = 3;
                break;
            case R.id.his_today_f_4:
                i = 4;
                break;
            case R.id.his_today_f_5:
                i = 5;
                break;
            case R.id.his_today_f_6:
                i = 6;
                break;
            case R.id.his_today_f_7:
                i = 7;
                break;
            case R.id.his_week_iv_8:
                i = 17;
                break;
            case R.id.his_week_f_0:
                i = 9;
                break;
            case R.id.his_week_f_1:
                i = 10;
                break;
            case R.id.his_week_f_2:
                i = 11;
                break;
            case R.id.his_week_f_3:
                i = 12;
                break;
            case R.id.his_week_f_4:
                i = 13;
                break;
            case R.id.his_week_f_5:
                i = 14;
                break;
            case R.id.his_week_f_6:
                i = 15;
                break;
            case R.id.his_week_f_7:
                i = 16;
                break;
            case R.id.his_earlier_iv_8:
                i = 26;
                break;
            case R.id.his_earlier_f_0:
                i = 18;
                break;
            case R.id.his_earlier_f_1:
                i = 19;
                break;
            case R.id.his_earlier_f_2:
                i = 20;
                break;
            case R.id.his_earlier_f_3:
                i = 21;
                break;
            case R.id.his_earlier_f_4:
                i = 22;
                break;
            case R.id.his_earlier_f_5:
                i = 23;
                break;
            case R.id.his_earlier_f_6:
                i = 24;
                break;
            case R.id.his_earlier_f_7:
                i = 25;
                break;
        }


                // When a slot gains focus, its focused text layout replaces the plain one and its
                // outer wrapper plays the grow animation; the "more" tiles instead get the grow
                // animation and the item_user_bg_on background.
                if (b) {
                    if (i < 8) {
                        his_today_ll_on[i].setVisibility(View.VISIBLE);
                        his_today_ll[i].setVisibility(View.GONE);
                        showOnFocusAnimation(his_today_fl[i]);
                    } else if (i == 8) {
                        showOnFocusAnimation(his_today_fl_8);
                        his_today_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
                    } else if (i > 8 && i < 17) {
                        // For the week, the plain layout is hidden before the focused one is
                        // shown; the end state matches the today branch, in which only the _on
                        // layout is visible.
                        his_week_ll[i - 9].setVisibility(View.GONE);
                        his_week_ll_on[i - 9].setVisibility(View.VISIBLE);
                        showOnFocusAnimation(his_week_fl[i - 9]);
                    } else if (i == 17) {
                        showOnFocusAnimation(his_week_fl_8);
                        his_week_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
                    } else if (i > 17 && i < 26) {
                        his_earlier_ll[i - 18].setVisibility(View.GONE);
                        his_earlier_ll_on[i - 18].setVisibility(View.VISIBLE);
                        showOnFocusAnimation(his_earlier_fl[i - 18]);
                    } else if (i == 26) {
                        showOnFocusAnimation(his_earlier_fl_8);
                        his_earlier_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
                    }
                } else {//失去焦点
                    // Losing focus reverses each branch: the plain text layout comes back, the
                    // wrapper shrinks from 1.05 to 1.0, and the "more" tiles return to
                    // item_user_bg.
                    if (i < 8) {
                        his_today_ll_on[i].setVisibility(View.GONE);
                        his_today_ll[i].setVisibility(View.VISIBLE);
                        showLoseFocusAinimation(his_today_fl[i]);
                    } else if (i == 8) {
                        showLoseFocusAinimation(his_today_fl_8);
                        his_today_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                    } else if (i > 8 && i < 17) {
                        his_week_ll_on[i - 9].setVisibility(View.GONE);
                        his_week_ll[i - 9].setVisibility(View.VISIBLE);
                        showLoseFocusAinimation(his_week_fl[i - 9]);
                    } else if (i == 17) {
                        showLoseFocusAinimation(his_week_fl_8);
                        his_week_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                    } else if (i > 17 && i < 26) {
                        his_earlier_ll_on[i - 18].setVisibility(View.GONE);
                        his_earlier_ll[i - 18].setVisibility(View.VISIBLE);
                        showLoseFocusAinimation(his_earlier_fl[i - 18]);
                    } else if (i == 26) {
                        showLoseFocusAinimation(his_earlier_fl_8);
                        his_earlier_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                    }

        }
    }

    /**
     * 显示聚焦的动画，先放大，再缩小
     */
    private void showOnFocusAnimation(final View v) {
        // Bringing the view to the front lets the enlarged tile draw over its neighbors instead of
        // being clipped beneath them.
        v.bringToFront();
        // First phase: scale from 1.00 to 1.14 on both axes over 280 ms. When it ends, the
        // listener starts the settle phase, so a focused tile overshoots and then rests at 1.05.
        animEffect.setAttributs(1.00f, 1.14f, 1.00f, 1.14f, 280);
        Animation anima = animEffect.createAnimation();
        anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the second phase, which starts from 1.14 so that it continues without a
                // jump.
                showOnFocusEndTranslAnimation(v);
            }
        });
        v.startAnimation(anima);
    }

    private void showOnFocusEndTranslAnimation(View v) {
        // Second phase: shrink from 1.14 to 1.05 over 180 ms. The resting size of 1.05 is the size
        // the lose-focus animation starts from.
        animEffect.setAttributs(1.14f, 1.05f, 1.14f, 1.05f, 180);
        Animation anima = animEffect.createAnimation();
        anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        v.startAnimation(anima);
    }


    /**
     * 失去焦点的动画
     */
    private void showLoseFocusAinimation(View v) {

        // Scales from 1.05 back to 1.0 over 200 ms; the start value matches where the focus
        // animation settles.
        animEffect.setAttributs(1.05f, 1.0f, 1.05f, 1.0f, 200);
        v.startAnimation(animEffect.createAnimation());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the self-reposting clock loop, so the handler no longer
        // touches the views after the activity is gone.
        homeHandler.removeMessages(5);
        super.onDestroy();
    }

    /**
     * Handles only what == 5: it refreshes the time (using ":" as separator) and the date, then
     * posts itself again one second later, which keeps the clock running until onDestroy removes
     * the message.
     */
    private void onMessage(Message msg) {
        if (msg != null && msg.what == 5) {
            tv_time.setText(Utils.getStringTime(":"));
            tv_main_date.setText(Utils.getStringData());
            homeHandler.sendEmptyMessageDelayed(5,1000);
        }
    }

    /**
     * The page argument is sent as-is; page_size is 9, one more than the eight slots, so a
     * response with nine entries is how the row learns that a "more" tile is needed.
     */
    private void initData(int page){
        // A single reading of the clock is used for both ends of the window, so the end value and
        // the date string that gives the start come from the same instant.
        long this_time = System.currentTimeMillis();//毫秒
        String nowTime = Utils.stampToDate(this_time);
        // Fallback used only when dateToStamp throws a ParseException; Long.valueOf then parses
        // this string instead of the converted value.
        String zeroTime="9999999999";//从凌晨到现在时间戳可以截取一天的历史
        try {
            // The current time is formatted by stampToDate and read back by dateToStamp; the
            // result is divided by 1000 below, so it is handled as milliseconds.
            zeroTime = Utils.dateToStamp(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Division by 1000 turns milliseconds into seconds; for example, a value of 1234567 ms
        // becomes "1234". The result is stored for the "more" tile as well as sent in the request.
        toDayStartTime=""+Long.valueOf(zeroTime)/1000;
        toDayEndTime=""+this_time/1000;

        // A GET with the page, the page size, the device id, the window bounds in seconds and v=2;
        // the body arrives as a string in the StringCallback below.
        OkHttpUtils.get().url("http://service.tvapp.example/user/search_by_history_time")
                .addParams("page",""+page)
                .addParams("page_size","9")
                .addParams("user_mac",mac)
                .addParams("start_time",""+toDayStartTime)//开始时间戳
                .addParams("end_time",""+toDayEndTime)//结束时间戳
                .addParams("v","2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Without it, the no-data picture would read as no history.
                Utils.showToast("数据获取失败,请稍候重试", HistoricalRecord.this, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson returns null for an empty body, and the null check below then leaves the
                // section hidden.
                historyListBean  = new Gson().fromJson(response, HistoryListBean.class);

                // The rounded-corner transformation is created lazily by whichever of the three
                // callbacks finishes first and then shared by all of them; the radius is 8 dp
                // converted to pixels.
                if(transformation==null){
                    transformation = new CornerTransform(HistoricalRecord.this,
                            CornerTransform.dip2px(HistoricalRecord.this,8f));
                }

                // Called with four false flags; the same call is repeated by each section
                // callback, so every section loads its images with the same corner settings.
                transformation.setExceptCorner(false, false, false,false);
                // The home1 drawable is shown while a poster loads and also when loading fails, so
                // a slot never stays blank.
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.home1)
                        .placeholder(R.drawable.home1)
                        .transforms(transformation);
                // A non-empty list reveals the today row and hides the no-data image; an empty
                // list changes nothing, so the row stays hidden as setListener left it.
                if(historyListBean!=null&&historyListBean.getData().getList().size()>0){
                    his_no_data.setVisibility(View.GONE);
                    his_rl_today.setVisibility(View.VISIBLE);
                    // More than eight entries: slots 0–6 are filled and the "more" tile takes the
                    // place of the eighth slot. For example, nine entries show entries 0–6 plus
                    // "more", while slot 7 stays hidden.
                    if(historyListBean.getData().getList().size()>8){
                        his_today_fl_8.setVisibility(View.VISIBLE);
                        for(int i=0;i<7;i++){
                            // his_time is multiplied by 1000L because stampToDate takes
                            // milliseconds; using a long literal keeps the product in long
                            // arithmetic.
                            String this_day_with_time = Utils.stampToDate(historyListBean.getData().getList().get(i).getDetails().getHis_time() * 1000L);//毫秒
                            his_today_fl[i].setVisibility(View.VISIBLE);
                            Glide.with(HistoricalRecord.this).asBitmap().load(historyListBean.getData().getList().get(i).getImage())
                                    .apply(options).into(his_today_iv[i]);
                            his_today_tv_on[i].setText(historyListBean.getData().getList().get(i).getTitle());
                            his_today_tv[i].setText(historyListBean.getData().getList().get(i).getTitle());
                            his_today_time[i].setText(this_day_with_time);
                            his_today_time_on[i].setText(this_day_with_time);
                        }
                    }else if(historyListBean.getData().getList().size()<=8){
                        // Eight or fewer entries fill exactly that many slots from index 0, and
                        // the "more" tile stays hidden; with three entries, for example, slots 0–2
                        // show and slots 3–7 stay GONE.
                        for(int i=0;i<historyListBean.getData().getList().size();i++){
                            String this_day_with_time = Utils.stampToDate(historyListBean.getData().getList().get(i).getDetails().getHis_time() * 1000L);//毫秒
                            his_today_fl[i].setVisibility(View.VISIBLE);
                            Glide.with(HistoricalRecord.this).asBitmap().load(historyListBean.getData().getList().get(i).getImage())
                                    .apply(options).into(his_today_iv[i]);
                            his_today_tv_on[i].setText(historyListBean.getData().getList().get(i).getTitle());
                            his_today_tv[i].setText(historyListBean.getData().getList().get(i).getTitle());
                            his_today_time[i].setText(this_day_with_time);
                            his_today_time_on[i].setText(this_day_with_time);
                        }
                    }


                }
            }
        });
    }

    /**
     * Loads the row for the seven days before today; both bounds go through the same stampToDate
     * and dateToStamp round trip as initData, so this window ends where today's begins.
     */
    private void initWeekData(int page){
        long this_time = System.currentTimeMillis();//毫秒
        String nowTime = Utils.stampToDate(this_time);
        // 86400000 * 7 is 604800000 ms, which is seven days and still fits in an int before being
        // subtracted from the long current time.
        String oldTime = Utils.stampToDate(this_time-86400000*7);//一周前
        // Both bounds fall back to "0" if parsing fails, which gives a zero-length window.
        String weekZeroTime="0";
        String todayZeroTime="0";
        try {
            weekZeroTime = Utils.dateToStamp(oldTime);
            todayZeroTime = Utils.dateToStamp(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The start and end are kept in seconds as strings and reused by the week "more" tile in
        // onClick.
        toWeekStartTime=""+Long.valueOf(weekZeroTime)/1000;
        toWeekEndTime=""+Long.valueOf(todayZeroTime)/1000;

        // Same endpoint and parameters as the today request; only the window bounds differ.
        OkHttpUtils.get().url("http://service.tvapp.example/user/search_by_history_time")
                .addParams("page",""+page)
                .addParams("page_size","9")
                .addParams("user_mac",mac)
                .addParams("start_time",""+toWeekStartTime)//开始时间戳
                .addParams("end_time",""+toWeekEndTime)//结束时间戳
                .addParams("v","2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Stored for onClick, which indexes it with i - 9 for week slots.
                historyWeekListBean  = new Gson().fromJson(response, HistoryListBean.class);

                if(transformation==null){
                    transformation = new CornerTransform(HistoricalRecord.this,
                            CornerTransform.dip2px(HistoricalRecord.this,8f));
                }

                transformation.setExceptCorner(false, false, false,false);
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.home1)
                        .placeholder(R.drawable.home1)
                        .transforms(transformation);
                // Any section with data hides the shared no-data image; showing it again is never
                // needed, because a successful response only ever adds rows.
                if(historyWeekListBean!=null&&historyWeekListBean.getData().getList().size()>0){
                    his_no_data.setVisibility(View.GONE);
                    his_rl_week.setVisibility(View.VISIBLE);
                    // More than eight entries: seven slots plus the "more" tile, as in the today
                    // row.
                    if(historyWeekListBean.getData().getList().size()>8){
                        his_week_fl_8.setVisibility(View.VISIBLE);
                        for(int i=0;i<7;i++){
                            String this_day_with_time = Utils.stampToDate(historyWeekListBean.getData().getList().get(i).getDetails().getHis_time() * 1000L);//毫秒
                            his_week_fl[i].setVisibility(View.VISIBLE);
                            Glide.with(HistoricalRecord.this).asBitmap().load(historyWeekListBean.getData().getList().get(i).getImage())
                                    .apply(options).into(his_week_iv[i]);
                            his_week_tv_on[i].setText(historyWeekListBean.getData().getList().get(i).getTitle());
                            his_week_tv[i].setText(historyWeekListBean.getData().getList().get(i).getTitle());
                            his_week_time[i].setText(this_day_with_time);
                            his_week_time_on[i].setText(this_day_with_time);
                        }
                    }else if(historyWeekListBean.getData().getList().size()<=8){
                        for(int i=0;i<historyWeekListBean.getData().getList().size();i++){
                            String this_day_with_time = "";
                            // In this branch a his_time of 0 or less leaves the time label as an
                            // empty string instead of formatting it.
                            if(historyWeekListBean.getData().getList().get(i).getDetails().getHis_time()>0){
                                this_day_with_time= Utils.stampToDate(historyWeekListBean.getData().getList().get(i).getDetails().getHis_time() * 1000L);//毫秒
                            }

                            his_week_fl[i].setVisibility(View.VISIBLE);
                            Glide.with(HistoricalRecord.this).asBitmap().load(historyWeekListBean.getData().getList().get(i).getImage())
                                    .apply(options).into(his_week_iv[i]);
                            his_week_tv_on[i].setText(historyWeekListBean.getData().getList().get(i).getTitle());
                            his_week_tv[i].setText(historyWeekListBean.getData().getList().get(i).getTitle());
                            his_week_time[i].setText(this_day_with_time);
                            his_week_time_on[i].setText(this_day_with_time);
                        }
                    }


                }
            }
        });
    }

    /**
     * Loads everything older than the week window: the end is the converted timestamp of the
     * moment seven days ago, the same value the week request uses as its start.
     */
    private void initEarlierData(int page){
        long this_time = System.currentTimeMillis();//毫秒
        String oldTime = Utils.stampToDate(this_time-864000000L-864000000L-864000000L);
        String oldWeek = Utils.stampToDate(this_time-86400000*7);
        String weekZeroTime="0";
        try {
            Utils.dateToStamp(oldTime);
            weekZeroTime = Utils.dateToStamp(oldWeek);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A start of "0" leaves the window open at the old end, so every entry before the week
        // window qualifies.
        toEarlierStartTime="0";
        // If parsing fails, weekZeroTime stays "0" and the window becomes 0 to 0.
        toEarlierEndTime=""+Long.valueOf(weekZeroTime)/1000;

        OkHttpUtils.get().url("http://service.tvapp.example/user/search_by_history_time")
                .addParams("page",""+page)
                .addParams("page_size","9")
                .addParams("user_mac",mac)
                .addParams("start_time",""+toEarlierStartTime)//开始时间戳
                .addParams("end_time",""+toEarlierEndTime)//结束时间戳
                .addParams("v","2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Stored for onClick, which indexes it with i - 18 for earlier slots.
                historyEarlierListBean  = new Gson().fromJson(response, HistoryListBean.class);

                if(transformation==null){
                    transformation = new CornerTransform(HistoricalRecord.this,
                            CornerTransform.dip2px(HistoricalRecord.this,8f));
                }

                transformation.setExceptCorner(false, false, false,false);
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.home1)
                        .placeholder(R.drawable.home1)
                        .transforms(transformation);
                // A non-empty list shows the earlier row; the fill rules (up to eight slots, or
                // seven plus "more") are the same as in the other two rows.
                if(historyEarlierListBean!=null&&historyEarlierListBean.getData().getList().size()>0){
                    his_no_data.setVisibility(View.GONE);
                    his_rl_earlier.setVisibility(View.VISIBLE);
                    if(historyEarlierListBean.getData().getList().size()>8){
                        his_earlier_fl_8.setVisibility(View.VISIBLE);
                        // Seven filled slots leave the eighth wrapper hidden, while
                        // his_earlier_fl_8 is shown in its place.
                        for(int i=0;i<7;i++){
                            String this_day_with_time = Utils.stampToDate(historyEarlierListBean.getData().getList().get(i).getDetails().getHis_time() * 1000L);//毫秒
                            his_earlier_fl[i].setVisibility(View.VISIBLE);
                            Glide.with(HistoricalRecord.this).asBitmap().load(historyEarlierListBean.getData().getList().get(i).getImage())
                                    .apply(options).into(his_earlier_iv[i]);
                            his_earlier_tv_on[i].setText(historyEarlierListBean.getData().getList().get(i).getTitle());
                            his_earlier_tv[i].setText(historyEarlierListBean.getData().getList().get(i).getTitle());
                            his_earlier_time[i].setText(this_day_with_time);
                            his_earlier_time_on[i].setText(this_day_with_time);
                        }
                    }else if(historyEarlierListBean.getData().getList().size()<=8){
                        for(int i=0;i<historyEarlierListBean.getData().getList().size();i++){
                            String this_day_with_time = Utils.stampToDate(historyEarlierListBean.getData().getList().get(i).getDetails().getHis_time() * 1000L);//毫秒
                            his_earlier_fl[i].setVisibility(View.VISIBLE);
                            Glide.with(HistoricalRecord.this).asBitmap().load(historyEarlierListBean.getData().getList().get(i).getImage())
                                    .apply(options).into(his_earlier_iv[i]);
                            his_earlier_tv_on[i].setText(historyEarlierListBean.getData().getList().get(i).getTitle());
                            his_earlier_tv[i].setText(historyEarlierListBean.getData().getList().get(i).getTitle());
                            his_earlier_time[i].setText(this_day_with_time);
                            his_earlier_time_on[i].setText(this_day_with_time);
                        }
                    }


                }
            }
        });
    }

    /**
     * Fetches the profile for this device and caches it in the preferences; the header then
     * reflects the fresh values.
     */
    private void getUserData() {
        OkHttpUtils.get().url("http://service.tvapp.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v","2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                // A null parse (for example, from an empty body) leaves the header and preferences
                // untouched.
                PersonalBean personalBean = new Gson().fromJson(response, PersonalBean.class);
                if (personalBean != null) {
                    // Only a user_status of 1 leads to caching and header updates; any other value
                    // ends the process with System.exit(0).
                    if(personalBean.getData().getUser_status()==1){
                        userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                        userSharedPreferencesUtils.setName(personalBean.getData().getName());
                        userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                        userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                        userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                        userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                        userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                        // Saving comes before the reads below, which check the VIP and login
                        // status through the same preferences object.
                        userSharedPreferencesUtils.saveSharedPreferences();

                        // A VIP status of 1 shows the renew text; any other value shows the
                        // open-VIP text.
                        if(userSharedPreferencesUtils.getVip_status()==1){
                            vip_tv.setText(R.string.vip_continue);
                        }else{
                            vip_tv.setText(R.string.vip);
                        }

                        // A login status of 1 swaps the login button for the avatar view; the VIP
                        // click handler checks the same stored value to decide whether to send the
                        // user to Login.
                        if (userSharedPreferencesUtils.getLogin_status() == 1) {
                            user_login.setVisibility(View.GONE);
                            user_login_iv.setVisibility(View.VISIBLE);
                            // Loads the stored avatar, cropped to a circle, with user_image shown
                            // while loading and img_circle_point_uncheck if loading fails.
                            Glide.with(HistoricalRecord.this).load(userSharedPreferencesUtils.getPhoto())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .placeholder(R.drawable.user_image)
                                    .error(R.drawable.img_circle_point_uncheck).into(login_iv);
                        }else{
                            user_login_iv.setVisibility(View.GONE);
                            user_login.setVisibility(View.VISIBLE);
                        }

                    }else{
                        System.exit(0);
                    }
                }
            }

        });
    }

    /**
     * Passes every key to the default Activity handling, so Back finishes the screen as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
