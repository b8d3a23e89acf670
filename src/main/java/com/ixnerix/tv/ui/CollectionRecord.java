/*
 * Shows the user's favourites for a chosen time range in a four-column grid and lets each one be
 * opened or deleted. init builds the views, starts a once-a-second clock through homeHandler,
 * refreshes the user profile and fetches the range "today". Clicking a row of the time list
 * recomputes startTime and endTime and fetches again through initData. The MENU key puts
 * hisAdapter into delete mode, where a grid click calls collectionData to remove the row once the
 * server confirms, and BACK leaves that mode. getUserData writes profile data to
 * UserSharedPreferencesUtils, and that data drives the VIP label and the login area.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dangbei.edeviceid.LogUtil;
import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.CollectionAdapter;
import com.ixnerix.tv.model.adapter.TimeRecordAdapter;
import com.ixnerix.tv.model.bean.CollectionListBean;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.TimeRecordBean;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CollectionRecord extends Activity {

    /**
     * Value read by getMac in init and sent as user_mac on every request this screen makes.
     */
    private String mac;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    private TvRecyclerView timeRecyclerView;
    private TvRecyclerView hisRecyclerView;
    private TimeRecordAdapter timeAdapter;
    private CollectionAdapter hisAdapter;
    /**
     * Rows of the time list. Index 0 is flagged selected to match the range init fetches first,
     * and the click switch relies on the order 0, 1, 2.
     */
    private List<TimeRecordBean> times=new ArrayList<>();
    /**
     * Rows of the current grid. Each initData reply replaces it, a confirmed delete shrinks it in
     * place, and collectionData looks its row up here by position.
     */
    private List<CollectionListBean.DataBean.ListBean> datas = new ArrayList<>();

    /**
     * Last parsed range reply. It is null after a reply that Gson turns into null, and then grid
     * clicks do nothing until a later reply parses.
     */
    private CollectionListBean collectionListBean;
    private long timecurrentTimeMillis;
    private TextView tv_time;
    private TextView tv_main_date;
    private Handler homeHandler;
    private LinearLayout search,vip,historical;
    public LinearLayout user_login;
    private ImageView search_iv,vip_iv,login_iv,login,historical_iv;
    private TextView search_tv,vip_tv,historical_tv;
    private LinearLayout user_login_iv;
    /**
     * Underline of the time row clicked last. It stays null until the first click, which clears
     * the row shown as selected at start through the list's first child instead.
     */
    private TextView screeningLine;
    /**
     * Scratch values for the range maths: end_times holds a formatted date, and end_time holds the
     * stamp parsed back from it.
     */
    private String end_times;
    private String end_time;
    /**
     * Current range in whole seconds, as strings. It is kept so that a delete that empties the
     * grid can fetch the same range again.
     */
    private String startTime ;
    private String endTime;
    private ImageView empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collection_new);
        init();
    }

    private void init() {

        // Created before findViewById, which posts the first clock tick to it; every message is
        // handed to onMessage.
        homeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onMessage(msg);
            }
        };

        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mac = userSharedPreferencesUtils.getMac();
        userSharedPreferencesUtils.getToken();

        // Order matters: loadViewLayout creates hisAdapter, and findViewById binds the views that
        // setListener and the getUserData reply then use.
        loadViewLayout();
        findViewById();
        setListener();

        getUserData();

        // Range "today": end_time starts as "9999999999", so a failed parse gives a startTime of
        // 9999999. Otherwise the current time is formatted by Utils.stampToDate and parsed back by
        // Utils.dateToStamp, and the result is divided by 1000 like a millisecond value.
        timecurrentTimeMillis = System.currentTimeMillis();
        end_time = "9999999999";
        end_times = Utils.stampToDate(timecurrentTimeMillis);
        try {
            end_time = Utils.dateToStamp(end_times);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both bounds become seconds. A stamp of 86400000 gives startTime "86400", while endTime
        // is the raw current time in seconds, not round-tripped.
        startTime = ""+Long.valueOf(end_time)/1000;
        endTime = ""+timecurrentTimeMillis/1000;

        initData(startTime,endTime);
    }

    protected void loadViewLayout() {

        timeRecyclerView = (TvRecyclerView) findViewById(R.id.time_recyclerview);
        hisRecyclerView = (TvRecyclerView) findViewById(R.id.historial_recyclerview);
        empty = (ImageView) findViewById(R.id.historial_empty);

        //收藏
        hisRecyclerView.setSpacingWithMargins(10, 10);
        // Four items per row; the grid stays empty until the first initData reply arrives.
        hisRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        hisAdapter = new CollectionAdapter();
        hisRecyclerView.setAdapter(hisAdapter);

        //Time
        times.add(new TimeRecordBean("今天",true));
        times.add(new TimeRecordBean("一周内",false));
        times.add(new TimeRecordBean("更早",false));
        timeAdapter = new TimeRecordAdapter();
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeRecyclerView.setAdapter(timeAdapter);
        timeAdapter.setNewInstance(times);

        // Only clicks are handled. A click moves the underline to the clicked row and refetches
        // the grid for that row's range; selection alone changes nothing.
        timeRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The previous underline is hidden first. On the first click it is found through
                // the list's first child, and any failure there is printed and ignored, so the new
                // underline is still shown.
                if (screeningLine!=null) {
                    screeningLine.setVisibility(View.GONE);
                }else {
                    try {
                        parent.getChildAt(0).findViewById(R.id.screening_line).setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                screeningLine = (TextView) itemView.findViewById(R.id.screening_line);
                screeningLine.setVisibility(View.VISIBLE);
                // Each click reads the clock afresh, so the ranges are relative to the click time,
                // not to when the screen opened.
                timecurrentTimeMillis = System.currentTimeMillis();

                switch (position){
                    // Same computation as init: from the round-tripped current time, or 9999999
                    // seconds if parsing fails, up to now in seconds.
                    case 0:
                        end_time = "9999999999";
                        end_times = Utils.stampToDate(timecurrentTimeMillis);

                        try {
                            end_time = Utils.dateToStamp(end_times);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        startTime = ""+Long.valueOf(end_time)/1000;
                        endTime = ""+timecurrentTimeMillis/1000;
                        initData(startTime,endTime);
                        break;
                    // One week: 7 * 24 * 60 * 60 * 1000 = 604800000 ms, computed in int and within
                    // its range, is taken off the current time. If the first parse throws, the
                    // second is skipped and both bounds stay "0", so the request asks for 0 to 0.
                    case 1:
                        end_time = "0";
                        end_times = Utils.stampToDate(timecurrentTimeMillis);

                        String end_timess = Utils.stampToDate(timecurrentTimeMillis - 7 * 24 * 60 * 60 * 1000);
                        String startTimess = "0";
                        try {
                            startTimess = Utils.dateToStamp(end_timess);
                            end_time = Utils.dateToStamp(end_times);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        startTime = ""+Long.valueOf(startTimess)/1000;
                        endTime = ""+Long.valueOf(end_time)/1000;

                        initData(startTime,endTime);
                        break;
                    // Earlier: from 0 up to the round-tripped time one week ago; if parsing fails,
                    // endTime is "0" as well.
                    case 2:
                        end_time = "0";
                        end_times = Utils.stampToDate(timecurrentTimeMillis - 7 * 24 * 60 * 60 * 1000);

                        try {
                            end_time = Utils.dateToStamp(end_times);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        startTime = "0";
                        endTime = ""+Long.valueOf(end_time)/1000;
                        initData(startTime,endTime);
                        break;
                }

            }
        });

        // A grid click deletes while delete mode is on and otherwise opens MyVideoPlay. Nothing
        // happens until a range reply has been parsed.
        hisAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (null != collectionListBean) {
                    if (hisAdapter.getDelete()) {
                        collectionData(hisAdapter.getData().get(position).getId() + "", position);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), MyVideoPlay.class);
                        // id and type come from the last parsed reply's list at the clicked
                        // position, so that list must still line up with the rows shown.
                        intent.putExtra("id", collectionListBean.getData().getList().get(position).getId() + "");
                        intent.putExtra("type", collectionListBean.getData().getList().get(position).getType());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Asks the server to drop one favourite of this user, sending the given id as course_id. Only
     * a reply code of 0 removes the row. A null parse, any other code, or a network error shows
     * just the failure toast and leaves the grid unchanged.
     */
    private void collectionData(String id,int position) {
        // The row itself, since an earlier delete may move it before the reply comes.
        final CollectionListBean.DataBean.ListBean item = datas.get(position);
        OkHttpUtils.get()
                .url("http://api.tvapp.example/user/favorite")
                .addParams("user_mac",mac)
                .addParams("course_id",id + "")//视频ID
                .addParams("tv_user_id",  "")
                .addParams("operation", "0")  //0删除
                .addParams("v","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CollectionRecord.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only the reply's code is read; its data is empty.
                        PersonalBean reply = new Gson().fromJson(response, PersonalBean.class);
                        // Gson yields null for an empty body, and that is treated as a failure
                        // like any non-zero code.
                        if (reply == null || reply.getCode() != 0) {
                            Toast.makeText(CollectionRecord.this, "删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // remove(Object) drops the first element equal to item. If rows remain the
                        // adapter is told to redraw; if none remain, the current range is fetched
                        // again so the else branch of initData shows the empty image.
                        datas.remove(item);
                        if (hisAdapter.getData().size() > 0){
                            hisAdapter.notifyDataSetChanged();
                        }else {
                            initData(startTime,endTime);
                        }
                        Toast.makeText(CollectionRecord.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

//    显示当前时间
    protected void findViewById() {
        // This no-argument method overloads Activity.findViewById(int), which it calls for each
        // view. It binds the header views and starts the clock: the first tick is posted one
        // second later, and onMessage re-posts each one after that.
        tv_time = (TextView) findViewById(R.id.tv_main_time);
        tv_main_date = (TextView) findViewById(R.id.tv_main_date);
        homeHandler.sendEmptyMessageDelayed(5, 1000);

        user_login = (LinearLayout) findViewById(R.id.user_login);
        login = (ImageView) findViewById(R.id.login);
        login_iv = (ImageView) findViewById(R.id.login_iv);
        user_login_iv = (LinearLayout) findViewById(R.id.user_login_iv);

        search = (LinearLayout) findViewById(R.id.search);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        search_tv = (TextView) findViewById(R.id.search_tv);

        vip = (LinearLayout) findViewById(R.id.vip);
        vip_iv = (ImageView) findViewById(R.id.vip_iv);
        vip_tv = (TextView) findViewById(R.id.vip_tv);

        historical = (LinearLayout) findViewById(R.id.historical);
        historical_iv = (ImageView) findViewById(R.id.historical_iv);
        historical_tv = (TextView) findViewById(R.id.historical_tv);
    }

    //    监听
    protected void setListener() {

//        历史
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CollectionRecord.this,HistoricalRecordNew.class));
            }
        });
        // Every focus listener below swaps to the focused icon and turns the label white on focus.
        // On blur it restores the plain icon and screening_text_color.
        historical.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history_onfocus));
                    historical_tv.setTextColor(getResources().getColor(R.color.white));
                }else {
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history));
                    historical_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });

//      登录
        user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CollectionRecord.this, Login.class));
            }
        });

        // The login entry has no label, so only its icon changes on focus.
        user_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login_onfocus));
                }else {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login));
                }
            }
        });

//      搜索
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CollectionRecord.this, SearchActivity.class));
            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search_onfocus));
                    search_tv.setTextColor(getResources().getColor(R.color.white));
                }else {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search));
                    search_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });

//        vip
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A login_status of 0 opens Login; otherwise Utils.getChannel picks which of the
                // two VIP activities opens. The status is whatever the preferences hold, which is
                // the last value getUserData saved.
                if (userSharedPreferencesUtils.getLogin_status() == 0){
                    startActivity(new Intent(CollectionRecord.this, Login.class));
                }else {
                    if (Utils.getChannel(CollectionRecord.this)){
                        startActivity(new Intent(CollectionRecord.this, CoocaaVIP.class));
                    }else {
                        startActivity(new Intent(CollectionRecord.this,OpenVIP.class));
                    }
                }
            }
        });


        vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b){
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip_onfocus));
                    vip_tv.setTextColor(getResources().getColor(R.color.white));
                }else {
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip));
                    vip_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });
    }

    /**
     * Fetches page 1 of this user's favourites between the given start and end seconds. Replies
     * are not matched to their requests, so when two ranges are asked for in quick succession, the
     * reply that arrives later decides the grid.
     */
    private void initData(String startTime,String endTime) {


        OkHttpUtils.get()
                .url("http://api.tvapp.example/user/search_by_favorite_time")
                .addParams("page","1")
                .addParams("page_size", "-1")
                .addParams("user_mac", mac)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .addParams("v","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(e.getMessage());
                        // The list of the range asked for is unknown: the one shown goes.
                        datas = new ArrayList<>();
                        hisAdapter.setNewInstance(datas);
                        Toast.makeText(CollectionRecord.this, "数据获取失败,请稍候重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        collectionListBean = new Gson().fromJson(response, CollectionListBean.class);
                        // A null parse and an empty list are handled the same way: the grid is
                        // cleared and hidden and the empty image shown. Otherwise the reply's list
                        // becomes datas and the grid is shown.
                        if (null != collectionListBean && collectionListBean.getData().getList().size() > 0) {
                            datas = collectionListBean.getData().getList();
                            hisAdapter.setNewInstance(datas);
                            empty.setVisibility(View.GONE);
                            hisRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            datas = new ArrayList<>();
                            hisAdapter.setNewInstance(datas);
                            empty.setVisibility(View.VISIBLE);
                            hisRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs in onCreate and again in every onResume, so the first showing sends it twice. A network
     * error is ignored and leaves the preferences and header as they were.
     */
    private void getUserData() {

        OkHttpUtils.get()
                .url("http://api.tvapp.example/user/info")
                .addParams("user_mac",mac)
                .addParams("v","2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PersonalBean personalBean = new Gson().fromJson(response,PersonalBean.class);
                        if (null != personalBean){
                            // Only user_status 1 keeps the screen going. Its seven fields are
                            // copied into the preferences and saved before the header is updated
                            // from them, and any other status ends the whole process through
                            // System.exit(0).
                            if (personalBean.getData().getUser_status() == 1){
                                userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                                userSharedPreferencesUtils.setName(personalBean.getData().getName());
                                userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                                userSharedPreferencesUtils.saveSharedPreferences();

                                // The header reads back the values just saved: vip_status 1
                                // selects vip_continue, and any other value selects vip.
                                if (userSharedPreferencesUtils.getVip_status() == 1) {
                                    vip_tv.setText(R.string.vip_continue);
                                } else {
                                    vip_tv.setText(R.string.vip);
                                }

                                // When logged in, the login entry is hidden and the avatar shown
                                // instead. Glide loads the avatar circle-cropped, showing
                                // user_image while loading and img_circle_point_uncheck on error.
                                if (userSharedPreferencesUtils.getLogin_status() == 1){
                                    user_login.setVisibility(View.GONE);
                                    user_login_iv.setVisibility(View.VISIBLE);

                                    Glide.with(CollectionRecord.this)
                                            .load(userSharedPreferencesUtils.getPhoto())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .placeholder(R.drawable.user_image)
                                            .error(R.drawable.img_circle_point_uncheck)
                                            .into(login_iv);

                                }else {
                                    user_login_iv.setVisibility(View.GONE);
                                    user_login.setVisibility(View.VISIBLE);
                                }
                            }else {
                                System.exit(0);
                            }
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserData();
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
    public void onDestroy() {
        // The pending tick is removed so the clock loop, which re-posts itself every second, stops
        // with the screen.
        homeHandler.removeMessages(5);
        super.onDestroy();
    }

    /**
     * Only what 5 is handled; other messages are ignored. It writes the time, with ":" as the
     * separator, and the date from Utils, then posts the next tick one second later.
     */
    private void onMessage(Message msg) {
        if (null == msg) {
            return;
        }
        switch (msg.what) {
            case 5:
                tv_time.setText(Utils.getStringTime(":"));
                tv_main_date.setText(Utils.getStringData());
                homeHandler.sendEmptyMessageDelayed(5, 1000);
                break;
        }
    }


    /**
     * MENU turns delete mode on. BACK turns it off when it is on; otherwise BACK falls through to
     * the default handling. Both consumed cases return true, so the default action for that key
     * does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU){
            hisAdapter.setDelete(true);
            return true;
        }
        if((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (hisAdapter.getDelete()){
               hisAdapter.setDelete(false);
               return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

}
