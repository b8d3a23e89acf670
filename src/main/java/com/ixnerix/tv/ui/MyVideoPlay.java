/*
 * Runs a TV course playback screen: it fetches a course by id and type, then fills the title,
 * description, favorite state, episode list, episode-group list and up to four recommendation
 * cards. It then plays the video, optionally with start and end ad videos and with pause and
 * corner ad images. initData's response picks adStartPlayVideo or initVideo, and each player
 * completion listener chains into the next step, ending in initData for the next course. Fields
 * such as coursesBean, adv, nums, playingNum and the ad flags carry state between these callbacks.
 * Handlers drive the ad countdown, player report, channel record poll and clock.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cibntv.terminalsdk.bean.PlayerClientBean;
import cn.cibntv.terminalsdk.player.PlayerClient;
import cn.com.mma.ott.tracking.api.Countly;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.ListAdapter;
import com.ixnerix.tv.model.adapter.ListNumberAdapter;
import com.ixnerix.tv.model.bean.CoursesBean;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.SearchByTagBean;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.MD5;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.ixnerix.tv.view.CompleteView;
import com.ixnerix.tv.view.ErrorView;
import com.ixnerix.tv.view.IVideoView;
import com.ixnerix.tv.view.IVodControlView;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 功能：视频播放页
 */

public class MyVideoPlay extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * The one player view plays both the ad videos and the course video; every switch between them
     * calls release and then setUrl on this same view.
     */
    private IVideoView player;
    /**
     * The code passes true to setProgressSeekTo when the user seeks or pauses in full screen, and
     * false when an ad starts, when the course plays outside full screen, or when a 2-second timer
     * in timeGone fires.
     */
    private IVodControlView iVodControlView;
    private CompleteView completeView;
    private ErrorView errorView;
    private TextView video_title, video_text, tv_collection, tv_baby, text_more;//标题 / 简介 / 收藏 / 宝贝们 /更多
    private TvRecyclerView play_rv, tv_baby_number;//播放相关列表 / 储存号码列表
    /**
     * fl_play index layout: 0 is the full-screen button, 1 the favorite button, and 2 to 5 the
     * four recommendation cards; f_play holds the focusable frame of each card, so card k is
     * fl_play[k + 2] with frame f_play[k].
     */
    private FrameLayout[] fl_play, f_play;//全屏/收藏/推荐列表 / 推荐列表焦点
    private ImageView[] iv_play;//列表图片
    /**
     * tv_play shows a card title while the card is unfocused and tv_on_play shows the same title
     * while it is focused; onFocusChange swaps their visibility.
     */
    private TextView[] tv_play, tv_on_play;//列表文字
    private ScaleAnimEffect animEffect;
    /**
     * id and type are the first course's request parameters, taken from the Intent; mac is the
     * stored device MAC that is sent with every request.
     */
    private String id, type, mac, mCurrentPosition;
    /**
     * Read once in onCreate; a value of 1 skips ads when a course loads, and later preference
     * writes in getUserData do not change this field.
     */
    private int vip_status;
    private CoursesBean coursesBean;
    private TvRecyclerView recyclerViews; //宝贝们列表
    private TextView play_text,play_text_r,play_text_r_o,play_text_down;//列表Title
    private TextView tv_play_n; //记录本位置列表Number
    /**
     * Index of the next course to load from coursesBean's list; episode selection also writes it,
     * and main-video completion overwrites it with playingNum + 1 before it is used.
     */
    private  int nums; //下一集
    /**
     * Index of the current course within the list, matched by id in setListData; while it is still
     * -1, completion computes nums = 0 and loads the first course.
     */
    private  int playingNum = -1;
    private  int playing = 0;
    /**
     * recyclerView (the episode groups) and recyclerViews (the episodes) are assigned inside
     * adapter bind callbacks, and each list's selection listener scrolls the other one, so both
     * lists must be bound before those listeners fire.
     */
    private TvRecyclerView recyclerView;  //选集
    /**
     * Holds the latest recommendation response; onClick reads card k's course id and type from it.
     */
    private SearchByTagBean searchBean;//相关推荐
    private  RelativeLayout subscript;//混投角标
    private  ImageView subscript_iv;//混投角标图片

    /**
    * 播放页头布局
     *
     */
    private ImageView btnPlayOrPause;//播放暂停
    private LinearLayout historical,user_login_iv,search,vip,user_login;//历史/用户登录/搜索/会员系统/用户登录等
    private ImageView historical_iv,login,login_iv,search_iv,vip_iv;//历史/用户登录/搜索/会员系统/用户登录等
    private TextView historical_tv,search_tv,vip_tv,tv_main_date;//历史/用户登录/搜索/会员系统/用户登录等
    private TextView tv_time,playingN;//时间日期
    /**
     * Runs runnable (the ad countdown), runnableUp (the player report tick) and runnableBroad (the
     * channel record poll); every post site removes the runnable before posting it, so at most one
     * copy of each self-reposting chain is queued.
     */
    private Handler handler = new Handler();
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private PersonalBean personalBean;
    //混投广告
    private LinearLayout advertising;//广告
    private TextView advertising_start,advertising_time,advertising_end;//开场贴片广告
    private RelativeLayout advertising_stop_rl;//暂停贴片广告
    private ImageView advertising_stop_iv;//暂停贴片广告图片
    //runnable
    private Runnable runnable = new Runnable() {
    // Ticks once a second from the moment an ad video starts until that ad's completion removes
    // it, writing the remaining seconds into advertising_time while the player is playing; ticks
    // that land during a pause leave the last value shown.
    @Override
    public void run() {
        //当前视频播放状态为正在播放
        if (player.isPlaying()) {
            //计算剩余时间 = （视频总时长 - 当前播放位置）/ 1000
            if ((player.getDuration() - player.getCurrentPosition()) / 1000 >= 0) {
                advertising_time.setText(" " + (player.getDuration() - player.getCurrentPosition()) / 1000 + " ");
                } else {
                advertising_time.setText(" 0 ");
                }
            }
        // Reposting unconditionally keeps the chain alive even while paused; only removeCallbacks
        // ends it.
        handler.postDelayed(runnable, 1000);
        }
    };
    // runnableUp
    private int longTime, longTimes;
    private Runnable runnableUp = new Runnable() {
        @Override
        public void run() {
            // initVideo posts the tick with no delay, so ticks fall at 0, 1, ..., 60 seconds.
            // Counting up to 60 takes 60 ticks, and the tick that finds 60 reports and resets, so
            // the first report comes at 60 s and later reports every 61 s.
            if (longTime == 60) {
                longTime = 0;
                //每60秒上报一次
                PlayerClient.getInstance().setTimeTick(player.getDuration());
            } else {
                longTime++;
            }
            handler.postDelayed(runnableUp, 1000);
        }
    };
    private CornerTransform transformation;
    //混投广告
    private String startAdURL,endAdURL,pauseAdURL,cornerAdURL,androidId;
    private String adStartUrl = null;
    private String adEndUrl = null;
    /**
     * advertisingStart and advertisingEnd mark a pending ad video, and each is cleared when its ad
     * begins. adStop and adSubscript mark a loaded pause or corner image, and nothing here clears
     * them. adv is true while an ad video is the loaded media.
     */
    private boolean advertisingStart,advertisingEnd,adStop,adSubscript,adv;
    private boolean upData;
    private LinearLayout bottom_container;
    //时钟刷新
    private Handler homeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };
    /**
     * Time of the seek that opened the current 3-second window in setSeekTo; it stays 0 until the
     * first seek.
     */
    private long lastClickTime;
    /**
     * Net count of pending 2-second seek steps built up by left and right key-downs; onKeyUp
     * applies it and resets it to 0.
     */
    private long lastDuration = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_video_play);
    ContentResolver contentResolver = getContentResolver();
    // Feeds the __ANDROIDID__ macro of every ad tracking URL built in initData.
    androidId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID);
    Intent intent = getIntent();
    id = intent.getStringExtra("id");
    type = intent.getStringExtra("type");
    mCurrentPosition = intent.getStringExtra("currentPosition");
    userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
    mac = userSharedPreferencesUtils.getMac();
    vip_status = userSharedPreferencesUtils.getVip_status();
    // Without both extras nothing is bound and player stays null, which onPause, onResume and
    // onDestroy check. The order below matters: the arrays are allocated, then the views are
    // found, then listeners are attached, then focus goes to the full-screen button before the
    // course request is sent.
    if (id != null && type != null) {
        loadViewLayout();
        initView();
        initListener();
        getUserData();
        fl_play[0].requestFocus();
        initData(id, type);
            } else {
                Utils.showToast("资源加载失败，请稍后再试！", MyVideoPlay.this, Toast.LENGTH_SHORT);
            }
        }
    /**
     * Allocates the arrays that initView fills, so it must run first; the six frames are the two
     * buttons plus the four cards. It also creates the scale effect that all focus animations
     * share.
     */
    private void loadViewLayout() {
        fl_play = new FrameLayout[6];
        iv_play = new ImageView[4];
        tv_play = new TextView[4];
        tv_on_play = new TextView[4];
        animEffect = new ScaleAnimEffect();
        f_play = new FrameLayout[4];
    }
    private void initListener() {
        // Opens the detail screen with the full, untruncated description and the expert fields; it
        // reads coursesBean and so depends on initData having filled it.
        video_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every navigation handler here checks the network first and hands off to
                // Utils.isNetWork when there is none.
                if (!Utils.hasNetwork(MyVideoPlay.this)) {
                    Utils.isNetWork(MyVideoPlay.this);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MyVideoPlay.this, Details.class);
                    intent.putExtra("title", coursesBean.getData().getCourse().getCourse_name());
                    intent.putExtra("text", coursesBean.getData().getCourse().getDescription());
                    intent.putExtra("name", coursesBean.getData().getExperts().getName());
                    intent.putExtra("professor", coursesBean.getData().getExperts().getProfessor());
                    intent.putExtra("hospital_name", coursesBean.getData().getExperts().getHospital_name());
                    startActivity(intent);
                }
            }
        });
        // The full-screen and favorite buttons, plus each card's image and frame, share this
        // activity's onClick and onFocusChange, which dispatch on the view id.
        fl_play[0].setOnClickListener(this);
        fl_play[1].setOnClickListener(this);
        fl_play[0].setOnFocusChangeListener(this);
        fl_play[1].setOnFocusChangeListener(this);
        //播放宝贝们
        for (int i = 0; i < iv_play.length; i++) {
            iv_play[i].setOnClickListener(this);
            iv_play[i].setOnFocusChangeListener(this);
        }
        for (int i = 0; i < f_play.length; i++) {
            f_play[i].setOnClickListener(this);
            f_play[i].setOnFocusChangeListener(this);
        }
        player.setTinyScreenSize(new int[]{360, 200});
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.hasNetwork(MyVideoPlay.this)) {
                    Utils.isNetWork(MyVideoPlay.this);
                } else {
                    Intent intent = new Intent(MyVideoPlay.this, HistoricalRecordNew.class);
                    startActivity(intent);
                }
            }
        });
        // The header items only swap between the normal and highlighted icon and text colour as
        // focus comes and goes.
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
        user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.hasNetwork(MyVideoPlay.this)) {
                    Utils.isNetWork(MyVideoPlay.this);
                } else {
                    Intent intent = new Intent(MyVideoPlay.this, Login.class);
                    startActivity(intent);
                }
            }
        });
        user_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login_onfocus));
                } else {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login));
                }
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.hasNetwork(MyVideoPlay.this)) {
                    Utils.isNetWork(MyVideoPlay.this);
                } else {
                    Intent intent = new Intent(MyVideoPlay.this, SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search_onfocus));
                    search_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search));
                    search_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.hasNetwork(MyVideoPlay.this)) {
                    Utils.isNetWork(MyVideoPlay.this);
                } else {
                    // A login status of 0 leads to the login screen. Otherwise Utils.getChannel
                    // chooses between a channel-specific VIP screen and OpenVIP.
                    if (userSharedPreferencesUtils.getLogin_status() == 0) {
                        Intent intent = new Intent(MyVideoPlay.this, Login.class);
                        startActivity(intent);
                    } else {
                        if (Utils.getChannel(MyVideoPlay.this)) {
                            Intent intent = new Intent(MyVideoPlay.this, CoocaaVIP.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyVideoPlay.this, OpenVIP.class);
                            startActivity(intent);
                        }

                    }
                }
            }
        });
        vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip_onfocus));
                    vip_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip));
                    vip_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });
    }

    private void initView() {
        //头布局
        tv_main_date = findViewById(R.id.tv_main_date);
        tv_time = findViewById(R.id.tv_main_time);
        // Starts the clock: the first tick comes after one second, and onMessage keeps it going.
        homeHandler.sendEmptyMessageDelayed(5, 1000);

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

        //体验视频相关
        player = findViewById(R.id.video_player);
        video_title = findViewById(R.id.video_title);
        video_text = findViewById(R.id.video_text);
        text_more = findViewById(R.id.text_more);

        //全屏和收藏按钮
        fl_play[0] = findViewById(R.id.play_fl_full);
        fl_play[1] = findViewById(R.id.play_fl_collection);
        //收藏和取消
        tv_collection = findViewById(R.id.tv_collection);
        //分类标签名字
        tv_baby = findViewById(R.id.tv_baby);
        //分类标签列表
        play_rv = findViewById(R.id.play_rv);
        tv_baby_number = findViewById(R.id.tv_baby_number);//相关视频列表号码

        //宝贝们
        fl_play[2] = findViewById(R.id.play_fl_0);
        fl_play[3] = findViewById(R.id.play_fl_1);
        fl_play[4] = findViewById(R.id.play_fl_2);
        fl_play[5] = findViewById(R.id.play_fl_3);
        iv_play[0] = findViewById(R.id.play_iv_0);
        iv_play[1] = findViewById(R.id.play_iv_1);
        iv_play[2] = findViewById(R.id.play_iv_2);
        iv_play[3] = findViewById(R.id.play_iv_3);
        tv_play[0] = findViewById(R.id.play_tv_0);
        tv_play[1] = findViewById(R.id.play_tv_1);
        tv_play[2] = findViewById(R.id.play_tv_2);
        tv_play[3] = findViewById(R.id.play_tv_3);
        tv_on_play[0] = findViewById(R.id.play_tv_0_on);
        tv_on_play[1] = findViewById(R.id.play_tv_1_on);
        tv_on_play[2] = findViewById(R.id.play_tv_2_on);
        tv_on_play[3] = findViewById(R.id.play_tv_3_on);
        f_play[0] = findViewById(R.id.pf_f_0);
        f_play[1] = findViewById(R.id.pf_f_1);
        f_play[2] = findViewById(R.id.pf_f_2);
        f_play[3] = findViewById(R.id.pf_f_3);


        //广告
        final BaseVideoController controller = new BaseVideoController(getApplicationContext()) {
            @Override
            protected int getLayoutId() {
                return R.layout.base_video_controller;
            }
        };
        advertising = controller.findViewById(R.id.advertising);
        advertising_start = controller.findViewById(R.id.advertising_start);
        advertising_time = controller.findViewById(R.id.advertising_time);
        advertising_end = controller.findViewById(R.id.advertising_end);
        btnPlayOrPause = controller.findViewById(R.id.btnPlayOrPause);
        advertising_stop_rl = controller.findViewById(R.id.advertising_stop_rl);
        advertising_stop_iv = controller.findViewById(R.id.advertising_stop_iv);
        subscript = controller.findViewById(R.id.advertising_subscript);
        subscript_iv = controller.findViewById(R.id.advertising_subscript_iv);


        //底部进度条
        iVodControlView = new IVodControlView(getApplicationContext());
        iVodControlView.showBottomProgress(false);
        //完成播放
        completeView = new CompleteView(this);
        controller.addControlComponent(completeView);
        //错误处理
        errorView = new ErrorView(this);
        controller.addControlComponent(errorView);
        controller.addControlComponent(iVodControlView);
        player.setVideoController(controller);
        // LOLLIPOP is API 21, so devices on API 22 and above get the Exo factory, while API 21 and
        // below get the platform MediaPlayer factory.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            player.setPlayerFactory(ExoMediaPlayerFactory.create());
        } else {
            player.setPlayerFactory(AndroidMediaPlayerFactory.create());
        }
    }

    /**
     * Loads one course and rebuilds the whole page from it. It runs on first open, on an episode
     * or recommendation click, and on completion to advance. Each call replaces coursesBean,
     * redoes ad selection, restarts playback and requests recommendations again.
     */
    private void initData(String courseId, String courseType) {
        OkHttpUtils.get().url("http://api.tvcourse.example/course/get")
                .addParams("id", courseId + "")
                .addParams("type", courseType)
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source",Utils.getChannelName(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure only shows a toast; whatever video is already loaded keeps
                // playing.
                Toast.makeText(MyVideoPlay.this, "暂时无法获取数据结果，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                // The body is parsed only when the callback's int argument is 0; any other value
                // gets the failure toast.
                if (i == 0) {
                    Gson gson = new Gson();
                    coursesBean = gson.fromJson(response, CoursesBean.class);
                    // Code 0 means success; any other code shows a toast and leaves the page as it
                    // was.
                    if (coursesBean != null) {
                        if (coursesBean.getCode() == 0) {
                            // is_favorite 1 shows the unfavorite label. These exact label strings
                            // later drive onClick and onFocusChange, so they act as the favorite
                            // state.
                            if (coursesBean.getData().getCourse().getIs_favorite() == 1) {
                                fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                                tv_collection.setText("取消收藏");
                            } else {
                                tv_collection.setText("收藏");
                                fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                            }
                            //视频名称
                            video_title.setText(coursesBean.getData().getCourse().getCourse_name());
                            //简介
                            if (coursesBean.getData().getCourse().getDescription().length() > 80) {
                                String text = coursesBean.getData().getCourse().getDescription().substring(0, 80);
                                video_text.setText(text + "……");
                            } else {
                                video_text.setText(coursesBean.getData().getCourse().getDescription());
                            }
                            // A blank or whitespace-only description hides both the text and the
                            // more label; INVISIBLE keeps the space they take in the layout.
                            if (coursesBean.getData().getCourse().getDescription().trim().equals("")) {
                                video_text.setVisibility(View.INVISIBLE);
                                text_more.setVisibility(View.INVISIBLE);
                            }
                            //宝贝们
                            tv_baby.setText(coursesBean.getData().getCategory().getTitle());
                            //体验视频广告加载
                            if (coursesBean.getData().getAdvert().size() > 0) {
                                //mac
                                UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(getApplicationContext());
                                // A local preferences object shadows the field here and refreshes
                                // the mac field before the tracking URLs are built.
                                mac = userSharedPreferencesUtils.getMac();
                                for (int j = 0; j < coursesBean.getData().getAdvert().size(); j++) {
                                    //开场广告
                                    if (coursesBean.getData().getAdvert().get(j).getType() == 1
                                            && coursesBean.getData().getAdvert().get(j).getVideo_url() != null) {
                                        advertisingStart = true;
                                        String adURL = coursesBean.getData().getAdvert().get(j).getAdURL();
                                        adStartUrl = coursesBean.getData().getAdvert().get(j).getVideo_url();
                                        // __MAC__ is replaced with the uppercased MD5.md5 result
                                        // of the MAC with its colons removed and uppercased, so
                                        // aa:bb:cc:dd:ee:ff is hashed as AABBCCDDEEFF.
                                        // __ANDROIDID__ gets the same treatment with the
                                        // uppercased Android id. Every ad type below repeats this.
                                        adURL = adURL.replace("__MAC__", MD5.md5(mac.replace(":", "").toUpperCase()).toUpperCase());
                                        startAdURL = adURL.replace("__ANDROIDID__", MD5.md5(androidId.toUpperCase()).toUpperCase());
                                    }
                                    //片尾广告
                                    if (coursesBean.getData().getAdvert().get(j).getType() == 2
                                            && coursesBean.getData().getAdvert().get(j).getVideo_url() != null) {
                                        advertisingEnd = true;
                                        String adURL = coursesBean.getData().getAdvert().get(j).getAdURL();
                                        adEndUrl = coursesBean.getData().getAdvert().get(j).getVideo_url();
                                        adURL = adURL.replace("__MAC__", MD5.md5(mac.replace(":", "").toUpperCase()).toUpperCase());
                                        endAdURL = adURL.replace("__ANDROIDID__", MD5.md5(androidId.toUpperCase()).toUpperCase());
                                    }
                                    //暂停广告
                                    if (coursesBean.getData().getAdvert().get(j).getType() == 3
                                            && coursesBean.getData().getAdvert().get(j).getImage() != null) {
                                        // adStop is set only after both the image load and the URL
                                        // building succeed, so an exception here leaves it
                                        // unchanged.
                                        try {
                                            Glide.with(MyVideoPlay.this).asBitmap().load(coursesBean.getData().getAdvert().get(j).getImage()).into(advertising_stop_iv);
                                            String adURL = coursesBean.getData().getAdvert().get(j).getAdURL();
                                            adURL = adURL.replace("__MAC__", MD5.md5(mac.replace(":", "").toUpperCase()).toUpperCase());
                                            pauseAdURL = adURL.replace("__ANDROIDID__", MD5.md5(androidId.toUpperCase()).toUpperCase());
                                            adStop = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //混投角标广告
                                    if (coursesBean.getData().getAdvert().get(j).getType() == 4
                                            && coursesBean.getData().getAdvert().get(j).getImage() != null) {
                                        try {
                                            // Unlike the pause ad, this flag is set before the
                                            // work, so it stays true even if URL building or the
                                            // image load throws.
                                            adSubscript = true;
                                            String adURL = coursesBean.getData().getAdvert().get(j).getAdURL();
                                            adURL = adURL.replace("__MAC__", MD5.md5(mac.replace(":", "").toUpperCase()).toUpperCase());
                                            cornerAdURL = adURL.replace("__ANDROIDID__", MD5.md5(androidId.toUpperCase()).toUpperCase());
                                            Glide.with(MyVideoPlay.this).asBitmap().load(coursesBean.getData().getAdvert().get(j).getImage()).into(subscript_iv);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Members go straight to the course. For everyone else the four
                                // branches reduce to two outcomes: a pending start ad plays first
                                // and its completion calls initVideo, or initVideo runs now and a
                                // pending end ad is picked up at main-video completion through
                                // advertisingEnd.
                                if (vip_status == 1) {
                                    initVideo(coursesBean.getData().getVideo().getUrl());
                                } else {
                                    if (advertisingStart && advertisingEnd) {
                                        adStartPlayVideo(adStartUrl);
                                    } else if (advertisingStart) {
                                        adStartPlayVideo(adStartUrl);
                                    } else if (advertisingEnd) {
                                        initVideo(coursesBean.getData().getVideo().getUrl());
                                    } else {
                                        initVideo(coursesBean.getData().getVideo().getUrl());
                                    }
                                }
                            } else {
                                // With no ad entries the course plays directly. In every success
                                // case the episode list, recommendations and group list are
                                // rebuilt after playback is set up.
                                initVideo(coursesBean.getData().getVideo().getUrl());
                            }
                            //播放列表
                            setListData(coursesBean);
                            //相关推荐
                            getRecommendData(coursesBean.getData().getCourse().getTags());
                            //选集
                            setListNumberData(coursesBean);
                        } else {
                            Utils.showToast("暂时无法获取数据结果，请稍后重试！", getApplicationContext(), Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    Toast.makeText(MyVideoPlay.this, "暂时无法获取数据结果，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Plays the start ad. It resets the error view's replay count and hides the seek UI and corner
     * ad. Setting adv makes left and right keys skip seeking, and makes the full-screen button
     * lead to login or VIP instead of pausing.
     */
    private void adStartPlayVideo(String url) {
        errorView.replayNum(0);
        iVodControlView.setProgressSeekTo(false);
        subscript.setVisibility(View.GONE);
        adv = true;
        handler.removeCallbacks(runnable);
        // Restarts the countdown so the first remaining-time value appears at once.
        handler.postDelayed(runnable, 0);
        // The countdown overlay is shown only if the player is already in full screen when the ad
        // starts.
        if (player.isFullScreen()) {
            advertising.setVisibility(View.VISIBLE);
        } else {
            advertising.setVisibility(View.GONE);
        }
        advertising_start.setVisibility(View.VISIBLE);
        advertising_end.setText(R.string.ad_end_s);
        // Clearing the flag here means the start ad plays again only after initData finds it once
        // more.
        advertisingStart = false;
        // The previous media is released before the ad URL is set on the same view.
        player.release();
        player.setUrl(url);
        try {
            // Starts video exposure tracking against the start ad's tracking URL; the catch keeps
            // a tracking exception from stopping the ad.
            Countly.sharedInstance().onVideoExpose(startAdURL, player, 1);

            Log.d("测试", startAdURL + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the ad completes, tracking and the countdown stop, focus returns to the full-screen
        // button, and initVideo plays the course.
        player.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    //播放完成
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        try {
                            Countly.sharedInstance().stop(startAdURL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.removeCallbacks(runnable);
                        fl_play[0].requestFocus();
                        initVideo(coursesBean.getData().getVideo().getUrl());
                        break;
                }
            }
        });
        // Start is deferred by 500 ms on a separate Handler, whereas adEndPlayVideo starts at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                player.start();
            }
        }, 500);
    }

    /**
     * Plays the end ad with the same setup as the start ad, except that it hides the start label,
     * uses the ad_end text and clears advertisingEnd; its completion loads the next course instead
     * of the current one.
     */
    private void adEndPlayVideo(String url) {
        errorView.replayNum(0);
        iVodControlView.setProgressSeekTo(false);
        subscript.setVisibility(View.GONE);
        adv = true;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 0);
        if (player.isFullScreen()) {
            advertising.setVisibility(View.VISIBLE);
        } else {
            advertising.setVisibility(View.GONE);
        }
        advertising_start.setVisibility(View.GONE);
        advertising_end.setText(R.string.ad_end);
        advertisingEnd = false;
        player.release();
        player.setUrl(url);
        try {
            Countly.sharedInstance().onVideoExpose(endAdURL, player, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    //播放完成
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        try {
                            Countly.sharedInstance().stop(endAdURL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.removeCallbacks(runnable);
                        fl_play[0].requestFocus();
                        // Main-video completion set nums before this ad started. Past the end of
                        // the list it wraps to 0: with 5 courses and playingNum 4, nums 5 becomes
                        // 0 and the first course loads.
                        if (coursesBean.getData().getList().size() > nums) {
                            completeView.setCompleteView(false);
                            initData(coursesBean.getData().getList().get(nums).getId() + "", coursesBean.getData().getList().get(nums).getType() + "");
                        } else {
                            nums = 0;
                            completeView.setCompleteView(false);
                            initData(coursesBean.getData().getList().get(nums).getId() + "", coursesBean.getData().getList().get(nums).getType() + "");
                        }
                        break;
                }
            }
        });
        player.start();
    }

    /**
     * Plays the course video and sets up reporting. It is called from initData, from start-ad
     * completion, and from getUserData(String) when the user turns out to be a member while an ad
     * is playing.
     */
    private void initVideo(String url) {
        // On the matching channel, schedules the repeating record poll, whose first run comes
        // after 10 s.
        if (Utils.getChannelCH(this)) {
            sendBroad(1);
        }
        errorView.replayNum(0);
        adv = false;
        // Restarts the one-second report tick; its counter keeps whatever value it had.
        handler.removeCallbacks(runnableUp);
        handler.postDelayed(runnableUp, 0);
        advertising.setVisibility(View.GONE);
        // In full screen, a loaded corner ad is shown with exposure tracking; otherwise its
        // tracking stops and it hides. Outside full screen it hides along with the seek UI, and
        // onClick shows it again on entering full screen.
        if (player.isFullScreen()) {
            try {
                if (adSubscript) {
                    Countly.sharedInstance().onExpose(cornerAdURL, subscript_iv);
                    subscript.setVisibility(View.VISIBLE);
                } else {
                    Countly.sharedInstance().stop(cornerAdURL);
                    subscript.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            subscript.setVisibility(View.GONE);
            iVodControlView.setProgressSeekTo(false);
        }
        player.release();
        // Describes the video to PlayerClient, with the category id and title and the course name,
        // before setPlayDataSource registers the URL at position 0.
        PlayerClient.getInstance().setVideoDisc(new PlayerClientBean(coursesBean.getData().getCategory().getId() + "", "1", coursesBean.getData().getCourse().getCourse_name(), 10, coursesBean.getData().getCategory().getTitle(), 10));
        player.setUrl(url);
        PlayerClient.getInstance().setPlayDataSource(url, 0L);
        player.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }
            @Override
            public void onPlayStateChanged(int playState) {
                // Every play state is forwarded to PlayerClient first; prepared and completed then
                // get their own reports.
                PlayerClient.getInstance().setOnInfo(playState);
                switch (playState) {
                    case VideoView.STATE_PREPARED:
                        //上报准备完成
                        PlayerClient.getInstance().setOnPrepared(0L);
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        //上报播放器播放完成数据
                        handler.removeCallbacks(runnableUp);
                        fl_play[0].requestFocus();
                        PlayerClient.getInstance().setOnCompletion(player.getCurrentPosition());
                        if (player != null) {
                            getCourseAddHis("0", "1");
                        }
                        // For example, playingNum 2 gives nums 3. A pending end ad plays first and
                        // its completion does the loading; otherwise the next course loads now, or
                        // the first course once the end of the list is passed.
                        nums = playingNum + 1;
                        // On the matching channel, one final record fetch is sent and the
                        // repeating poll is cancelled.
                        if (Utils.getChannelCH(MyVideoPlay.this)) {
                            sendBroad(0);
                            handler.removeCallbacks(runnableBroad);
                        }
                        if (advertisingEnd) {
                            adEndPlayVideo(adEndUrl);
                        } else {
                            if (coursesBean.getData().getList().size() > nums) {
                                completeView.setCompleteView(false);
                                initData(coursesBean.getData().getList().get(nums).getId() + "", coursesBean.getData().getList().get(nums).getType() + "");
                            } else {
                                nums = 0;
                                completeView.setCompleteView(false);
                                initData(coursesBean.getData().getList().get(nums).getId() + "", coursesBean.getData().getList().get(nums).getType() + "");
                            }
                        }
                        break;
                }
            }
        });
        // Progress arrives in seconds and is converted to milliseconds, so 95 resumes at 95000 ms;
        // 0 plays from the start.
        if(coursesBean.getData().getCourse().getProgress() != 0){
            player.skipPositionWhenPlay(coursesBean.getData().getCourse().getProgress() * 1000);
        }
        player.start();
        PlayerClient.getInstance().start();
    }

    //渠道消息广播
    private void sendBroad(int position) {
        if (position == 0) {
            getBroadaData();
        } else if (position == 1) {
            handler.removeCallbacks(runnableBroad);
            handler.postDelayed(runnableBroad, 10000);
        }
    }
    /**
     * First runs 10 s after sendBroad(1), then every 60 s, until course completion or onDestroy
     * removes it.
     */
    private Runnable runnableBroad = new Runnable() {
        @Override
        public void run() {
            getBroadaData();
            handler.postDelayed(runnableBroad, 60000);
        }
    };
    /**
     * Sends the current course id and the MAC to the record endpoint with a fixed source value;
     * errors and failed requests are ignored.
     */
    private void getBroadaData() {
        OkHttpUtils.get().url("http://api.tvcourse.example/ch/fit_record")
                .addParams("source", "changhong")
                .addParams("id", coursesBean.getData().getCourse().getId() + "")
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    // "data" is read as a string, so an object value comes back as its JSON text
                    // and is parsed again to read "bool". A missing or non-object value throws,
                    // and the catch below swallows it.
                    String data = json.optString("data", null);
                    JSONObject jsonO = new JSONObject(data);
                        boolean success = jsonO.optBoolean("bool", false);
                        // On success, the raw data text is broadcast as extra k1, with k0 set to
                        // 1.
                        if (success == true) {
                            Intent intent = new Intent("com.changhong.health.history");
                            intent.putExtra("k0", 1);
                            intent.putExtra("k1", data);
                            sendBroadcast(intent);//发送广播
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Pauses and uploads the position in whole seconds with done "0"; for example, 125400 ms
        // is sent as "125".
        super.onPause();
        if (player != null) {
            player.pause();
            try {
                getCourseAddHis(player.getCurrentPosition() / 1000 + "", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // The user info response arrives after player.resume below has already run;
        // getUserData(String) may resume again or, for a member who is watching an ad, switch to
        // the course.
        super.onResume();
        upData = true;
        if (player != null) {
            getUserData("");
            player.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Does nothing when onCreate bound no views. Otherwise it sends a final channel fetch,
        // releases the player, stops the handler chains and the clock, and tells PlayerClient the
        // player is gone.
        super.onDestroy();
        if (player == null) {
            return;
        }
        if (Utils.getChannelCH(this)) {
            sendBroad(0);
            handler.removeCallbacks(runnableBroad);
        }
        player.release();
        handler.removeCallbacks(runnableUp);
        //广告条
        handler.removeCallbacks(runnable);
        //时钟刷新
        homeHandler.removeMessages(5);
        PlayerClient.getInstance().onPlayerDestroy(0L);
    }

    @Override
    public void onBackPressed() {
        // Outside full screen, back leaves the screen unless the player consumes it. In full
        // screen each press peels off one layer: first the pause ad, then the corner ad, then full
        // screen itself.
        if (!player.onBackPressed() && !player.isFullScreen()) {
            super.onBackPressed();
        } else if (advertising_stop_rl.getVisibility() == View.VISIBLE && player.isFullScreen()) {
            advertising_stop_rl.setVisibility(View.GONE);
        } else if (subscript.getVisibility() == View.VISIBLE && player.isFullScreen()) {
            subscript.setVisibility(View.GONE);
        } else {
            player.stopFullScreen();
            subscript.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key runs the same teardown as onDestroy and then finishes, but the rest of this
        // method still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            player.release();
            handler.removeCallbacks(runnableUp);
            //广告条
            handler.removeCallbacks(runnable);
            //时钟刷新
            homeHandler.removeMessages(5);
            PlayerClient.getInstance().onPlayerDestroy(0L);
            finish();
        }
        // In full screen, left and right (outside ads) count seek steps and preview the target on
        // the progress bar without seeking; the seek happens on key-up. Every key pulls focus back
        // to the full-screen button so the centre key reaches onClick.
        if (player.isFullScreen()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                   if (!adv) {
                        btnPlayOrPause.setVisibility(View.VISIBLE);
                        iVodControlView.setProgressSeekTo(true);
                        lastDuration--;
                        if (player.getDuration() > 0) {
                            // Progress is in thousandths of the duration: at 60000 ms of 600000 ms
                            // with three right presses, (60000 + 6000) / 600000 * 1000 = 110. A
                            // duration of 0 or less skips the update.
                            iVodControlView.mVideoProgress.setProgress((int) ((player.getCurrentPosition() + lastDuration * 2000) * 1.0 / player.getDuration() * 1000));
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!adv) {
                        iVodControlView.setProgressSeekTo(true);
                        lastDuration++;
                        btnPlayOrPause.setVisibility(View.VISIBLE);
                        if (player.getDuration() > 0) {
                            iVodControlView.mVideoProgress.setProgress((int) ((player.getCurrentPosition() + lastDuration * 2000) * 1.0 / player.getDuration() * 1000));
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:

                    break;
            }
            fl_play[0].requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (player.isFullScreen()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Key-downs repeated while a key is held add up, and the single key-up applies
                    // all of them at once.
                    if (player.isFullScreen() && !adv) {
                        setSeekTo(lastDuration);
                        lastDuration = 0;
                    }
                    break;
            }
            fl_play[0].requestFocus();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Turns the step count into milliseconds at 2000 per step and clamps the target. At 3000 ms
     * with -2 steps, the target -1000 becomes 0. Past the duration it seeks to the end and reports
     * that seek to PlayerClient. After seeking it hides the pause button and resumes.
     */
    private void setSeekTo(Long actionTime) {

        if (player.getCurrentPosition() + actionTime * 2000 < 0) {
            player.seekTo(0);
        } else if (player.getCurrentPosition() + actionTime * 2000 > player.getDuration()) {
            player.seekTo(player.getDuration());
            PlayerClient.getInstance().seekTo(player.getDuration(), player.getCurrentPosition());
        } else {
            player.seekTo(player.getCurrentPosition() + actionTime * 2000);
        }
        btnPlayOrPause.setVisibility(View.GONE);
        player.resume();
        // The first seek, or one more than 3 s after lastClickTime, schedules a hide and opens a
        // new window. A seek inside the window shows the seek UI again without moving
        // lastClickTime. Seeks at 0, 2 and 4 s: 2 s falls inside, and 4 s (4000 > 3000) opens a
        // new window.
        if (lastClickTime <= 0) {
            timeGone(1);
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            long temp = currentTime - lastClickTime;
            //大于3秒不影响
            if (temp > 3000) {
                timeGone(1);
                lastClickTime = System.currentTimeMillis();
            } else {
                timeGone(2);

            }
        }
    }

    /**
     * State 1 only schedules hiding after 2 s; any other state shows the seek UI now and schedules
     * the same hide. Each call uses a fresh Handler, and nothing removes hides posted earlier.
     */
    private void timeGone(int state){
        Handler mHandler = new Handler();
        if (state == 1){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run () {
                    iVodControlView.setProgressSeekTo(false);
                }
            }, 2000);

        } else {
            iVodControlView.setProgressSeekTo(true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run () {
                    iVodControlView.setProgressSeekTo(false);
                }

            }, 2000);
        }
    }

    //获取推荐数据
    private void getRecommendData(String tags) {
        OkHttpUtils.get().url("http://api.tvcourse.example/course/search_by_tag")
                .addParams("page", "1")
                .addParams("page_size", "5")
                .addParams("tags", tags)
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                searchBean = gson.fromJson(response, SearchByTagBean.class);
                // All card images share one 8-radius rounded-corner option.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
                if (searchBean != null) {
                    if (searchBean.getCode() == 0) {
                        if (searchBean.getData().getList().size() > 4) {
                            for (int j = 0; j < 4; j++) {
                                fl_play[j + 2].setVisibility(View.VISIBLE);
                                try {
                                    // Image loads are skipped once the activity is finishing, and
                                    // Glide exceptions are caught so the titles are still set.
                                    if (!MyVideoPlay.this.isFinishing()) {
                                        Glide.with(MyVideoPlay.this).asBitmap().load(searchBean.getData().getList().get(j).getImage()).apply(options).into(iv_play[j]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tv_play[j].setText(searchBean.getData().getList().get(j).getTitle());
                                tv_on_play[j].setText(searchBean.getData().getList().get(j).getTitle());

                            }
                        } else {
                            for (int j = 0; j < searchBean.getData().getList().size(); j++) {
                                fl_play[j + 2].setVisibility(View.VISIBLE);
                                try {
                                    if (!MyVideoPlay.this.isFinishing()) {
                                        Glide.with(MyVideoPlay.this).asBitmap().load(searchBean.getData().getList().get(j).getImage()).apply(options).into(iv_play[j]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tv_play[j].setText(searchBean.getData().getList().get(j).getTitle());
                                tv_on_play[j].setText(searchBean.getData().getList().get(j).getTitle());
                            }
                        }
                    } else {
                        Utils.showToast("暂时无法获取数据结果，请稍后重试！", MyVideoPlay.this, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

//播放时的列表播放逻辑
    private void setListData(final CoursesBean coursesBean) {
        play_rv.setAdapter(new CommonRecyclerViewAdapter(this) {
            @Override
            public int getItemCount() {
                return 1;
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_nested_recyclerview;
            }

            @Override
            public void onBindItemHolder(CommonRecyclerViewHolder helper, Object item, int position) {
                recyclerViews = (TvRecyclerView) helper.getHolder().getView(R.id.list);
                ListAdapter nestedAdapter = new ListAdapter(MyVideoPlay.this);
                nestedAdapter.setDatas(coursesBean.getData().getList());
                recyclerViews.setSpacingWithMargins(5, 18);
                recyclerViews.setAdapter(nestedAdapter);
                recyclerViews.setSelectedItemAtCentered(true);
                // Finds the current course by matching ids, centres and selects it, and sets
                // playingNum, which completion uses to choose the next course. If no id matches,
                // playingNum keeps its earlier value.
                for (int i = 0; i < recyclerViews.getItemCount(); i++) {
                    if (coursesBean.getData().getList().get(i).getId() == coursesBean.getData().getCourse().getId()) {
                        recyclerViews.scrollToPosition(i);
                        recyclerViews.setSelection(i);
                        playingNum = i;
                        nestedAdapter.setPlayerNumber(i);
                    }
                }
                recyclerViews.setOnItemListener(new TvRecyclerView.OnItemListener() {
                    @Override
                    public void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                        TextView playText = (TextView) itemView.findViewById(R.id.play_text);
                        // The playing item's text gets the highlight colour here and every other
                        // item gets the normal colour, so the current episode stays marked.
                        if (playingNum == position){
                            play_text = itemView.findViewById(R.id.play_text);
                            play_text.setTextColor(getResources().getColor(R.color.screening_text_color_on));
                        } else {
                            playText.setTextColor(getResources().getColor(R.color.screening_text_color));
                        }
                    }

                    @Override
                    public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                        // Selection updates nums and scrolls the group list to the item's group of
                        // six; item 13 scrolls to group 2. The selected text turns white.
                        nums = position;
                        recyclerView.scrollToPosition(position / 6);
                        TextView playText = (TextView) itemView.findViewById(R.id.play_text);
                        playText.setTextColor(getResources().getColor(R.color.white));

                    }

                    @Override
                    public void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int position) {
                        if (!Utils.hasNetwork(MyVideoPlay.this)) {
                            Utils.isNetWork(MyVideoPlay.this);
                        } else {
                            // A click saves the current course's progress before initData loads
                            // the clicked course.
                            if (player != null) {
                                getCourseAddHis(player.getCurrentPosition() / 1000 + "", "0");
                            }
                            initData(coursesBean.getData().getList().get(position).getId() + "", coursesBean.getData().getList().get(position).getType());
                        }

                    }
                });
            }


        });
        play_rv.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int position) {
            }
        });
        play_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
    }
//选集列表
    private void setListNumberData(final CoursesBean coursesBean) {
        tv_baby_number.setAdapter(new CommonRecyclerViewAdapter(this) {
            @Override
            public int getItemCount() {
                return 1;
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_number_recyclerview;
            }

            @Override
            public void onBindItemHolder(CommonRecyclerViewHolder helper, Object item, int position) {
                recyclerView = (TvRecyclerView) helper.getHolder().getView(R.id.list);

                ListNumberAdapter nestedAdapter = new ListNumberAdapter(MyVideoPlay.this);
                //每6集一个选集分组
                List<CoursesBean.DataBean> mList = new ArrayList<>();
                for (int j = 0; j < coursesBean.getData().getList().size(); j++) {
                    if (j % 6 == 0) {
                        mList.add(coursesBean.getData());
                    }
                }
                nestedAdapter.setDatas(mList);
                recyclerView.setSpacingWithMargins(5, 10);
                recyclerView.setAdapter(nestedAdapter);
                recyclerView.setSelectedItemAtCentered(true);
                recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
                    @Override
                    public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int p) {
                        //当PRE的时候实例化字体
                        tv_play_n = (TextView) view.findViewById(R.id.play_text);
                        tv_play_n.setTextColor(getResources().getColor(R.color.screening_text_color));
                    }

                    @Override
                    public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int p) {
                        TextView playText = (TextView) view.findViewById(R.id.play_text);
                        // Selecting group p scrolls the episode list to index p * 6 + 2; group 2
                        // goes to index 14.
                        recyclerViews.scrollToPosition((p * 6) + 2);
                        playText.setTextColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onItemClick(TvRecyclerView tvRecyclerView, View view, int p) {
                    }
                });
            }
        });
        tv_baby_number.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int p) {

            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int p) {

            }

            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int p) {
            }
        });

        tv_baby_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
    }
    //收藏调用
    private void collectionData(String operation){
        OkHttpUtils.get().url("http://api.tvcourse.example/user/favorite")
                .addParams("user_mac",mac)
                .addParams("course_id",coursesBean.getData().getCourse().getId() + "")
                .addParams("tv_user_id","")
                .addParams("operation",operation)
                .addParams("v","2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
            }
        });
    }
//上传历史记录
    private void getCourseAddHis(String progress, String done) {
        // Falls back to course id 0 when no course has loaded, and still sends the request.
        // progress is in seconds, and done is "1" only on completion.
        int courseId = 0;
        try {
            courseId = coursesBean.getData().getCourse().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.get().url("http://api.tvcourse.example/course/add_his")
                .addParams("course_id", courseId + "")
                .addParams("progress", progress)
                .addParams("done", done)
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
            }
        });
    }
//个人信息
    private void getUserData() {
        // Stores the server's user fields into preferences and updates the VIP label and the login
        // avatar. A user_status other than 1 ends the whole process through System.exit(0); a
        // non-zero code only shows a toast.
        OkHttpUtils.get().url("http://api.tvcourse.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                personalBean = gson.fromJson(response, PersonalBean.class);
                if (personalBean != null) {
                    if (personalBean.getCode() == 0) {
                        if (personalBean.getData().getUser_status() == 1) {
                            userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                            userSharedPreferencesUtils.setName(personalBean.getData().getName());
                            userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                            userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                            userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                            userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                            userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                            // All the setters are staged first and then saved in one call, before
                            // the VIP and login checks read the values back.
                            userSharedPreferencesUtils.saveSharedPreferences();
                            if (userSharedPreferencesUtils.getVip_status() == 1) {
                                vip_tv.setText(R.string.vip_continue);
                            } else {
                                vip_tv.setText(R.string.vip);
                            }
                            if (userSharedPreferencesUtils.getLogin_status() == 1) {
                                user_login.setVisibility(View.GONE);
                                user_login_iv.setVisibility(View.VISIBLE);
                                try {
                                    if (!MyVideoPlay.this.isFinishing()) {
                                        Glide.with(MyVideoPlay.this).load(userSharedPreferencesUtils.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.user_image).error(R.drawable.img_circle_point_uncheck).into(login_iv);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                user_login_iv.setVisibility(View.GONE);
                                user_login.setVisibility(View.VISIBLE);
                            }
                        } else {
                            System.exit(0);
                        }
                    } else {
                        Utils.showToast("暂时无法获取数据结果，请稍后重试！", MyVideoPlay.this, Toast.LENGTH_SHORT);
                    }
                }

            }
        });
    }
//onResume后个人信息变化
    private void getUserData(final String payment) {
        // Does the same update as getUserData() and is called from onResume. It also handles the
        // player: a member with an ad loaded is switched to the course at once through initVideo,
        // and in every other case the player is resumed.
        OkHttpUtils.get().url("http://api.tvcourse.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                personalBean = gson.fromJson(response, PersonalBean.class);
                if (personalBean != null) {
                    if (personalBean.getCode() == 0) {
                        if (personalBean.getData().getUser_status() == 1) {
                            userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                            userSharedPreferencesUtils.setName(personalBean.getData().getName());
                            userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                            userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                            userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                            userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                            userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                            userSharedPreferencesUtils.saveSharedPreferences();
                            if (userSharedPreferencesUtils.getVip_status() == 1) {
                                vip_tv.setText(R.string.vip_continue);
                                if (player != null) {
                                    if (coursesBean != null && adv) {
                                        player.pause();
                                        initVideo(coursesBean.getData().getVideo().getUrl());
                                    } else {
                                        player.resume();
                                    }
                                }

                            } else {
                                vip_tv.setText(R.string.vip);
                                if (player != null) {
                                    player.resume();
                                }
                            }
                            if (userSharedPreferencesUtils.getLogin_status() == 1) {
                                user_login.setVisibility(View.GONE);
                                user_login_iv.setVisibility(View.VISIBLE);
                                try {
                                    if (!MyVideoPlay.this.isFinishing()) {
                                        Glide.with(MyVideoPlay.this).load(userSharedPreferencesUtils.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.user_image).error(R.drawable.img_circle_point_uncheck).into(login_iv);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                user_login_iv.setVisibility(View.GONE);
                                user_login.setVisibility(View.VISIBLE);
                            }
                        } else {
                            System.exit(0);
                        }
                    } else {
                        Utils.showToast("暂时无法获取数据结果，请稍后重试！", MyVideoPlay.this, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focus slots: 0 to 3 are the cards, 4 is full screen and 5 is favorite. Card focus scales
        // fl_play[slot + 2] and swaps in the focused title.
        int position = 0;
        switch (view.getId()) {
            case R.id.play_fl_full:
                position = 4;
                break;
            case R.id.play_fl_collection:
                position = 5;
                break;
            case R.id.pf_f_0:
                position = 0;
                break;
            case R.id.pf_f_1:
                position = 1;
                break;
            case R.id.pf_f_2:
                position = 2;
                break;
            case R.id.pf_f_3:
                position = 3;
                break;
        }
        if (b) {
            if (position < 4) {
                showOnFocusTranslAnimation(fl_play[position + 2]);
                tv_play[position].setVisibility(View.GONE);
                tv_on_play[position].setVisibility(View.VISIBLE);
            } else if (position == 4) {
                showOnFocusTranslAnimation(fl_play[0]);
            } else if (position == 5) {
                // The label text, not a field, records the favorite state; the unfavorite label
                // keeps the favorite background both with and without focus.
                if(tv_collection.getText().toString().trim().equals("取消收藏")){
                    fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                }else{
                    fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
                }
                showOnFocusTranslAnimation(fl_play[1]);
            }
        } else {
            if (position < 4) {
                showLooseFocusTranslAinimation(fl_play[position + 2]);
                tv_play[position].setVisibility(View.VISIBLE);
                tv_on_play[position].setVisibility(View.GONE);
            } else if (position == 4) {
                showLooseFocusTranslAinimation(fl_play[0]);
            } else if (position == 5) {
                if(tv_collection.getText().toString().trim().equals("取消收藏")){
                    fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                }else{
                    fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                }
                showLooseFocusTranslAinimation(fl_play[1]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The slot numbers here differ from onFocusChange: favorite is 4 and full screen is 5.
        // Cards and their images both map to 0 to 3.
        int position = -1;
        switch (view.getId()) {
            case R.id.play_fl_full:
                position = 5;
                break;
            case R.id.play_fl_collection:
                position = 4;
                break;
            case R.id.pf_f_0:
            case R.id.play_iv_0:
                position = 0;
                break;
            case R.id.pf_f_1:
            case R.id.play_iv_1:
                position = 1;
                break;
            case R.id.pf_f_2:
            case R.id.play_iv_2:
                position = 2;
                break;
            case R.id.pf_f_3:
            case R.id.play_iv_3:
                position = 3;
                break;
        }
        if (!Utils.hasNetwork(MyVideoPlay.this)) {
            Utils.isNetWork(MyVideoPlay.this);
        } else {
            if (position < 4) {
                if (player != null) {
                    getCourseAddHis(player.getCurrentPosition() / 1000 + "", "0");
                }
                // Loads only when the recommendation list has that index; focus returns to the
                // full-screen button either way.
                if (searchBean.getData().getList().size() > position) {
                    initData(searchBean.getData().getList().get(position).getId() + "", searchBean.getData().getList().get(position).getType());
                }
                fl_play[0].requestFocus();
            } else if (position == 4) {
                // The label and background flip at once, and the request sends operation 1 to add
                // or 0 to remove.
                if(tv_collection.getText().toString().trim().equals("收藏")){
                    fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                    tv_collection.setText("取消收藏");
                    collectionData("1");
                }else{
                    tv_collection.setText("收藏");
                    fl_play[1].setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
                    collectionData("0");
                }
            }else if (position == 5){
                // During an ad in full screen, this button leads to login or VIP purchase.
                // Otherwise it toggles pause: pausing shows the pause button, the seek UI and any
                // loaded pause ad with exposure tracking; resuming stops that tracking, schedules
                // the seek UI hide and hides the overlays.
                if (player.isFullScreen()) {
                    if (adv) {
                        if (userSharedPreferencesUtils.getLogin_status() == 0) {
                            Intent intent = new Intent(MyVideoPlay.this, Login.class);
                            startActivity(intent);
                        } else {
                            if (!Utils.hasNetwork(MyVideoPlay.this)) {
                                Utils.isNetWork(MyVideoPlay.this);
                            } else {
                                if (Utils.getChannel(MyVideoPlay.this)) {
                                    Intent intent = new Intent(MyVideoPlay.this, CoocaaVIP.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MyVideoPlay.this, OpenVIP.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        if (player.isPlaying()) {
                            player.pause();
                            try {
                                Countly.sharedInstance().onExpose(pauseAdURL, advertising_stop_iv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            btnPlayOrPause.setVisibility(View.VISIBLE);
                            if (adStop == true) {
                                advertising_stop_rl.setVisibility(View.VISIBLE);
                            } else {
                                advertising_stop_rl.setVisibility(View.GONE);
                            }
                            iVodControlView.setProgressSeekTo(true);

                        } else {
                            try {
                                Countly.sharedInstance().stop(pauseAdURL);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            timeGone(1);
                            btnPlayOrPause.setVisibility(View.GONE);
                            advertising_stop_rl.setVisibility(View.GONE);
                            player.resume();
                        }
                    }
                } else {
                    // Outside full screen the button enters full screen and shows the corner ad
                    // only when one is loaded and no ad video is playing.
                    player.startFullScreen();
                    try {
                        if (adSubscript && !adv) {
                            Countly.sharedInstance().onExpose(cornerAdURL, subscript_iv);
                            subscript.setVisibility(View.VISIBLE);
                        } else {
                            subscript.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //获得焦点放大控件动画
    private void showOnFocusTranslAnimation(final View v) {
        // Grows the view from 1.0 to 1.14 over 280 ms, then the end listener eases it to 1.1 over
        // 180 ms, the size the loss animation starts from. animEffect is shared, so its attributes
        // must be set right before each createAnimation.
        animEffect.setAttributs(1.0f, 1.14f, 1.0f, 1.14f, 280);
        Animation mAnimation = animEffect.createAnimation();
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(v);
            }
        });
        v.startAnimation(mAnimation);
    }

    //放大后回弹动画
    private void showOnFocusEndTranslAnimation(final View v) {
        animEffect.setAttributs(1.14f, 1.1f, 1.14f, 1.1f, 180);
        Animation mAnimation = animEffect.createAnimation();
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        v.startAnimation(mAnimation);
    }

    //失去焦点缩小控件动画
    private void showLooseFocusTranslAinimation(View v) {
        // Shrinks the view from 1.1 back to 1.0 over 200 ms, matching the value the focus pair
        // ends on.
        animEffect.setAttributs(1.1f, 1.0f, 1.1f, 1.0f, 200);
        Animation mAnimation = animEffect.createAnimation();
        v.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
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
    }
//刷新时间日期
    private void onMessage(Message msg) {
        // Only what = 5 is handled: it updates the time (passing ":" to Utils) and the date, then
        // posts itself again one second later until onDestroy removes it.
        if (msg != null && msg.what == 5) {
            tv_time.setText(Utils.getStringTime(":"));
            //获取年月日
            tv_main_date.setText(Utils.getStringData());
            homeHandler.sendEmptyMessageDelayed(5, 1000);
        }
    }


}
