/*
 * Shows a D-pad driven grid of 31 image tiles filled from one JSON request, and opens a video
 * player for the tile the user picks. The request goes out when the fragment becomes visible and
 * is retried by a one-second Handler loop until a usable DiseaseBean is parsed. The response draws
 * slots 0–15 right away, and slots 16–30 are drawn later by getDataA, when focus first passes
 * through slots 11–15. Clicks and focus changes both turn a view id into a slot number, and that
 * slot number picks both the list and the item within it. Focus scales each tile's frame up and
 * down. Left or right presses on a row's first or last tile shake the tile instead of leaving it,
 * and getMobile lets a repeat press pass through only within three seconds of the last timed
 * shake.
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
import com.ixnerix.tv.model.bean.DiseaseBean;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.ui.ScreeningVideo;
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
 * The fragment is itself the click and focus listener for all 31 image tiles, so both callbacks
 * tell the tiles apart only by view id.
 */
public class DiseaseFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {
    private View view;
    /**
     * Image tiles indexed by slot number, 0–30. The index is the same one that onClick and
     * onFocusChange derive from the view id.
     */
    public RoundedImageView[] mv_typeLogs;
    /**
     * Frames around each image, with the same indexing as mv_typeLogs. Every scale and shake
     * animation runs on these frames rather than on the images.
     */
    private FrameLayout[] mv_fls;
    private CornerTransform transformation;
    /**
     * A single effect object is reconfigured by setAttributs before each createAnimation, so an
     * animation takes the settings of the most recent setAttributs call.
     */
    ScaleAnimEffect animEffect;
    private TextView rf_top, item_title, item_title_1,item_title_2,item_title_3;
    private ScrollView rf_scroll;
    /**
     * shake records that an edge tile has already shaken since the last reset. shakes is set by
     * loadAnimations and cleared when a tile finishes its focus scale-up; while it is set, losing
     * focus also snaps the frame's scale properties back to 1.
     */
    private boolean shake, shakes;
    /**
     * Stays null until a response parses and carries data. While it is null, the poll keeps
     * requesting, clicks do nothing and getDataA is skipped.
     */
    private DiseaseBean diseaseBean;
    /**
     * Zero means no timed shake is running; getMobile(false) resets it to that.
     */
    private long lastClickTime;//上次点击的时间
    /**
     * The last answer from getMobile(true). getMobile(false) returns it unchanged.
     */
    private boolean mobile = false;
    /**
     * 1 once a key down has reached the focused tile's listener; 0 or 2 after focus leaves certain
     * tiles (see the lose-focus branch). Edge tiles read it to tell a fresh press from the release
     * of the press that brought focus in.
     */
    private int middleFocus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        // The inflated view is kept across view recreation and init runs only the first time. A
        // reused view is first detached from its old parent, because a view that still has a
        // parent cannot be added to another one.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_disease, container, false);
            init();
        } else {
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
        // The visibility hint can arrive before onCreateView; with no view yet, nothing is fetched
        // or polled.
        if (isVisibleToUser && view != null) {
            Utils.isNetWork(context);
            // Fetches at once instead of waiting a second for the first poll tick.
            if (diseaseBean == null) {
                getData();
            }
            // The one-second poll starts on each visible hint. A hidden hint removes every pending
            // post of the runnable.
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
     * A Handler built without a Looper is bound to the Looper of the thread that creates the
     * fragment, so the poll runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (null != view && Utils.hasNetwork(home)) {
                if (null == diseaseBean) {
                    getData();
                }
            }
            // Reposts unconditionally, even after data has arrived, so the loop stops only when
            // the fragment is hidden or destroyed and removeCallbacks runs.
            handler.postDelayed(this, 1000);
        }
    };

    private void init() {
        loadViewLayout();
        findViewById();
        setListener();
    }

    private String TAG = "topicFragment";

    /**
     * Posts a JSON array of the seven section keys followed by the device MAC from preferences.
     * Each poll tick that finds diseaseBean still null calls this again, so several requests can
     * be in flight at once, and the last response to arrive decides diseaseBean.
     */
    private void getData() {
        String[] sections = new String[]{"disease-head-list-v2", "disease-lower-list-v2","disease-column-list-v2","disease-recommended-a-v2","disease-recommended-b-v2","disease-recommended-c-v2","disease-recommended-d-v2", new UserSharedPreferencesUtils(context).getMac()};
        OkHttpUtils
                .postString()
                .url("http://api.tvhealth.example/section/content")
                .content(new Gson().toJson(sections))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves diseaseBean as it was, so while it is null the poll
                    // asks again on its next tick.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, which also leaves the poll
                        // retrying.
                        // An unreadable answer counts as none, so the retry asks again.
                        try {
                            diseaseBean = new Gson().fromJson(response, DiseaseBean.class);
                        } catch (JsonSyntaxException e) {
                            diseaseBean = null;
                        }
                        // So does one without data (an error answer).
                        if (diseaseBean != null && diseaseBean.getData() == null) {
                            diseaseBean = null;
                        }
                        // Only the head, lower, column and first recommended lists are drawn here.
                        // Lists b to d wait for getDataA. Slots are head 0–1, lower 2–5, column
                        // 6–10 and recommended a 11–15. Items past a range are not drawn.
                        if (null != diseaseBean) {
                            for (int i = 0; i < diseaseBean.getData().getDiseaseheadlistv2().getContent().size() && i < 2; i++) {
                                ImageUtil.setGlideImage(context, diseaseBean.getData().getDiseaseheadlistv2().getContent().get(i).getImage(), mv_typeLogs[i]);
                            }
                            for (int i = 0; i < diseaseBean.getData().getDiseaselowerlistv2().getContent().size() && i < 4; i++) {
                                ImageUtil.setGlideImage(context, diseaseBean.getData().getDiseaselowerlistv2().getContent().get(i).getImage(), mv_typeLogs[i+2]);
                            }
                            for (int i = 0; i < diseaseBean.getData().getDiseasecolumnlistv2().getContent().size() && i < 5; i++) {
                                ImageUtil.setGlideImage(context, diseaseBean.getData().getDiseasecolumnlistv2().getContent().get(i).getImage(), mv_typeLogs[i+6]);
                            }
                            for (int i = 0; i < diseaseBean.getData().getDiseaserecommendedav2().getContent().size() && i < 5; i++) {
                                ImageUtil.setGlideImage(context, diseaseBean.getData().getDiseaserecommendedav2().getContent().get(i).getImage(), mv_typeLogs[i+11]);
                            }
                            // Only row a's title is set here. Titles 1–3 are left empty until
                            // getDataA, and an empty title 1 is what triggers getDataA from
                            // onFocusChange.
                            item_title.setText(diseaseBean.getData().getDiseaserecommendedav2().getCategory().getName());
                        }
                    }
                });
    }

    /**
     * Caller must ensure diseaseBean is non-null. Draws recommended b into slots 16–20, c into
     * 21–25 and d into 26–30, at most five items each, then sets their row titles. Setting title 1
     * stops later focus events from calling this again, unless the category name itself is empty.
     */
    protected void getDataA() {
        for (int i = 0; i < diseaseBean.getData().getDiseaserecommendedbv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, diseaseBean.getData().getDiseaserecommendedbv2().getContent().get(i).getImage(), mv_typeLogs[i+16]);
        }
        item_title_1.setText(diseaseBean.getData().getDiseaserecommendedbv2().getCategory().getName());
        for (int i = 0; i < diseaseBean.getData().getDiseaserecommendedcv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, diseaseBean.getData().getDiseaserecommendedcv2().getContent().get(i).getImage(), mv_typeLogs[i+21]);
        }
        item_title_2.setText(diseaseBean.getData().getDiseaserecommendedcv2().getCategory().getName());
        for (int i = 0; i < diseaseBean.getData().getDiseaserecommendeddv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, diseaseBean.getData().getDiseaserecommendeddv2().getContent().get(i).getImage(), mv_typeLogs[i+26]);
        }
        item_title_3.setText(diseaseBean.getData().getDiseaserecommendeddv2().getCategory().getName());
    }

    @Override
    protected void loadViewLayout() {
        // 31 slots = 2 head + 4 lower + 5 column + 4 rows of 5 recommended. This must run before
        // findViewById fills the arrays.
        mv_fls = new FrameLayout[31];
        mv_typeLogs = new RoundedImageView[31];
        animEffect = new ScaleAnimEffect();
    }

    @Override
    protected void findViewById() {
        // fl_df_N and iv_df_N go to slot N for 0–10, and fl_item_N and iv_item_N go to slot N+11,
        // matching the numbering in both switch statements.
        mv_fls[0] = view.findViewById(R.id.fl_df_0);
        mv_fls[1] = view.findViewById(R.id.fl_df_1);
        mv_fls[2] = view.findViewById(R.id.fl_df_2);
        mv_fls[3] = view.findViewById(R.id.fl_df_3);
        mv_fls[4] = view.findViewById(R.id.fl_df_4);
        mv_fls[5] = view.findViewById(R.id.fl_df_5);
        mv_fls[6] = view.findViewById(R.id.fl_df_6);
        mv_fls[7] = view.findViewById(R.id.fl_df_7);
        mv_fls[8] = view.findViewById(R.id.fl_df_8);
        mv_fls[9] = view.findViewById(R.id.fl_df_9);
        mv_fls[10] = view.findViewById(R.id.fl_df_10);
        mv_fls[11] = view.findViewById(R.id.fl_item_0);
        mv_fls[12] = view.findViewById(R.id.fl_item_1);
        mv_fls[13] = view.findViewById(R.id.fl_item_2);
        mv_fls[14] = view.findViewById(R.id.fl_item_3);
        mv_fls[15] = view.findViewById(R.id.fl_item_4);
        mv_fls[16] = view.findViewById(R.id.fl_item_5);
        mv_fls[17] = view.findViewById(R.id.fl_item_6);
        mv_fls[18] = view.findViewById(R.id.fl_item_7);
        mv_fls[19] = view.findViewById(R.id.fl_item_8);
        mv_fls[20] = view.findViewById(R.id.fl_item_9);
        mv_fls[21] = view.findViewById(R.id.fl_item_10);
        mv_fls[22] = view.findViewById(R.id.fl_item_11);
        mv_fls[23] = view.findViewById(R.id.fl_item_12);
        mv_fls[24] = view.findViewById(R.id.fl_item_13);
        mv_fls[25] = view.findViewById(R.id.fl_item_14);
        mv_fls[26] = view.findViewById(R.id.fl_item_15);
        mv_fls[27] = view.findViewById(R.id.fl_item_16);
        mv_fls[28] = view.findViewById(R.id.fl_item_17);
        mv_fls[29] = view.findViewById(R.id.fl_item_18);
        mv_fls[30] = view.findViewById(R.id.fl_item_19);
        mv_typeLogs[0] = view.findViewById(R.id.iv_df_0);
        mv_typeLogs[1] = view.findViewById(R.id.iv_df_1);
        mv_typeLogs[2] = view.findViewById(R.id.iv_df_2);
        mv_typeLogs[3] = view.findViewById(R.id.iv_df_3);
        mv_typeLogs[4] = view.findViewById(R.id.iv_df_4);
        mv_typeLogs[5] = view.findViewById(R.id.iv_df_5);
        mv_typeLogs[6] = view.findViewById(R.id.iv_df_6);
        mv_typeLogs[7] = view.findViewById(R.id.iv_df_7);
        mv_typeLogs[8] = view.findViewById(R.id.iv_df_8);
        mv_typeLogs[9] = view.findViewById(R.id.iv_df_9);
        mv_typeLogs[10] = view.findViewById(R.id.iv_df_10);
        mv_typeLogs[11] = view.findViewById(R.id.iv_item_0);
        mv_typeLogs[12] = view.findViewById(R.id.iv_item_1);
        mv_typeLogs[13] = view.findViewById(R.id.iv_item_2);
        mv_typeLogs[14] = view.findViewById(R.id.iv_item_3);
        mv_typeLogs[15] = view.findViewById(R.id.iv_item_4);
        mv_typeLogs[16] = view.findViewById(R.id.iv_item_5);
        mv_typeLogs[17] = view.findViewById(R.id.iv_item_6);
        mv_typeLogs[18] = view.findViewById(R.id.iv_item_7);
        mv_typeLogs[19] = view.findViewById(R.id.iv_item_8);
        mv_typeLogs[20] = view.findViewById(R.id.iv_item_9);
        mv_typeLogs[21] = view.findViewById(R.id.iv_item_10);
        mv_typeLogs[22] = view.findViewById(R.id.iv_item_11);
        mv_typeLogs[23] = view.findViewById(R.id.iv_item_12);
        mv_typeLogs[24] = view.findViewById(R.id.iv_item_13);
        mv_typeLogs[25] = view.findViewById(R.id.iv_item_14);
        mv_typeLogs[26] = view.findViewById(R.id.iv_item_15);
        mv_typeLogs[27] = view.findViewById(R.id.iv_item_16);
        mv_typeLogs[28] = view.findViewById(R.id.iv_item_17);
        mv_typeLogs[29] = view.findViewById(R.id.iv_item_18);
        mv_typeLogs[30] = view.findViewById(R.id.iv_item_19);
        item_title = view.findViewById(R.id.item_title_0);
        item_title_1 = view.findViewById(R.id.item_title_1);
        item_title_2 = view.findViewById(R.id.item_title_2);
        item_title_3 = view.findViewById(R.id.item_title_3);
        rf_top = view.findViewById(R.id.rf_top);
        rf_scroll = view.findViewById(R.id.rf_scroll);
        // Does the same as the back-to-top event in onGetMessage: scrolls to the top and hands
        // focus to the home screen's tab layout.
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

        // Every slot must have been found by findViewById, because a missing view leaves null here
        // and the loop fails on it.
        for (int i = 0; i < mv_typeLogs.length; i++) {
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the 31 image tiles are registered, so each click matches one case; 0 is just the
        // starting value.
        int id = 0;
        switch (v.getId()) {
            case R.id.iv_df_0:
                id = 0;
                break;
            case R.id.iv_df_1:
                id = 1;
                break;
            case R.id.iv_df_2:
                id = 2;
                break;
            case R.id.iv_df_3:
                id = 3;
                break;
            case R.id.iv_df_4:
                id = 4;
                break;
            case R.id.iv_df_5:
                id = 5;
                break;
            case R.id.iv_df_6:
                id = 6;
                break;
            case R.id.iv_df_7:
                id = 7;
                break;
            case R.id.iv_df_8:
                id = 8;
                break;
            case R.id.iv_df_9:
                id = 9;
                break;
            case R.id.iv_df_10:
                id = 10;
                break;

            case R.id.iv_item_0:
                id = 11;
                break;
            case R.id.iv_item_1:
                id = 12;
                break;
            case R.id.iv_item_2:
                id = 13;
                break;
            case R.id.iv_item_3:
                id = 14;
                break;
            case R.id.iv_item_4:
                id = 15;
                break;
            case R.id.iv_item_5:
                id = 16;
                break;
            case R.id.iv_item_6:
                id = 17;
                break;
            case R.id.iv_item_7:
                id = 18;
                break;
            case R.id.iv_item_8:
                id = 19;
                break;
            case R.id.iv_item_9:
                id = 20;
                break;
            case R.id.iv_item_10:
                id = 21;
                break;
            case R.id.iv_item_11:
                id = 22;
                break;
            case R.id.iv_item_12:
                id = 23;
                break;
            case R.id.iv_item_13:
                id = 24;
                break;
            case R.id.iv_item_14:
                id = 25;
                break;
            case R.id.iv_item_15:
                id = 26;
                break;
            case R.id.iv_item_16:
                id = 27;
                break;
            case R.id.iv_item_17:
                id = 28;
                break;
            case R.id.iv_item_18:
                id = 29;
                break;
            case R.id.iv_item_19:
                id = 30;
                break;
        }
        // Without data a click is ignored. Each range maps id to a list index by subtracting the
        // range's first slot. For example, id 23 is recommended c item 2. A slot past its list's
        // items opens nothing.
        if (null != diseaseBean) {
            Intent intent = new Intent();
            intent.setClass(home, MyVideoPlay.class);
            if (1 >= id && id < diseaseBean.getData().getDiseaseheadlistv2().getContent().size()) {
                intent.putExtra("id", ""+diseaseBean.getData().getDiseaseheadlistv2().getContent().get(id).getId());
                intent.putExtra("type", diseaseBean.getData().getDiseaseheadlistv2().getContent().get(id).getType());
                startActivity(intent);
            }else if (5 >= id && id > 1 && id - 2 < diseaseBean.getData().getDiseaselowerlistv2().getContent().size()) {
                intent.putExtra("id", ""+diseaseBean.getData().getDiseaselowerlistv2().getContent().get(id - 2).getId());
                intent.putExtra("type", diseaseBean.getData().getDiseaselowerlistv2().getContent().get(id - 2).getType());
                startActivity(intent);
            }else if(id == 6){
                Intent intent1 = new Intent(home, ScreeningVideo.class);
                startActivity(intent1);
            }else if (11 > id && id > 6 && id - 6 < diseaseBean.getData().getDiseasecolumnlistv2().getContent().size()) {
                intent.putExtra("id", ""+diseaseBean.getData().getDiseasecolumnlistv2().getContent().get(id - 6).getId());
                intent.putExtra("type", diseaseBean.getData().getDiseasecolumnlistv2().getContent().get(id - 6).getType());
                startActivity(intent);
            } else if (16 > id && id > 10 && id - 11 < diseaseBean.getData().getDiseaserecommendedav2().getContent().size()) {
                intent.putExtra("id", ""+diseaseBean.getData().getDiseaserecommendedav2().getContent().get(id - 11).getId());
                intent.putExtra("type", diseaseBean.getData().getDiseaserecommendedav2().getContent().get(id - 11).getType());
                startActivity(intent);
            }else if (21 > id && id > 15 && id - 16 < diseaseBean.getData().getDiseaserecommendedbv2().getContent().size()) {
                intent.putExtra("id", ""+diseaseBean.getData().getDiseaserecommendedbv2().getContent().get(id - 16).getId());
                intent.putExtra("type", diseaseBean.getData().getDiseaserecommendedbv2().getContent().get(id - 16).getType());
                startActivity(intent);
            }else if (25 >= id && id > 20 && id - 21 < diseaseBean.getData().getDiseaserecommendedcv2().getContent().size()) {
                intent.putExtra("id", ""+diseaseBean.getData().getDiseaserecommendedcv2().getContent().get(id - 21).getId());
                intent.putExtra("type", diseaseBean.getData().getDiseaserecommendedcv2().getContent().get(id - 21).getType());
                startActivity(intent);
            }else if (30 >= id && id > 25 && id - 26 < diseaseBean.getData().getDiseaserecommendeddv2().getContent().size()) {
                intent.putExtra("id", ""+diseaseBean.getData().getDiseaserecommendeddv2().getContent().get(id - 26).getId());
                intent.putExtra("type", diseaseBean.getData().getDiseaserecommendeddv2().getContent().get(id - 26).getType());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Same view-id-to-slot numbering as onClick.
        int id = 0;
        switch (v.getId()) {
            case R.id.iv_df_0:
                id = 0;
                break;
            case R.id.iv_df_1:
                id = 1;
                break;
            case R.id.iv_df_2:
                id = 2;
                break;
            case R.id.iv_df_3:
                id = 3;
                break;
            case R.id.iv_df_4:
                id = 4;
                break;
            case R.id.iv_df_5:
                id = 5;
                break;
            case R.id.iv_df_6:
                id = 6;
                break;
            case R.id.iv_df_7:
                id = 7;
                break;
            case R.id.iv_df_8:
                id = 8;
                break;
            case R.id.iv_df_9:
                id = 9;
                break;
            case R.id.iv_df_10:
                id = 10;
                break;

            case R.id.iv_item_0:
                id = 11;
                break;
            case R.id.iv_item_1:
                id = 12;
                break;
            case R.id.iv_item_2:
                id = 13;
                break;
            case R.id.iv_item_3:
                id = 14;
                break;
            case R.id.iv_item_4:
                id = 15;
                break;
            case R.id.iv_item_5:
                id = 16;
                break;
            case R.id.iv_item_6:
                id = 17;
                break;
            case R.id.iv_item_7:
                id = 18;
                break;
            case R.id.iv_item_8:
                id = 19;
                break;
            case R.id.iv_item_9:
                id = 20;
                break;
            case R.id.iv_item_10:
                id = 21;
                break;
            case R.id.iv_item_11:
                id = 22;
                break;
            case R.id.iv_item_12:
                id = 23;
                break;
            case R.id.iv_item_13:
                id = 24;
                break;
            case R.id.iv_item_14:
                id = 25;
                break;
            case R.id.iv_item_15:
                id = 26;
                break;
            case R.id.iv_item_16:
                id = 27;
                break;
            case R.id.iv_item_17:
                id = 28;
                break;
            case R.id.iv_item_18:
                id = 29;
                break;
            case R.id.iv_item_19:
                id = 30;
                break;
        }
        // Lazy load. It runs the first time focus enters or leaves a slot from 11 to 15 while the
        // b title is still empty. With no data there is nothing to draw, and the animations still
        // run.
        if (id > 10 && id < 16 && item_title_1.getText().toString().equals("")) {
            if (null != diseaseBean) getDataA();
        }
        // A new key listener is installed on every focus gain, replacing the tile's previous one.
        // The listener captures the slot number and this event's hasFocus, which is always true in
        // this branch.
        if (hasFocus) {
            final int finalID = id;
            showOnFocusAnimation(id);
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
                        // Up resets the shake timer so that the next edge shake is timed afresh;
                        // returning false lets focus move.
                        case KeyEvent.KEYCODE_DPAD_UP:  //按下向上键
                            if (hasFocus) {
                                getMobile(false);
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:    //按下向下键
                            // Down also resets the timer, and clears shake when the last timed
                            // call had blocked the shake, so the next edge press starts with a
                            // first shake again.
                            if (hasFocus) {
                                if (getMobile(false) == true) {
                                    shake = false;
                                }
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_LEFT:    //按下向左键
                            // Slots 0, 2, 6, 11, 16, 21 and 26 are the first tiles of their rows,
                            // so left on them is taken here instead of moving focus.
                            if (finalID == 0 || finalID == 2 || finalID == 6 ||
                                    finalID == 11 || finalID == 16 || finalID == 21 ||
                                    finalID == 26) {
                                // A fresh press on an edge tile shakes it. While shake is set,
                                // getMobile times the presses: the first timed call records the
                                // time and shakes, a call within 3000 ms returns true so the key
                                // is not consumed, and after 3000 ms it shakes again.
                                if (middleFocus == 1) {
                                    if (shake) {
                                        if (getMobile(shake)) {
                                            return false;
                                        }
                                        loadAnimations(finalID);
                                    } else {
                                        shake = true;
                                        loadAnimations(finalID);
                                    }
                                    return true;
                                } else if (middleFocus == 2) {
                                    // Arriving from a head cell (2) or a middle cell (0), the
                                    // release of that press only sets middleFocus to 1.
                                    middleFocus = 1;
                                    shake = false;
                                    getMobile(shake);
                                    return true;
                                } else {
                                    middleFocus = 1;
                                    shake = false;
                                    getMobile(shake);
                                    return true;
                                }
                            } else {
                                return false;
                            }
                        case KeyEvent.KEYCODE_DPAD_RIGHT:   //按下向右键
                            // Slots 1, 5, 10, 15, 20, 25 and 30 are the last tiles of their rows,
                            // handled the same way for right.
                            if (finalID == 1 || finalID == 5 || finalID == 10 ||
                                    finalID == 15 || finalID == 20 || finalID == 25 ||
                                    finalID == 30) {
                                if (middleFocus == 1) {
                                    if (shake) {
                                        if (getMobile(shake)) {
                                            return false;
                                        }
                                        loadAnimations(finalID);
                                    } else {
                                        shake = true;
                                        loadAnimations(finalID);
                                    }
                                    return true;
                                } else if (middleFocus == 2) {
                                    middleFocus = 1;
                                    shake = false;
                                    getMobile(shake);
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
                        default:
                            return false;
                    }
                }
            });
        } else {
            // Focus leaving these slots sets 0, leaving the head slots 0 or 1 sets 2, and leaving
            // any other slot sets 1. The next tile's listener reads this value on the release of
            // the key that moved focus.
            if (id == 3 || id == 4 || id == 7 || id == 8 || id == 9 || id == 12 || id == 14 || id == 17
                    || id == 19 || id == 22 || id == 24 || id == 27 || id == 29 ) {
                middleFocus = 0;
            } else if (id == 0 || id == 1) {
                middleFocus = 2;
            } else {
                middleFocus = 1;
            }
            showLoseFocusAinimation(id);
        }
    }

    private void showOnFocusAnimation(int position) {
        // Grows the frame to 1.14 over 280 ms, then the end listener eases it to 1.10 over 180 ms.
        // The lose-focus animation starts from that same 1.1.
        animEffect.setAttributs(1.0f, 1.14f, 1.0f, 1.14f, 280);
        Animation anim = animEffect.createAnimation();
        final int finalId = position;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(finalId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mv_fls[position].startAnimation(anim);
    }

    private void showOnFocusEndTranslAnimation(int position) {
        // Gaining focus clears shakes, so a tile that has just scaled up normally skips the
        // snap-back when it loses focus.
        shakes = false;
        animEffect.setAttributs(1.14f, 1.10f, 1.14f, 1.10f, 180);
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
        mv_fls[position].startAnimation(animation);
    }

    /**
     * 通过Animation实现失去焦点放大缩小
     */
    private void showLoseFocusAinimation(int id) {
        // Shrinks from 1.1 back to 1.0 over 200 ms.
        animEffect.setAttributs(1.1f, 1.0f, 1.1f, 1.0f, 200);
        Animation animationGone = animEffect.createAnimation();
        mv_fls[id].startAnimation(animationGone);

        // loadAnimations left the frame's real scaleX and scaleY at 1.1. A view Animation only
        // changes drawing, so zero-length property animators are needed to set those properties
        // back to 1.
        if (shakes) {
            final ObjectAnimator oa1 = ObjectAnimator.ofFloat(mv_fls[id], "scaleY", 1.1f, 1f);
            final ObjectAnimator oa2 = ObjectAnimator.ofFloat(mv_fls[id], "scaleX", 1.1f, 1f);
            AnimatorSet as = new AnimatorSet();
            as.play(oa2).after(oa1);
            as.setDuration(0);
            as.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Ends the poll loop, since the runnable otherwise keeps reposting itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }


    private void loadAnimations(int id) {
        shakes = true;
        // Zero-length property animators pin the frame's actual scale at 1.1. The shake Animation
        // then replaces the running focus scale animation, and without this the tile would shake
        // at its unscaled size.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(mv_fls[id], "scaleY", 1.1f, 1.1f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(mv_fls[id], "scaleX", 1.1f, 1.1f);
        AnimatorSet as = new AnimatorSet();
        as.play(oa2).after(oa1);
        as.setDuration(0);
        as.start();
        final Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
        mv_fls[id].startAnimation(translateAnimation);
    }

    /**
     * 禁止用户重复点击
     */
    private boolean getMobile(boolean shake) {
        // A true argument runs the 3000 ms window: the first call after a reset records the time
        // and returns false. For example, a call at t+1000 returns true, and a call at t+3500
        // records the new time and returns false. A false argument only clears the timer and
        // returns the previous answer.
        if (shake) {
            if (lastClickTime <= 0) {
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else {
                if (System.currentTimeMillis() - lastClickTime > 3000) {//两次点击的间隔时间超过3000毫秒则视为一次新的点击事件 ,并且此次的点击事件有效
                    lastClickTime = System.currentTimeMillis();
                    mobile = false;
                } else {
                    mobile = true;//两次点击时间间隔小于3000毫秒，本次点击无效
                }
            }
        } else {
            lastClickTime = 0;
        }

        return mobile;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String event) {
        // Only the back-to-top message does anything; the login and logout cases are matched and
        // ignored.
        if (!StringUtils.isEmpty(event)) {
            switch (event) {
                case "登录成功":
                    break;
                case "退出登录":
                    break;
                case "返回顶部":
                    rf_scroll.fullScroll(ScrollView.FOCUS_UP);
                    home.mTabLayout.requestFocus();
                    break;
                default:
                    break;
            }
        }
    }
}
