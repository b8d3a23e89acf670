/*
 * Runs the personal-center screen of a TV app as a fragment. It reads login and VIP state from
 * UserSharedPreferencesUtils to choose between the login button and the account panel. It also
 * fetches up to four watch-history items and four recommended items over HTTP and binds them into
 * fixed slot arrays: 0–2 are history, 3 is "view all", and 4–7 are recommended. Focus handling
 * maps each view id to a slot code, scales the focused view, and installs a key listener that uses
 * middleFocus, shake and getMobile to decide whether a left or right press at an edge shakes the
 * view or lets focus move. Data reloads when the fragment becomes visible, on resume, on event-bus
 * messages, and from a one-second poll while no history response has been parsed yet.
 */
package com.ixnerix.tv.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shell.utdid3.android.utils.StringUtils;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.CollectionListBean;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.SearchByHotBean;
import com.ixnerix.tv.ui.AboutUs;
import com.ixnerix.tv.ui.CollectionRecord;
import com.ixnerix.tv.ui.CoocaaVIP;
import com.ixnerix.tv.ui.HistoricalRecordNew;
import com.ixnerix.tv.ui.Login;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.ui.OpenVIP;
import com.ixnerix.tv.ui.RecordsOfConsumption;
import com.ixnerix.tv.ui.UserAgreement;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.GlideApp;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//个人中心
public class PersonalFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * One shared scale helper for every focus animation; each animation method calls setAttributs
     * before createAnimation, so every call reconfigures this same object.
     */
    ScaleAnimEffect animEffect;
    /**
     * Title labels shown only while history slots 0–2 hold focus; they swap visibility with pf_tvs
     * at the same index.
     */
    private TextView[] tv_his_on;
    /**
     * Focused-state titles for recommended slots 4–7, indexed by slot minus 4, so slot 5 uses
     * tv_rec_on[1].
     */
    private TextView[] tv_rec_on;
    /**
     * Root view cached across onCreateView calls; a non-null value also tells setUserVisibleHint
     * and the poll runnable that init() has run and the views exist.
     */
    private View view;
    private TextView vip_tv;
    private TextView vip_no;
    /**
     * Focusable only while logged out; getData and the logout callback switch this so D-pad focus
     * cannot land on a hidden button.
     */
    public TextView pf_user_login; // 立即登录按钮
    /**
     * Click and focus targets for the slots; onClick and onFocusChange match their ids pf_f_N, and
     * slot 3 has no entry here because its target is pf_iv_3.
     */
    private FrameLayout pf_i_0, pf_i_1, pf_i_2, pf_i_4, pf_i_5, pf_i_6, pf_i_7;
    private int vId = -1;
    private ImageView pf_user_icon;
    //图标、图标背景、id
    private FrameLayout[] pf_fls; // 历史
    private ImageView[] pf_bgs; // 历史

    //历史和推荐的图和文字
    private RoundedImageView[] pf_ivs;
    /**
     * Unfocused slot titles, hidden while the matching tv_his_on or tv_rec_on label is shown.
     */
    private TextView[] pf_tvs;

    //历史和推荐
    private LinearLayout historical_gone; // 没有历史等展示图片

    private TextView pf_user_name; // 昵称
    private TextView pf_user_license_number; // 牌证账号
    private TextView pf_user_license_number_no; // 牌证账号

    /**
     * Six option rows in order personal_ll_1 to personal_ll_6; onFocusChange gives them codes
     * 9–14, so code minus 9 is the array index, e.g. code 14 gives personal_lls[5], the logout
     * row.
     */
    public LinearLayout[] personal_lls; // 个人中心下方的结构
    private LinearLayout personal_ll_0; // 余额、贝壳按钮 和会员等级按钮
    private LinearLayout personal_ll_0_0; // 立即登录按钮
    private TextView user_shoucang, user_contact_us, user_about_us, user_out;

    private RelativeLayout personalLlHistory;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private PersonalBean personalBean = null;
    private CornerTransform transformation;

    /**
     * Focus area recorded by onFocusChange when a view loses focus (0, 1 or 2); the key listener
     * of the next focused view reads it to decide whether an edge press is consumed, shaken or
     * passed on.
     */
    private int middleFocus = 0; // 上下切换
    /**
     * Start of the current 3-second debounce window in milliseconds; 0 means no window is open,
     * and getMobile(false) resets it.
     */
    private long lastClickTime; // 点击间隔时间
    /**
     * Set once the first right-edge press has shaken a view; later right presses then go through
     * getMobile(true) so a second press soon after lets focus move.
     */
    private boolean shake;
    /**
     * True after loadAnimations set a persistent 1.1 property scale;
     * showLooseFocusTranslAinimation reads it to reset that scale, and
     * showOnFocusEndTranslAnimation clears it.
     */
    private boolean shakes;
    /**
     * Last result of getMobile; kept unchanged when getMobile is called with false.
     */
    private boolean mobile;
    /**
     * Device id read from preferences in getData and sent as user_mac with every request, so
     * getData must run before the request methods.
     */
    private String mac;

    /**
     * Last parsed history response, null until one arrives; the poll runnable keeps fetching while
     * it is null, and onClick reads items 0–2 from it.
     */
    private CollectionListBean collectionListBean;
    /**
     * Last parsed recommended response; onClick reads items 0–3 from it for slots 4–7.
     */
    private SearchByHotBean searchByHotBean;

    /**
     * Bound to the looper of the thread that constructs the fragment; it schedules the poll
     * runnable below.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms until removeCallbacks is called. It fetches only when the view
     * exists, the network is up and no history response has been parsed. Once collectionListBean
     * is set, it keeps ticking but does nothing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每隔1s循环执行run方法
            if (null != view) {
                // With no network this tick does nothing and waits for the next one.
                if (!Utils.hasNetwork(home)) {
                } else {
                    if (collectionListBean == null) {
                        getData();
                        initHistoricalData();
                        getByHotData();
                    }
                }
            }
            // The repost sits outside every condition, so the chain ends only through
            // removeCallbacks in setUserVisibleHint or onDestroy.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Scrolled back to the top on the back-to-top event.
     */
    private ScrollView personal_scroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //防止重复加载
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so the fragment shows no UI.
        if (container == null) {
            return null;
        }
        // The layout is inflated and wired only once. On later calls the cached view is detached
        // from its old parent first, because a view with a parent cannot be added again without an
        // IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_personal, container, false);
            init();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    //fragment显示时候调用，初始化数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible with a view, this shows the network prompt via
        // Utils.isNetWork, reloads all three data sets and starts polling after one second. Hiding
        // it stops the poll.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            Utils.isNetWork(context);
            initHistoricalData();
            getByHotData();
            getData();

            // The first tick runs one second later and then repeats through the runnable's own
            // repost.
            handler.postDelayed(runnable, 1000);
        } else {
            // Covers both a hidden fragment and the case where the view does not exist yet.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting runnable, which would otherwise keep running and holding this
        // fragment after destroy.
        handler.removeCallbacks(runnable);

        // Glide is told to stop issuing image loads for this fragment once it is destroyed.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, e.g. from a playback or login activity, refreshes history,
        // recommendations and account state.
        initHistoricalData();
        getByHotData();
        getData();
    }

    /**
     * Order matters: loadViewLayout allocates the arrays that findViewById fills, and setListener
     * then walks those arrays. getData comes before the two requests so mac is set when they build
     * their parameters.
     */
    private void init() {
        //加载控件
        loadViewLayout();
        //找到控件
        findViewById();
        //设置控件的监听
        setListener();
        getData();

        initHistoricalData();
        getByHotData();
    }

    //获取用户信息
    private void getData() {
        // A new UserSharedPreferencesUtils is created on every call, so values saved elsewhere are
        // picked up. Any exception from reading or updating views is caught and printed, leaving
        // the UI as it was.
        try {
            userSharedPreferencesUtils = new UserSharedPreferencesUtils(getContext());
            mac = userSharedPreferencesUtils.getMac();
            // A login status of 0 is the logged-out state; any other value takes the logged-in
            // branch.
            if (userSharedPreferencesUtils.getLogin_status() == 0) {
                //未登录
                // 余额、贝壳按钮 和会员等级按钮不显示、立即登录按钮显示
                personal_lls[5].setVisibility(View.INVISIBLE);
                personal_ll_0.setVisibility(View.GONE);
                personal_ll_0_0.setVisibility(View.VISIBLE);

                pf_user_login.setFocusable(true);
            } else {
                //已登录
                // 立即登录按钮不显示、余额、贝壳按钮 和会员等级按钮显示
                pf_user_login.setFocusable(false);
                personal_lls[5].setVisibility(View.VISIBLE);
                personal_ll_0.setVisibility(View.VISIBLE);
                personal_ll_0_0.setVisibility(View.GONE);

                //设置头像
                GlideApp.with(context)
                        .load(userSharedPreferencesUtils.getPhoto()) // 图片地址
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.user_image)
                        .error(R.drawable.img_circle_point_uncheck)
                        .into(pf_user_icon);

                pf_user_name.setText(userSharedPreferencesUtils.getName());//昵称
                // Both license-number views get the same text; which one is seen depends on the
                // layout.
                pf_user_license_number.setText(userSharedPreferencesUtils.getCIBN() + "(牌照账号)");//牌证账号
                pf_user_license_number_no.setText(userSharedPreferencesUtils.getCIBN() + "(牌照账号)");//牌证账号
                // A VIP status of 1 shows the renew label and the expiry date in small text; any
                // other value shows the plain VIP label and makes vip_no visible without changing
                // its text.
                if (userSharedPreferencesUtils.getVip_status() == 1) {
                    //会员
                    vip_tv.setText(R.string.vip_continue);
                    vip_no.setVisibility(View.VISIBLE);
                    vip_no.setText("会员到期时间:" + userSharedPreferencesUtils.getUser_expire());
                    // setTextSize with a plain float uses scaled-pixel units.
                    vip_no.setTextSize(6);
                } else {
                    //非会员
                    vip_tv.setText(R.string.vip);
                    vip_no.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    //加载控件
    protected void loadViewLayout() {
        // Sizes match the slots and rows bound in findViewById: 8 slots, 3 history focus labels, 4
        // recommended focus labels, 6 option rows.
        pf_fls = new FrameLayout[8]; // 共8个
        pf_ivs = new RoundedImageView[8];
        pf_tvs = new TextView[8];

        tv_his_on = new TextView[3];
        tv_rec_on = new TextView[4];

        personal_lls = new LinearLayout[6]; // 下方六个个人选项

        animEffect = new ScaleAnimEffect();
    }

    @Override
    //找到控件
    protected void findViewById() {
        personal_scroll = view.findViewById(R.id.personal_scroll);
        personalLlHistory = view.findViewById(R.id.personal_ll_history);
        pf_user_icon = view.findViewById(R.id.pf_user_icon);
        pf_user_name = view.findViewById(R.id.pf_user_name);
        pf_user_license_number = view.findViewById(R.id.pf_user_license_number);
        pf_user_license_number_no = view.findViewById(R.id.pf_user_license_number_no);
        pf_user_login = view.findViewById(R.id.pf_user_login);
        vip_no = view.findViewById(R.id.vip_no);
        vip_tv = view.findViewById(R.id.vip_tv);

        // personal_ll_N goes to index N-1, which onFocusChange relies on through its code-minus-9
        // lookup.
        personal_lls[0] = view.findViewById(R.id.personal_ll_1);
        personal_lls[1] = view.findViewById(R.id.personal_ll_2);
        personal_lls[2] = view.findViewById(R.id.personal_ll_3);
        personal_lls[3] = view.findViewById(R.id.personal_ll_4);
        personal_lls[4] = view.findViewById(R.id.personal_ll_5);
        personal_lls[5] = view.findViewById(R.id.personal_ll_6);
        personal_ll_0_0 = view.findViewById(R.id.personal_ll_0_0);
        personal_ll_0 = view.findViewById(R.id.personal_ll_0);

        user_shoucang = view.findViewById(R.id.user_shoucang);
        user_contact_us = view.findViewById(R.id.user_contact_us);
        user_about_us = view.findViewById(R.id.user_about_us);
        user_out = view.findViewById(R.id.user_out);

        // The container at index i belongs to slot i, so pf_fls[3] is the view-all tile.
        pf_fls[0] = view.findViewById(R.id.pf_fl_0); // 用于设置数据的
        pf_fls[1] = view.findViewById(R.id.pf_fl_1);
        pf_fls[2] = view.findViewById(R.id.pf_fl_2);
        pf_fls[3] = view.findViewById(R.id.pf_fl_3); // 查看历史记录盒子
        pf_fls[4] = view.findViewById(R.id.pf_fl_4);
        pf_fls[5] = view.findViewById(R.id.pf_fl_5);
        pf_fls[6] = view.findViewById(R.id.pf_fl_6);
        pf_fls[7] = view.findViewById(R.id.pf_fl_7);
        //没有历史
        historical_gone = view.findViewById(R.id.historical_gone);

        pf_ivs[0] = view.findViewById(R.id.pf_iv_0); // 设置点击查看的
        pf_ivs[1] = view.findViewById(R.id.pf_iv_1);
        pf_ivs[2] = view.findViewById(R.id.pf_iv_2);
        pf_ivs[3] = view.findViewById(R.id.pf_iv_3);
        pf_ivs[4] = view.findViewById(R.id.pf_iv_4);
        pf_ivs[5] = view.findViewById(R.id.pf_iv_5);
        pf_ivs[6] = view.findViewById(R.id.pf_iv_6);
        pf_ivs[7] = view.findViewById(R.id.pf_iv_7);

        pf_tvs[0] = view.findViewById(R.id.pf_tv_0);
        pf_tvs[1] = view.findViewById(R.id.pf_tv_1);
        pf_tvs[2] = view.findViewById(R.id.pf_tv_2);
        pf_tvs[3] = view.findViewById(R.id.pf_tv_3);
        pf_tvs[4] = view.findViewById(R.id.pf_tv_4);
        pf_tvs[5] = view.findViewById(R.id.pf_tv_5);
        pf_tvs[6] = view.findViewById(R.id.pf_tv_6);
        pf_tvs[7] = view.findViewById(R.id.pf_tv_7);

        // Slot 3 gets no focus label, which is why onFocusChange skips code 3 when swapping
        // titles.
        tv_his_on[0] = view.findViewById(R.id.pf_tv_0_on);
        tv_his_on[1] = view.findViewById(R.id.pf_tv_1_on);
        tv_his_on[2] = view.findViewById(R.id.pf_tv_2_on);
        tv_rec_on[0] = view.findViewById(R.id.pf_tv_4_on);
        tv_rec_on[1] = view.findViewById(R.id.pf_tv_5_on);
        tv_rec_on[2] = view.findViewById(R.id.pf_tv_6_on);
        tv_rec_on[3] = view.findViewById(R.id.pf_tv_7_on);

        // These ids are the pf_f_N cases in onFocusChange and onClick, and N is the slot number
        // used to index pf_fls and pf_tvs.
        pf_i_0 = view.findViewById(R.id.pf_f_0); // 历史0
        pf_i_1 = view.findViewById(R.id.pf_f_1); // 历史1
        pf_i_2 = view.findViewById(R.id.pf_f_2); // 历史2
        pf_i_4 = view.findViewById(R.id.pf_f_4); // 推荐1
        pf_i_5 = view.findViewById(R.id.pf_f_5); // 推荐2
        pf_i_6 = view.findViewById(R.id.pf_f_6); // 推荐3
        pf_i_7 = view.findViewById(R.id.pf_f_7); // 推荐4

    }

    @Override
    //设置控件的监听
    protected void setListener() {
        // The fragment itself is the click and focus listener for every target, so both handlers
        // dispatch on view id.
        pf_i_0.setOnClickListener(this);
        pf_i_0.setOnFocusChangeListener(this);

        pf_i_1.setOnClickListener(this);
        pf_i_2.setOnClickListener(this);
        pf_i_4.setOnClickListener(this);
        pf_i_5.setOnClickListener(this);
        pf_i_6.setOnClickListener(this);
        pf_i_7.setOnClickListener(this);
        pf_i_1.setOnFocusChangeListener(this);
        pf_i_2.setOnFocusChangeListener(this);
        pf_i_4.setOnFocusChangeListener(this);
        pf_i_5.setOnFocusChangeListener(this);
        pf_i_6.setOnFocusChangeListener(this);
        pf_i_7.setOnFocusChangeListener(this);

        //立即登录按钮
        personal_ll_0_0.setOnFocusChangeListener(this);
        personal_ll_0_0.setOnClickListener(this);

        pf_user_login.setOnClickListener(this);

        pf_user_login.setOnFocusChangeListener(this);

        // Uses pf_fls.length as the bound for pf_ivs, which works because both arrays were
        // allocated with 8 entries.
        for (int i = 0; i < pf_fls.length; i++) {
            pf_ivs[i].setOnClickListener(this);
            pf_ivs[i].setOnFocusChangeListener(this);
        }
        for (int i = 0; i < personal_lls.length; i++) {
            personal_lls[i].setOnClickListener(this);
            personal_lls[i].setOnFocusChangeListener(this);
        }

        // Slots 0–3 start hidden; the history callback shows only the slots it has items for, plus
        // the view-all tile when there are at least four.
        for (int i = 0; i < 4; i++) { // 给历史数据隐藏掉
            pf_fls[i].setVisibility(View.GONE);//历史数据改成有几个显示几个 不够的全部隐藏
        }
    }

    /**
     * Maps the view id to a code, with 0–7 as slots, 8 as personal_ll_0, 9–14 as the option rows
     * and 15 as the login button. On focus gain it swaps titles, scales the view and installs a
     * key listener. On focus loss it restores titles, records middleFocus and shrinks the view.
     */
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // 未列出的控件按第一个历史位处理
        int temp = 0;
        switch (view.getId()) {
            // Code 8 is above both slot ranges and the under-8 scaling checks, so only the key
            // listener logic applies to it.
            case R.id.personal_ll_0:
                temp = 8;
                break;
            case R.id.pf_f_0:
                temp = 0;
                break;
            case R.id.pf_f_1:
                temp = 1;
                break;
            case R.id.pf_f_2:
                temp = 2;
                break;
            case R.id.pf_f_4:
                temp = 4;
                break;
            case R.id.pf_f_5:
                temp = 5;
                break;
            case R.id.pf_f_6:
                temp = 6;
                break;
            case R.id.pf_f_7:
                temp = 7;
                break;

            // The view-all tile signals focus by swapping its container background, as well as
            // through the scale applied for code 3 below.
            case R.id.pf_iv_3:
                if (hasFocus) {
                    pf_fls[3].setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
                } else {
                    pf_fls[3].setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                }
                temp = 3;
                break;

            // 下方六个选项
            case R.id.personal_ll_1:
                if (hasFocus) {
                    showOnFocusTranslAnimation(personal_lls[0], 9);
                } else {
                    showLooseFocusTranslAinimation(personal_lls[0], 9);
                }
                temp = 9;
                break;
            case R.id.personal_ll_2:
                if (hasFocus) {
                    showOnFocusTranslAnimation(personal_lls[1], 0);
                } else {
                    showLooseFocusTranslAinimation(personal_lls[1], 0);
                }
                temp = 10;
                break;
            case R.id.personal_ll_3:
                if (hasFocus) {
                    showOnFocusTranslAnimation(personal_lls[2], 0);
                    // The focused option's label turns white and returns to screening_text_color
                    // on blur; the same pattern repeats for the next three rows.
                    user_shoucang.setTextColor(getResources().getColor(R.color.white));
                } else {
                    user_shoucang.setTextColor(getResources().getColor(R.color.screening_text_color));
                    showLooseFocusTranslAinimation(personal_lls[2], 0);
                }
                temp = 11;
                break;
            case R.id.personal_ll_4:
                if (hasFocus) {
                    showOnFocusTranslAnimation(personal_lls[3], 0);
                    user_contact_us.setTextColor(getResources().getColor(R.color.white));
                } else {
                    user_contact_us.setTextColor(getResources().getColor(R.color.screening_text_color));
                    showLooseFocusTranslAinimation(personal_lls[3], 0);
                }
                temp = 12;
                break;
            case R.id.personal_ll_5:
                if (hasFocus) {
                    showOnFocusTranslAnimation(personal_lls[4], 0);
                    user_about_us.setTextColor(getResources().getColor(R.color.white));
                } else {
                    user_about_us.setTextColor(getResources().getColor(R.color.screening_text_color));
                    showLooseFocusTranslAinimation(personal_lls[4], 0);
                }
                temp = 13;
                break;
            case R.id.personal_ll_6:
                if (hasFocus) {
                    showOnFocusTranslAnimation(personal_lls[5], 0);
                    user_out.setTextColor(getResources().getColor(R.color.white));
                } else {
                    showLooseFocusTranslAinimation(personal_lls[5], 0);
                    user_out.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
                temp = 14;
                break;

            case R.id.pf_user_login: // 立即登录
                if (hasFocus) {
                    showOnFocusTranslAnimation(pf_user_login, 0);
                } else {
                    showLooseFocusTranslAinimation(pf_user_login, 0);
                }
                temp = 15;
                break;
        }
        // Both branches hide the host activity's white border, so it stays hidden while focus
        // moves inside this screen.
        if (hasFocus) {
            // 隐藏白色边框
            if (home.whiteBorder != null) {
                home.whiteBorder.setVisibility(View.GONE);
            }

            // Titles swap only for the history slots that have focus labels; e.g. code 1 shows
            // tv_his_on[1] and hides pf_tvs[1].
            if (temp < 3) {
                tv_his_on[temp].setVisibility(View.VISIBLE);//历史视图获取焦点时候的显示
                pf_tvs[temp].setVisibility(View.GONE);
            }
            // Code 3 is excluded on both sides, so the view-all tile keeps its single title; e.g.
            // code 6 shows tv_rec_on[2] and hides pf_tvs[6].
            if (temp > 3 && temp < 8) {
                tv_rec_on[temp - 4].setVisibility(View.VISIBLE);
                pf_tvs[temp].setVisibility(View.GONE);
            }
            // 非个人中心选项
            if (temp < 8) {
                showOnFocusTranslAnimation(pf_fls[temp], temp);
            }
            // 监听键盘. 具体key: 上下左右(19-22)
            final int finalTemp = temp;
            // A new key listener replaces any earlier one on this view at each focus gain. It
            // captures the code from this focus event, and hasFocus is always true inside it.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        // LEFT first resets the debounce window. For rows other than 11 and 15, a
                        // left press on personal_ll_1 with the account panel showing is consumed:
                        // from area 2 it moves to area 1, otherwise the row shakes. On pf_iv_0 or
                        // pf_iv_4 the slot shakes only from area 1; other areas switch to 1, and
                        // the press is always consumed.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (hasFocus) {
                                getMobile(false);
                            }
                            if (finalTemp != 11 && finalTemp != 15) {
                                if (v.getId() == R.id.personal_ll_1 && personal_ll_0_0.getVisibility() == View.GONE) {
                                    if (middleFocus == 2) {
                                        middleFocus = 1;
                                        shake = false;
                                        //对左键进行防抖
                                        getMobile(shake);
                                        return true;
                                    } else {
                                        // 到达边界的抖动动画
                                        loadAnimations(personal_lls[finalTemp - 9]);
                                        return true;
                                    }
                                } else if (v.getId() == R.id.pf_iv_0 || v.getId() == R.id.pf_iv_4) {
                                    //历史/推荐
                                    if (middleFocus == 1) {
                                        loadAnimations(pf_fls[finalTemp]);
                                    } else if (middleFocus == 2) {
                                        middleFocus = 1;
                                    } else {
                                        middleFocus = 1;
                                    }
                                    return true;
                                }
                            } else {
                                // For codes 11 and 15, area 1 shakes the login button or the
                                // option row (e.g. code 11 shakes personal_lls[2]); otherwise the
                                // area becomes 1. The press is consumed either way.
                                if (middleFocus == 1) {
                                    if (v.getId() == R.id.pf_user_login) {
                                        loadAnimations(pf_user_login);
                                    } else {
                                        loadAnimations(personal_lls[finalTemp - 9]);
                                    }
                                    return true;
                                } else if (middleFocus == 2) {
                                    middleFocus = 1;
                                } else {
                                    middleFocus = 1;
                                }
                                return true;
                            }
                            // Returning false lets the framework move focus to the next view on
                            // the left.
                            return false;
                        // UP and DOWN only reset the debounce window and then fall through to
                        // return false, so vertical focus movement is never blocked.
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (hasFocus) {
                                // 防抖
                                getMobile(false);
                            }
                            break;
                        // RIGHT on personal_ll_2 (code 10): from area 2 or 0 the press is consumed
                        // and the area becomes 1. In area 1, the first press sets shake and plays
                        // the shake. Later presses call getMobile(true): the first call opens a
                        // window and shakes, and a press within 3000 ms of it returns false so
                        // focus moves on.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (finalTemp == 10) {
                                if (middleFocus == 2) {
                                    middleFocus = 1;
                                    shake = false;
                                    //对右键进行防抖
                                    getMobile(shake);
                                    return true;
                                } else if (middleFocus == 0) {
                                    middleFocus = 1;
                                    shake = false;
                                    //对右键进行防抖
                                    getMobile(shake);
                                    return true;
                                } else {
                                    if (shake) {
                                        //对右键进行防抖
                                        if (getMobile(shake)) {
                                            return false;
                                        } else {
                                            loadAnimations(personal_lls[finalTemp - 9]);
                                            return true;
                                        }
                                    } else {
                                        shake = true;
                                        loadAnimations(personal_lls[finalTemp - 9]);
                                        return true;
                                    }
                                }
                            } else if (finalTemp == 14) {
                                if (middleFocus == 1) { // 个人选项
                                    if (shake) {
                                        //对右键进行防抖
                                        if (getMobile(shake)) {
                                            return false;
                                        } else {
                                            loadAnimations(personal_lls[finalTemp - 9]);
                                            return true;
                                        }
                                    } else {
                                        shake = true;
                                        loadAnimations(personal_lls[finalTemp - 9]);
                                        return true;
                                    }
                                } else if (middleFocus == 2) {
                                    middleFocus = 1;
                                } else {
                                    middleFocus = 1;
                                }
                                return true;
                            } else if (v.getId() == R.id.pf_iv_3 || v.getId() == R.id.pf_iv_7) {
                                //历史/推荐
                                if (middleFocus == 1) {
                                    if (shake) {
                                        //对右键进行防抖
                                        if (getMobile(shake)) {
                                            return false;
                                        } else {
                                            loadAnimations(pf_fls[finalTemp]);
                                        }
                                    } else {
                                        shake = true;
                                        loadAnimations(pf_fls[finalTemp]);
                                        return true;
                                    }
                                } else if (middleFocus == 2) {
                                    middleFocus = 1;
                                } else {
                                    middleFocus = 1;
                                }
                                return true;
                            } else {
                                // When logged out the logout row is hidden, so "about us" (code
                                // 13) becomes the right edge and gets the same shake-then-pass
                                // handling.
                                if (finalTemp == 13) {
                                    if (userSharedPreferencesUtils.getLogin_status() == 0) {
                                        if (middleFocus == 1) { // 个人选项
                                            if (shake) {
                                                //对右键进行防抖
                                                if (getMobile(shake)) {
                                                    return false;
                                                } else {
                                                    loadAnimations(personal_lls[finalTemp - 9]);
                                                    return true;
                                                }
                                            } else {
                                                shake = true;
                                                loadAnimations(personal_lls[finalTemp - 9]);
                                                return true;
                                            }
                                        } else if (middleFocus == 2) {
                                            middleFocus = 1;
                                        } else {
                                            middleFocus = 1;
                                        }
                                        return true;
                                    }
                                }
                            }
                    }
                    // Keys not handled above, and right presses on views with no edge rule, are
                    // left to the framework.
                    return false;
                }
            });
        } else {
            if (home.whiteBorder != null) {
                home.whiteBorder.setVisibility(View.GONE);
            }

            if (temp < 3) {
                tv_his_on[temp].setVisibility(View.GONE);//历史视图不获取焦点的时候显示
                pf_tvs[temp].setVisibility(View.VISIBLE);
            }

            if (temp > 3 && temp < 8) {
                tv_rec_on[temp - 4].setVisibility(View.GONE);
                pf_tvs[temp].setVisibility(View.VISIBLE);
            }

            // 失去焦点时记录焦点所在的区域
            if (temp == 1 || temp == 2 || temp == 5 || temp == 6 || temp == 12) {
                middleFocus = 0;
            } else if (temp == 13) {
                // getData only ever sets this row to VISIBLE or INVISIBLE, so this check depends
                // on its visibility being GONE from elsewhere.
                if (personal_lls[5].getVisibility() == View.GONE) {
                    middleFocus = 1;
                } else {
                    middleFocus = 0;
                }
            } else if (temp == 9) {
                if (personal_ll_0_0.getVisibility() == View.GONE) {
                    middleFocus = 2;
                } else {
                    middleFocus = 0;
                }
            } else if (temp == 10) {
                if (personal_ll_0_0.getVisibility() == View.GONE) {
                    middleFocus = 2;
                } else {
                    middleFocus = 0;
                }
            } else {
                middleFocus = 1;
            }

            // Shrinks the slot container from its focused size back to 1.0.
            if (temp < 8) {
                showLooseFocusTranslAinimation(pf_fls[temp], temp);
            }
        }
    }


    //获取焦点&放大
    private void showOnFocusTranslAnimation(View view, int position) {
        // The grow step runs from 1.0 to 1.14 with 280 as the duration argument. Its end listener
        // chains a settle back to 1.1, giving the small overshoot on focus.
        animEffect.setAttributs(1.0F, 1.14F, 1.0F, 1.14F, 280);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(view, position);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    //放大后变小
    private void showOnFocusEndTranslAnimation(View view, final int position) {
        // Clearing shakes here means a later focus loss skips the property reset unless a shake
        // happened after the view settled.
        shakes = false;
        animEffect.setAttributs(1.14F, 1.1F, 1.14F, 1.1F, 180);
        Animation anim = animEffect.createAnimation();

        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
        view.startAnimation(anim);
    }

    //失去焦点变小
    private void showLooseFocusTranslAinimation(View view, int position) {
        // Runs a tween from 1.1 to 1.0. Tween animations do not change view properties, so the
        // reset below is still needed after a shake.
        animEffect.setAttributs(1.1F, 1.0F, 1.1F, 1.0F, 200);
        Animation anim = animEffect.createAnimation();
        view.startAnimation(anim);

        // loadAnimations leaves scaleX and scaleY set to 1.1 as real properties; these zero-length
        // animators put both back to 1.0 so the view does not stay enlarged after losing focus.
        if (shakes == true) {
            ObjectAnimator objectAnimators = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f);
            ObjectAnimator objectAnimatort = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.0f);
            AnimatorSet upAnimatorSet = new AnimatorSet();
            upAnimatorSet.play(objectAnimatort).after(objectAnimators);
            upAnimatorSet.setDuration(0);
            upAnimatorSet.start();
        }
    }


    // 边框到头，抖动效果
    private void loadAnimations(View v) {
        // 1. 放大ViewItem
        shakes = true;
        // Both animators go from 1.1 to 1.1 with zero duration, so they just pin the view's scale
        // property at 1.1. Starting the shake tween replaces the focus tween, and without this pin
        // the view would drop to normal size while shaking.
        ObjectAnimator objectAnimators = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1.1f);
        ObjectAnimator objectAnimatort = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatort).after(objectAnimators);
        animatorSet.setDuration(0);
        animatorSet.start();

        // 2. 波浪效果
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        v.startAnimation(shake);
    }


    /**
     * History slots 0–2 open MyVideoPlay with the id and type of the same-index history item.
     * Recommended slots 4–7 use recommended items 0–3. If a response has not been parsed yet, the
     * literal text "null" is sent for both extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pf_f_0:
                Intent intent0 = new Intent();
                intent0.setClass(context, MyVideoPlay.class);
                if (collectionListBean != null) {
                    // Prefixing with an empty string turns the id into a String extra whatever
                    // type getId returns.
                    intent0.putExtra("id", "" + collectionListBean.getData().getList().get(0).getId());
                    intent0.putExtra("type", collectionListBean.getData().getList().get(0).getType());
                } else {
                    intent0.putExtra("id", "null");
                    intent0.putExtra("type", "null");
                }
                startActivity(intent0);
                break;
            case R.id.pf_f_1:
                Intent intent1 = new Intent();
                intent1.setClass(context, MyVideoPlay.class);
                if (collectionListBean != null) {
                    intent1.putExtra("id", "" + collectionListBean.getData().getList().get(1).getId());
                    intent1.putExtra("type", collectionListBean.getData().getList().get(1).getType());
                } else {
                    intent1.putExtra("id", "null");
                    intent1.putExtra("type", "null");
                }
                startActivity(intent1);
                break;
            case R.id.pf_f_2:
                Intent intent2 = new Intent();
                intent2.setClass(context, MyVideoPlay.class);
                if (collectionListBean != null) {
                    intent2.putExtra("id", "" + collectionListBean.getData().getList().get(2).getId());
                    intent2.putExtra("type", collectionListBean.getData().getList().get(2).getType());
                } else {
                    intent2.putExtra("id", "null");
                    intent2.putExtra("type", "null");
                }
                startActivity(intent2);
                break;
            case R.id.pf_f_4:
                Intent intent4 = new Intent();
                intent4.setClass(context, MyVideoPlay.class);
                if (searchByHotBean != null) {
                    intent4.putExtra("id", "" + searchByHotBean.getData().getList().get(0).getId());
                    intent4.putExtra("type", searchByHotBean.getData().getList().get(0).getType());
                } else {
                    intent4.putExtra("id", "null");
                    intent4.putExtra("type", "null");
                }
                startActivity(intent4);
                break;
            case R.id.pf_f_5:
                Intent intent5 = new Intent();
                intent5.setClass(context, MyVideoPlay.class);

                if (searchByHotBean != null) {
                    intent5.putExtra("id", "" + searchByHotBean.getData().getList().get(1).getId());
                    intent5.putExtra("type", searchByHotBean.getData().getList().get(1).getType());
                } else {
                    intent5.putExtra("id", "null");
                    intent5.putExtra("type", "null");
                }
                startActivity(intent5);
                break;
            case R.id.pf_f_6:
                Intent intent6 = new Intent();
                intent6.setClass(context, MyVideoPlay.class);
                if (searchByHotBean != null) {
                    intent6.putExtra("id", "" + searchByHotBean.getData().getList().get(2).getId());
                    intent6.putExtra("type", searchByHotBean.getData().getList().get(2).getType());
                } else {
                    intent6.putExtra("id", "null");
                    intent6.putExtra("type", "null");
                }
                startActivity(intent6);
                break;
            case R.id.pf_f_7:
                Intent intent7 = new Intent();
                intent7.setClass(context, MyVideoPlay.class);
                if (searchByHotBean != null) {
                    intent7.putExtra("id", "" + searchByHotBean.getData().getList().get(3).getId());
                    intent7.putExtra("type", searchByHotBean.getData().getList().get(3).getType());
                } else {
                    intent7.putExtra("id", "null");
                    intent7.putExtra("type", "null");
                }

                startActivity(intent7);
                break;
            // The view-all tile opens the full history screen without passing any extras.
            case R.id.pf_iv_3://历史纪录查看全部
                Intent intent3 = new Intent();
                intent3.setClass(context, HistoricalRecordNew.class);
                startActivity(intent3);
                break;
            case R.id.pf_user_login:
                Intent loginIntent = new Intent(context, Login.class);
                startActivity(loginIntent);
                break;

            // 个人信息
            case R.id.personal_ll_1:
                // Logged-out users go to Login. Logged-in users go to one of two VIP screens,
                // chosen by the boolean from Utils.getChannel.
                if (Utils.hasNetwork(context)) {
                    // 未登录则跳转登录页面，已登录则跳转vip页面
                    if (userSharedPreferencesUtils.getLogin_status() == 0) {
                        startActivity(new Intent(context, Login.class));
                    } else {
                        //VIP
                        if (Utils.getChannel(context)) {
                            startActivity(new Intent(context, CoocaaVIP.class));
                        } else {
                            startActivity(new Intent(context, OpenVIP.class));
                        }
                    }
                } else {
                    // Without a network, each option row calls Utils.isNetWork instead of opening
                    // its screen.
                    Utils.isNetWork(context);
                }
                break;

            case R.id.personal_ll_2:
                if (Utils.hasNetwork(context)) {
                    // 消费记录
                    startActivity(new Intent(context, RecordsOfConsumption.class));
                } else {
                    Utils.isNetWork(context);
                }
                break;

            case R.id.personal_ll_3:
                if (Utils.hasNetwork(context)) {
                    // 我的收藏
                    startActivity(new Intent(context, CollectionRecord.class));
                } else {
                    Utils.isNetWork(context);
                }
                break;

            case R.id.personal_ll_4:
                if (Utils.hasNetwork(context)) {
                    // 用户协议
                    Intent intent = new Intent(context, UserAgreement.class);
                    startActivity(intent);
                } else {
                    Utils.isNetWork(context);
                }
                break;

            case R.id.personal_ll_5:
                if (Utils.hasNetwork(context)) {
                    // 关于我们
                    startActivity(new Intent(context, AboutUs.class));
                } else {
                    Utils.isNetWork(context);
                }
                break;

            case R.id.personal_ll_6:
                if (Utils.hasNetwork(context)) {
                    // 退出账号
                    LoginOut();
                } else {
                    Utils.isNetWork(context);
                }
                break;

            default:
                break;
        }

        // Runs after every click, including ids that match no case, and sets a fade transition on
        // the host activity.
        home.overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    //历史记录
    private void initHistoricalData() {
        // end_time is the current Unix time in seconds and start_time is 0, so the request asks
        // for the first page of four history entries up to now.
        long longtime = System.currentTimeMillis() / 1000;
        String time = longtime + "";
        OkHttpUtils.get()
                .url("http://api.ott-service.example/user/search_by_history")
                .addParams("page", "1")
                .addParams("page_size", "4")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("start_time", "0")
                .addParams("end_time", time)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An answer that comes after the app has closed has nothing left to draw into.
                        if (home.isDestroyed()) {
                            return;
                        }
                        // A parse that returns null shows the empty-history placeholder. A
                        // non-zero code hides slots 0–3 without showing the placeholder.
                        collectionListBean = new Gson().fromJson(response, CollectionListBean.class);
                        if (collectionListBean == null) {
                            for (int i = 0; i < 4; i++) {
                                pf_fls[i].setVisibility(View.GONE);
                            }
                            historical_gone.setVisibility(View.VISIBLE);
                            return;
                        } else if (collectionListBean.getCode() != 0) {
                            // 出错的回复没有列表，点击会读不到：历史位全部隐藏
                            for (int i = 0; i < 4; i++) {
                                pf_fls[i].setVisibility(View.GONE);
                            }
                            return;
                        } else {
                            // Applies 8-pixel rounded corners to every history image in this
                            // response.
                            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));

                            // With four or more items, only items 0–2 are drawn, and the view-all
                            // tile 3 is shown to signal more. E.g. four items fill slots 0, 1 and
                            // 2 and reveal slot 3.
                            if (collectionListBean.getData().getList().size() >= 4) {
                                personalLlHistory.setVisibility(View.VISIBLE);
                                historical_gone.setVisibility(View.GONE);
                                pf_fls[3].setVisibility(View.VISIBLE);
                                for (int i = 0; i < 3; i++) {
                                    pf_fls[i].setVisibility(View.VISIBLE);
                                    try {
                                        // Images load only while the activity is not finishing.
                                        // The try sits inside the loop, so a failed image load
                                        // still lets the titles below be set and the loop
                                        // continue.
                                        if (!getActivity().isFinishing()) {
                                            GlideApp.with(context)
                                                    .load(collectionListBean.getData().getList().get(i).getImage())
                                                    .apply(options)
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                    .into(pf_ivs[i]);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    pf_tvs[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                    tv_his_on[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                }
                            } else if (collectionListBean.getData().getList().size() < 1) {
                                personalLlHistory.setVisibility(View.GONE);
                                historical_gone.setVisibility(View.VISIBLE);
                            } else {
                                // With one to three items the view-all tile is hidden, each item
                                // fills its slot, and the remaining slots below 3 are hidden. E.g.
                                // two items show slots 0 and 1 and hide slots 2 and 3.
                                try {
                                    personalLlHistory.setVisibility(View.VISIBLE);
                                    historical_gone.setVisibility(View.GONE);
                                    pf_fls[3].setVisibility(View.GONE);
                                    for (int i = 0; i < collectionListBean.getData().getList().size(); i++) {
                                        pf_fls[i].setVisibility(View.VISIBLE);
                                        GlideApp.with(context)
                                                .load(collectionListBean.getData().getList().get(i).getImage())
                                                .apply(options)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .into(pf_ivs[i]);
                                        pf_tvs[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                        tv_his_on[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                    }
                                    // 列表变短时，多出的历史位隐藏
                                    for (int i = collectionListBean.getData().getList().size(); i < 3; i++) {
                                        pf_fls[i].setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }

    //猜你喜欢
    private void getByHotData() {
        // Requests the first page of four recommended items for this device.
        OkHttpUtils.get()
                .url("http://api.ott-service.example/course/search_by_hot")
                .addParams("page", "1")
                .addParams("page_size", "4")
                .addParams("v", "2").addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An answer that comes after the app has closed has nothing left to draw into.
                        if (home.isDestroyed()) {
                            return;
                        }
                        // A null parse leaves the recommended slots as they were.
                        searchByHotBean = new Gson().fromJson(response, SearchByHotBean.class);
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
                        if (searchByHotBean != null) {
                            if (searchByHotBean.getCode() != 0) {
                                // 出错的回复没有列表，点击会读不到：推荐位全部隐藏
                                for (int i = 4; i < 8; i++) {
                                    pf_fls[i].setVisibility(View.GONE);
                                }
                                return;
                            } else {
                                try {
                                    // Item i fills slot i+4. Slots past the list length are hidden
                                    // afterwards; e.g. three items show slots 4–6 and hide slot 7.
                                    for (int i = 0; i < searchByHotBean.getData().getList().size(); i++) {
                                        pf_fls[i + 4].setVisibility(View.VISIBLE);
                                        GlideApp.with(context)
                                                .load(searchByHotBean.getData().getList().get(i).getImage())
                                                .apply(options)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .into(pf_ivs[i + 4]);
                                        pf_tvs[i + 4].setText(searchByHotBean.getData().getList().get(i).getTitle());
                                        tv_rec_on[i].setText(searchByHotBean.getData().getList().get(i).getTitle());
                                    }
                                    // 不足四个时，多出的推荐位隐藏
                                    for (int i = searchByHotBean.getData().getList().size(); i < 4; i++) {
                                        pf_fls[i + 4].setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    //退出登录
    private void LoginOut() {
        // On a reply with code 0, focus moves to the login button, the focus tween on the logout
        // row is cleared, and user info is fetched again. That fetch rewrites preferences and
        // refreshes the screen before the toast confirms the logout.
        OkHttpUtils.get()
                .url("http://api.ott-service.example/login/login_out")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // id 是请求编号（总是0），成功与否看回复的 code
                        PersonalBean bean = new Gson().fromJson(response, PersonalBean.class);
                        if (bean != null && bean.getCode() == 0) {
                            pf_user_login.setFocusable(true);
                            // Focus must leave the logout row because the refresh that follows
                            // hides it when the account is logged out.
                            pf_user_login.requestFocus();
                            personal_lls[5].clearAnimation();
                            getUserData();
                            Utils.showToast("已退出当前账号", context, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    //个人信息
    private void getUserData() {
        // Fetches the account from the server and copies it into preferences. It then updates the
        // host activity's VIP and login widgets and reloads this screen. A user_status other than
        // 1 ends the whole process.
        OkHttpUtils.get()
                .url("http://api.ott-service.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("登录成功", response);
                        Log.d("", "");
                        PersonalBean bean = new Gson().fromJson(response, PersonalBean.class);
                        // A missing body or data object leaves both preferences and UI unchanged.
                        if (bean == null || bean.getData() == null) {
                            return;
                        } else {
                            if (bean.getData().getUser_status() != 1) {
                                // System.exit stops the whole app process, not just this screen.
                                System.exit(0);
                            } else {
                                try {
                                    userSharedPreferencesUtils.setCIBN(bean.getData().getCibn_id());
                                    userSharedPreferencesUtils.setName(bean.getData().getName());
                                    userSharedPreferencesUtils.setPhoto(bean.getData().getAvatar());
                                    userSharedPreferencesUtils.setVip_status(bean.getData().getVip_status());
                                    userSharedPreferencesUtils.setLogin_status(bean.getData().getLogin_status());
                                    userSharedPreferencesUtils.setUser_status(bean.getData().getUser_status());
                                    userSharedPreferencesUtils.setUser_expire(bean.getData().getUser_expire());
                                    // Saving before getData matters because getData builds a new
                                    // preferences object and reads the stored values, so unsaved
                                    // changes would not appear.
                                    userSharedPreferencesUtils.saveSharedPreferences();

                                    if (userSharedPreferencesUtils.getVip_status() == 1) {
                                        // The label text is set on the host activity's vip_tv,
                                        // while the expiry line uses this fragment's vip_no.
                                        home.vip_tv.setText(R.string.vip_continue);
                                        vip_no.setVisibility(View.VISIBLE);
                                        vip_no.setText("会员到期时间:" + userSharedPreferencesUtils.getUser_expire());
                                        vip_no.setTextSize(6);
                                    } else {
                                        home.vip_tv.setText(R.string.vip);
                                        vip_no.setVisibility(View.VISIBLE);
                                    }

                                    // Any login status other than 1 shows the host activity's
                                    // login text and hides its logged-in icon.
                                    if (userSharedPreferencesUtils.getLogin_status() != 1) {
                                        home.user_login_iv.setVisibility(View.GONE);
                                        home.user_login.setVisibility(View.VISIBLE);
                                    } else {
                                        home.user_login_iv.setVisibility(View.VISIBLE);
                                        home.user_login.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // These reloads sit outside the try, so they run even if updating
                                // the host activity's widgets threw.
                                getData();
                                initHistoricalData();
                                getByHotData();
                            }
                        }
                    }
                });
    }

    //防手抖+防连点 - 封装函数
    private boolean getMobile(boolean shake) {
        if (shake) {
            if (lastClickTime <= 0) {
                /* First Time */
                /* Save time&id */
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else if ((System.currentTimeMillis() - lastClickTime) > 3000) {
                /* Has passed 3s */
                /* Save time&id */
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else {
                /* Disable long-pressing */
                /* Change: true */
                mobile = true;
            }
        } else {
            // Passing false only closes the window; the previous result is returned unchanged, and
            // callers passing false ignore it.
            lastClickTime = 0;
        }
        return mobile;
    }

    /**
     * Event-bus subscriber run on the main thread, since it touches views. The three account
     * events re-fetch user info. The back-to-top event scrolls this screen up and returns focus to
     * the host activity's tab layout.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String event) {
        // Null or empty events are skipped before the switch; a switch on a null String would
        // throw NullPointerException.
        if (!StringUtils.isEmpty(event)) {
            switch (event) {
                case "登录成功":
                case "退出登录":
                case "更新个人信息":
                    getUserData();
                    break;
                case "返回顶部":
                    // fullScroll with FOCUS_UP jumps the scroll view to its top edge before focus
                    // goes back to the tabs.
                    personal_scroll.fullScroll(ScrollView.FOCUS_UP);
                    home.mTabLayout.requestFocus();
                    break;
            }
        }
    }
}
