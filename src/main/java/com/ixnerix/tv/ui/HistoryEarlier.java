/*
 * Shows a TV screen listing either this device's watch history or its favourites within a time
 * range given by the launching intent, fetched over HTTP eight entries per page. onCreate reads
 * the device MAC from preferences and the start, end, type and title extras, then init builds
 * helpers, binds views and wires listeners before sending the first page request. Each page that
 * comes back replaces the adapter, so only the newest page is on screen; the load-more button
 * moves the shared page counter nums forward, and the callbacks move it back on failure. A Handler
 * loop refreshes the clock and date once a second until onDestroy; toolbar buttons open search,
 * login, VIP and history screens.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.CollectionAdapter;
import com.ixnerix.tv.model.adapter.HistoryAdapter;
import com.ixnerix.tv.model.bean.CollectionListBean;
import com.ixnerix.tv.model.bean.HistoryListBean;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HistoryEarlier extends Activity {

    private LinearLayout vip;
    private ImageView vip_iv;
    public TextView vip_tv;
    public LinearLayout user_login;
    private ImageView login;
    private ImageView login_iv;
    private LinearLayout user_login_iv;
    ScaleAnimEffect animEffect;
    private HistoryAdapter historyEarlierAdapter;
    private List<HistoryListBean.DataBean.ListBean> list;
    private HistoryListBean historyEarlierListBean;
    private CollectionAdapter collectionEarlierAdapter;
    private List<CollectionListBean.DataBean.ListBean> listTime;
    private CollectionListBean collectionTimeListBean;
    private String start;
    private String end;
    private LinearLayout search;
    private ImageView search_iv;
    private TextView search_tv;
    private LinearLayout historical;
    private ImageView historical_iv;
    private TextView historical_tv;
    /**
     * Page number of the last page asked for by the load-more button, starting at 1 to match the
     * first request, which passes a literal 1 rather than reading this field. The click handler
     * raises it and the request callbacks lower it on error or on an empty page.
     */
    private int nums = 1;
    private ImageView his_more;
    private LinearLayout his_more_ll;
    private String title;
    private String type;
    /**
     * Entries on screen in history mode, replaced by each page that loads; onKeyDown walks this
     * list when clearing selections.
     */
    private List<HistoryListBean.DataBean.ListBean> historyBean = new ArrayList<>();
    /**
     * Entries on screen in favourites mode, replaced by each page that loads.
     */
    private List<CollectionListBean.DataBean.ListBean> collectionBean = new ArrayList<>();
    /**
     * Counts menu-key presses; only its parity is read.
     */
    private int menuFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_history_earlier);

        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // mac must be set before init runs, because setListener sends the first request and both
        // request methods pass it as user_mac.
        mac = userSharedPreferencesUtils.getMac();
        Intent intent = getIntent();
        // start and end go to the server unchanged as start_time and end_time; type picks the
        // endpoint and must be present, since equals is called on it with no null check.
        start = intent.getStringExtra("start");
        type = intent.getStringExtra("type");
        end = intent.getStringExtra("end");
        // title is only used as the heading text in findViewById.
        title = intent.getStringExtra("title");
        init();

    }


    /**
     * Assigned in onCreate before init, so it is ready for every request.
     */
    private String mac;

    /**
     * Fetches one page of 8 watch-history entries for this device between start and end. The page
     * number comes in as a parameter; the field nums is only lowered here, so a failed or empty
     * page makes the next click ask for the same page again.
     */
    private void initEarlierData(int nums, String start, String end) {
        // The query asks for one page of 8 entries for this MAC in the given range, with v=2; the
        // result is handled in the callback below.
        OkHttpUtils.get()
                .url("http://api.videoservice.example/user/search_by_history_time")
                .addParams("page", "" + nums)
                .addParams("page_size", "8")
                .addParams("user_mac", mac)
                .addParams("start_time", start)
                .addParams("end_time", end)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parameter nums shadows the field, so the field is reached through
                        // HistoryEarlier.this. A failed first load sends nums from 1 to 0, so the
                        // next click raises it to 1 and asks for page 1 again.
                        HistoryEarlier.this.nums -= 1;

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The whole response body is written to the log on every successful
                        // request.
                        LogUtils.e("网络请求", "网络请求成功：" + response);
                        historyEarlierListBean = new Gson().fromJson(response, HistoryListBean.class);
                        // An empty page, or a null result at any level, is treated as the end.
                        // Gson returns null for an empty body. The more button and its row are
                        // hidden, the counter is rolled back and the list on screen
                        // stays as it was. A page with fewer than 8 items is shown and is the last:
                        // the more button is hidden. The 8 must match page_size above.
                        if (historyEarlierListBean == null || historyEarlierListBean.getData() == null || historyEarlierListBean.getData().getList() == null || historyEarlierListBean.getData().getList().isEmpty()) {
                            his_more.setVisibility(View.GONE);
                            his_more_ll.setVisibility(View.GONE);
                            HistoryEarlier.this.nums -= 1;
                        } else {
                            if (historyEarlierListBean.getData().getList().size() < 8) {
                                his_more.setVisibility(View.GONE);
                                his_more_ll.setVisibility(View.GONE);
                            }
                            // Only this page is shown: after a second page of 8 loads, the first
                            // page's entries leave the screen.
                            setHistoryEarlierData(historyEarlierListBean);
                        }
                    }
                });
    }

    /**
     * Fetches one page of 8 favourites for this device between start and end, just as
     * initEarlierData does for history: the same counter rollback on error or an empty page, and
     * the same hiding of the more button on a short page.
     */
    private void initCollectionData(int nums, String start, String end) {
        OkHttpUtils.get()
                .url("http://api.videoservice.example/user/search_by_favorite_time")
                .addParams("page", "" + nums)
                .addParams("page_size", "8")
                .addParams("user_mac", mac)
                .addParams("start_time", start)
                .addParams("end_time", end)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back the shared page counter so the next click asks for the same
                        // page again.
                        HistoryEarlier.this.nums -= 1;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("网络请求", "网络请求成功：" + response);
                        collectionTimeListBean = new Gson().fromJson(response, CollectionListBean.class);
                        // The same end-of-data rule as history applies: a null or empty result
                        // hides the more button and its row and leaves the list as it was.
                        if (collectionTimeListBean == null || collectionTimeListBean.getData() == null || collectionTimeListBean.getData().getList() == null || collectionTimeListBean.getData().getList().isEmpty()) {
                            his_more.setVisibility(View.GONE);
                            his_more_ll.setVisibility(View.GONE);
                            HistoryEarlier.this.nums -= 1;
                        } else {
                            // 8 matches the page_size sent above; a shorter page is treated as the
                            // last.
                            if (collectionTimeListBean.getData().getList().size() < 8) {
                                his_more.setVisibility(View.GONE);
                                his_more_ll.setVisibility(View.GONE);
                            }
                            // Replaces whatever page was on screen with this one.
                            setCollectionEarlierData(collectionTimeListBean);
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Order matters. loadViewLayout creates animEffect and the lists, and findViewById binds the
     * views the listeners use. setListener comes last because it sends the first request, whose
     * callback touches his_more.
     */
    private void init() {
        // This field, not the local one in onCreate, is what the VIP click handler reads the login
        // status from.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        loadViewLayout();
        findViewById();
        setListener();
    }

    private TvRecyclerView history_earlier;
    private TextView tv_time;
    private TextView tv_main_date;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private TextView his_top;

    /**
     * animEffect is shared by every focus animation in this screen, so it must exist before any
     * view can take focus.
     */
    protected void loadViewLayout() {
        //动画的缩放监听
        animEffect = new ScaleAnimEffect();
        list = new ArrayList<HistoryListBean.DataBean.ListBean>();
        listTime = new ArrayList<>();
    }

    protected void findViewById() {
        history_earlier = findViewById(R.id.history_earlier);
        tv_time = findViewById(R.id.tv_main_time);
        tv_main_date = findViewById(R.id.tv_main_date);
        // Starts the once-a-second clock loop; tv_time and tv_main_date are bound just above
        // because onMessage writes to them.
        homeHandler.sendEmptyMessageDelayed(5, 1000);

        search = findViewById(R.id.search);
        search_iv = findViewById(R.id.search_iv);
        search_tv = findViewById(R.id.search_tv);
        vip = (LinearLayout) findViewById(R.id.vip);
        vip_iv = (ImageView) findViewById(R.id.vip_iv);
        vip_tv = (TextView) findViewById(R.id.vip_tv);
        user_login = (LinearLayout) findViewById(R.id.user_login);
        login = findViewById(R.id.login);
        login_iv = findViewById(R.id.login_iv);
        user_login_iv = findViewById(R.id.user_login_iv);

        historical = findViewById(R.id.historical);
        historical_iv = findViewById(R.id.historical_iv);
        historical_tv = findViewById(R.id.historical_tv);

        // The more button and its row are always shown or hidden together by the request
        // callbacks.
        his_more = findViewById(R.id.his_datas);
        his_more_ll = findViewById(R.id.his_no_earlier);

        his_top = findViewById(R.id.his_top);
        // title must already be read from the intent, which onCreate does before init.
        his_top.setText(title);

    }

    /**
     * 监听器的处理类
     */
    protected void setListener() {

        // Each toolbar button opens another screen on click and swaps its icon and text colour on
        // focus so the selected button stands out on the TV.
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), HistoricalRecordNew.class));
            }
        });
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

        user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Login.class));
            }
        });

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

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
            }
        });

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
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A login status of 0 sends the user to log in first; otherwise Utils.getChannel
                // picks which of the two VIP screens opens.
                if (userSharedPreferencesUtils.getLogin_status() == 0) {
                    startActivity(new Intent(getApplicationContext(), Login.class));
                } else {
                    if (Utils.getChannel(getApplicationContext())) {
                        startActivity(new Intent(getApplicationContext(), CoocaaVIP.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), OpenVIP.class));
                    }
                }
            }
        });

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

        // The load-more button gets the same zoom on focus as the list items.
        his_more.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showOnFocusAnimation(view);
                } else {
                    showLoseFocusAinimation(view);
                }
            }
        });

        his_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raise the page counter before asking for that page; the request callbacks lower
                // it again on failure or on an empty page.
                nums += 1;
                if (type.equals("history")) {
                    initEarlierData(nums, start, end);
                } else {
                    initCollectionData(nums, start, end);
                }
            }
        });

        // The first load asks for page 1, the page nums starts at. type must be present in the
        // intent; any value other than "history" loads favourites.
        if (type.equals("history")) {
            initEarlierData(1, start, end);
        } else {
            initCollectionData(1, start, end);
        }

    }

    /**
     * Zooms a focused view in two stages. It is brought to front first so that, once enlarged, it
     * draws over its neighbours; it then scales from 1.0 to 1.1 over 280 ms, and when that ends
     * showOnFocusEndTranslAnimation plays the settle stage. animEffect is shared, so setAttributs
     * and createAnimation must stay next to each other: each call overwrites the attributes left
     * by the one before.
     */
    private void showOnFocusAnimation(View convertView) {
        convertView.bringToFront();
        animEffect.setAttributs(1.0f, 1.1f, 1.0f, 1.1f, 280);
        Animation loadLimitAnimation = animEffect.createAnimation();
        loadLimitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //每次放大动画结束后，进行回弹效果
                showOnFocusEndTranslAnimation(convertView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        convertView.startAnimation(loadLimitAnimation);
    }


    /**
     * Settle stage after the zoom: scales from 1.14 down to 1.05 over 180 ms. 1.05 is also the
     * scale that showLoseFocusAinimation starts from.
     */
    private void showOnFocusEndTranslAnimation(View convertView) {
        animEffect.setAttributs(1.14f, 1.05f, 1.14f, 1.05f, 180);
        Animation scaleLimitAnimation = animEffect.createAnimation();
        scaleLimitAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        convertView.startAnimation(scaleLimitAnimation);
    }

    /**
     * Shrinks a view from 1.05 back to normal size over 200 ms when it loses focus or its list
     * item is deselected.
     */
    private void showLoseFocusAinimation(View convertView) {
        float scaleX = 1.05f;
        float scaleY = 1.05f;
        animEffect.setAttributs(scaleX, 1.0f, scaleY, 1.0f, 200);
        Animation scaleLimitAnimation = animEffect.createAnimation();
        convertView.startAnimation(scaleLimitAnimation);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending clock tick. Without this, onMessage would keep re-posting itself after
        // the screen is gone, writing to dead views and keeping the activity referenced through
        // the anonymous Handler.
        homeHandler.removeMessages(5);
    }

    /**
     * Created during construction on the main thread, so its messages run there and may touch
     * views.
     */
    private Handler homeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);

        }

    };

    private void onMessage(Message msg) {
        // Only message 5 is handled. Each tick posts the next one, so the loop runs once a second
        // and stops only when onDestroy removes it.
        if (msg != null && msg.what == 5) {
            tv_time.setText(Utils.getStringTime(":"));
            tv_main_date.setText(Utils.getStringData());
            homeHandler.sendEmptyMessageDelayed(5, 1000);
        }
    }

    /**
     * Shows one page of history. Selecting an item swaps its normal layout for its focused one and
     * zooms it; pre-selecting, when focus leaves, swaps back and shrinks it. Clicking opens
     * MyVideoPlay with that entry's id, turned into a string, and its type. Inside the listener,
     * historyEarlierListBean is the parameter, which shadows the field, so a click indexes into
     * the page this listener was set up with.
     */
    private void setHistoryEarlierData(HistoryListBean historyEarlierListBean) {
        history_earlier.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                LinearLayout range_layout = itemView.findViewById(R.id.his_today_ll);
                LinearLayout range_layout_on = itemView.findViewById(R.id.his_today_ll_on);
                range_layout.setVisibility(View.GONE);
                range_layout_on.setVisibility(View.VISIBLE);
                showOnFocusAnimation(itemView);
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                LinearLayout range_layout = itemView.findViewById(R.id.his_today_ll);
                LinearLayout range_layout_on = itemView.findViewById(R.id.his_today_ll_on);
                range_layout.setVisibility(View.VISIBLE);
                range_layout_on.setVisibility(View.GONE);
                showLoseFocusAinimation(itemView);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyVideoPlay.class);
                if (historyEarlierListBean != null) {
                    intent.putExtra("id", "" + historyEarlierListBean.getData().getList().get(position).getId());
                    intent.putExtra("type", historyEarlierListBean.getData().getList().get(position).getType());
                } else {
                    intent.putExtra("id", "null");
                    intent.putExtra("type", "null");
                }
                startActivity(intent);
            }
        });

        history_earlier.setSpacingWithMargins(0, 0);
        // The adapter gets this page's list directly, so onKeyDown changes the same objects the
        // adapter draws.
        historyBean = historyEarlierListBean.getData().getList();
        // A new adapter each time means a new page replaces the old one instead of being added to
        // it.
        historyEarlierAdapter = new HistoryAdapter();
        history_earlier.setAdapter(historyEarlierAdapter);
        historyEarlierAdapter.setNewInstance(historyBean);

    }

    /**
     * Shows one page of favourites, with the same focus swap, zoom and click-to-play as the
     * history list. The id and type come from the page passed in here.
     */
    private void setCollectionEarlierData(CollectionListBean collectionTimeEarlierListBean) {
        history_earlier.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                LinearLayout range_layout = itemView.findViewById(R.id.his_today_ll);
                LinearLayout range_layout_on = itemView.findViewById(R.id.his_today_ll_on);
                range_layout.setVisibility(View.GONE);
                range_layout_on.setVisibility(View.VISIBLE);
                showOnFocusAnimation(itemView);
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                LinearLayout range_layout = itemView.findViewById(R.id.his_today_ll);
                LinearLayout range_layout_on = itemView.findViewById(R.id.his_today_ll_on);
                range_layout.setVisibility(View.VISIBLE);
                range_layout_on.setVisibility(View.GONE);
                showLoseFocusAinimation(itemView);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyVideoPlay.class);
                if (collectionTimeListBean != null) {
                    intent.putExtra("id", "" + collectionTimeEarlierListBean.getData().getList().get(position).getId());
                    intent.putExtra("type", collectionTimeEarlierListBean.getData().getList().get(position).getType());
                } else {
                    intent.putExtra("id", "null");
                    intent.putExtra("type", "null");
                }
                startActivity(intent);
            }
        });

        history_earlier.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

            }
        });
        history_earlier.setSpacingWithMargins(0, 0);
        // Position in the click handler indexes into this list, so it must be the same list the
        // adapter draws.
        collectionBean = collectionTimeEarlierListBean.getData().getList();
        collectionEarlierAdapter = new CollectionAdapter();
        history_earlier.setAdapter(collectionEarlierAdapter);
        collectionEarlierAdapter.setNewInstance(collectionBean);

    }

    /**
     * Menu key: every press clears the choosed flag on all history items and redraws the list once
     * a page has loaded; favourites are not touched. menuFlag only tracks whether the press count
     * is odd or even. The key is consumed so it does not reach the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menuFlag++;
            if (menuFlag % 2 == 0) {
                // The adapter is null until the first history page loads, so a press before that,
                // or in favourites mode, changes nothing but still consumes the key.
                if (type.equals("history") && historyEarlierAdapter != null) {
                    for (int i = 0; i < historyBean.size(); i++) {
                        historyBean.get(i).setChoosed(false);
                    }
                    historyEarlierAdapter.notifyDataSetChanged();
                }
            } else {
                if (type.equals("history") && historyEarlierAdapter != null) {
                    for (int i = 0; i < historyBean.size(); i++) {
                        historyBean.get(i).setChoosed(false);
                    }
                    historyEarlierAdapter.notifyDataSetChanged();
                }
            }
            return true;
        } else {
            // Other keys keep the default Activity handling; for example, back closes this screen.
            return super.onKeyDown(keyCode, event);
        }
    }


}
