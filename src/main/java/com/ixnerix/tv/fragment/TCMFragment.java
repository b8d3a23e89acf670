/*
 * Shows a tab of 30 image tiles in seven groups, fetched by one JSON POST, and starts MyVideoPlay
 * with the item's id and type when a tile is clicked. While the tab is visible, getData runs and a
 * one-second runnable repeats it until tcmBean holds parsed data. The response fills tiles 0 to
 * 14, and getDataA fills tiles 15 to 29 the first time focus reaches tiles 10 to 14. Tile index is
 * the shared key: findViewById fills mv_fls and mv_typeLogs by that index, and onClick and
 * onFocusChange map a view id back to it. A focused tile's frame grows and settles; at a group's
 * left or right edge a D-pad press shakes it, and a second press within three seconds is passed on
 * so focus can leave.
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
import com.ixnerix.tv.model.bean.TCMBean;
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
 * The fragment is itself the click and focus listener. setListener registers it only on the 30
 * image views, so both callbacks only ever see those ids.
 */
public class TCMFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Inflated once and kept across onCreateView calls. It stays null until the first inflate, and
     * the runnable and setUserVisibleHint use that to skip work before the layout exists.
     */
    private View view;
    private TextView rf_top;
    private ScrollView rf_scroll;

    /**
     * Set by loadAnimations and cleared when a focus settle starts; it tells
     * showLoseFocusAinimation whether the frame's scale properties must be put back to 1.0.
     */
    private boolean shakes;
    ScaleAnimEffect animEffect;
    private CornerTransform transformation;
    /**
     * Image views by tile index 0 to 29. The same index picks the frame in mv_fls and, after
     * subtracting its group's first index, the data item in onClick.
     */
    public RoundedImageView[] mv_typeLogs;
    /**
     * Frames by tile index. The focus and shake animations run on these, not on the images inside
     * them.
     */
    private FrameLayout[] mv_fls;
    private TextView item_title_1, item_title_2, item_title_3;
    /**
     * Stays null until a response parses and has data. Null means the retry loop keeps fetching
     * and clicks do nothing.
     */
    private TCMBean tcmBean;
    /**
     * Title of recommended group a (tiles 10 to 14), set in onResponse.
     */
    private TextView item_title;
    /**
     * Result of the last check(true): true only when that press came within 3000 ms of the timer
     * start. check(false) leaves it unchanged.
     */
    private boolean mobile;
    /**
     * Start of the 3 s window for a repeated edge press; 0 or less means no window is running.
     */
    private long lastClickTime;
    /**
     * True once the first press at an edge tile has shaken it; the key listener then times repeats
     * with check(true).
     */
    private boolean shake;
    /**
     * Shared by all tiles. The focus-loss branch sets it, and the key listener reads it to tell a
     * fresh press (1) from the release of the press that moved focus here (0 or 2).
     */
    private int middleFocus;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container there is nowhere to attach the layout, so no view is made and init
        // does not run.
        if (container == null) {
            return null;
        }
        // The view is kept in the field, so returning to this tab reuses it, and init runs only on
        // the first inflate.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_tcm, container, false);
            init();
        } else {
            // A reused view may still be attached to the previous container. Android throws
            // IllegalStateException when a child that already has a parent is added, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Posts the retry runnable. Stopping relies on removeCallbacks being called on this same
     * handler.
     */
    private Handler handler = new Handler();
    /**
     * While the tab is visible, this retries the fetch every second until a response has been
     * parsed. It always reschedules itself and stops only when removeCallbacks runs on hiding or
     * destroy.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (view != null) {
                // Without a network nothing is sent, but the loop keeps ticking, so a fetch goes
                // out within about a second once Utils.hasNetwork turns true.
                if (Utils.hasNetwork(home) && tcmBean == null) {
                    getData();
                }
            }
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the view exists does nothing, not even scheduling the
        // retry. Fetching starts only on a later visible hint that has a view.
        if (isVisibleToUser && view != null) {
            Utils.isNetWork(context);
            // Data that has already been parsed is kept, so coming back to the tab does not fetch
            // again.
            if (tcmBean == null) {
                getData();
            }
            // Starts the retry loop. Its first check runs one second after this immediate attempt.
            handler.postDelayed(runnable, 1000);
        } else {
            // Removes every pending post of the runnable, so the loop stops while the tab is
            // hidden.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters: loadViewLayout creates the arrays that findViewById fills, and setListener
     * walks every slot that findViewById filled.
     */
    private void init() {
        loadViewLayout();
        findViewById();
        setListener();
    }

    private void getData() {

        // The body is a JSON array of eight strings: the seven section keys whose lists this
        // fragment reads, followed by the value getMac returns from preferences.
        String[] mTitles = new String[]{"tcm-head-list-v2", "tcm-lower-list-v2",
                "tcm-column-list-v2","tcm-recommended-a-v2","tcm-recommended-b-v2",
                "tcm-recommended-c-v2", "tcm-recommended-d-v2",
                new UserSharedPreferencesUtils(context).getMac()};
        OkHttpUtils.postString()
                .url("http://api.vendor.example/section/content")
                .content(new Gson().toJson(mTitles))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    // A failed request leaves tcmBean unchanged, which is null on a first load, so
                    // the runnable tries again a second later.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Gson returns null for an empty body, which is why the null check
                        // follows. Any non-null result stops the one-second retry, even if images
                        // fail to load.
                        // An unreadable answer counts as none, so the retry asks again.
                        try {
                            tcmBean = new Gson().fromJson(response, TCMBean.class);
                        } catch (JsonSyntaxException e) {
                            tcmBean = null;
                        }
                        // So does one without data (an error answer).
                        if (tcmBean != null && tcmBean.getData() == null) {
                            tcmBean = null;
                        }
                        // Tiles 0 to 14 map to head (0-1), lower (2-5), column (6-9) and
                        // recommended a (10-14). Each loop adds its group's first index to the
                        // list position, e.g. lower item 3 goes to tile 5.
                        if (tcmBean != null) {
                            // Each list fills at most its tile range (2, 4, 4 and 5 items); items
                            // past it are not drawn.
                            for (int i = 0; i < tcmBean.getData().getTcmheadlistv2().getContent().size() && i < 2; i++) {
                                ImageUtil.setGlideImage(context, tcmBean.getData().getTcmheadlistv2().getContent().get(i).getImage(), mv_typeLogs[i]);
                            }
                            for (int i = 0; i < tcmBean.getData().getTcmlowerlistv2().getContent().size() && i < 4; i++) {
                                ImageUtil.setGlideImage(context, tcmBean.getData().getTcmlowerlistv2().getContent().get(i).getImage(), mv_typeLogs[i + 2]);
                            }
                            for (int i = 0; i < tcmBean.getData().getTcmcolumnlistv2().getContent().size() && i < 4; i++) {
                                ImageUtil.setGlideImage(context, tcmBean.getData().getTcmcolumnlistv2().getContent().get(i).getImage(), mv_typeLogs[i + 6]);
                            }
                            for (int i = 0; i < tcmBean.getData().getTcmrecommendedav2().getContent().size() && i < 5; i++) {
                                ImageUtil.setGlideImage(context, tcmBean.getData().getTcmrecommendedav2().getContent().get(i).getImage(), mv_typeLogs[i + 10]);
                            }
                            // Group a's category name goes into item_title. Groups b to d get
                            // theirs later, in getDataA.
                            item_title.setText(tcmBean.getData().getTcmrecommendedav2().getCategory().getName());
                        }
                    }
                });
    }

    /**
     * Fills tiles 15 to 29 from recommended b, c and d, five items each with offsets 15, 20 and
     * 25, and sets their three titles. It needs a non-null tcmBean with data: the only caller
     * checks tcmBean, and onResponse keeps it null when data is missing.
     */
    protected void getDataA() {
        for (int i = 0; i < tcmBean.getData().getTcmrecommendedbv2().getContent().size() && i < 5; i++) {

            ImageUtil.setGlideImage(context, tcmBean.getData().getTcmrecommendedbv2().getContent().get(i).getImage(), mv_typeLogs[i + 15]);
        }
        // item_title_1 is set only here, so its text tells onFocusChange whether this method has
        // already run with a non-empty name.
        item_title_1.setText(tcmBean.getData().getTcmrecommendedbv2().getCategory().getName());
        for (int i = 0; i < tcmBean.getData().getTcmrecommendedcv2().getContent().size() && i < 5; i++) {

            ImageUtil.setGlideImage(context, tcmBean.getData().getTcmrecommendedcv2().getContent().get(i).getImage(), mv_typeLogs[i + 20]);
        }
        item_title_2.setText(tcmBean.getData().getTcmrecommendedcv2().getCategory().getName());
        for (int i = 0; i < tcmBean.getData().getTcmrecommendeddv2().getContent().size() && i < 5; i++) {

            ImageUtil.setGlideImage(context, tcmBean.getData().getTcmrecommendeddv2().getContent().get(i).getImage(), mv_typeLogs[i + 25]);
        }
        item_title_3.setText(tcmBean.getData().getTcmrecommendeddv2().getCategory().getName());

    }


    @Override
    protected void loadViewLayout() {
        // Both arrays have 30 slots, one per tile. Every index from 0 to 29 is used by the loops,
        // onClick and onFocusChange, so the size must match the tile count.
        mv_fls = new FrameLayout[30];
        mv_typeLogs = new RoundedImageView[30];
        animEffect = new ScaleAnimEffect();
    }


    @Override
    protected void findViewById() {
        // Indices 0 to 9 hold the fl_df frames and 10 to 29 hold the fl_item frames shifted by 10;
        // e.g. fl_item_5 is slot 15. onClick and onFocusChange apply the same mapping to ids.
        mv_fls[0] = (FrameLayout)view.findViewById(R.id.fl_df_0);
        mv_fls[1] = (FrameLayout)view.findViewById(R.id.fl_df_1);
        mv_fls[2] = (FrameLayout)view.findViewById(R.id.fl_df_2);
        mv_fls[3] = (FrameLayout)view.findViewById(R.id.fl_df_3);
        mv_fls[4] = (FrameLayout)view.findViewById(R.id.fl_df_4);
        mv_fls[5] = (FrameLayout)view.findViewById(R.id.fl_df_5);
        mv_fls[6] = (FrameLayout)view.findViewById(R.id.fl_df_6);
        mv_fls[7] = (FrameLayout)view.findViewById(R.id.fl_df_7);
        mv_fls[8] = (FrameLayout)view.findViewById(R.id.fl_df_8);
        mv_fls[9] = (FrameLayout)view.findViewById(R.id.fl_df_9);
        mv_fls[10] = (FrameLayout)view.findViewById(R.id.fl_item_0);
        mv_fls[11] = (FrameLayout)view.findViewById(R.id.fl_item_1);
        mv_fls[12] = (FrameLayout)view.findViewById(R.id.fl_item_2);
        mv_fls[13] = (FrameLayout)view.findViewById(R.id.fl_item_3);
        mv_fls[14] = (FrameLayout)view.findViewById(R.id.fl_item_4);
        mv_fls[15] = (FrameLayout)view.findViewById(R.id.fl_item_5);
        mv_fls[16] = (FrameLayout)view.findViewById(R.id.fl_item_6);
        mv_fls[17] = (FrameLayout)view.findViewById(R.id.fl_item_7);
        mv_fls[18] = (FrameLayout)view.findViewById(R.id.fl_item_8);
        mv_fls[19] = (FrameLayout)view.findViewById(R.id.fl_item_9);
        mv_fls[20] = (FrameLayout)view.findViewById(R.id.fl_item_10);
        mv_fls[21] = (FrameLayout)view.findViewById(R.id.fl_item_11);
        mv_fls[22] = (FrameLayout)view.findViewById(R.id.fl_item_12);
        mv_fls[23] = (FrameLayout)view.findViewById(R.id.fl_item_13);
        mv_fls[24] = (FrameLayout)view.findViewById(R.id.fl_item_14);
        mv_fls[25] = (FrameLayout)view.findViewById(R.id.fl_item_15);
        mv_fls[26] = (FrameLayout)view.findViewById(R.id.fl_item_16);
        mv_fls[27] = (FrameLayout)view.findViewById(R.id.fl_item_17);
        mv_fls[28] = (FrameLayout)view.findViewById(R.id.fl_item_18);
        mv_fls[29] = (FrameLayout)view.findViewById(R.id.fl_item_19);

        // Same index layout as mv_fls: when mv_typeLogs[i] gains or loses focus, the frame that is
        // animated is mv_fls[i].
        mv_typeLogs[0] = (RoundedImageView) view.findViewById(R.id.iv_df_0);
        mv_typeLogs[1] = (RoundedImageView) view.findViewById(R.id.iv_df_1);
        mv_typeLogs[2] = (RoundedImageView) view.findViewById(R.id.iv_df_2);
        mv_typeLogs[3] = (RoundedImageView) view.findViewById(R.id.iv_df_3);
        mv_typeLogs[4] = (RoundedImageView) view.findViewById(R.id.iv_df_4);
        mv_typeLogs[5] = (RoundedImageView) view.findViewById(R.id.iv_df_5);
        mv_typeLogs[6] = (RoundedImageView) view.findViewById(R.id.iv_df_6);
        mv_typeLogs[7] = (RoundedImageView) view.findViewById(R.id.iv_df_7);
        mv_typeLogs[8] = (RoundedImageView) view.findViewById(R.id.iv_df_8);
        mv_typeLogs[9] = (RoundedImageView) view.findViewById(R.id.iv_df_9);
        mv_typeLogs[10] = (RoundedImageView) view.findViewById(R.id.iv_item_0);
        mv_typeLogs[11] = (RoundedImageView) view.findViewById(R.id.iv_item_1);
        mv_typeLogs[12] = (RoundedImageView) view.findViewById(R.id.iv_item_2);
        mv_typeLogs[13] = (RoundedImageView) view.findViewById(R.id.iv_item_3);
        mv_typeLogs[14] = (RoundedImageView) view.findViewById(R.id.iv_item_4);
        mv_typeLogs[15] = (RoundedImageView) view.findViewById(R.id.iv_item_5);
        mv_typeLogs[16] = (RoundedImageView) view.findViewById(R.id.iv_item_6);
        mv_typeLogs[17] = (RoundedImageView) view.findViewById(R.id.iv_item_7);
        mv_typeLogs[18] = (RoundedImageView) view.findViewById(R.id.iv_item_8);
        mv_typeLogs[19] = (RoundedImageView) view.findViewById(R.id.iv_item_9);
        mv_typeLogs[20] = (RoundedImageView) view.findViewById(R.id.iv_item_10);
        mv_typeLogs[21] = (RoundedImageView) view.findViewById(R.id.iv_item_11);
        mv_typeLogs[22] = (RoundedImageView) view.findViewById(R.id.iv_item_12);
        mv_typeLogs[23] = (RoundedImageView) view.findViewById(R.id.iv_item_13);
        mv_typeLogs[24] = (RoundedImageView) view.findViewById(R.id.iv_item_14);
        mv_typeLogs[25] = (RoundedImageView) view.findViewById(R.id.iv_item_15);
        mv_typeLogs[26] = (RoundedImageView) view.findViewById(R.id.iv_item_16);
        mv_typeLogs[27] = (RoundedImageView) view.findViewById(R.id.iv_item_17);
        mv_typeLogs[28] = (RoundedImageView) view.findViewById(R.id.iv_item_18);
        mv_typeLogs[29] = (RoundedImageView) view.findViewById(R.id.iv_item_19);


        // item_title_0 is group a's title; titles 1 to 3 belong to groups b to d and are filled in
        // getDataA.
        item_title = (TextView) view.findViewById(R.id.item_title_0);
        item_title_1 = (TextView) view.findViewById(R.id.item_title_1);
        item_title_2 = (TextView) view.findViewById(R.id.item_title_2);
        item_title_3 = (TextView) view.findViewById(R.id.item_title_3);

        rf_top = (TextView) view.findViewById(R.id.rf_top);
        rf_scroll = (ScrollView) view.findViewById(R.id.rf_scroll);

        // Scrolls the page back to the top and hands focus to home's tab layout, the same action
        // as the third message case in onGetMessage.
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
        // Every slot must be non-null here, so layout_tcm must contain all 30 iv ids.
        for (int i = 0; i < mv_typeLogs.length; i++) {
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }

    }



    @Override
    public void onClick(View v) {
        // k defaults to 0, but only the 30 image views get this listener, so every call matches a
        // case.
        int k = 0;
        switch (v.getId()) {
            case R.id.iv_df_0:
                k = 0;
                break;
            case R.id.iv_df_1:
                k = 1;
                break;
            case R.id.iv_df_2:
                k = 2;
                break;
            case R.id.iv_df_3:
                k = 3;
                break;
            case R.id.iv_df_4:
                k = 4;
                break;
            case R.id.iv_df_5:
                k = 5;
                break;
            case R.id.iv_df_6:
                k = 6;
                break;
            case R.id.iv_df_7:
                k = 7;
                break;
            case R.id.iv_df_8:
                k = 8;
                break;
            case R.id.iv_df_9:
                k = 9;
                break;
            case R.id.iv_item_0:
                k = 10;
                break;
            case R.id.iv_item_1:
                k = 11;
                break;
            case R.id.iv_item_2:
                k = 12;
                break;
            case R.id.iv_item_3:
                k = 13;
                break;
            case R.id.iv_item_4:
                k = 14;
                break;
            case R.id.iv_item_5:
                k = 15;
                break;
            case R.id.iv_item_6:
                k = 16;
                break;
            case R.id.iv_item_7:
                k = 17;
                break;
            case R.id.iv_item_8:
                k = 18;
                break;
            case R.id.iv_item_9:
                k = 19;
                break;
            case R.id.iv_item_10:
                k = 20;
                break;
            case R.id.iv_item_11:
                k = 21;
                break;
            case R.id.iv_item_12:
                k = 22;
                break;
            case R.id.iv_item_13:
                k = 23;
                break;
            case R.id.iv_item_14:
                k = 24;
                break;
            case R.id.iv_item_15:
                k = 25;
                break;
            case R.id.iv_item_16:
                k = 26;
                break;
            case R.id.iv_item_17:
                k = 27;
                break;
            case R.id.iv_item_18:
                k = 28;
                break;
            case R.id.iv_item_19:
                k = 29;
                break;
        }
        // Before the data arrives a click does nothing.
        if (tcmBean != null) {
            Intent intent = new Intent();
            intent.setClass(context, MyVideoPlay.class);

            // Each range subtracts its first tile index to get the list position, e.g. tile 17 is
            // item 2 of recommended b. A tile with no item at that position opens nothing.
            if (k <= 1 && k < tcmBean.getData().getTcmheadlistv2().getContent().size()) {
                // Concatenating with an empty string turns the id into a String extra; type is
                // passed as the bean returns it.
                intent.putExtra("id", "" + tcmBean.getData().getTcmheadlistv2().getContent().get(k).getId());
                intent.putExtra("type", tcmBean.getData().getTcmheadlistv2().getContent().get(k).getType());
                startActivity(intent);
            } else if (k <= 5 && k > 1 && k - 2 < tcmBean.getData().getTcmlowerlistv2().getContent().size()) {
                intent.putExtra("id", "" + tcmBean.getData().getTcmlowerlistv2().getContent().get(k - 2).getId());
                intent.putExtra("type", tcmBean.getData().getTcmlowerlistv2().getContent().get(k - 2).getType());
                startActivity(intent);
            } else if (k < 10 && k > 5 && k - 6 < tcmBean.getData().getTcmcolumnlistv2().getContent().size()) {
                intent.putExtra("id", "" + tcmBean.getData().getTcmcolumnlistv2().getContent().get(k - 6).getId());
                intent.putExtra("type", tcmBean.getData().getTcmcolumnlistv2().getContent().get(k - 6).getType());
                startActivity(intent);
            } else if (k < 15 && k > 9 && k - 10 < tcmBean.getData().getTcmrecommendedav2().getContent().size()) {
                intent.putExtra("id", "" + tcmBean.getData().getTcmrecommendedav2().getContent().get(k - 10).getId());
                intent.putExtra("type", tcmBean.getData().getTcmrecommendedav2().getContent().get(k - 10).getType());
                startActivity(intent);
            } else if (k < 20 && k > 14 && k - 15 < tcmBean.getData().getTcmrecommendedbv2().getContent().size()) {
                intent.putExtra("id", "" + tcmBean.getData().getTcmrecommendedbv2().getContent().get(k - 15).getId());
                intent.putExtra("type", tcmBean.getData().getTcmrecommendedbv2().getContent().get(k - 15).getType());
                startActivity(intent);
            } else if (k <= 24 && k > 19 && k - 20 < tcmBean.getData().getTcmrecommendedcv2().getContent().size()) {
                intent.putExtra("id", "" + tcmBean.getData().getTcmrecommendedcv2().getContent().get(k - 20).getId());
                intent.putExtra("type", tcmBean.getData().getTcmrecommendedcv2().getContent().get(k - 20).getType());
                startActivity(intent);
            } else if (k <= 29 && k > 24 && k - 25 < tcmBean.getData().getTcmrecommendeddv2().getContent().size()) {
                intent.putExtra("id", "" + tcmBean.getData().getTcmrecommendeddv2().getContent().get(k - 25).getId());
                intent.putExtra("type", tcmBean.getData().getTcmrecommendeddv2().getContent().get(k - 25).getType());
                startActivity(intent);
            }

        }

    }

    /**
     * Runs on both gain and loss for each of the 30 image views. The position found here picks the
     * frame to animate and the edge rules used in the key listener.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        final int position;
        switch (id) {
            case R.id.iv_df_0:
                position=0;
                break;
            case R.id.iv_df_1:
                position=1;
                break;
            case R.id.iv_df_2:
                position=2;
                break;
            case R.id.iv_df_3:
                position=3;
                break;
            case R.id.iv_df_4:
                position=4;
                break;
            case R.id.iv_df_5:
                position=5;
                break;
            case R.id.iv_df_6:
                position=6;
                break;
            case R.id.iv_df_7:
                position=7;
                break;
            case R.id.iv_df_8:
                position=8;
                break;
            case R.id.iv_df_9:
                position=9;
                break;
            case R.id.iv_item_0:
                position=10;
                break;
            case R.id.iv_item_1:
                position=11;
                break;
            case R.id.iv_item_2:
                position=12;
                break;
            case R.id.iv_item_3:
                position=13;
                break;
            case R.id.iv_item_4:
                position=14;
                break;
            case R.id.iv_item_5:
                position=15;
                break;
            case R.id.iv_item_6:
                position=16;
                break;
            case R.id.iv_item_7:
                position=17;
                break;
            case R.id.iv_item_8:
                position=18;
                break;
            case R.id.iv_item_9:
                position=19;
                break;
            case R.id.iv_item_10:
                position=20;
                break;
            case R.id.iv_item_11:
                position=21;
                break;
            case R.id.iv_item_12:
                position=22;
                break;
            case R.id.iv_item_13:
                position=23;
                break;
            case R.id.iv_item_14:
                position=24;
                break;
            case R.id.iv_item_15:
                position=25;
                break;
            case R.id.iv_item_16:
                position=26;
                break;
            case R.id.iv_item_17:
                position=27;
                break;
            case R.id.iv_item_18:
                position=28;
                break;
            case R.id.iv_item_19:
                position=29;
                break;
            default:
                // Unreachable for the registered views, but it keeps the final position assigned
                // on every path.
                position=0;
                break;
        }
        // The first time focus reaches tiles 10-14, groups b to d are filled. An empty
        // item_title_1 is taken to mean they are not yet filled. If a category name is empty, they
        // are filled again on every visit. Before the data arrives there is nothing to fill, and
        // the tile still zooms and gets its key listener.
        if (position > 9 && position < 15) {
            if (item_title_1.getText().toString().equals("")) {
                if (tcmBean != null) {
                    getDataA();
                }
            }
        }
        if (hasFocus) {
            // The frame grows and then settles; showOnFocusAnimation chains the two steps.
            showOnFocusAnimation(position);
            if (home.whiteBorder!=null){
                home.whiteBorder.setVisibility(View.GONE);
            }
            // Every focus gain installs a new listener, replacing the old one on this view. It
            // captures this position and this gain's hasFocus, which is always true inside it.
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
                        case KeyEvent.KEYCODE_DPAD_LEFT:

                            // These are the first tiles of groups head to d (0, 2, 6, 10, 15, 20,
                            // 25), so only a group's left edge reacts to LEFT.
                            if (position == 0 || position == 2 || position == 6
                                    || position == 10 || position == 15 || position == 20
                                    || position == 25) {
                                // The first press's down shakes and arms check(); its release
                                // starts the 3 s timer and shakes again. The next press within 3 s
                                // returns false, so the key is not consumed and focus can move on.
                                if (middleFocus == 1) {
                                    if (shake) {
                                        // On the first press's release, check(true) starts the
                                        // timer and returns false, so the tile shakes again. Any
                                        // later press within 3 s finds the timer running.
                                        if (!check(shake)) {
                                            loadAnimations(position);
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        // The first press's down marks that the press was seen and
                                        // shakes the tile without starting the timer.
                                        shake = true;
                                        loadAnimations(position);
                                    }
                                } else if (middleFocus == 2) {
                                    // This is the release of the press that moved focus here. It
                                    // clears shake and the timer so the next LEFT here starts a
                                    // fresh two-press cycle, and the release is consumed.
                                    shake = false;
                                    check(shake);
                                    middleFocus = 1;
                                } else {
                                    shake = false;
                                    check(shake);
                                    middleFocus = 1;
                                }
                                // Consuming the edge press keeps focus on the tile during the
                                // shake.
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // These are the last tiles of each group (1, 5, 9, 14, 19, 24, 29),
                            // the right edges; the logic below mirrors LEFT.
                            if (position == 1 || position == 5 || position == 9
                                    || position == 14 || position == 19 || position == 24
                                    || position == 29) {
                                if (middleFocus == 1) {
                                    if (shake) {
                                        if (!check(shake)) {
                                            loadAnimations(position);
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        shake = true;
                                        loadAnimations(position);
                                    }
                                } else if (middleFocus == 2) {
                                    shake = false;
                                    check(shake);
                                    middleFocus = 1;
                                } else {
                                    shake = false;
                                    check(shake);
                                    middleFocus = 1;
                                }
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:

                            if (hasFocus) {
                                // DOWN resets the timer. check(false) returns the mobile value
                                // left by the last check(true), so shake is cleared only when that
                                // value was true.
                                if (check(false)) {
                                    shake = false;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:

                            if (hasFocus) {
                                // UP resets the timer but leaves shake as it is. Like DOWN, the
                                // key is not consumed, so focus moves normally.
                                check(false);
                            }
                            break;
                    }
                    // Other keys, and LEFT or RIGHT on tiles that are not at an edge, are not
                    // consumed, so normal focus search runs.
                    return false;
                }
            });
        } else {
            // The value left here is read by the release that follows on the newly focused tile.
            // The listed tiles leave 0, tiles 0 and 1 leave 2, and all others leave 1. For
            // example, moving RIGHT from tile 0 to tile 1 leaves 2, so tile 1 swallows that
            // release and resets instead of shaking.
            if (position == 3 || position == 4 || position == 7 ||
                    position == 8 || position == 11 || position == 13
                    || position == 16 || position == 18 || position == 21
                    || position == 23 || position == 26 || position == 28){
                middleFocus = 0;
            } else if ( position==0||position==1){
                middleFocus = 2;
            }else {
                middleFocus = 1;
            }
            if (home.whiteBorder!=null){
                home.whiteBorder.setVisibility(View.GONE);
            }
            // Shrinks the frame and, if a shake set its scale properties, resets them as well.
            showLoseFocusAinimation(position);

        }
    }

    /**
     * Runs a ScaleAnimEffect animation built from 1.0, 1.14 and 280 on the frame. When it ends, a
     * second one built from 1.14, 1.1 and 180 follows, so the focused tile rests at 1.1.
     */
    private void showOnFocusAnimation(final int position) {
        animEffect.setAttributs(1.0f, 1.14f, 1.0f, 1.14f, 280);
        Animation as = animEffect.createAnimation();
        as.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(position);
            }
        });
        // startAnimation replaces any animation already running on this frame, such as an
        // unfinished shake.
        mv_fls[position].startAnimation(as);
    }

    private void showOnFocusEndTranslAnimation(int position) {
        // Clears the flag that loadAnimations sets, so a later focus loss resets the scale
        // properties only if a shake happens after this point.
        shakes = false;
        animEffect.setAttributs(1.14f, 1.1f, 1.14f, 1.1f, 180);
        Animation as = animEffect.createAnimation();
        as.setAnimationListener(new Animation.AnimationListener() {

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
        mv_fls[position].startAnimation(as);
    }

    /**
     * Runs a ScaleAnimEffect animation built from 1.1, 1.0 and 200. The view animation does not
     * touch the scaleX and scaleY properties, so if a shake set them they are put back to 1.0 here
     * as well.
     */
    private void showLoseFocusAinimation(int position) {
        animEffect.setAttributs(1.1f, 1.0f, 1.1f, 1.0f, 200);
        Animation as = animEffect.createAnimation();
        mv_fls[position].startAnimation(as);
        if (shakes) {
            ObjectAnimator animatorSY = ObjectAnimator.ofFloat(mv_fls[position], "scaleY", 1.1f, 1.0f);
            ObjectAnimator animatorSX = ObjectAnimator.ofFloat(mv_fls[position], "scaleX", 1.1f, 1.0f);
            AnimatorSet animSet = new AnimatorSet();
            // Sets scaleY and then scaleX, both with zero duration, so the reset takes effect at
            // once.
            animSet.play(animatorSX).after(animatorSY);
            animSet.setDuration(0);
            animSet.start();
        }
    }

    /**
     * Sets the frame's scaleX and scaleY properties to 1.1 at once, so it stays at the settled
     * size after R.anim.shake replaces the focus animation. It also sets shakes so that losing
     * focus undoes them.
     */
    private void loadAnimations(int position) {
        shakes = true;
        ObjectAnimator animatorSYs = ObjectAnimator.ofFloat(mv_fls[position], "scaleY", 1.1f, 1.1f);
        ObjectAnimator animatorSXs = ObjectAnimator.ofFloat(mv_fls[position], "scaleX", 1.1f, 1.1f);
        AnimatorSet animSets = new AnimatorSet();
        animSets.play(animatorSXs).after(animatorSYs);
        animSets.setDuration(0);
        animSets.start();
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        mv_fls[position].startAnimation(shake);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the retry loop; the runnable would otherwise keep posting itself after the
        // fragment is gone.
        handler.removeCallbacks(runnable);
    }



    // Returns true when a repeated press arrives within 3 seconds of the first; false resets the timer.
    private boolean check(boolean track) {
        // Example: a call at t=0 with no timer running starts it and returns false; a call at
        // t=2500 returns true; a call at t=3500 is more than 3000 after 0, so it restarts the
        // timer at 3500 and returns false. With track false, only the timer is cleared and mobile
        // is returned unchanged.
        if (track) {
            if (lastClickTime <= 0) {
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else if (System.currentTimeMillis() - lastClickTime > 3000) {
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else {
                mobile = true;
            }
        } else {
            lastClickTime = 0;
        }
        return mobile;
    }

    private String TAG="topicFragment";

    /**
     * Receives EventBus string messages on the main thread. Only the third case acts, scrolling to
     * the top and focusing home's tab layout like rf_top's click; the first two cases and
     * unmatched or empty text do nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String text) {
        if (!StringUtils.isEmpty(text)) {
            switch (text) {
                case "登录成功":

                    break;
                case "退出登录":

                    break;
                case "返回顶部":
                    rf_scroll.fullScroll(ScrollView.FOCUS_UP);
                    home.mTabLayout.requestFocus();
                    break;
            }
        }
    }
}
