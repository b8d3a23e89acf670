/*
 * Drives the TV home screen: eight text tabs matched index for index to eight fragment pages in a
 * ViewPager, under a header with a clock, a date, a network icon, update progress text and buttons
 * for search, history, login and VIP. onCreate registers with EventBus, starts AmsClient
 * authentication and calls initView. initView finds the views, builds the pages and tabs, wires
 * the listeners, selects tab 3, registers the network and wallpaper receivers, fetches the user
 * profile and starts a one-second clock loop on homeHandler. The profile is fetched again on every
 * resume and on login or logout events, and it sets the VIP label and whether the login button or
 * the avatar shows. D-pad keys seen by onKeyDown, together with the tab row's focus, decide
 * whether a page change pulls focus into the page, and Back must be pressed twice within three
 * seconds to finish.
 */
package com.ixnerix.tv;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.cibntv.terminalsdk.ams.AmsAuthLisitener;
import cn.cibntv.terminalsdk.ams.AmsClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.owen.tab.TvTabLayout;
import com.shell.utdid3.android.utils.StringUtils;
import com.ixnerix.tv.application.MyApplication;
import com.ixnerix.tv.fragment.DiseaseFragment;
import com.ixnerix.tv.fragment.FitnessFragment;
import com.ixnerix.tv.fragment.InterviewFragment;
import com.ixnerix.tv.fragment.MaternalParentingFragment;
import com.ixnerix.tv.fragment.MicroVideoFragment;
import com.ixnerix.tv.fragment.PersonalFragment;
import com.ixnerix.tv.fragment.RecommendFragment;
import com.ixnerix.tv.fragment.TCMFragment;
import com.ixnerix.tv.model.adapter.FragAdapter;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.ui.CoocaaVIP;
import com.ixnerix.tv.ui.HistoricalRecordNew;
import com.ixnerix.tv.ui.Login;
import com.ixnerix.tv.ui.OpenVIP;
import com.ixnerix.tv.ui.SearchActivity;
import com.ixnerix.tv.utils.BlurUtils;
import com.ixnerix.tv.utils.CustomProgressDialog;
import com.ixnerix.tv.utils.LruCacheUtils;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses context, sp, from and params without declaring them, so they are inherited.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Never assigned in this class; getIsTV reads a null value as true.
     */
    protected static Boolean ISTV;
    public static RadioGroup title_group;
    /**
     * Time in milliseconds of the last Back press that did not finish the activity; 0 means there
     * has been no such press yet, and onKeyDown treats the next press as the first of a pair.
     */
    private long lastClickTime = 0;
    private RadioButton rb_new;
    private RadioButton rb_fitness;
    private RadioButton rb_app_store, rb_micro_drama, rb_recommend, rb_interview, rb_maternal_parenting, rb_user, rb_settings;
    private TextView tv_time, time_colon, tv_main_date, tv_update_msg;
    public ViewPager vpager;
    private RelativeLayout home_bar;
    private RelativeLayout rl_bg;
    public FrameLayout fl_main;
    public LinearLayout ll_rb;
    private ImageView iv_titile, iv_net_state, search_iv, vip_iv, login_iv, historical_iv;
    public ImageView whiteBorder = null;
    private LinearLayout search, vip, historical;
    public LinearLayout user_login, user_login_iv;
    public ImageView login;
    private TextView search_tv, historical_tv;
    public TextView vip_tv;
    public List<PackageInfo> packLst;
    private static int titile_position;
    private int tab_position = 0;
    private TranslateAnimation mTranslateAnimation;
    private AnimationSet mAnimationSet;
    /**
     * currentSize and countSize are set only by handler messages 1002 and 1001, and onMessage uses
     * them to show the update percentage.
     */
    private float fromXDelta, currentSize, countSize;
    public CustomProgressDialog customProgressDialog;
    /**
     * One shared cache holds each wallpaper bitmap and its blurred copy, under keys that differ
     * only by a "_blur" suffix.
     */
    private LruCacheUtils mCacheUtils;
    private int vipNum = 0;
    /**
     * Counts repeated edge presses in the tab key listener. Left on the first tab or Right on the
     * last adds one, the same key on any other tab resets it to 0, and the shake starts from the
     * second press. Left and Right share this one counter.
     */
    private int nums = 0;
    private int fristNetwork = 0;
    /**
     * The MAC value that getUserData reads from preferences and sends as the user_mac parameter.
     */
    private String mac;
    //Fragment
    private List<Fragment> fragments;
    //适配器
    public FragAdapter adapter;
    /**
     * Each page is also kept in its own field, so the page-change and tab-key listeners can reach
     * its public first-item array by page index; these are the same objects placed in fragments.
     */
    private RecommendFragment rf;
    private MicroVideoFragment mvf;
    private TCMFragment tcmf;
    private MaternalParentingFragment mpf;
    private InterviewFragment ivf;
    private PersonalFragment pf;
    private FitnessFragment ff;
    private DiseaseFragment df;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Set in onCreate from the inherited from and params; because they are static, they hold the
     * values of the most recently created instance.
     */
    public static String homeFrom;
    public static String homeParams;
    private final String TAG = "HomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        MyApplication application = (MyApplication) getApplication();

        //注册EventBus
        EventBus.getDefault().register(this);


        // Replaces the empty default of technology with the value held by the application object.
        technology = application.getTechnology();


        mCacheUtils = LruCacheUtils.getInstance();
        homeFrom = from;
        homeParams = params;

        //初始化AmsClient
        AmsClient.getInstance().initAmsAuth(this, new AmsAuthLisitener() {
            // A success callback also goes through setAuthName, so responseCode 0 stays silent and
            // any other code shows its message.
            @Override
            public void onSuccess(int responseCode, String authority)//认证成功，可以使用sdk功能
            {
                setAuthName(responseCode);


            }

            @Override
            public void onError(String error)//认证失败，sdk功能不能使用
            {


                // Every failure is mapped to 444, which matches no case, so setAuthName shows the
                // default message whatever the error text was.
                setAuthName(444);

            }
        });

        initView();

    }

    /**
     * Turns an authentication code into a toast: 0 shows nothing, 4001 to 4006 and 5001 each have
     * a fixed message, and any other value, such as the 444 used on failure, shows the default
     * one.
     */
    private void setAuthName(int num) {


        switch (num) {
            case 0:

                break;
            case 5001:
                Utils.showToast("服务器错误", this, Toast.LENGTH_SHORT);
                break;
            case 4005:
                Utils.showToast("非法终端 id", this, Toast.LENGTH_SHORT);
                break;
            case 4004:
                Utils.showToast("非法应用 id", this, Toast.LENGTH_SHORT);
                break;
            case 4002:
                Utils.showToast("签名失败", this, Toast.LENGTH_SHORT);
                break;
            case 4003:
                Utils.showToast("参数错误（必填项未填 或 参数类型不对）", this, Toast.LENGTH_SHORT);
                break;
            case 4001:
                Utils.showToast("时间戳无效", this, Toast.LENGTH_SHORT);
                break;
            case 4006:
                Utils.showToast("应用已禁用", this, Toast.LENGTH_SHORT);
                break;
            default:
                Utils.showToast("认证接口异常", this, Toast.LENGTH_SHORT);
                break;

        }


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // isRunning becomes true here and is never reset in this class, so Back handling in
        // onKeyDown is active from the first resume on.
        super.onResume();
        isRunning = true;
        // Fetching on each resume refreshes the header and the stored profile whenever the
        // activity returns to the front, for example after the Login screen closes. On first
        // launch this runs right after the call in initView, so the request goes out twice.
        getUserData();

    }

    @Override
    protected void onDestroy() {
        // All cleanup shares one try block, so an exception in any step skips the steps after it.
        // Removing pending REFLESH_TIME messages ends the clock loop, which otherwise reposts
        // itself every second.
        try {
            super.onDestroy();
            //取消handler的延迟消息
            homeHandler.removeMessages(WindowMessageID.REFLESH_TIME);
            unregisterReceiver(receiver);
            unregisterReceiver(mWallReceiver);
            // Pairs with the register call in onCreate; without it EventBus keeps a reference to
            // this activity and goes on delivering to onGetMessage.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isRunning = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // tab records whether the last arrow key that reached this method was Up; onPageSelected
        // pulls focus into a page only when it is false. Arrow keys consumed by a focused view
        // never get here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                tab = false;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                tab = false;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                tab = false;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                tab = true;
                break;
            // Worked presses at 0, 5000 and 6000 ms: the first finds lastClickTime 0, posts the
            // scroll-to-top string and stamps the time. The second comes more than 3000 ms later,
            // so it posts again, shows the exit toast and restamps. The third comes within 3000
            // ms, so finish runs. A second press within 3000 ms of the very first also finishes,
            // with no toast before it.
            case KeyEvent.KEYCODE_BACK:
                if (isRunning) {
                    if (lastClickTime <= 0) {
                        EventBus.getDefault().post("返回顶部");
                        lastClickTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastClickTime > 3000) {
                        EventBus.getDefault().post("返回顶部");
                        Toast.makeText(this, "再点击一下，退出应用", Toast.LENGTH_SHORT).show();
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Back is always consumed here, so the default finish in super never runs; before
                // the first onResume a Back press does nothing.
                return true;
        }
        // The other arrow keys only update tab and then fall through, so normal focus movement
        // still happens.
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Ends the whole process through its own pid rather than finishing only this activity.
     */
    public void killAppProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Left empty because onCreate sets the layout before initView calls this.
     */
    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initView() {
        // findViewById must run before initTab and setListener, because both dereference vpager
        // and mTabLayout, which it assigns. setListener must run before the select call so that
        // its listener turns the pager. The clock loop starts with the delayed message at the end.
        loadViewLayout();
        findViewById();
        initTab();
        setListener();
        mTabLayout.getTabAt(3).select();
        registerNetworkReceiver();
        registerWallpaperReceiver();
        getUserData();
        //每秒刷新一次时间
        homeHandler.sendEmptyMessageDelayed(WindowMessageID.REFLESH_TIME, 1000);


    }

    /**
     * Builds the eight pages in a fixed order and gives each its index as the "nums" argument. The
     * titles in getData and the position switches in onPageSelected and in the tab key listener
     * use the same index, so adding or moving a page means changing all of them.
     */
    private void initTab() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();

        pf = new PersonalFragment();
        bundle.putInt("nums", 0);
        pf.setArguments(bundle);
        fragments.add(pf);

        ff = new FitnessFragment();
        // Each fragment needs its own Bundle because setArguments keeps the Bundle object itself;
        // reusing one would leave every fragment reading the last "nums" value.
        bundle = new Bundle();
        bundle.putInt("nums", 1);
        ff.setArguments(bundle);
        fragments.add(ff);

        df = new DiseaseFragment();
        bundle = new Bundle();
        bundle.putInt("nums", 2);
        df.setArguments(bundle);
        fragments.add(df);

        rf = new RecommendFragment();
        bundle = new Bundle();
        bundle.putInt("nums", 3);
        rf.setArguments(bundle);
        fragments.add(rf);

        tcmf = new TCMFragment();
        bundle = new Bundle();
        bundle.putInt("nums", 4);
        tcmf.setArguments(bundle);
        fragments.add(tcmf);

        mvf = new MicroVideoFragment();
        bundle = new Bundle();
        bundle.putInt("nums", 5);
        mvf.setArguments(bundle);
        fragments.add(mvf);

        mpf = new MaternalParentingFragment();
        bundle = new Bundle();
        bundle.putInt("nums", 6);
        mpf.setArguments(bundle);
        fragments.add(mpf);

        ivf = new InterviewFragment();
        bundle = new Bundle();
        bundle.putInt("nums", 7);
        ivf.setArguments(bundle);
        fragments.add(ivf);

        // FragAdapter receives the list as built, so a fragment's list position is its page index.
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        vpager.setAdapter(adapter);

        // tabHasFocus mirrors whether the tab row itself holds focus, for onPageSelected below.
        mTabLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                tabHasFocus = b;
            }
        });

        //viewpager滑动监听器
        vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Focus moves to the first item of the new page only when the tab row is not
                // focused and the last arrow key was not Up; while the user moves along the tabs,
                // focus stays on them. If the page's array is still null, focus is left where it
                // is.
                if (!tabHasFocus && !tab) {
                    switch (position) {
                        case 0:
                            if (pf.personal_lls != null) {
                                pf.personal_lls[0].requestFocus();
                            }
                            break;
                        case 1:
                            if (ff.mv_typeLogs != null) {
                                ff.mv_typeLogs[0].requestFocus();
                            }
                            break;
                        case 2:
                            if (df.mv_typeLogs != null) {
                                df.mv_typeLogs[0].requestFocus();
                            }
                            break;
                        case 3:
                            if (rf.re_typeLogs != null) {
                                rf.re_typeLogs[0].requestFocus();
                            }
                            break;
                        case 4:
                            if (tcmf.mv_typeLogs != null) {
                                tcmf.mv_typeLogs[0].requestFocus();
                            }
                            break;
                        case 5:
                            if (mvf.mv_typeLogs != null) {
                                mvf.mv_typeLogs[0].requestFocus();
                            }
                            break;
                        case 6:
                            if (mpf.mv_typeLogs != null) {
                                mpf.mv_typeLogs[0].requestFocus();
                            }
                            break;
                        case 7:
                            if (ivf.mv_typeLogs != null) {
                                ivf.mv_typeLogs[0].requestFocus();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Builds a new preferences helper, reads the stored MAC and requests the profile for it, with
     * parameter v set to 2. Errors are ignored, so the header and the stored values keep whatever
     * they had.
     */
    private void getUserData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mac = userSharedPreferencesUtils.getMac();
        OkHttpUtils.get()
                .url("http://api.health-tv.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // An empty body parses to a null bean and changes nothing.
                        PersonalBean personalBean = new Gson().fromJson(s, PersonalBean.class);
                        if (personalBean != null) {
                            // user_status 1 copies every profile field into the helper and calls
                            // saveSharedPreferences; any other value ends the process at once
                            // through System.exit.
                            if (personalBean.getData().getUser_status() == 1) {
                                userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                                userSharedPreferencesUtils.setName(personalBean.getData().getName());
                                userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                                userSharedPreferencesUtils.saveSharedPreferences();
                                // A stored vip_status of 1 shows the renewal label; any other
                                // value shows the plain VIP label.
                                if (userSharedPreferencesUtils.getVip_status() == 1) {
                                    vip_tv.setText(R.string.vip_continue);
                                } else
                                    vip_tv.setText(R.string.vip);
                                // login_status 1 swaps the login button for the avatar container
                                // and loads the photo URL with Glide, circle-cropped, showing
                                // user_image while loading and the uncheck drawable if loading
                                // fails. Any other value shows the login button again, which also
                                // covers logout.
                                if (userSharedPreferencesUtils.getLogin_status() == 1) {
                                    user_login.setVisibility(View.GONE);
                                    user_login_iv.setVisibility(View.VISIBLE);
                                    Glide.with(context)
                                            .load(userSharedPreferencesUtils.getPhoto())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .placeholder(R.drawable.user_image)
                                            .error(R.drawable.img_circle_point_uncheck)
                                            .into(login_iv);
                                } else {
                                    user_login_iv.setVisibility(View.GONE);
                                    user_login.setVisibility(View.VISIBLE);
                                }
                                //通知个人中心更新
                                EventBus.getDefault().post("更新个人信息");
                            } else
                                //关闭应用
                                System.exit(0);
                        }
                    }
                });
    }

    /**
     * Listens for the custom wallpaper action; onDestroy unregisters mWallReceiver again.
     */
    private void registerWallpaperReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shenma.changewallpaper");
        registerReceiver(mWallReceiver, intentFilter);
    }

    @Override
    protected void findViewById() {
        rl_bg = findViewById(R.id.rl_bg);
        home_bar = findViewById(R.id.home_bar);//头部
        fl_main = findViewById(R.id.fl_main);//操作栏
        tv_time = findViewById(R.id.tv_main_time);//时间
        time_colon = findViewById(R.id.time_colon);//时间中间默认的间隔符
        iv_net_state = findViewById(R.id.iv_net_state);//网络状态
        vpager = findViewById(R.id.pager);//模块类比区
        tv_main_date = findViewById(R.id.tv_main_date);//日期
        tv_update_msg = findViewById(R.id.tv_update_msg);//更新进度
        search = findViewById(R.id.search);
        search_iv = findViewById(R.id.search_iv);
        search_tv = findViewById(R.id.search_tv);
        vip = findViewById(R.id.vip);
        vip_iv = findViewById(R.id.vip_iv);
        vip_tv = findViewById(R.id.vip_tv);
        user_login = findViewById(R.id.user_login);
        login = findViewById(R.id.login);
        login_iv = findViewById(R.id.login_iv);
        user_login_iv = findViewById(R.id.user_login_iv);
        historical = findViewById(R.id.historical);
        historical_iv = findViewById(R.id.historical_iv);
        historical_tv = findViewById(R.id.historical_tv);
        customProgressDialog = new CustomProgressDialog(context);
        //初始化tablayout
        mTabLayout = this.findViewById(R.id.tablayout1);
        // getData builds a new list on every call, so this loop builds it twice per pass. Passing
        // false keeps each new tab unselected, so no selection event fires before setListener
        // installs its listener.
        for (int i = 0; i < getData().size(); i++) {
            // Tab order must match the fragment order in initTab, because tab and page share
            // indexes. Index 3, "推荐", is selected in initView once the tab listener turns the pager.
            mTabLayout.addTab(mTabLayout.newTab().setText(getData().get(i)), false);
        }
    }

    /**
     * Tab row whose positions are the ViewPager page indexes.
     */
    public TvTabLayout mTabLayout;
    /**
     * True after Up reaches onKeyDown; false after Left, Right or Down.
     */
    private boolean tab;
    private boolean tabHasFocus;

    /**
     * Adds an invisible 128 by 130 pixel border to fl_main at left 42, top 183. It must run before
     * flyWhiteBorder, which returns at once while whiteBorder is null.
     */
    public void initwhiteBorder() {
        whiteBorder = new ImageView(this);
        fl_main.addView(whiteBorder);
        whiteBorder.setBackgroundResource(R.drawable.white_border);
        FrameLayout.LayoutParams fl_lp = new FrameLayout.LayoutParams(128, 130);
        fl_lp.leftMargin = 42;
        fl_lp.topMargin = 183;
        whiteBorder.setLayoutParams(fl_lp);
        whiteBorder.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        //监听tab,切换page
        mTabLayout.addOnTabSelectedListener(new TvTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TvTabLayout.Tab tab) {
                vpager.setCurrentItem(tab.getPosition(), true);
                // A new key listener replaces the old one on every selection. It captures the
                // selected tab, so tab.getPosition inside always names the tab that was selected
                // when the listener was set.
                mTabLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        // A press is counted once, by its down event.
                        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // On Down, the next-focus-down id points at the first item of the
                                // current page, but only once that page's array exists. It is set
                                // during the key-down, before the system's focus search for this
                                // same press, and the false returned below lets that search run.
                                switch (tab.getPosition()) {
                                    case 0:
                                        if (pf.personal_lls != null) {
                                            mTabLayout.setNextFocusDownId(R.id.personal_ll_1);
                                        }
                                        break;
                                    case 1:
                                        if (ff.mv_typeLogs != null) {
                                            mTabLayout.setNextFocusDownId(R.id.iv_ff_0);
                                        }
                                        break;
                                    case 2:
                                        if (df.mv_typeLogs != null) {
                                            mTabLayout.setNextFocusDownId(R.id.iv_df_0);
                                        }
                                        break;
                                    case 3:
                                        if (rf.re_typeLogs != null) {
                                            mTabLayout.setNextFocusDownId(R.id.iv_re_0);
                                        }
                                        break;
                                    case 4:
                                        if (tcmf.mv_typeLogs != null) {
                                            mTabLayout.setNextFocusDownId(R.id.iv_df_0);
                                        }
                                        break;
                                    case 5:
                                        if (mvf.mv_typeLogs != null) {
                                            mTabLayout.setNextFocusDownId(R.id.iv_mf_0);
                                        }
                                        break;
                                    case 6:
                                        if (mpf.mv_typeLogs != null) {
                                            mTabLayout.setNextFocusDownId(R.id.iv_mp_0);
                                        }
                                        break;
                                    case 7:
                                        if (ivf.mv_typeLogs != null) {
                                            mTabLayout.setNextFocusDownId(R.id.iv_if_0);
                                        }
                                        break;

                                }

                                break;
                            //左边界拦截
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // On tab 0, the first Left makes nums 1 and does nothing, the
                                // second makes it 2 and shakes the tab, and every further Left
                                // shakes it again.
                                if (tab.getPosition() == 0) {
                                    nums++;
                                    if (nums > 1)
                                        loadAnimations(tab.getTabView());
                                } else nums = 0;
                                break;
                            //右边界拦截
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // getData().size() - 1 is 7, the index of the last tab.
                                if (tab.getPosition() == getData().size() - 1) {
                                    nums++;
                                    if (nums > 1)
                                        loadAnimations(tab.getTabView());
                                } else nums = 0;
                                break;
                        }
                        // Returning false leaves every key to normal handling, including the focus
                        // move at the edges.
                        return false;
                    }
                });
            }

            @Override
            public void onTabUnselected(TvTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TvTabLayout.Tab tab) {
            }
        });

        //历史记录
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header button opens its screen only when Utils.hasNetwork is true;
                // otherwise it hands off to Utils.isNetWork.
                if (Utils.hasNetwork(context)) {
                    startActivity(new Intent(context, HistoricalRecordNew.class));
                } else Utils.isNetWork(context);
            }
        });
        // Gaining focus swaps the icon to its focused drawable and the text to white, and losing
        // focus swaps them back to the screening text color; the login, search and VIP buttons
        // below follow the same pattern.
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
        //个人登录
        user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.hasNetwork(context)) {
                    startActivity(new Intent(context, Login.class));
                } else Utils.isNetWork(context);
            }
        });
        user_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login_onfocus));
                } else {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login));
                }
            }
        });
        //搜索
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.hasNetwork(context)) {
                    startActivity(new Intent(context, SearchActivity.class));
                } else Utils.isNetWork(context);
            }
        });
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search_onfocus));
                    search_tv.setTextColor(getResources().getColor(R.color.white));

                } else {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search));
                    search_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });
        //VIP
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the login state through a new helper at click time. login_status 0
                // opens Login. Any other value counts as logged in here, while getUserData shows
                // the avatar only for 1, and Utils.getChannel then picks one of two VIP screens.
                if (Utils.hasNetwork(context)) {
                    userSharedPreferencesUtils = new UserSharedPreferencesUtils(context);
                    //登录判断
                    if (userSharedPreferencesUtils.getLogin_status() == 0) {
                        startActivity(new Intent(context, Login.class));
                    } else if (Utils.getChannel(context)) {
                        //酷开版VIP
                        startActivity(new Intent(context, CoocaaVIP.class));
                    } else {
                        //标准版VIP
                        startActivity(new Intent(context, OpenVIP.class));
                    }


                } else Utils.isNetWork(context);
            }
        });
        vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip_onfocus));
                    vip_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip));
                    vip_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });

        vpager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {

            }
        });
        //viewpager滚动监听
        vpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Set through setOnPageChangeListener, which ViewPager keeps apart from listeners
            // added with addOnPageChangeListener, so both this listener and the one in initTab run
            // on each page change.
            @Override
            public void onPageSelected(int position) {
                // Selecting the matching tab keeps the tab row in step when the page changes by
                // swipe or from code.
                mTabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initAnimation(AnimationSet mAnimationSet, TranslateAnimation mTranslateAnimation) {
        mAnimationSet.addAnimation(mTranslateAnimation);
        mAnimationSet.setFillBefore(true);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.setDuration(200);
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage may touch views.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };

    /**
     * REFLESH_TIME redraws the time and date and queues the next tick one second later, so the
     * clock runs until onDestroy removes the pending message. ERROR and DOWNLOAD_ERROR are
     * accepted and ignored.
     */
    private void onMessage(Message msg) {
        if (msg == null)//消息为null
            return;
        switch (msg.what) {
            case WindowMessageID.ERROR:
                break;
            case WindowMessageID.REFLESH_TIME:

                tv_time.setText(Utils.getStringTime(
                        ":"));
                tv_main_date.setText(Utils.getStringData());
                homeHandler.sendEmptyMessageDelayed(
                        WindowMessageID.REFLESH_TIME, 1000);
                break;
            case WindowMessageID.DOWNLOAD_ERROR:
                break;
            // Codes 1001 and 1002 are literals, not WindowMessageID constants, and nothing in this
            // class sends them. Both casts require msg.obj to be a Float.
            case 1001:
                countSize = (float) msg.obj;
                break;
            case 1002:
                currentSize = (float) msg.obj;
                // Example: countSize 2048 and currentSize 512 show 25%, and once currentSize
                // reaches countSize the text is hidden. Before any 1001 arrives, countSize is 0,
                // so the float division gives Infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                tv_update_msg.setText("正在下载更新 " + (int) (currentSize / countSize * 100) + "%");
                if (currentSize >= countSize) {
                    tv_update_msg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 监听网络连接情况
     */
    private void registerNetworkReceiver() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs right after registration
        // and sets the icon for the current state.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // The three checks run in order and each match overwrites the icon, so a connected
                // Wi-Fi network wins over Ethernet, and Ethernet wins over the first check.
                if (activeNetInfo == null || activeNetInfo.isConnected()) {
                    iv_net_state.setImageResource(R.drawable.wifi_n);
                }
                NetworkInfo ethNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (ethNetInfo != null && ethNetInfo.isConnected()) {
                    iv_net_state.setImageResource(R.drawable.enh);

                }
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    iv_net_state.setImageResource(R.drawable.wifi);
                }
            }
        }
    };

    /**
     * 监听应用安装与卸载
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
    }

    /**
     * The list is fetched off the main thread, so packLst stays null until that thread finishes;
     * readers must allow for null.
     */
    public void queryInstalledApp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                packLst = getPackageManager().getInstalledPackages(0);
            }
        }).start();
    }

    /**
     * Re-queries the installed packages on each broadcast it receives.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            queryInstalledApp();
        }
    };

    private BroadcastReceiver mWallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            // A broadcast without the wallpaperFileName extra is ignored. The name is committed
            // under that key before the background changes, and then a toast confirms the update.
            String fileName = intent.getStringExtra("wallpaperFileName");
            if (fileName == null) {
                return;
            }
            sp.edit().putString("wallpaperFileName", fileName).commit();
            changeBackImage(fileName);
            Utils.showToast(mContext, R.string.updata_bg, R.drawable.toast_smile);
        }
    };

    /**
     * Loads fileName from the app files directory as the background of rl_bg. Example for "a.jpg":
     * the plain bitmap is cached under the files path plus "/a.jpg", and the blurred one under
     * that key plus "_blur".
     */
    private void changeBackImage(String fileName) {
        if (fileName == null) {
            return;
        }
        if (context.getFilesDir().exists()) {
            // Blur is on only when the "open_blur" value read from sp equals "开"; a missing value
            // defaults to "关" and counts as off.
            if ("开".equals(sp.getString("open_blur", "关"))) {
                Bitmap bitmap = null;
                bitmap = mCacheUtils.getBitmapFromMemCache(context.getFilesDir().getAbsolutePath() + "/" + fileName + "_blur");
                if (bitmap == null) {
                    try {
                        bitmap = mCacheUtils.getBitmapFromMemCache(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                            mCacheUtils.addBitmapToMemoryCache(context.getFilesDir().getAbsolutePath() + "/" + fileName, bitmap);
                        }
                        // On a cache miss for the blurred key, this reuses a cached original when
                        // there is one and otherwise decodes the file. It then blurs the bitmap
                        // with radius 7 and caches the result, so later calls skip both steps.
                        bitmap = BlurUtils.doBlur(bitmap, 7, false);
                        mCacheUtils.addBitmapToMemoryCache(context.getFilesDir().getAbsolutePath() + "/" + fileName + "_blur", bitmap);
                    } catch (OutOfMemoryError e) {
                        mCacheUtils.clearAllImageCache();
                        bitmap = mCacheUtils.getBitmapFromMemCache(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                            mCacheUtils.addBitmapToMemoryCache(context.getFilesDir().getAbsolutePath() + "/" + fileName, bitmap);
                        }
                        bitmap = BlurUtils.doBlur(bitmap, 7, false);
                        mCacheUtils.addBitmapToMemoryCache(context.getFilesDir().getAbsolutePath() + "/" + fileName + "_blur", bitmap);
                    }
                }
                rl_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            } else {
                Bitmap bitmap = null;
                bitmap = mCacheUtils.getBitmapFromMemCache(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                if (bitmap == null) {
                    try {
                        bitmap = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        mCacheUtils.addBitmapToMemoryCache(context.getFilesDir().getAbsolutePath() + "/" + fileName, bitmap);
                    } catch (OutOfMemoryError e) {
                        mCacheUtils.clearAllImageCache();
                        bitmap = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        mCacheUtils.addBitmapToMemoryCache(context.getFilesDir().getAbsolutePath() + "/" + fileName, bitmap);
                    }
                }

                rl_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    /**
     * Scales relative to the border's laid-out size, which scaling does not change, so each call
     * sets an absolute size rather than compounding. Example: a 128 by 130 border sent to 256 by
     * 260 gets a scale of 2.0 on both axes. Before layout the width is 0, so the scale comes out
     * infinite.
     */
    public void flyWhiteBorder(int targetWidth, int targetHeight, float x, float y) {
        if (whiteBorder == null) return;
        int width = whiteBorder.getWidth();
        int height = whiteBorder.getHeight();

        ViewPropertyAnimator animator = whiteBorder.animate();
        animator.setDuration(300);
        float scaleX = (float) targetWidth / width;
        float scaleY = (float) targetHeight / height;
        animator.scaleX(scaleX);
        animator.scaleY(scaleY);
        animator.x(x);
        animator.y(y);
        animator.start();
    }

    /**
     * A null ISTV counts as true, so only an explicit false yields false.
     */
    public static boolean getIsTV() {
        return (ISTV == null) || (ISTV);


    }


    /**
     * Message codes for homeHandler; onMessage handles ERROR, REFLESH_TIME and DOWNLOAD_ERROR.
     */
    private class WindowMessageID {
        public static final int ERROR = 4;
        public static final int REFLESH_TIME = 5;
        private static final int DOWNLOAD_ERROR = 16;
        private static final int GET_INFO_SUCCESS = 19;
        private static final int DOWNLOAD_SUCCESS = 18;
        public static final int EXIT = 20;

    }

    /**
     * 对绑定的控件使用加载动画
     *
     * @param v
     */
    private void loadAnimations(View v) {
        // Both animators run from 1.1 to 1.1 in zero time, so the view is simply set to a scale of
        // 1.1 before the shake resource plays; nothing here resets the scale.
        ObjectAnimator animatorscaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1.1f);
        ObjectAnimator animatorscaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1.1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorscaleX).after(animatorscaleY);
        animatorSet.setDuration(0);
        animatorSet.start();
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));  //加载动画资源文件
    }

    /**
     * Empty until onCreate copies in the application's value.
     */
    protected String technology = "";

    /**
     * Tab titles in page order; the list's size, 8, is also the tab count used for the right-edge
     * check. A new list is built on each call.
     */
    private List<String> getData() {
        List<String> tabList = new ArrayList<>();
        tabList.add("我的");
        tabList.add("运动健身");
        tabList.add("疾病百科");
        tabList.add("推荐");
        tabList.add("中医养生");
        tabList.add("健康生活");
        tabList.add("育儿知识");
        tabList.add("健康视点");
        return tabList;
    }

    //监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String s) {
        // The strings posted from onKeyDown and getUserData also reach this String subscriber.
        // Only the two strings checked below trigger a refetch, so the post in getUserData does
        // not loop back into it.
        if (!StringUtils.isEmpty(s)) {
            if (s.equals("登录成功") || s.equals("退出登录")) {
                getUserData();
            }
        }
    }
}
