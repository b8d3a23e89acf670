/*
 * Plays a course video on a TV screen, surrounds it for non-VIP users with pre-roll, end-roll,
 * pause-image and corner-image adverts, and shows related courses beside it. The intent's id and
 * type go to initData, whose response fills the labels, sorts the adverts by type and then starts
 * playback through advertisingPlayVideo or initVideo on the one shared VideoView. An advert's
 * completion listener later hands over to initVideo or reloads a course through initData.
 * Fullscreen is not a window mode: it means the four full_* bands around the video image are GONE,
 * and the key, click and advert code all test full_top to find the current mode. A 500 ms runnable
 * keeps the seek bar, time label and advert countdowns current, while the PlayerClient singleton
 * receives playback events.
 */
package com.ixnerix.tv.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cibntv.terminalsdk.bean.PlayerClientBean;
import cn.cibntv.terminalsdk.player.PlayerClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.ListAdapter;
import com.ixnerix.tv.model.bean.CoursesBean;
import com.ixnerix.tv.model.bean.SearchByTagBean;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.CustomProgressDialog;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.ixnerix.tv.utils.loading.ShapeLoadingDialog;
import com.ixnerix.tv.view.MyVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 视频播放界面
 */
public class PlayVideo extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Five image views. Indexes 0 to 3 show recommended course covers. Index 4 is the image inside
     * the video frame mv_fls[4], and its offsets, added to that frame's, size the fullscreen
     * bands.
     */
    private ImageView[] mv_typeLogs;
    private TvRecyclerView mRecyclerView;
    /**
     * Six frames. Indexes 0 to 3 hold the recommendations and stay hidden until getRecommendData
     * fills them. Index 4 holds the video image, and index 5 (play_fl_6) is a clickable tile that
     * behaves like the video image.
     */
    private FrameLayout[] mv_fls;
    private TextView video_title, video_text, tv_collection;
    /**
     * Paired title labels for the four recommendations; onFocusChange shows the _on variant while
     * its cover has focus and the plain one otherwise.
     */
    private TextView[] play_tv, play_tv_on;
    private ScaleAnimEffect animEffect;
    /**
     * nums is the index in the course's list that auto-advance last moved to; key is the mode
     * handed to isVideoPlay from clicks and keys, where 0 means toggle pause.
     */
    private int nums = 0, key = 0;
    private TextView tv_baby, tv_main_date, tv_time;
    private MyVideoView videoView;
    private ImageButton btnRestartPlay;

    private ImageButton btnPlayOrPause;
    private TextView tv_play_time;
    private TextView tv_total_time;
    private SeekBar time_seekBar;
    private RelativeLayout lay_finish_bg;
    /**
     * Runs the progress runnable; it is created with the activity on the main thread, so the
     * runnable updates views on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Duration of the main video in ms, taken in onPrepared and reported by the runnable about
     * once a minute.
     */
    private int totalTime;
    private CornerTransform transformation;
    /**
     * Latest course response; the completion and advert listeners read its list and video URL, so
     * a newer load changes what they act on.
     */
    private CoursesBean coursesBean;
    /**
     * Latest recommendation response, indexed directly by the cover clicks in onClick.
     */
    private SearchByTagBean searchBean;
    private RelativeLayout seekBar_all;
    /**
     * id is the course currently loaded; stop_tv is "1" once a pause-image advert is loaded and
     * null otherwise, and isVideoPlay checks it before showing that advert.
     */
    private String id, type, advertUrl, stop_tv;
    private LinearLayout play_ll;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private String mac;
    /**
     * setSeekBar records what triggered the latest seek: 1 for a key, 2 for a seek-bar drag and 0
     * once the seek completes. It is passed to PlayerClient.seekTo. isAdvertising is 0 with no
     * pre-roll, 1 when the course has one and 2 once initVideo starts the main video. longTime
     * counts runnable ticks, and isAdvertisingEnd becomes 2 when an end-roll URL exists.
     */
    private int setSeekBar = 0, isAdvertising = 0, longTime = 0, isAdvertisingEnd = 0;
    private RelativeLayout advertising_subscript, advertising_stop;
    private ImageView advertising_subscript_iv, advertising_stop_iv;
    private FrameLayout play_fl_7;
    private LinearLayout collection_ll, advertising, advertising_small;
    private CustomProgressDialog customProgressDialog;
    private TextView advertising_time_small;
    private TextView advertising_time;
    /**
     * True while an end-roll plays after a main video finished; advertisingDone then reloads the
     * list entry at nums instead of starting videoUrl.
     */
    private boolean isStartEnd;
    private boolean fullScreen;// 全屏
    /**
     * Pre-roll and end-roll video URLs; subscriptImage is "1" once a corner image advert is
     * loaded, which lets fullscreen show advertising_subscript.
     */
    private String advertUrlEnd, advertUrlStar, subscriptImage;
    /**
     * In windowed mode the four bands frame the video image, and their visibility, read through
     * full_top, is the fullscreen state. full_advertisement is made VISIBLE when an advert starts
     * and GONE when it ends or initVideo runs, so the code uses it as the advert-playing marker.
     */
    private TextView full_top, full_bottom, full_left, full_right, full_advertisement;
    private TextView advertising_end, advertising_start;
    /**
     * Set when a main video completes, so that the next initData response plays the end-roll
     * before the next course's pre-roll.
     */
    private boolean isVideo;
    private TextView advertising_stop_tv;
    private int vip_status;//vip状态
    /**
     * True from the moment a non-VIP course response arrives until initVideo starts the main
     * video. While it is true, OK and clicks on the video open the login or VIP screens instead of
     * pausing, and left/right seeking does nothing.
     */
    private boolean advertisingPlay;
    /**
     * Created lazily by loadingShow, hidden by loadinghide and dismissed in onPause.
     */
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // The launching intent supplies the course id and type; initView handles the case where
        // both are null.
        Intent inten = getIntent();
        id = inten.getStringExtra("id");

        type = inten.getStringExtra("type");
        initView(id, type);
    }

    protected void initView(String id, String type) {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(PlayVideo.this);
        // loadViewLayout must come first, because it allocates the arrays that findViewById fills
        // and setListener walks. findViewById also reads mac and vip_status, which initData needs.
        loadViewLayout();
        findViewById();
        setListener();

        // The request is skipped only when both extras are missing; then a toast is shown and
        // nothing plays.
        if (id == null && type == null) {
            Utils.showToast("网络加载失败，请检查网络后再试！", PlayVideo.this, Toast.LENGTH_SHORT);
        } else {
            initData(id, type);
        }
    }

    /**
     * Description:请求数据
     */
    private void initData(String id, String type) {
        // Stores the id so collectionData acts on the course now shown, even when the load comes
        // from a list or recommendation click.
        this.id = id;
        loadingShow();
        // Advert state from the previous course is cleared here, so only this response's adverts
        // decide what plays.
        isAdvertising = 0;
        advertUrl = null;
        advertUrlEnd = null;
        advertUrlStar = null;
        subscriptImage = null;
        stop_tv = null;
        // Requests the course detail with the device MAC, API version 2 and the app's channel
        // name; the callbacks update the views directly.
        OkHttpUtils.get()
                .url("http://api.course-service.example/course/get")
                .addParams("id", id + "")
                .addParams("type", type)
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .addParams("source", Utils.getChannelName(getApplicationContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only hides the loader and shows a toast; nothing here
                        // stops a video that is already playing.
                        loadinghide();
                        Utils.showToast("网络加载失败，请检查网络后再试！", PlayVideo.this, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code 0 means success; any other code shows a toast and the dialog whose
                        // only button ends the activity.
                        coursesBean = new Gson().fromJson(response, CoursesBean.class);
                        if (coursesBean.getCode() == 0) {
                            if (coursesBean.getData() != null) {

                                // The favourite flag sets both the label and the background, and
                                // onFocusChange and onClick later read the label text back as the
                                // favourite state.
                                if (coursesBean.getData().getCourse().getIs_favorite() == 1) {
                                    collection_ll.setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                                    tv_collection.setText("取消收藏");
                                } else {
                                    tv_collection.setText("收藏");
                                    collection_ll.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                                }
                                video_title.setText(coursesBean.getData().getCourse().getCourse_name());
                                video_text.setText(coursesBean.getData().getCourse().getDescription());
                                tv_baby.setText(coursesBean.getData().getCategory().getTitle());
                                // Each advert entry is matched by type: 4 is a corner image, 3 a
                                // pause image, 2 an end-roll video and 1 a pre-roll video. An
                                // image view is hidden only while no earlier entry of its type was
                                // found, so a later entry of another type cannot hide an advert
                                // that is already loaded.
                                for (int i = 0; i < coursesBean.getData().getAdvert().size(); i++) {

                                    if (coursesBean.getData().getAdvert().get(i).getType() == 4 && !"".equals(coursesBean.getData().getAdvert().get(i).getImage())) {
                                        Glide.with(getApplicationContext()).load(coursesBean.getData().getAdvert().get(i).getImage())
                                                .placeholder(R.drawable.home1).fitCenter()
                                                .into(advertising_subscript_iv);
                                        subscriptImage = "1";
                                    } else if (subscriptImage == null) {
                                        subscriptImage = null;
                                        advertising_subscript.setVisibility(View.GONE);
                                    }
                                    if (coursesBean.getData().getAdvert().get(i).getType() == 3 && !"".equals(coursesBean.getData().getAdvert().get(i).getImage())) {
                                        Glide.with(getApplicationContext()).load(coursesBean.getData().getAdvert().get(i).getImage())
                                                .placeholder(R.drawable.home1).fitCenter()
                                                .into(advertising_stop_iv);
                                        stop_tv = "1";
                                    } else if (stop_tv == null) {
                                        advertising_stop.setVisibility(View.GONE);
                                        advertising_stop_tv.setVisibility(View.GONE);
                                    }
                                    // A later entry of the same type overwrites the URL, so the
                                    // last one in the list wins.
                                    if (coursesBean.getData().getAdvert().get(i).getType() == 2 && coursesBean.getData().getAdvert().get(i).getVideo_url() != null) {
                                        advertUrlEnd = coursesBean.getData().getAdvert().get(i).getVideo_url();
                                        isAdvertisingEnd = 2;
                                    }
                                    if (coursesBean.getData().getAdvert().get(i).getType() == 1 && coursesBean.getData().getAdvert().get(i).getVideo_url() != null) {
                                        isAdvertising = 1;

                                        advertUrlStar = coursesBean.getData().getAdvert().get(i).getVideo_url();
                                    }
                                }
                                // 判断vip状态
                                if (vip_status == 1) {
                                    advertisingPlay = false;
                                    initVideo(coursesBean.getData().getVideo().getUrl());
                                } else {
                                    advertisingPlay = true;

                                    // With both adverts, a just-finished main video (isVideo)
                                    // makes the end-roll play first with isStartEnd set. Its
                                    // completion reloads this course, and that second pass, with
                                    // isVideo now false, plays the pre-roll. Example: a list of 3
                                    // at nums 0. The main video ends, nums becomes 1 and list[1]
                                    // loads. The end-roll plays, list[1] loads again, and then its
                                    // pre-roll and its video play.
                                    if (isAdvertising == 1 && isAdvertisingEnd == 2) {
                                        if (isVideo) {
                                            isVideo = false;
                                            isStartEnd = true;
                                            advertisingPlayVideo(advertUrlEnd, coursesBean.getData().getVideo().getUrl());
                                        } else {
                                            advertisingPlayVideo(advertUrlStar, coursesBean.getData().getVideo().getUrl());
                                        }
                                    } else if (isAdvertising == 1 && advertUrlStar != null) {
                                        advertisingPlayVideo(advertUrlStar, coursesBean.getData().getVideo().getUrl());

                                    } else if (isAdvertisingEnd == 2 && advertUrlEnd != null) {
                                        // With only an end-roll, the first course (nums 0) starts
                                        // without it. A course reached by auto-advance plays the
                                        // end-roll first, and when isStartEnd is false its
                                        // completion starts videoUrl through initVideo.
                                        if (nums == 0) {
                                            initVideo(coursesBean.getData().getVideo().getUrl());
                                        } else {
                                            advertisingPlayVideo(advertUrlEnd, coursesBean.getData().getVideo().getUrl());
                                        }

                                    } else {

                                        // Without adverts, the video starts only for a non-null,
                                        // non-empty URL; otherwise nothing plays.
                                        if (!"".equals(coursesBean.getData().getVideo().getUrl()) && coursesBean.getData().getVideo().getUrl() != null) {
                                            initVideo(coursesBean.getData().getVideo().getUrl());
                                        }
                                    }
                                }

                                // The course list and the recommendations are rebuilt on every
                                // load, including auto-advance and list clicks.
                                setListData(coursesBean);
                                getRecommendData(coursesBean.getData().getCourse().getTags());

                            }
                        } else {
                            Utils.showToast("请求数据出错", PlayVideo.this.getApplicationContext(), Toast.LENGTH_SHORT);
                            ShowDialog();
                        }


                    }
                });
    }

    /**
     * Builds a dialog with one button that finishes the activity; initData shows it when the
     * course request returns a non-zero code.
     */
    protected void ShowDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("播放失败");
        dialog.setMessage("视频错误或视频内容不存在！");
        dialog.setPositiveButton("退出播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialog.show();
    }

    private void getRecommendData(String tags) {
        // Asks for the first page of five courses sharing the tags, but only four tiles exist, so
        // at most four are shown. Request failures are ignored and the tiles keep what they
        // showed.
        OkHttpUtils.get()
                .url("http://api.course-service.example/course/search_by_tag")
                .addParams("page", "1")
                .addParams("page_size", "5")
                .addParams("tags", tags)
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        searchBean = new Gson().fromJson(response, SearchByTagBean.class);
                        // The corner transform, with a radius of 8 dp converted to pixels, is
                        // built once and reused for every later response.
                        if (transformation == null) {
                            transformation = new CornerTransform(PlayVideo.this, CornerTransform.dip2px(PlayVideo.this, 8));
                        }
                        transformation.setExceptCorner(false, false, false, false);
                        RequestOptions options = new RequestOptions().error(R.drawable.home1)
                                .placeholder(R.drawable.home1)
                                .transforms(transformation);
                        if (searchBean != null) {
                            // For 5 results the first branch fills tiles 0 to 3; for 3 results the
                            // second fills tiles 0 to 2 and does not touch tile 3.
                            if (searchBean.getData().getList().size() > 4) {
                                for (int i = 0; i < 4; i++) {
                                    mv_fls[i].setVisibility(View.VISIBLE);
                                    Glide.with(PlayVideo.this)
                                            .asBitmap()
                                            .load(searchBean.getData().getList().get(i).getImage())
                                            .apply(options)
                                            .into(mv_typeLogs[i]);
                                    // Both label variants get the same title, so focus only
                                    // changes which of the two is visible.
                                    play_tv[i].setText(searchBean.getData().getList().get(i).getTitle());
                                    play_tv_on[i].setText(searchBean.getData().getList().get(i).getTitle());
                                }
                            } else {
                                for (int i = 0; i < searchBean.getData().getList().size(); i++) {
                                    mv_fls[i].setVisibility(View.VISIBLE);
                                    Glide.with(PlayVideo.this)
                                            .asBitmap()
                                            .load(searchBean.getData().getList().get(i).getImage())
                                            .apply(options)
                                            .into(mv_typeLogs[i]);

                                    play_tv[i].setText(searchBean.getData().getList().get(i).getTitle());
                                    play_tv_on[i].setText(searchBean.getData().getList().get(i).getTitle());
                                }
                            }

                        }

                    }
                });
    }

    /**
     * Uses an outer TvRecyclerView with one row whose layout holds a nested TvRecyclerView of the
     * course's list, bound through ListAdapter; the outer listeners are empty.
     */
    private void setListData(final CoursesBean coursesBean) {
        mRecyclerView.setAdapter(new CommonRecyclerViewAdapter(this) {

            @Override
            public int getItemCount() {
                return 1;
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_nested_recyclerview;
            }

            @Override
            public void onBindItemHolder(CommonRecyclerViewHolder holder, final Object item, int position) {
                TvRecyclerView recyclerView = (TvRecyclerView) holder.getHolder().getView(R.id.list);
                ListAdapter listAdapter = new ListAdapter(getApplicationContext());
                listAdapter.setDatas(coursesBean.getData().getList());
                recyclerView.setSpacingWithMargins(5, 20);
                recyclerView.setAdapter(listAdapter);
                recyclerView.setSelectedItemAtCentered(true);
                recyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
                    @Override
                    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

                    }

                    @Override
                    public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int positon) {

                    }

                    @Override
                    public void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int positon) {
                        // Clicking a list entry loads that course in place through initData; nums
                        // is not changed here, so auto-advance continues from its earlier index.
                        initData(coursesBean.getData().getList().get(positon).getId() + "",
                                coursesBean.getData().getList().get(positon).getType());
                    }
                });
            }
        });

        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int positon) {
            }

            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int positon) {

            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

    }

    /**
     * The ids do not match the array indexes: play_fl_5 and play_fl_6 go to indexes 4 and 5, and
     * play_iv_5 goes to index 4. onFocusChange, onClick and onWindowFocusChanged rely on this
     * mapping.
     */
    protected void findViewById() {
        mv_fls[0] = (FrameLayout) findViewById(R.id.play_fl_0);
        mv_fls[1] = (FrameLayout) findViewById(R.id.play_fl_1);
        mv_fls[2] = (FrameLayout) findViewById(R.id.play_fl_2);
        mv_fls[3] = (FrameLayout) findViewById(R.id.play_fl_3);
        mv_fls[4] = (FrameLayout) findViewById(R.id.play_fl_5);
        mv_fls[5] = (FrameLayout) findViewById(R.id.play_fl_6);

        mRecyclerView = (TvRecyclerView) findViewById(R.id.play_rv);
        mv_typeLogs[0] = (ImageView) findViewById(R.id.play_iv_0);

        mv_typeLogs[1] = (ImageView) findViewById(R.id.play_iv_1);
        mv_typeLogs[2] = (ImageView) findViewById(R.id.play_iv_2);
        mv_typeLogs[3] = (ImageView) findViewById(R.id.play_iv_3);
        mv_typeLogs[4] = (ImageView) findViewById(R.id.play_iv_5);

        video_title = (TextView) findViewById(R.id.video_title);
        video_text = (TextView) findViewById(R.id.video_text);
        play_tv[0] = (TextView) findViewById(R.id.play_tv_0);

        play_tv[1] = (TextView) findViewById(R.id.play_tv_1);
        play_tv[2] = (TextView) findViewById(R.id.play_tv_2);
        play_tv[3] = (TextView) findViewById(R.id.play_tv_3);
        play_tv_on[0] = (TextView) findViewById(R.id.play_tv_0_on);

        play_tv_on[1] = (TextView) findViewById(R.id.play_tv_1_on);
        play_tv_on[2] = (TextView) findViewById(R.id.play_tv_2_on);
        play_tv_on[3] = (TextView) findViewById(R.id.play_tv_3_on);
        tv_baby = (TextView) findViewById(R.id.tv_baby);
        tv_main_date = (TextView) findViewById(R.id.tv_main_date);

        tv_time = (TextView) findViewById(R.id.tv_main_time);
        // Starts the one-second clock loop; message 5 is handled by onMessage, which posts it
        // again, and onDestroy removes it.
        homeHandler.sendEmptyMessageDelayed(5, 1000);
        videoView = (MyVideoView) findViewById(R.id.video_view);
        tv_play_time = (TextView) findViewById(R.id.tv_play_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        lay_finish_bg = (RelativeLayout) findViewById(R.id.lay_finish_bg);
        btnPlayOrPause = (ImageButton) findViewById(R.id.btn_play_or_pause);
        btnRestartPlay = (ImageButton) findViewById(R.id.btn_restart_play);
        time_seekBar = (SeekBar) findViewById(R.id.time_seekBar);
        seekBar_all = (RelativeLayout) findViewById(R.id.seekBar_all);
        advertising_time_small = (TextView) findViewById(R.id.advertising_time_small);
        advertising_small = (LinearLayout) findViewById(R.id.advertising_small);

        full_top = (TextView) findViewById(R.id.full_top);
        full_bottom = (TextView) findViewById(R.id.full_bottom);
        full_left = (TextView) findViewById(R.id.full_left);
        full_right = (TextView) findViewById(R.id.full_right);
        full_advertisement = (TextView) findViewById(R.id.full_advertisement);
        advertising_time = (TextView) findViewById(R.id.advertising_time);
        advertising = (LinearLayout) findViewById(R.id.advertising);
        advertising_stop_tv = (TextView) findViewById(R.id.advertising_stop_tv);
        advertising_stop = (RelativeLayout) findViewById(R.id.advertising_stop);
        advertising_stop_iv = (ImageView) findViewById(R.id.advertising_stop_iv);
        advertising_subscript = (RelativeLayout) findViewById(R.id.advertising_subscript);
        advertising_subscript_iv = (ImageView) findViewById(R.id.advertising_subscript_iv);
        advertising_start = (TextView) findViewById(R.id.advertising_start);
        advertising_end = (TextView) findViewById(R.id.advertising_end);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        collection_ll = (LinearLayout) findViewById(R.id.collection_ll);
        play_fl_7 = (FrameLayout) findViewById(R.id.play_fl_7);
        // mac and vip_status are read once here, so initData keeps using the values from when the
        // screen opened.
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mac = userSharedPreferencesUtils.getMac();
        vip_status = userSharedPreferencesUtils.getVip_status();
        play_ll = (LinearLayout) findViewById(R.id.play_ll);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (mv_typeLogs[4] != null) {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            defaultDisplay.getSize(size);
            int width = 0;
            int height = 0;
            width = size.x;
            height = size.y;
            ViewGroup.LayoutParams layoutParams = full_bottom.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height - mv_typeLogs[4].getMeasuredHeight() - mv_fls[4].getTop() - mv_typeLogs[4].getTop();
            full_bottom.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams t = full_top.getLayoutParams();
            t.width = width;
            t.height = mv_fls[4].getTop() + mv_typeLogs[4].getTop();
            full_top.setLayoutParams(t);

            ViewGroup.LayoutParams l = full_left.getLayoutParams();
            l.width = mv_fls[4].getLeft() + mv_typeLogs[4].getTop();
            l.height = height;
            full_left.setLayoutParams(l);

            ViewGroup.LayoutParams r = full_right.getLayoutParams();
            r.width = width - mv_typeLogs[4].getMeasuredWidth() - mv_fls[4].getLeft() - mv_typeLogs[4].getTop();
            r.height = height;
            full_right.setLayoutParams(r);

        }
    }

    protected void setListener() {
        // The favourite tile and the play_fl_6 tile share this activity's click and focus handlers
        // with the cover images.
        play_fl_7.setOnFocusChangeListener(this);
        play_fl_7.setOnClickListener(this);
        mv_fls[5].setOnClickListener(this);
        mv_fls[5].setOnFocusChangeListener(this);
        for (int i = 0; i < mv_typeLogs.length; i++) {
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }

        for (int i = 0; i < play_tv.length; i++) {

            play_tv[i].setOnClickListener(this);
        }
        // The four recommendation tiles start hidden, and getRecommendData shows the ones it
        // fills.
        for (int i = 0; i < 4; i++) {
            mv_fls[i].setVisibility(View.GONE);
        }
        time_seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // p maps the view to a tile: 0 to 3 for recommendation covers, 6 for play_fl_6 and 7 for
        // the favourite tile. Any other view, including play_iv_5, falls to 0.
        int p = 0;
        switch (view.getId()) {
            case R.id.play_iv_0:
                p = 0;
                break;
            case R.id.play_iv_1:
                p = 1;
                break;
            case R.id.play_iv_2:
                p = 2;
                break;
            case R.id.play_iv_3:
                p = 3;
                break;
            case R.id.play_fl_6:
                p = 6;
                break;
            case R.id.play_fl_7:
                p = 7;
                // A favourited course keeps its favourite background whether or not the tile has
                // focus; otherwise focus switches between the highlighted and the plain
                // background.
                if (b) {
                    if (tv_collection.getText().toString().trim().equals("取消收藏")) {
                        collection_ll.setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                    } else {
                        collection_ll.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
                    }
                } else {
                    if (tv_collection.getText().toString().trim().equals("取消收藏")) {
                        collection_ll.setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                    } else {
                        collection_ll.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
                    }
                }
                break;
            default:
                p = 0;
                break;
        }
        // Gaining focus scales the frame up and shows the focused title; losing it scales the
        // frame back and restores the plain title.
        if (b) {
            if (p == 6) {
                showOnFocusTranslAnimation(mv_fls[5]);
            } else if (p == 7) {
                showOnFocusTranslAnimation(play_fl_7);
            } else {
                if (p < 4) {
                    showOnFocusTranslAnimation(mv_fls[p]);
                    play_tv_on[p].setVisibility(View.VISIBLE);
                    play_tv[p].setVisibility(View.GONE);
                }
            }
        } else {
            if (p == 6) {
                showLooseFocusTranslAinimation(mv_fls[5]);
            } else if (p == 7) {
                showLooseFocusTranslAinimation(play_fl_7);
            } else {
                if (p <= 3) {
                    play_tv_on[p].setVisibility(View.GONE);
                    play_tv[p].setVisibility(View.VISIBLE);
                    showLooseFocusTranslAinimation(mv_fls[p]);
                }
            }
        }
    }

    private void showOnFocusTranslAnimation(final View view) {
        // Grows the view from 1.0 to 1.14 over 280 ms, and the end listener chains a 180 ms settle
        // to 1.1, which gives an overshoot. animEffect is shared, so each call resets its
        // attributes before creating the animation.
        animEffect.setAttributs(1.0f, 1.14f, 1.0f, 1.14f, 280);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    private void showOnFocusEndTranslAnimation(View view) {
        // Settles from 1.14 to 1.1, the scale that showLooseFocusTranslAinimation starts shrinking
        // from.
        animEffect.setAttributs(1.14f, 1.1f, 1.14f, 1.1f, 180);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(anim);
    }

    private void showLooseFocusTranslAinimation(View view) {
        // Shrinks from 1.1 back to 1.0 over 200 ms; the listener is attached after the start and
        // does nothing.
        animEffect.setAttributs(1.1f, 1.0f, 1.1f, 1.0f, 200);
        Animation anim = animEffect.createAnimation();
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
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
    }

    protected void loadViewLayout() {

        // The array sizes match the lookups in findViewById, which must run after this.
        mv_fls = new FrameLayout[6];
        mv_typeLogs = new ImageView[5];
        animEffect = new ScaleAnimEffect();
        play_tv = new TextView[4];
        play_tv_on = new TextView[4];


    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // play_fl_6 and play_iv_5 share one flow. In fullscreen a click toggles pause for the
            // main video, or during an advert opens the login or VIP screen. In windowed mode it
            // enters fullscreen. For a logged-in user play_fl_6 opens OpenVIP, while play_iv_5
            // lets Utils.getChannel choose between two VIP screens.
            case R.id.play_fl_6:
                // The controls are hidden first; isVideoPlay shows the play button again, and the
                // seek bar is shown only for the main video.
                seekBar_all.setVisibility(View.GONE);
                btnPlayOrPause.setVisibility(View.GONE);
                if (full_top.getVisibility() == View.GONE) {
                    if (!advertisingPlay) {
                        seekBar_all.setVisibility(View.VISIBLE);
                        isVideoPlay(videoView.isPlaying(), key);
                    } else {
                        // 判断登录
                        if (userSharedPreferencesUtils.getLogin_status() == 0) {
                            Intent intent = new Intent(this, Login.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, OpenVIP.class);
                            startActivity(intent);
                        }
                    }

                } else {
                    // On entering fullscreen, the countdown follows the advert state: a pre-roll
                    // shows both start and end labels, and an end-roll shows only the end label
                    // with the next-episode text.
                    fullScreen = true;

                    advertising_small.setVisibility(View.GONE);
                    if (isAdvertising == 1) {
                        advertising.setVisibility(View.VISIBLE);
                        advertising_start.setVisibility(View.VISIBLE);
                        advertising_end.setVisibility(View.VISIBLE);

                    } else {
                        if (isAdvertisingEnd == 2) {
                            advertising.setVisibility(View.VISIBLE);
                            advertising_start.setVisibility(View.GONE);
                            advertising_end.setVisibility(View.VISIBLE);
                            advertising_end.setText(" 秒后进入下一集");
                        } else {
                            advertising.setVisibility(View.GONE);
                        }
                    }
                    // Hiding the four bands is what switches the screen to fullscreen, since
                    // full_top's visibility is the mode everywhere else.
                    full_top.setVisibility(View.GONE);
                    full_bottom.setVisibility(View.GONE);
                    full_left.setVisibility(View.GONE);
                    full_right.setVisibility(View.GONE);

                    // The corner advert appears only when one was loaded and no advert video is
                    // playing.
                    if (full_advertisement.getVisibility() == View.GONE && subscriptImage != null) {
                        advertising_subscript.setVisibility(View.VISIBLE);
                    } else {
                        advertising_subscript.setVisibility(View.GONE);
                    }
                    // With no advert video playing, the countdowns are hidden again, so the choice
                    // above only takes effect during an advert.
                    if (full_advertisement.getVisibility() == View.GONE) {
                        advertising_small.setVisibility(View.GONE);
                        advertising.setVisibility(View.GONE);


                    }

                }


                break;
            case R.id.play_fl_7:
                // The label and the background change at once, and the change is sent with
                // operation 1 to add and 0 to remove; the reply is not read.
                if (tv_collection.getText().toString().trim().equals("收藏")) {
                    collection_ll.setBackground(getResources().getDrawable(R.drawable.item_is_favorite_bg));
                    tv_collection.setText("取消收藏");
                    collectionData("1");
                } else {
                    tv_collection.setText("收藏");
                    collection_ll.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));

                    collectionData("0");
                }
                break;
            case R.id.play_iv_0:
                // Each cover loads the recommendation at its index through initData; searchBean
                // must already hold a list at least that long.
                initData(searchBean.getData().getList().get(0).getId() + "",
                        searchBean.getData().getList().get(0).getType());
                break;
            case R.id.play_iv_1:
                initData(searchBean.getData().getList().get(1).getId() + "",
                        searchBean.getData().getList().get(1).getType());
                break;
            case R.id.play_iv_2:
                initData(searchBean.getData().getList().get(2).getId() + "",
                        searchBean.getData().getList().get(2).getType());

                break;
            case R.id.play_iv_3:
                initData(searchBean.getData().getList().get(3).getId() + "",
                        searchBean.getData().getList().get(3).getType());
                break;
            case R.id.play_iv_5:
                seekBar_all.setVisibility(View.GONE);
                btnPlayOrPause.setVisibility(View.GONE);

                if (full_top.getVisibility() == View.GONE) {
                    if (!advertisingPlay) {
                        seekBar_all.setVisibility(View.VISIBLE);

                        isVideoPlay(videoView.isPlaying(), key);
                    } else {
                        // 判断登录
                        if (userSharedPreferencesUtils.getLogin_status() == 0) {
                            Intent intent = new Intent(this, Login.class);
                            startActivity(intent);
                        } else {
                            // 判断vip是否开通
                            if (Utils.getChannel(PlayVideo.this)) {
                                Intent intent = new Intent(this, CoocaaVIP.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, OpenVIP.class);
                                startActivity(intent);
                            }
                        }
                    }

                } else {
                    fullScreen = true;
                    advertising_small.setVisibility(View.GONE);
                    // Unlike the play_fl_6 branch, isAdvertising 2 (main video running) hides the
                    // countdown before the pre-roll and end-roll cases are checked.
                    if (isAdvertising == 2) {
                        advertising.setVisibility(View.GONE);

                    } else {
                        if (isAdvertising == 1) {
                            advertising.setVisibility(View.VISIBLE);
                            advertising_start.setVisibility(View.VISIBLE);
                            advertising_end.setVisibility(View.VISIBLE);
                        } else {

                            if (isAdvertisingEnd == 2) {
                                advertising.setVisibility(View.VISIBLE);
                                advertising_start.setVisibility(View.GONE);
                                advertising_end.setVisibility(View.VISIBLE);
                                advertising_end.setText(" 秒后进入下一集");

                            } else {
                                advertising.setVisibility(View.GONE);
                            }
                        }

                    }
                    full_top.setVisibility(View.GONE);
                    full_bottom.setVisibility(View.GONE);
                    full_left.setVisibility(View.GONE);
                    full_right.setVisibility(View.GONE);

                    if (full_advertisement.getVisibility() == View.GONE && subscriptImage != null) {
                        advertising_subscript.setVisibility(View.VISIBLE);
                    } else {
                        advertising_subscript.setVisibility(View.GONE);
                    }
                    if (full_advertisement.getVisibility() == View.GONE) {
                        advertising_small.setVisibility(View.GONE);
                        advertising.setVisibility(View.GONE);


                    }

                }


                break;
        }
    }

    private void collectionData(String operation) {
        // Sends the favourite change for the currently loaded course id; both callbacks are empty.
        advertUrl = null;
        OkHttpUtils.get()
                .url("http://api.course-service.example/user/favorite")
                .addParams("user_mac", mac)
                .addParams("course_id", id + "")
                .addParams("tv_user_id", "")
                .addParams("operation", operation)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loader is dismissed when the screen is left; the instance is kept, so loadingShow
        // can show it again.
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping playback and removing the progress runnable and the clock message keeps both
        // handlers from touching views after destruction.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        handler.removeCallbacks(runnable);
        homeHandler.removeMessages(5);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused, not stopped, so a later OK press in fullscreen can resume it through
        // isVideoPlay.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void onMessage(Message msg) {
        // Refreshes the clock and date labels and posts itself again one second later; only
        // message 5 is handled.
        if (msg != null && msg.what == 5) {
            tv_time.setText(Utils.getStringTime(":"));
            tv_main_date.setText(Utils.getStringData());
            homeHandler.sendEmptyMessageDelayed(5, 1000);
        }
    }

    /**
     * Forwards each message to onMessage; it is created with the activity on the main thread, so
     * the updates run there.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };

    protected String time(long millionSeconds) {
        // Formats a position with the pattern mm:ss, which has no hour field, unlike stringForTime
        // used for the total.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millionSeconds);
        return format.format(c.getTime());
    }

    /**
     * Ticks every 500 ms for the life of the activity, because it posts itself again whether or
     * not a video is playing. The prepared listeners remove it before posting, so only one loop
     * runs.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int i = videoView.getCurrentPosition();
                // Progress is in ms, because the seek bar's max is set to the duration.
                time_seekBar.setProgress(i);
                tv_play_time.setText(time(videoView.getCurrentPosition()));

                // The countdown is the seconds left in the current video: a duration of 15,000 ms
                // at position 4,300 ms gives 10. Both advert labels are updated even while the
                // main video plays.
                advertising_time_small.setText(((videoView.getDuration() - videoView.getCurrentPosition()) / 1000) + "");
                advertising_time.setText(" " + ((videoView.getDuration() - videoView.getCurrentPosition()) / 1000) + " ");
                loadinghide();
            }
            // longTime climbs from 0 to 120, and the next tick reports totalTime and resets it, so
            // the report comes every 121 × 500 ms, about once a minute.
            if (longTime == 120) {
                longTime=0;
                PlayerClient.getInstance().setTimeTick(Long.valueOf(totalTime));
            }else{
                longTime+=1;
            }
            handler.postDelayed(runnable, 500);
        }
    };

    /**
     * Description:初始化视频
     *
     * @param videoUrl
     */
    private void initVideo(String videoUrl) {
        // isAdvertising 2 marks the main video as running, which the key and click handlers read
        // to hide the advert countdowns.
        isAdvertising = 2;

        // The corner advert comes back only in fullscreen and only if one was loaded.
        if (full_top.getVisibility() == View.GONE && subscriptImage != null) {
            advertising_subscript.setVisibility(View.VISIBLE);
        }
        advertising_small.setVisibility(View.GONE);
        advertising.setVisibility(View.GONE);
        // Describes the course to PlayerClient before the data source is set; the category id and
        // titles come from the current coursesBean.
        PlayerClient.getInstance().setVideoDisc(new PlayerClientBean(
                coursesBean.getData().getCategory().getId() + "",
                "1",
                coursesBean.getData().getCourse().getCourse_name(),
                10,
                coursesBean.getData().getCategory().getTitle(),
                10));
        full_advertisement.setVisibility(View.GONE);
        // Clearing advertisingPlay allows seeking and pausing for the main video.
        advertisingPlay = false;
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        PlayerClient.getInstance().setPlayDataSource(videoUrl, 0L);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                PlayerClient.getInstance().setOnPrepared(0L);
                //监听Seek跳转完成事件
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        videoView.start();


                        PlayerClient.getInstance().seekTo(setSeekBar, mediaPlayer.getCurrentPosition());
                        setSeekBar = 0;
                        loadinghide();

                    }
                });

                // The duration is known only once the video is prepared, so the total label, the
                // seek bar max and the progress loop are set up here.
                totalTime = videoView.getDuration();
                tv_total_time.setText(stringForTime(totalTime));
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 0);
                time_seekBar.setMax(videoView.getDuration());
                videoView.start();
                PlayerClient.getInstance().start();
                loadinghide();

            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                PlayerClient.getInstance().setOnCompletion(mp.getCurrentPosition());
                // The Timer runs on its own thread, so the work goes back through runOnUiThread
                // before views or initData are touched.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isVideo tells the next initData response that a main video just
                                // finished, which selects the end-roll when the course has both
                                // adverts.
                                isVideo = true;

                                // 还有下一集则播放下一集，否则重新播放当前视频
                                if (nums + 1 < coursesBean.getData().getList().size()) {
                                    // With a list of 3 and nums 0, completions load entries 1 and
                                    // then 2; after entry 2, the check 3 < 3 fails and the current
                                    // video restarts.
                                    nums = nums + 1;
                                    initData(coursesBean.getData().getList().get(nums).getId() + "",
                                            coursesBean.getData().getList().get(nums).getType());
                                } else {
                                    isVideoPlay(videoView.isPlaying(), 1);


                                }
                            }
                        });
                    }
                }, 0);

            }

        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and calls
        // no completion listener; playback stops after the report.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PlayerClient.getInstance().setErrorLogCatch(what + "", "播放器错误日志上报", mp.getCurrentPosition());
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Every info event is reported; buffering start and end show and hide the loader,
                // and returning false leaves the default handling in place.
                PlayerClient.getInstance().setOnInfo(what);
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        loadingShow();

                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        loadinghide();
                        timeseekBarGone();
                        break;

                }
                return false;
            }
        });
    }

    private void isVideoPlay(boolean isVideoPlay, int mode) {
        // Mode 0 toggles. A playing video is paused, and the play icon and any pause advert are
        // shown. A paused one resumes with the pause icon, and the icon and seek bar hide after
        // two seconds. Mode 1 reloads the current course's main video through initVideo.
        switch (mode) {
            case 0:
                if (isVideoPlay) {
                    btnPlayOrPause.setBackground(getResources().getDrawable(R.drawable.icon_player));
                    btnPlayOrPause.setVisibility(View.VISIBLE);
                    if (stop_tv != null) {
                        advertising_stop.setVisibility(View.VISIBLE);
                        advertising_stop_tv.setVisibility(View.VISIBLE);
                    }

                    PlayerClient.getInstance().pause();
                    videoView.pause();
                } else {
                    advertising_stop.setVisibility(View.GONE);
                    advertising_stop_tv.setVisibility(View.GONE);
                    btnPlayOrPause.setBackground(getResources().getDrawable(R.drawable.icon_pause));
                    btnPlayOrPause.setVisibility(View.VISIBLE);
                    // The progress loop is restarted so the labels update right away on resume.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 0);
                    videoView.start();
                    time_seekBar.setMax(videoView.getDuration());
                    timeGone();
                    timeseekBarGone();
                }
                break;
            case 1:
                loadingShow();

                initVideo(coursesBean.getData().getVideo().getUrl());
                btnRestartPlay.setVisibility(View.GONE);
                lay_finish_bg.setVisibility(View.GONE);
                key = 0;
                break;
        }

    }

    private void timeseekBarGone() {
        // Each call posts its own 2-second hide on a new Handler; calls made earlier are not
        // cancelled.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                seekBar_all.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    private void timeGone() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                btnPlayOrPause.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * Shared by stringForTime; the Formatter appends into mFormatBuilder, which is why the builder
     * is cleared before each use.
     */
    StringBuilder mFormatBuilder = new StringBuilder();
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    private String stringForTime(int timeMs) {
        // Example: 3,725,000 ms gives 3725 s, that is 5 seconds, 2 minutes and 1 hour, so the text
        // is 1:02:05; 95,000 ms gives 01:35 with no hour part.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, including those passed on to super, first marks the next seek as key-driven
        // and hides the seek bar and the play button.
        setSeekBar = 1;
        seekBar_all.setVisibility(View.GONE);
        btnPlayOrPause.setVisibility(View.GONE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_MUTE:

                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BACK: // 返回键
                // Back in fullscreen removes one layer per press: first a pause advert, then a
                // corner advert, and then the bands are shown to return to windowed mode. Back in
                // windowed mode finishes the activity.
                if (full_top.getVisibility() == View.GONE) {
                    // When leaving fullscreen, the small countdown is shown while a pre-roll or
                    // end-roll state is set, and both countdowns are hidden once the main video
                    // runs.
                    if (isAdvertising ==2) {
                        advertising_small.setVisibility(View.GONE);
                        advertising.setVisibility(View.GONE);

                    } else {
                        if(isAdvertising == 1||isAdvertisingEnd ==2){
                            advertising_small.setVisibility(View.VISIBLE);
                            advertising.setVisibility(View.GONE);
                        }else{
                            advertising_small.setVisibility(View.GONE);
                            advertising.setVisibility(View.GONE);
                        }

                    }
                    if (advertising_stop.getVisibility() == View.VISIBLE) {
                        advertising_stop.setVisibility(View.GONE);
                        advertising_stop_tv.setVisibility(View.GONE);
                        // Closing the pause advert leaves the play button on screen.
                        btnPlayOrPause.setVisibility(View.VISIBLE);
                    } else {

                        if (advertising_subscript.getVisibility() == View.VISIBLE) {
                            advertising_subscript.setVisibility(View.GONE);
                        } else {
                            advertising.setVisibility(View.GONE);
                            full_top.setVisibility(View.VISIBLE);
                            full_bottom.setVisibility(View.VISIBLE);
                            full_left.setVisibility(View.VISIBLE);
                            full_right.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    finish();
                }

                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                // In fullscreen, up and down are consumed so focus cannot move behind the video;
                // in windowed mode, returning false lets normal focus navigation go on.
                return full_top.getVisibility() == View.GONE;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return full_top.getVisibility() == View.GONE;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (full_top.getVisibility() == View.GONE) {
                    if (!advertisingPlay) {
                        seekBar_all.setVisibility(View.VISIBLE);
                        if (videoView.getCurrentPosition() > 4) {
                            // The seek ends in onSeekComplete, which starts playback again and,
                            // for the main video, reports the seek with setSeekBar 1.
                            videoView.seekTo(videoView.getCurrentPosition() - 2000);
                        }
                        timeseekBarGone();
                    }

                    return true;
                } else {

                    return super.onKeyDown(keyCode, event);
                }

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (full_top.getVisibility() == View.GONE) {
                    if (!advertisingPlay) {
                        seekBar_all.setVisibility(View.VISIBLE);

                        videoView.seekTo(videoView.getCurrentPosition() + 2000);
                        timeseekBarGone();
                    }
                    return true;
                } else {


                    return super.onKeyDown(keyCode, event);

                }

            case KeyEvent.KEYCODE_SETTINGS:
                return super.onKeyDown(keyCode, event);
            // ENTER has no body of its own and falls through to the centre-key handling.
            case KeyEvent.KEYCODE_ENTER:

            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (full_top.getVisibility() == View.GONE) {
                    if (!advertisingPlay) {

                        seekBar_all.setVisibility(View.VISIBLE);

                        // With key 0 this pauses or resumes. During an advert it sends a
                        // logged-out user to Login and a logged-in user to a VIP screen chosen by
                        // Utils.getChannel.
                        isVideoPlay(videoView.isPlaying(), key);
                    } else {
                        // 判断登录
                        if (userSharedPreferencesUtils.getLogin_status() == 0) {
                            Intent intent = new Intent(this, Login.class);
                            startActivity(intent);
                        } else {
                            // 判断vip是否开通
                            if (Utils.getChannel(PlayVideo.this)) {
                                Intent intent = new Intent(this, CoocaaVIP.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, OpenVIP.class);
                                startActivity(intent);
                            }
                        }
                    }

                    return true;
                } else {


                    return super.onKeyDown(keyCode, event);
                }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void advertisingPlayVideo(final String advertUrl,
                                      final String videoUrl) {
        // Plays advertUrl and then hands over to videoUrl, or, after an end-roll, reloads the list
        // entry at nums. full_advertisement marks that an advert is playing.
        full_advertisement.setVisibility(View.VISIBLE);
        seekBar_all.setVisibility(View.GONE);
        if (full_top.getVisibility() == View.GONE) {
            advertising_small.setVisibility(View.GONE);
            advertising.setVisibility(View.VISIBLE);
            // In fullscreen the next-episode text appears on the end-roll pass; a pre-roll shows
            // both start and end labels with plain seconds.
            if (isAdvertisingEnd == 2 && !isVideo && isStartEnd) {

                advertising_start.setVisibility(View.GONE);
                advertising_end.setVisibility(View.VISIBLE);
                if (advertUrl.equals(advertUrlEnd)) {
                    advertising_end.setText(" 秒后进入下一集");
                } else {
                    advertising_end.setText(" 秒");
                }
            } else if (isAdvertising == 1) {
                advertising_start.setVisibility(View.VISIBLE);
                advertising_end.setVisibility(View.VISIBLE);
                advertising_end.setText(" 秒");
            } else {
                if (isAdvertisingEnd == 2) {
                    advertising_start.setVisibility(View.GONE);
                    advertising_end.setVisibility(View.VISIBLE);
                    advertising_end.setText(" 秒后进入下一集");
                }
            }

        } else {
            // In windowed mode only the small countdown is shown.
            advertising_small.setVisibility(View.VISIBLE);
            advertising.setVisibility(View.GONE);
        }

        Uri uri = Uri.parse(advertUrl);
        videoView.setVideoURI(uri);
        // These listeners take the place of the ones set by initVideo, and initVideo sets its own
        // again later; nothing here reports to PlayerClient.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                //监听Seek跳转完成事件
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        setSeekBar = 0;
                        videoView.start();
                        loadinghide();

                    }
                });
                // The progress loop drives the advert countdown labels, so it is restarted once
                // the advert is prepared.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 0);
                videoView.start();
                loadinghide();
            }
        });

        // Runs when the advert completes and, through the error listener below, when it fails.
        final MediaPlayer.OnCompletionListener advertisingDone = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                full_advertisement.setVisibility(View.GONE);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                advertising_small.setVisibility(View.GONE);
                                advertising.setVisibility(View.GONE);
                                // After an end-roll the list entry at nums is reloaded, with the
                                // bounds check guarding that index; otherwise the saved main URL
                                // starts through initVideo.
                                if (isStartEnd) {
                                    if (nums < coursesBean.getData().getList().size()) {
                                        initData(coursesBean.getData().getList().get(nums).getId() + "",
                                                coursesBean.getData().getList().get(nums).getType());
                                        isStartEnd = false;
                                    }
                                } else {
                                    initVideo(videoUrl);
                                }

                            }
                        });
                    }
                }, 0);
            }

        };
        videoView.setOnCompletionListener(advertisingDone);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // an advert that fails to play is passed over as if it had ended
                advertisingDone.onCompletion(mp);
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Same buffering handling as initVideo, without reporting to PlayerClient.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        loadingShow();

                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        loadinghide();
                        timeseekBarGone();
                        break;

                }
                return false;
            }
        });
    }

    private void loadingShow() {
        // Reuses one dialog; loadinghide keeps it for the next show, while onPause dismisses it.
        if (shapeLoadingDialog == null) {
            shapeLoadingDialog = new ShapeLoadingDialog(this);
        }
        shapeLoadingDialog.show();
    }

    private void loadinghide() {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.hide();
        }

    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only a released drag seeks, and only while a video plays. Progress is in ms because
            // the max is the duration, and setSeekBar 2 marks the seek as a drag for the report in
            // onSeekComplete.
            int progress = seekBar.getProgress();
            if (videoView.isPlaying()) {
                setSeekBar = 2;
                videoView.seekTo(progress);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

}
