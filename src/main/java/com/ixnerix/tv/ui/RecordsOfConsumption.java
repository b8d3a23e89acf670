/*
 * Activity that shows the user's orders from the server five at a time, with header buttons for
 * search, VIP, login and history, and a clock. onCreate calls initView. initView reads the mac
 * from preferences, binds the views (which starts the clock), sets the listeners, then fetches
 * page 1 and the user info. The up and down buttons move nums and call getData. Each response
 * either shows the empty image, replaces the list and records shownPage, or rolls nums back.
 * getUserData runs at start and on every resume, stores the profile in preferences and redraws the
 * VIP label and login area. homeHandler redraws the clock every second until onDestroy stops it.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.RecordsOfConsumptionAdapter;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.RecordsOfConsumptionBean;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 消费记录页面
 */
public class RecordsOfConsumption extends Activity implements View.OnClickListener {
    private LinearLayout search, vip, historical, next_ll;
    public LinearLayout user_login, user_login_iv;
    private ImageView search_iv, vip_iv, login, login_iv, historical_iv, image_gone;
    private TextView search_tv, tv_time, tv_main_date, historical_tv;
    public TextView vip_tv;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Holds the last parsed order response; setData reads its list, so it must be assigned before
     * setData runs.
     */
    private RecordsOfConsumptionBean recordsOfConsumptionBean;
    private TvRecyclerView user_order_list;
    private TextView order_list_up, order_list_down;
    /**
     * Read from preferences and sent as user_mac on both the order and user info requests.
     */
    private String mac;
    /**
     * Page number most recently requested; onClick changes it before calling getData, and getData
     * moves it back when that page fails or comes back empty.
     */
    private int nums = 1;
    // The page on screen, which nums goes back to when a page fails to load.
    private int shownPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records_of_consumption);
        initView();
    }

    /***
     * 初始化
     */
    protected void initView() {
        // This instance uses the activity context; getUserData later replaces it with one built
        // from the application context.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mac = userSharedPreferencesUtils.getMac();
        findViewById();
        setListener();
        // getUserData is also called from onResume, which runs right after onCreate, so on first
        // start the user info is requested twice.
        getData(1);
        getUserData();
    }

    /***
     * 按钮监听
     */
    private void setListener() {
        // Both paging buttons share this activity's onClick, which tells them apart by view id.
        order_list_up.setOnClickListener(this);
        order_list_down.setOnClickListener(this);

        /**
         * 历史记录
         */
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HistoricalRecordNew.class));
            }
        });
        /**
         * 历史焦点监听
         */
        historical.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history_onfocus));
                    historical_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history));
                    historical_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });
        /**
         * 登录
         */
        user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Login.class));
            }
        });
        /**
         * 登录焦点监听
         */
        user_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login_onfocus));
                } else {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login));
                }
            }
        });
        /**
         * 搜索
         */
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
            }
        });
        /**
         * 搜索焦点监听
         */
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search_onfocus));
                    search_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search));
                    search_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });
        /**
         * 会员
         */
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /***
                 * 0为没登录，跳转登录
                 */
                if (userSharedPreferencesUtils.getLogin_status() == 0) {
                    startActivity(new Intent(getApplicationContext(), Login.class));
                } else {//已登录
                    /***
                     * VIP跳转
                     */
                    if (Utils.getChannel(getApplicationContext())){
                        startActivity(new Intent(getApplicationContext(), CoocaaVIP.class));
                    }else {
                        startActivity(new Intent(getApplicationContext(), OpenVIP.class));
                    }
                }
            }
        });
        /**
         * VIP焦点监听
         */
        vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip_onfocus));
                    vip_tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip));
                    vip_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }
            }
        });
    }

    /**
     * Requests one page of orders with page_size 5 and v 2; the callback decides whether to show
     * the empty state, show the page, or undo the page change in nums.
     */
    private void getData(final int page) {
        OkHttpUtils
                .get()
                .url("http://api.tvapp.example/user/order_list")
                .addParams("page", page + "")
                .addParams("page_size", "5")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Returns nums to the page on screen so the next press counts from there.
                        // Example: page 2 is shown, down sets nums to 3, the request fails, and
                        // nums goes back to 2.
                        nums = shownPage;
                        Utils.showToast(getApplicationContext(), "数据获取失败,请稍候重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        recordsOfConsumptionBean = new Gson().fromJson(response, RecordsOfConsumptionBean.class);
                        // Only an empty first page counts as no records: the placeholder image is
                        // shown, the paging row next_ll is hidden, and shownPage stays unchanged.
                        if (recordsOfConsumptionBean.getData().getList().size() == 0 && page == 1) {
                            image_gone.setVisibility(View.VISIBLE);
                            next_ll.setVisibility(View.GONE);
                            Utils.showToast(getApplicationContext(), "暂无消费记录", Toast.LENGTH_SHORT);
                        } else if (recordsOfConsumptionBean.getData().getList().size() > 0) {
                            shownPage = page;
                            setData();
                        } else {
                            // An empty later page means the user paged past the end, so the
                            // increment is undone. Example: page 3 is shown, down sets nums to 4,
                            // page 4 is empty, and nums goes back to 3 with a toast.
                            nums = nums - 1;
                            Utils.showToast(getApplicationContext(), "已经到最后一页了", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Every call registers the item and focus listeners again and builds a new adapter, so the
     * list always shows one page and never appends to the last one.
     */
    private void setData() {
        user_order_list.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        user_order_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        user_order_list.setSpacingWithMargins(10, 10);
        RecordsOfConsumptionAdapter recordsOfConsumptionAdapter = new RecordsOfConsumptionAdapter(this);
        // The adapter gets only this response's list, at most the page_size of 5 items.
        recordsOfConsumptionAdapter.setDatas(recordsOfConsumptionBean.getData().getList());
        user_order_list.setAdapter(recordsOfConsumptionAdapter);
    }

    /***
     * 用户数据
     */
    private void getUserData() {
        /***
         * 用户信息获取
         */
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(getApplicationContext());
        // The mac is read again here so each refresh uses the value currently stored.
        mac = userSharedPreferencesUtils.getMac();
        OkHttpUtils
                .get()
                .url("http://api.tvapp.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    // Request failures are ignored, so the header keeps whatever it showed before.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PersonalBean personalBean = new Gson().fromJson(response, PersonalBean.class);
                        // The null check covers only the parsed object; getData() is used as
                        // though it is always present.
                        if (personalBean != null) {
                            // A user_status of 1 copies every profile field into preferences and
                            // saves it before the UI checks below, because those checks read the
                            // values back from preferences. Any other status ends the whole
                            // process through System.exit(0).
                            if (personalBean.getData().getUser_status() == 1) {
                                userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                                userSharedPreferencesUtils.setName(personalBean.getData().getName());
                                userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                                userSharedPreferencesUtils.saveSharedPreferences();
                                /***
                                 * VIP标签修改
                                 */
                                if (userSharedPreferencesUtils.getVip_status() == 1) {
                                    vip_tv.setText(R.string.vip_continue);
                                } else {
                                    vip_tv.setText(R.string.vip);
                                }
                                /***
                                 * 判断是否登录，显示状态不一样
                                 */
                                if (userSharedPreferencesUtils.getLogin_status() == 1) {
                                    // When logged in, the avatar area replaces the login button.
                                    user_login.setVisibility(View.GONE);
                                    user_login_iv.setVisibility(View.VISIBLE);
                                    // Glide loads the avatar cropped to a circle, showing
                                    // user_image while loading and the unchecked circle image if
                                    // the load fails.
                                    Glide.with(getApplicationContext())
                                            .load(userSharedPreferencesUtils.getPhoto())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .placeholder(R.drawable.user_image)
                                            .error(R.drawable.img_circle_point_uncheck)
                                            .into(login_iv);
                                } else {
                                    user_login_iv.setVisibility(View.GONE);
                                    user_login.setVisibility(View.VISIBLE);
                                }
                            } else {
                                System.exit(0);
                            }
                        }
                    }
                });
    }

    /***
     * 绑定控件并启动时钟刷新
     */
    protected void findViewById() {
        // The first clock tick is queued one second later, so tv_time and tv_main_date are bound
        // before the handler first writes to them.
        tv_time = (TextView) findViewById(R.id.tv_main_time);
        tv_main_date = (TextView) findViewById(R.id.tv_main_date);
        homeHandler.sendEmptyMessageDelayed(5, 1000);
        search = (LinearLayout) findViewById(R.id.search);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        search_tv = (TextView) findViewById(R.id.search_tv);
        vip = (LinearLayout) findViewById(R.id.vip);
        vip_iv = (ImageView) findViewById(R.id.vip_iv);
        vip_tv = (TextView) findViewById(R.id.vip_tv);
        user_login = (LinearLayout) findViewById(R.id.user_login);
        login = (ImageView) findViewById(R.id.login);
        login_iv = (ImageView) findViewById(R.id.login_iv);
        user_login_iv = (LinearLayout) findViewById(R.id.user_login_iv);
        historical = (LinearLayout) findViewById(R.id.historical);
        historical_iv = (ImageView) findViewById(R.id.historical_iv);
        historical_tv = (TextView) findViewById(R.id.historical_tv);
        user_order_list = (TvRecyclerView) findViewById(R.id.user_order_list);
        order_list_up = (TextView) findViewById(R.id.order_list_up);
        order_list_down = (TextView) findViewById(R.id.order_list_down);
        image_gone = (ImageView) findViewById(R.id.image_gone);
        next_ll = (LinearLayout) findViewById(R.id.next_ll);
        // Focus starts on the down button, so the remote's first confirm press asks for page 2.
        order_list_down.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending message 5 ends the clock loop, which would otherwise keep
        // rescheduling itself and writing to the views of a destroyed activity.
        homeHandler.removeMessages(5);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The user info is refreshed each time the page returns to the front, for example after
        // Login or a VIP page closes, so the login area and VIP label stay current.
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_list_down:
                // Down raises nums before the request; getData undoes it if that page fails or is
                // empty.
                nums = nums + 1;
                if (nums > 0) {
                    getData(nums);
                }
                break;
            case R.id.order_list_up:
                // Up on the first page makes nums 0, so no request is made, nums is set back to 1
                // and a toast says it is the first page.
                nums = nums - 1;
                if (nums > 0) {
                    getData(nums);
                } else {
                    nums = nums + 1;
                    Utils.showToast("已经到第一页了", this, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Only message 5 is handled; each tick redraws the time and date and queues the next tick, so
     * the clock updates about once a second.
     */
    private void onMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 5) {
                tv_time.setText(Utils.getStringTime(":"));
                tv_main_date.setText(Utils.getStringData());
                homeHandler.sendEmptyMessageDelayed(5, 1000);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so onMessage can update views directly.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };

}
