/*
 * Shows a TV screen of 31 focusable image tiles filled from one JSON POST, opens a video player
 * for a clicked tile, and animates focus with remote-key handling at row edges. The view is
 * inflated once and reused; init allocates the tile arrays, looks up the views and makes this
 * fragment the click and focus listener of every tile. While the page is visible, a one-second
 * runnable calls getData until fitnessBean holds a parsed response with data. That bean then
 * drives both drawing and clicks, with sections b to d drawn later by getDataA when focus reaches
 * section a. Focus gain scales a tile's frame up and installs a key listener; at a row's first or
 * last tile a sideways press shakes the tile and is consumed, and only a further press within 3
 * seconds, timed by getMobile, lets focus leave. middleFocus, shake, shakes and lastClickTime are
 * shared by all tiles and carry state from one focus or key event to the next.
 */
package com.ixnerix.tv.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shell.utdid3.android.utils.StringUtils;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.FitnessBean;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.ImageUtil;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the one click and focus listener for all 31 tiles; both callbacks first turn the view id
 * back into the tile's slot index.
 */
public class FitnessFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Titles for recommended c and d, filled only by getDataA.
     */
    private  TextView item_title_2;
    private  TextView item_title_3;

    private  TextView rf_top;
    /**
     * Tile images indexed by slot 0–30. The same index picks the item in getData, getDataA and
     * onClick, and the frame in mv_fls. Head uses 0–1, lower 2–5, column 6–10, and recommended a
     * to d use 11–15, 16–20, 21–25 and 26–30.
     */
    public RoundedImageView[] mv_typeLogs;
    private TextView item_title;
    private TextView item_title_1;
    /**
     * Parsed response, or null while nothing usable has arrived. Null keeps the retry runnable
     * fetching and makes onClick do nothing; non-null lets getDataA draw.
     */
    private FitnessBean fitnessBean;
    /**
     * Set by the first sideways press on an edge tile, so the next press starts the 3-second
     * timing in getMobile. Cleared when focus arrives through a neighbour, or on a down press
     * after getMobile has reported true.
     */
    private boolean shake;
    /**
     * Time in milliseconds of the edge press that opened the current 3-second window; 0 means no
     * window is open.
     */
    private long lastClickTime;
    private CornerTransform transformation;
    private ScrollView rf_scroll;
    /**
     * Frames around the tiles, with the same indices as mv_typeLogs; every scale and shake
     * animation runs on these rather than on the images.
     */
    private FrameLayout[] mv_fls;
    /**
     * Passes which tile lost focus to the next tile's key listener: 2 after tile 0 or 1, 0 after
     * the tiles listed in onFocusChange, and 1 otherwise or after any key down. The edge branches
     * treat 0 and 2 alike.
     */
    private int middleFocus;
    /**
     * True once loadAnimations has set a frame's scale properties to 1.10, so the lose-focus
     * animation resets them to 1.0. Cleared when the focus settle animation starts.
     */
    private boolean shakes;
    /**
     * Last result of getMobile. It is kept between calls because a call with track false returns
     * it unchanged.
     */
    private boolean mobile;
    /**
     * Root view kept across onCreateView calls, so the tiles and their listeners are built once
     * per fragment instance. Also serves as the runnable's check that the layout exists.
     */
    private View view;
    /**
     * Posts the retry runnable on the thread that created this fragment.
     */
    private Handler handler = new Handler();
    /**
     * Retry loop started by setUserVisibleHint with a one-second delay.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // retry loading every second until data has arrived
            if (view != null && Utils.hasNetwork(home) && fitnessBean == null) {
                getData();
            }
            // The runnable reposts itself every time, so it keeps running until setUserVisibleHint
            // removes it when the page is hidden, or onDestroy does.
            handler.postDelayed(this, 1000);
        }
    };
    private String TAG = "topicFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container nothing is inflated and view stays null, so
        // setUserVisibleHint and the runnable do nothing.
        if (container == null) {
            return null;
        }
        if (view == null) {
            view = inflater.inflate(R.layout.layout_fitness, container, false);
            // init runs only here, once per inflation, because it allocates the arrays and
            // attaches the listeners.
            init();
        } else {
            // A reused view may still be attached to the previous container. Android throws
            // IllegalStateException when a view that has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            Utils.isNetWork(context);
            if (fitnessBean == null) {
                // Fetches at once instead of waiting a second; the runnable then repeats the fetch
                // until data arrives.
                getData();
            }
            handler.postDelayed(runnable, 1000);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Order matters: loadViewLayout creates the empty arrays, findViewById fills them, and
     * setListener walks every slot, so it must come last.
     */
    private void init() {
        loadViewLayout();
        findViewById();
        setListener();
    }

    /**
     * Posts one JSON array naming seven sections plus the device MAC. On a usable answer it draws
     * the head, lower, column and recommended a sections. Its result is used only through
     * fitnessBean and the tiles.
     */
    private void getData() {
        String fitness_head_list = "fitness-head-list-v2";//顶部数据
        String fitness_lower_list = "fitness-lower-list-v2";
        String fitness_column_list = "fitness-column-list-v2";
        String fitness_recommended_a = "fitness-recommended-a-v2";
        String fitness_recommended_b = "fitness-recommended-b-v2";
        String fitness_recommended_c = "fitness-recommended-c-v2";
        String fitness_recommended_d = "fitness-recommended-d-v2";

        UserSharedPreferencesUtils u = new UserSharedPreferencesUtils(context);
        // Appended last, so the body holds the seven keys in the order below with the MAC as
        // element eight.
        String mac = u.getMac();

        String[] str = new String[]{fitness_head_list, fitness_lower_list,
                fitness_column_list, fitness_recommended_a, fitness_recommended_b
                , fitness_recommended_c, fitness_recommended_d, mac};
        // Gson writes a String[] as a JSON array, e.g. ["fitness-head-list-v2", …,
        // "fitness-recommended-d-v2", <mac>].
        String json = new Gson().toJson(str);

        OkHttpUtils
                .postString()
                .url("http://api.fitness.example/section/content")
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any non-null parse result stops the retry runnable from fetching and
                        // enables clicks. This happens before sections b to d are drawn.
                        // An unreadable answer counts as none, so the retry asks again.
                        try {
                            fitnessBean = new Gson().fromJson(response, FitnessBean.class);
                        } catch (JsonSyntaxException e) {
                            fitnessBean = null;
                        }
                        // So does one without data (an error answer).
                        if (fitnessBean != null && fitnessBean.getData() == null) {
                            fitnessBean = null;
                        }
                        if (fitnessBean != null) {
                            // Each section fills a fixed slot range of mv_typeLogs: head 0–1,
                            // lower 2–5, column 6–10 and recommended a 11–15. Items past a range
                            // are not drawn.
                            for (int i = 0; i < fitnessBean.getData().getFitnessheadlistv2().getContent().size() && i < 2; i++) {
                                ImageUtil.setGlideImage(context, fitnessBean.getData().getFitnessheadlistv2().getContent().get(i).getImage(), mv_typeLogs[i]);
                            }
                            for (int i = 0; i < fitnessBean.getData().getFitnesslowerlistv2().getContent().size() && i < 4; i++) {
                                // Item i of lower goes to slot i + 2, so item 3 lands on tile 5.
                                ImageUtil.setGlideImage(context, fitnessBean.getData().getFitnesslowerlistv2().getContent().get(i).getImage(), mv_typeLogs[i + 2]);
                            }
                            for (int i = 0; i < fitnessBean.getData().getFitnesscolumnlistv2().getContent().size() && i < 5; i++) {
                                // Column item i goes to slot i + 6, so a column list of 7 fills
                                // tiles 6 to 10 and drops items 5 and 6.
                                ImageUtil.setGlideImage(context, fitnessBean.getData().getFitnesscolumnlistv2().getContent().get(i).getImage(), mv_typeLogs[i + 6]);
                            }

                            for (int i = 0; i < fitnessBean.getData().getFitnessrecommendedav2().getContent().size() && i < 5; i++) {
                                // These are the items onClick reads back at temp - 11.
                                ImageUtil.setGlideImage(context, fitnessBean.getData().getFitnessrecommendedav2().getContent().get(i).getImage(), mv_typeLogs[i + 11]);
                            }
                            // Only section a's title is set here. Titles b to d come from
                            // getDataA, and item_title_1 staying empty is what lets getDataA run.
                            item_title.setText(fitnessBean.getData().getFitnessrecommendedav2().getCategory().getName());

                        }
                    }
                });
    }

    /**
     * Draws recommended b, c and d into slots 16–20, 21–25 and 26–30 with their titles, five items
     * at most each. In this class it is called only from onFocusChange, once fitnessBean is set
     * and while item_title_1 is still empty. Setting that title here is what stops later calls, so
     * an empty category name for b lets it draw again on the next focus in section a.
     */
    protected void getDataA() {
        // Item i of b lands in slot i + 16; c and d follow at 21 and 26.
        for (int i = 0; i < fitnessBean.getData().getFitnessrecommendedbv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, fitnessBean.getData().getFitnessrecommendedbv2().getContent().get(i).getImage(), mv_typeLogs[i + 16]);
        }
        item_title_1.setText(fitnessBean.getData().getFitnessrecommendedbv2().getCategory().getName());

        for (int i = 0; i < fitnessBean.getData().getFitnessrecommendedcv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, fitnessBean.getData().getFitnessrecommendedcv2().getContent().get(i).getImage(), mv_typeLogs[i + 21]);
        }
        item_title_2.setText(fitnessBean.getData().getFitnessrecommendedcv2().getCategory().getName());
        for (int i = 0; i < fitnessBean.getData().getFitnessrecommendeddv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, fitnessBean.getData().getFitnessrecommendeddv2().getContent().get(i).getImage(), mv_typeLogs[i + 26]);
        }
        item_title_3.setText(fitnessBean.getData().getFitnessrecommendeddv2().getCategory().getName());
    }


    @Override
    protected void loadViewLayout() {
        // 31 slots: 11 top tiles (fl_ff_0 to fl_ff_10) and 20 item tiles (fl_item_0 to
        // fl_item_19).
        mv_fls = new FrameLayout[31];
        mv_typeLogs = new RoundedImageView[31];
        // One ScaleAnimEffect is shared by all three focus animations; each sets its attributes
        // just before creating its animation.
        animEffect = new ScaleAnimEffect();
    }

    @Override
    protected void findViewById() {
        mv_fls[0] = (FrameLayout) view.findViewById(R.id.fl_ff_0);
        mv_fls[1] = (FrameLayout) view.findViewById(R.id.fl_ff_1);
        mv_fls[2] = (FrameLayout) view.findViewById(R.id.fl_ff_2);
        mv_fls[3] = (FrameLayout) view.findViewById(R.id.fl_ff_3);
        mv_fls[4] = (FrameLayout) view.findViewById(R.id.fl_ff_4);
        mv_fls[5] = (FrameLayout) view.findViewById(R.id.fl_ff_5);
        mv_fls[6] = (FrameLayout) view.findViewById(R.id.fl_ff_6);
        mv_fls[7] = (FrameLayout) view.findViewById(R.id.fl_ff_7);
        mv_fls[8] = (FrameLayout) view.findViewById(R.id.fl_ff_8);
        mv_fls[9] = (FrameLayout) view.findViewById(R.id.fl_ff_9);
        mv_fls[10] = (FrameLayout) view.findViewById(R.id.fl_ff_10);
        // Item views start at slot 11, so fl_item_n sits at n + 11. The onClick and onFocusChange
        // switches use the same offset.
        mv_fls[11] = (FrameLayout) view.findViewById(R.id.fl_item_0);
        mv_fls[12] = (FrameLayout) view.findViewById(R.id.fl_item_1);
        mv_fls[13] = (FrameLayout) view.findViewById(R.id.fl_item_2);
        mv_fls[14] = (FrameLayout) view.findViewById(R.id.fl_item_3);
        mv_fls[15] = (FrameLayout) view.findViewById(R.id.fl_item_4);
        mv_fls[16] = (FrameLayout) view.findViewById(R.id.fl_item_5);
        mv_fls[17] = (FrameLayout) view.findViewById(R.id.fl_item_6);
        mv_fls[18] = (FrameLayout) view.findViewById(R.id.fl_item_7);
        mv_fls[19] = (FrameLayout) view.findViewById(R.id.fl_item_8);
        mv_fls[20] = (FrameLayout) view.findViewById(R.id.fl_item_9);
        mv_fls[21] = (FrameLayout) view.findViewById(R.id.fl_item_10);
        mv_fls[22] = (FrameLayout) view.findViewById(R.id.fl_item_11);
        mv_fls[23] = (FrameLayout) view.findViewById(R.id.fl_item_12);
        mv_fls[24] = (FrameLayout) view.findViewById(R.id.fl_item_13);
        mv_fls[25] = (FrameLayout) view.findViewById(R.id.fl_item_14);
        mv_fls[26] = (FrameLayout) view.findViewById(R.id.fl_item_15);
        mv_fls[27] = (FrameLayout) view.findViewById(R.id.fl_item_16);
        mv_fls[28] = (FrameLayout) view.findViewById(R.id.fl_item_17);
        mv_fls[29] = (FrameLayout) view.findViewById(R.id.fl_item_18);
        mv_fls[30] = (FrameLayout) view.findViewById(R.id.fl_item_19);
        mv_typeLogs[0] = (RoundedImageView) view.findViewById(R.id.iv_ff_0);
        mv_typeLogs[1] = (RoundedImageView) view.findViewById(R.id.iv_ff_1);
        mv_typeLogs[2] = (RoundedImageView) view.findViewById(R.id.iv_ff_2);
        mv_typeLogs[3] = (RoundedImageView) view.findViewById(R.id.iv_ff_3);
        mv_typeLogs[4] = (RoundedImageView) view.findViewById(R.id.iv_ff_4);
        mv_typeLogs[5] = (RoundedImageView) view.findViewById(R.id.iv_ff_5);
        mv_typeLogs[6] = (RoundedImageView) view.findViewById(R.id.iv_ff_6);
        mv_typeLogs[7] = (RoundedImageView) view.findViewById(R.id.iv_ff_7);
        mv_typeLogs[8] = (RoundedImageView) view.findViewById(R.id.iv_ff_8);
        mv_typeLogs[9] = (RoundedImageView) view.findViewById(R.id.iv_ff_9);
        mv_typeLogs[10] = (RoundedImageView) view.findViewById(R.id.iv_ff_10);
        mv_typeLogs[11] = (RoundedImageView) view.findViewById(R.id.iv_item_0);
        mv_typeLogs[12] = (RoundedImageView) view.findViewById(R.id.iv_item_1);
        mv_typeLogs[13] = (RoundedImageView) view.findViewById(R.id.iv_item_2);
        mv_typeLogs[14] = (RoundedImageView) view.findViewById(R.id.iv_item_3);
        mv_typeLogs[15] = (RoundedImageView) view.findViewById(R.id.iv_item_4);
        mv_typeLogs[16] = (RoundedImageView) view.findViewById(R.id.iv_item_5);
        mv_typeLogs[17] = (RoundedImageView) view.findViewById(R.id.iv_item_6);
        mv_typeLogs[18] = (RoundedImageView) view.findViewById(R.id.iv_item_7);
        mv_typeLogs[19] = (RoundedImageView) view.findViewById(R.id.iv_item_8);
        mv_typeLogs[20] = (RoundedImageView) view.findViewById(R.id.iv_item_9);
        mv_typeLogs[21] = (RoundedImageView) view.findViewById(R.id.iv_item_10);
        mv_typeLogs[22] = (RoundedImageView) view.findViewById(R.id.iv_item_11);
        mv_typeLogs[23] = (RoundedImageView) view.findViewById(R.id.iv_item_12);
        mv_typeLogs[24] = (RoundedImageView) view.findViewById(R.id.iv_item_13);
        mv_typeLogs[25] = (RoundedImageView) view.findViewById(R.id.iv_item_14);
        mv_typeLogs[26] = (RoundedImageView) view.findViewById(R.id.iv_item_15);
        mv_typeLogs[27] = (RoundedImageView) view.findViewById(R.id.iv_item_16);
        mv_typeLogs[28] = (RoundedImageView) view.findViewById(R.id.iv_item_17);
        mv_typeLogs[29] = (RoundedImageView) view.findViewById(R.id.iv_item_18);
        mv_typeLogs[30] = (RoundedImageView) view.findViewById(R.id.iv_item_19);

        // Titles of recommended a to d, in that order.
        item_title = view.findViewById(R.id.item_title_0);
        item_title_1 = view.findViewById(R.id.item_title_1);
        item_title_2 = view.findViewById(R.id.item_title_2);
        item_title_3 = view.findViewById(R.id.item_title_3);
        rf_top = view.findViewById(R.id.rf_top);
        rf_scroll = view.findViewById(R.id.rf_scroll);
        // Same scroll-to-top and focus hand-back as the third message handled in onGetMessage.
        rf_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rf_scroll.fullScroll(ScrollView.FOCUS_UP);
                home.mTabLayout.requestFocus();
            }
        });

    }


    @Override
    protected void setListener() {
        // Every slot must have been found. findViewById returns null for an id missing from the
        // layout, and this loop would then throw NullPointerException.
        for (int i = 0; i < mv_typeLogs.length; i++) {
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int temp = 0;
        switch (v.getId()) {
            case R.id.iv_ff_0:
                temp = 0;
                break;
            case R.id.iv_ff_1:
                temp = 1;
                break;
            case R.id.iv_ff_2:
                temp = 2;
                break;
            case R.id.iv_ff_3:
                temp = 3;
                break;
            case R.id.iv_ff_4:
                temp = 4;
                break;
            case R.id.iv_ff_5:
                temp = 5;
                break;
            case R.id.iv_ff_6:
                temp = 6;
                break;
            case R.id.iv_ff_7:
                temp = 7;
                break;
            case R.id.iv_ff_8:
                temp = 8;
                break;
            case R.id.iv_ff_9:
                temp = 9;
                break;
            case R.id.iv_ff_10:
                temp = 10;
                break;
            case R.id.iv_item_0:
                temp = 11;
                break;
            case R.id.iv_item_1:
                temp = 12;
                break;
            case R.id.iv_item_2:
                temp = 13;
                break;
            case R.id.iv_item_3:
                temp = 14;
                break;
            case R.id.iv_item_4:
                temp = 15;
                break;
            case R.id.iv_item_5:
                temp = 16;
                break;
            case R.id.iv_item_6:
                temp = 17;
                break;
            case R.id.iv_item_7:
                temp = 18;
                break;
            case R.id.iv_item_8:
                temp = 19;
                break;
            case R.id.iv_item_9:
                temp = 20;
                break;
            case R.id.iv_item_10:
                temp = 21;
                break;
            case R.id.iv_item_11:
                temp = 22;
                break;
            case R.id.iv_item_12:
                temp = 23;
                break;
            case R.id.iv_item_13:
                temp = 24;
                break;
            case R.id.iv_item_14:
                temp = 25;
                break;
            case R.id.iv_item_15:
                temp = 26;
                break;
            case R.id.iv_item_16:
                temp = 27;
                break;
            case R.id.iv_item_17:
                temp = 28;
                break;
            case R.id.iv_item_18:
                temp = 29;
                break;
            case R.id.iv_item_19:
                temp = 30;
                break;

        }

        // The branches read fitnessBean.getData(), which getData keeps only when it is non-null,
        // so clicks before data arrives do nothing.
        if (fitnessBean != null) {
            // Explicit intent carrying the item's id as a string extra and its type as the bean
            // returns it.
            Intent intent = new Intent();
            intent.setClass(home, MyVideoPlay.class);
            // temp minus the section's first index picks the item, so tile 13 opens item 2 of
            // recommended a. A tile past its list's items opens nothing.
            if (0 <= temp && temp <= 1 && temp < fitnessBean.getData().getFitnessheadlistv2().getContent().size()) {
                // Concatenating with an empty string makes the id extra a String, whatever type
                // getId returns.
                intent.putExtra("id", fitnessBean.getData().getFitnessheadlistv2().getContent().get(temp).getId() + "");
                intent.putExtra("type", fitnessBean.getData().getFitnessheadlistv2().getContent().get(temp).getType());
                startActivity(intent);
            } else if (2 <= temp && temp <= 5 && temp - 2 < fitnessBean.getData().getFitnesslowerlistv2().getContent().size()) {
                intent.putExtra("id", fitnessBean.getData().getFitnesslowerlistv2().getContent().get(temp - 2).getId() + "");
                intent.putExtra("type", fitnessBean.getData().getFitnesslowerlistv2().getContent().get(temp - 2).getType());
                startActivity(intent);
            } else if (6 <= temp && temp <= 10 && temp - 6 < fitnessBean.getData().getFitnesscolumnlistv2().getContent().size()) {
                intent.putExtra("id", fitnessBean.getData().getFitnesscolumnlistv2().getContent().get(temp - 6).getId() + "");
                intent.putExtra("type", fitnessBean.getData().getFitnesscolumnlistv2().getContent().get(temp - 6).getType());
                startActivity(intent);
            } else if (11 <= temp && temp <= 15 && temp - 11 < fitnessBean.getData().getFitnessrecommendedav2().getContent().size()) {
                intent.putExtra("id", fitnessBean.getData().getFitnessrecommendedav2().getContent().get(temp - 11).getId() + "");
                intent.putExtra("type", fitnessBean.getData().getFitnessrecommendedav2().getContent().get(temp - 11).getType());
                startActivity(intent);
            } else if (16 <= temp && temp <= 20 && temp - 16 < fitnessBean.getData().getFitnessrecommendedbv2().getContent().size()) {
                intent.putExtra("id", fitnessBean.getData().getFitnessrecommendedbv2().getContent().get(temp - 16).getId() + "");
                intent.putExtra("type", fitnessBean.getData().getFitnessrecommendedbv2().getContent().get(temp - 16).getType());
                startActivity(intent);
            } else if (21 <= temp && temp <= 25 && temp - 21 < fitnessBean.getData().getFitnessrecommendedcv2().getContent().size()) {
                intent.putExtra("id", fitnessBean.getData().getFitnessrecommendedcv2().getContent().get(temp - 21).getId() + "");
                intent.putExtra("type", fitnessBean.getData().getFitnessrecommendedcv2().getContent().get(temp - 21).getType());
                startActivity(intent);
            } else if (26 <= temp && temp <= 30 && temp - 26 < fitnessBean.getData().getFitnessrecommendeddv2().getContent().size()) {
                intent.putExtra("id", fitnessBean.getData().getFitnessrecommendeddv2().getContent().get(temp - 26).getId() + "");
                intent.putExtra("type", fitnessBean.getData().getFitnessrecommendeddv2().getContent().get(temp - 26).getType());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFocusChange(View v, final boolean hasFocus) {

        int position = 0;
        // Same id-to-slot mapping as onClick.
        switch (v.getId()) {
            case R.id.iv_ff_0:
                position = 0;
                break;
            case R.id.iv_ff_1:
                position = 1;
                break;
            case R.id.iv_ff_2:
                position = 2;
                break;
            case R.id.iv_ff_3:
                position = 3;
                break;
            case R.id.iv_ff_4:
                position = 4;
                break;
            case R.id.iv_ff_5:
                position = 5;
                break;
            case R.id.iv_ff_6:
                position = 6;
                break;
            case R.id.iv_ff_7:
                position = 7;
                break;
            case R.id.iv_ff_8:
                position = 8;
                break;
            case R.id.iv_ff_9:
                position = 9;
                break;
            case R.id.iv_ff_10:
                position = 10;
                break;
            case R.id.iv_item_0:
                position = 11;
                break;
            case R.id.iv_item_1:
                position = 12;
                break;
            case R.id.iv_item_2:
                position = 13;
                break;
            case R.id.iv_item_3:
                position = 14;
                break;
            case R.id.iv_item_4:
                position = 15;
                break;
            case R.id.iv_item_5:
                position = 16;
                break;
            case R.id.iv_item_6:
                position = 17;
                break;
            case R.id.iv_item_7:
                position = 18;
                break;
            case R.id.iv_item_8:
                position = 19;
                break;
            case R.id.iv_item_9:
                position = 20;
                break;
            case R.id.iv_item_10:
                position = 21;
                break;
            case R.id.iv_item_11:
                position = 22;
                break;
            case R.id.iv_item_12:
                position = 23;
                break;
            case R.id.iv_item_13:
                position = 24;
                break;
            case R.id.iv_item_14:
                position = 25;
                break;
            case R.id.iv_item_15:
                position = 26;
                break;
            case R.id.iv_item_16:
                position = 27;
                break;
            case R.id.iv_item_17:
                position = 28;
                break;
            case R.id.iv_item_18:
                position = 29;
                break;
            case R.id.iv_item_19:
                position = 30;
                break;
        }
        // Copied to a final local so the animation and the key listener can capture it.
        final int temp = position;
        // Slots 11–15 are recommended a. Focus there, gained or lost, triggers drawing sections b
        // to d below it.
        if (10 < temp && temp < 16) {
            if (item_title_1.getText().toString().equals("")) {
                // With no data yet there is nothing to draw; the focus animation and the key
                // listener are still set up.
                if (fitnessBean != null) {
                    getDataA();
                }
            }
        }
        if (hasFocus) {

            // Scales the frame from 1.0 to 1.14, then settles it at 1.10.
            showOnFocusAnimation(temp);

            // A new listener is set on every focus gain and replaces the old one. It captures temp
            // and hasFocus, which is true here, so the hasFocus checks inside always pass.
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // A press runs this on its down and on its release. Its down is always a press on
                    // this tile; middleFocus 0 and 2 are only for the release of the press that brought
                    // focus here from a neighbour.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        middleFocus = 1;
                    }
                    switch (keyCode) {
                        // Up resets the edge timer and returns false, so normal focus search moves
                        // up.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (hasFocus) {
                                getMobile(false);
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // First tile of each row. Trace for left presses on tile 0 with shake
                            // false: the first down sets shake and shakes the tile. Its release
                            // calls getMobile(true), which records the time and returns false, so
                            // the tile shakes again. A second press within 3 seconds gets true and
                            // returns false, and focus moves left. After more than 3 seconds the
                            // window restarts and the tile shakes instead.
                            if (0 == temp || temp == 2 || temp == 6 || temp == 11
                                    || temp == 16 || temp == 21 || temp == 26) {

                                if (middleFocus == 1) {
                                    if (shake) {
                                        if (getMobile(shake)) {
                                            return false;
                                        } else {
                                            loadAnimations(temp);//左边出现晃动
                                            return true;
                                        }
                                    } else {
                                        shake = true;
                                        loadAnimations(temp);//左边出现晃动
                                        return true;
                                    }
                                } else if (middleFocus == 2) {
                                    // The release that brought focus here clears shake and the
                                    // timer and is consumed, so arriving from a listed neighbour
                                    // does not start the count.
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus = 1;
                                    return true;
                                } else {
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus = 1;
                                    return true;
                                }
                            } else {
                                return false;
                            }
                        // Down also resets the timer. shake is cleared only when the last
                        // getMobile result was true, because a call with false returns that stored
                        // result.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (hasFocus) {
                                if (getMobile(false)) {
                                    shake = false;
                                }
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Last tile of each row; follows the same press sequence as the left
                            // edge.
                            if (1 == temp || temp == 5 || temp == 10 || temp == 15 || temp == 20 || temp == 25
                                    || temp == 30) {
                                if (middleFocus == 1) {
                                    if (shake) {
                                        if (getMobile(shake)) {
                                            return false;
                                        } else {
                                            loadAnimations(temp);
                                            return true;
                                        }
                                    } else {
                                        shake = true;
                                        loadAnimations(temp);
                                        return true;
                                    }

                                } else if (middleFocus == 2) {
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus = 1;
                                    return true;
                                } else {
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus = 1;
                                    return true;
                                }
                            } else {
                                return false;
                            }
                        // Other keys, including the centre key, are not consumed, so clicks still
                        // reach onClick.
                        default:
                            return false;
                    }
                }
            });
        } else {
            // Tiles beside a row edge set 0, and tiles 0 and 1 set 2, so the key release that
            // carried focus onto the edge tile takes the reset branch instead of counting as a
            // press. Example: moving right from tile 4 sets 0; if that lands on tile 5, its
            // release resets rather than shakes.
            if (temp == 3 || temp == 4 || temp == 7 || temp == 8 || temp == 9 || temp == 12
                    || temp == 14 || temp == 17 ||
                    temp == 19 || temp == 22 || temp == 24
                    || temp == 27 || temp == 29) {
                middleFocus = 0;
            } else if (temp == 0 || temp == 1) {
                middleFocus = 2;
            } else {
                middleFocus = 1;
            }

            // Scales the frame back from 1.10 and, after a shake, also resets its scale
            // properties.
            showLoseFocusAinimation(temp);

        }
    }

    ScaleAnimEffect animEffect;

    /**
     * Grows the frame from 1.0 to 1.14 over 280 ms, then starts the settle animation from its end
     * listener, so the two run in sequence on the same frame.
     */
    private void showOnFocusAnimation(final int temp) {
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

                showOnFocusEndTranslAnimation(temp);

            }
        });
        mv_fls[temp].startAnimation(mAnimation);
    }

    /**
     * 出现动画结束之后的动画效果
     */

    private void showOnFocusEndTranslAnimation(int temp) {
        // Marks that no shake has run since this tile settled; loadAnimations sets it again.
        shakes = false;
        // Goes from 1.14 down to 1.10 over 180 ms, leaving the focused size that the shake and
        // lose-focus steps start from.
        animEffect.setAttributs(1.14f, 1.10f, 1.14f, 1.10f, 180);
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
        mv_fls[temp].startAnimation(mAnimation);

    }

    /**
     * 失去焦点动画
     */
    private void showLoseFocusAinimation(int temp) {
        // Shrinks the frame from the focused 1.10 back to 1.0 over 200 ms.
        animEffect.setAttributs(1.10f, 1.0f, 1.10f, 1.0f, 200);
        Animation mAnimation = animEffect.createAnimation();
        mv_fls[temp].startAnimation(mAnimation);

        // A shake left scaleX and scaleY at 1.10 as view properties, which outlast the tween.
        // Zero-duration animators set them straight back to 1.0.
        if (shakes) {
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mv_fls[temp], "scaleY", 1.10f, 1.0f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mv_fls[temp], "scaleX", 1.10f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.play(scaleX).after(scaleY);
            set.setDuration(0);
            set.start();
        }
    }

    /**
     * Holds the frame at the focused size by setting its scale properties to 1.10 with
     * zero-duration animators, then plays the shake animation resource on it. Setting shakes tells
     * showLoseFocusAinimation to undo the property scale later.
     */
    private void loadAnimations(int temp) {
        shakes = true;
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mv_fls[temp], "scaleY", 1.10f, 1.10f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mv_fls[temp], "scaleX", 1.10f, 1.10f);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).after(scaleY);
        set.setDuration(0);
        set.start();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
        mv_fls[temp].startAnimation(animation);


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting runnable; without this it would keep running after the fragment
        // is gone.
        handler.removeCallbacks(runnable);
    }


    // true when a second edge press comes within 3 seconds of the first
    private boolean getMobile(boolean track) {
        // With track true, the first call records the time and returns false. A call within 3000
        // ms of it returns true without moving the start; a later call restarts the window and
        // returns false. Example: calls at 0 ms and 2500 ms give false then true; calls at 0 ms
        // and 4000 ms give false and false.
        if (track) {
            if (lastClickTime <= 0) {
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else {
                long temp = System.currentTimeMillis() - lastClickTime;
                if (temp > 3000) {
                    lastClickTime = System.currentTimeMillis();
                    mobile = false;
                } else {
                    mobile = true;
                }
            }
        } else {
            // With track false the window closes, and the method returns whatever mobile already
            // held.
            lastClickTime = 0;
        }
        return mobile;
    }
    /**
     * Receives string messages posted through EventBus on the main thread, as ThreadMode.MAIN
     * requests, so view calls are allowed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onGetMessage(String name) {
        // A Java switch on a null String throws NullPointerException, so null and empty names are
        // filtered out first.
        if (!StringUtils.isEmpty(name)) {
            switch (name) {
                // These two messages reach a bare break and change nothing on this screen.
                case "登录成功":
                case "退出登录":

                    break;
                case "返回顶部":
                    // Same action as clicking rf_top.
                    rf_scroll.fullScroll(ScrollView.FOCUS_UP);
                    home.mTabLayout.requestFocus();
                    break;
            }
        }
    }
}
