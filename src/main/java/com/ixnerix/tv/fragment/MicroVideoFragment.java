/*
 * Shows a grid of 29 video tiles on a TV tab, fills them from one POST to a content endpoint, and
 * opens MyVideoPlay for the tile the user clicks. The fragment keeps one root view for its whole
 * life and init wires the tiles once. Each slot index from 0 to 28 is shared by mv_fls (the frame
 * that animates), mv_typeLogs (the image that takes focus and clicks) and the section offsets used
 * in getData, getDataA and onClick. getData fills the first four sections (slots 0-13) when the
 * answer arrives, and getDataA fills the last three (slots 14-28) later, when a tile in slots 9-13
 * changes focus. Focus changes drive a zoom-then-settle animation, and left or right presses at a
 * row end shake the tile and only let focus leave on a quick repeat, timed by getMobile.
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
import com.ixnerix.tv.model.bean.HealthBean;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.ImageUtil;
import com.ixnerix.tv.utils.Logger;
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
 * setListener registers this fragment as both the click and the focus listener of every image
 * tile, so onClick and onFocusChange receive views from all 29 slots and tell them apart by id.
 */
public class MicroVideoFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Parsed server answer, null until a response with data arrives; the runnable,
     * setUserVisibleHint, onClick and onFocusChange all branch on it being null.
     */
    private HealthBean healthBean;
    private TextView item_title_1;
    private TextView item_title_2;
    private TextView item_title_3;
    private ScrollView rf_scroll;
    private TextView rf_top;
    /**
     * Set by loadAnimations when a tile shakes and cleared when the next settle animation starts;
     * while it is true, a focus loss also resets the property scale that loadAnimations set.
     */
    private boolean shakes;
    /**
     * Whether the current row-end tile has already shaken in this run of left or right events;
     * once it is set, the next such event asks getMobile whether to let focus leave.
     */
    private boolean shake;
    /**
     * Last result of getMobile; a call with false leaves it unchanged, so it can still be true
     * after the timer is reset.
     */
    private boolean mobile;
    private TextView item_title;
    private CornerTransform transformation;
    /**
     * Root view kept for the fragment's life, so onCreateView inflates and wires it only once, and
     * later calls reattach the same tree with the images already loaded.
     */
    private View view;
    /**
     * Key state shared by all tiles: 1 after any key down or handled key on the focused tile, or 0
     * or 2 as set by the tile that just lost focus, so that a key release arriving at a newly
     * focused row-end tile is swallowed instead of counted as a press.
     */
    private int middleFocus = 0;
    /**
     * Created together with the fragment, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    private Handler handler = new Handler();
    /**
     * Index n in both arrays is tile slot n: slots 0-8 are the fl_mf/iv_mf views and slot n from 9
     * up is fl_item/iv_item n-9. Frames carry the animations; images carry focus, clicks and
     * pictures.
     */
    private FrameLayout[] mv_fls;
    public RoundedImageView[] mv_typeLogs;
    ScaleAnimEffect animEffect;
    /**
     * Time in ms of the first timed row-end event, or 0 when no window is open; getMobile compares
     * the current time against it.
     */
    private long lastClickTime;
    /**
     * Retries the fetch every second while the tab is visible and no data has arrived. Failed or
     * empty responses leave healthBean null, so this is the only retry path. It reposts itself
     * until setUserVisibleHint or onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Without a view or a network the tick does nothing but repost itself.
            if (view != null && Utils.hasNetwork(home)) {
                if (healthBean == null) {
                    getData();
                }
            }
            handler.postDelayed(runnable, 1 * 1000);
        }
    };
    private String TAG = "MicroVideoFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "MicroVideoFragment...onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "MicroVideoFragment...onCreateView");
        // Without a container there is nothing to attach to, so no view is built and view stays
        // null, which also keeps setUserVisibleHint and the runnable from fetching.
        if (container == null) {
            return null;
        }
        // Only the first call inflates and runs init, and init must come after the inflate because
        // findViewById reads from view.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_micro_video, container, false);
            init();

        } else {
            // A reused view may still sit in the container of an earlier onCreateView, so it is
            // detached first, since a view can have only one parent.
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
        // Becoming visible fetches at once if no data is held and then starts the one-second retry
        // loop; becoming hidden, or being told before the view exists, stops the loop.
        if (isVisibleToUser && view != null) {
            Utils.isNetWork(context);
            if (healthBean == null) {
                getData();
            }
            // Posted even when data is already present; the runnable then only reposts itself
            // until the tab is hidden or the fragment is destroyed.
            handler.postDelayed(runnable, 1 * 1000);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters: loadViewLayout allocates the 29-slot arrays, findViewById fills them, and
     * setListener then walks every slot, which would fail on a slot left unfilled.
     */
    private void init() {
        loadViewLayout();
        findViewById();
        setListener();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Gson writes this array in order, so the request body is a JSON array of the seven
        // section keys with the device MAC as the eighth element; the answer's data holds one
        // section per key, read back through the getters below.
        String[] data = new String[]{
                "health-head-list-v2", "health-lower-list-v2",
                "health-column-list-v2", "health-recommended-a-v2", "health-recommended-b-v2",
                "health-recommended-c-v2", "health-recommended-d-v2", new UserSharedPreferencesUtils(context).getMac()
        };
        String url = "http://api.tv.example/section/content";
        // The request is asynchronous and the result only reaches healthBean inside onResponse, so
        // code running right after getData still sees null.
        OkHttpUtils.postString().url(url)
                .content(new Gson().toJson(data))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, so nothing is drawn and the
                        // runnable keeps retrying.
                        // An unreadable answer counts as none, so the retry asks again.
                        try {
                            healthBean = new Gson().fromJson(response, HealthBean.class);
                        } catch (JsonSyntaxException e) {
                            healthBean = null;
                        }
                        // So does one without data (an error answer).
                        if (healthBean != null && healthBean.getData() == null) {
                            healthBean = null;
                        }
                        // From here on every section getter is used without a null check, so an
                        // answer with data must carry the head, lower, column and recommended a
                        // sections with their contents.
                        if (healthBean != null) {

                            // Each section's items go into a fixed slot range: head 2 (slots 0-1),
                            // lower 4 (offset 2), column 3 (offset 6), recommended a 5 (offset 9).
                            // Items past a range are not drawn.
                            for (int i = 0; i < healthBean.getData().getHealthheadlistv2().getContent().size() && i < 2; i++) {
                                ImageUtil.setGlideImage(context, healthBean.getData().getHealthheadlistv2().getContent().get(i).getImage(), mv_typeLogs[i]);
                            }
                            for (int i = 0; i < healthBean.getData().getHealthlowerlistv2().getContent().size() && i < 4; i++) {
                                ImageUtil.setGlideImage(context, healthBean.getData().getHealthlowerlistv2().getContent().get(i).getImage(), mv_typeLogs[i + 2]);
                            }
                            for (int i = 0; i < healthBean.getData().getHealthcolumnlistv2().getContent().size() && i < 3; i++) {
                                ImageUtil.setGlideImage(context, healthBean.getData().getHealthcolumnlistv2().getContent().get(i).getImage(), mv_typeLogs[i + 6]);
                            }
                            // item_title shows the category name of recommended a; the titles for
                            // b, c and d wait for getDataA.
                            item_title.setText(healthBean.getData().getHealthrecommendedav2().getCategory().getName());
                            // For example, the fourth item (i = 3) of recommended a goes to slot
                            // 12, which findViewById bound to iv_item_3.
                            for (int i = 0; i < healthBean.getData().getHealthrecommendedav2().getContent().size() && i < 5; i++) {
                                ImageUtil.setGlideImage(context, healthBean.getData().getHealthrecommendedav2().getContent().get(i).getImage(), mv_typeLogs[i + 9]);
                            }
                        }
                    }
                });
    }

    /**
     * 获取数据
     */
    protected void getDataA() {
        // Fills slots 14-28, five each for recommended b, c and d, together with their titles; it
        // needs healthBean and its data to be non-null, which onFocusChange checks before calling.
        // Once item_title_1 holds a non-empty name, onFocusChange stops calling it; an empty
        // category name keeps item_title_1 empty, so every later focus change on slots 9-13
        // repaints these tiles.
        item_title_1.setText(healthBean.getData().getHealthrecommendedbv2().getCategory().getName());
        for (int i = 0; i < healthBean.getData().getHealthrecommendedbv2().getContent().size() && i < 5; i++) {
            // Example: item i = 2 of b lands in slot 16, bound to iv_item_7; the c items start at
            // slot 19 and the d items at slot 24.
            ImageUtil.setGlideImage(context, healthBean.getData().getHealthrecommendedbv2().getContent().get(i).getImage(), mv_typeLogs[i + 14]);
        }
        item_title_2.setText(healthBean.getData().getHealthrecommendedcv2().getCategory().getName());
        for (int i = 0; i < healthBean.getData().getHealthrecommendedcv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, healthBean.getData().getHealthrecommendedcv2().getContent().get(i).getImage(), mv_typeLogs[i + 19]);
        }
        item_title_3.setText(healthBean.getData().getHealthrecommendeddv2().getCategory().getName());
        for (int i = 0; i < healthBean.getData().getHealthrecommendeddv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, healthBean.getData().getHealthrecommendeddv2().getContent().get(i).getImage(), mv_typeLogs[i + 24]);
        }
    }

    @Override
    protected void loadViewLayout() {
        // 29 is the sum of the section caps, 2 + 4 + 3 + 5 + 5 + 5 + 5, with one frame and one
        // image per slot.
        mv_fls = new FrameLayout[29];
        mv_typeLogs = new RoundedImageView[29];
        animEffect = new ScaleAnimEffect();
    }

    @Override
    protected void findViewById() {
        // Slots 0-8 use the fl_mf_ ids and slot n from 9 up uses fl_item_(n-9). The same mapping
        // is repeated for the images below and in the switch statements of onClick and
        // onFocusChange, so all four must change together.
        mv_fls[0] = (FrameLayout) view.findViewById(R.id.fl_mf_0);
        mv_fls[1] = (FrameLayout) view.findViewById(R.id.fl_mf_1);
        mv_fls[2] = (FrameLayout) view.findViewById(R.id.fl_mf_2);
        mv_fls[3] = (FrameLayout) view.findViewById(R.id.fl_mf_3);
        mv_fls[4] = (FrameLayout) view.findViewById(R.id.fl_mf_4);
        mv_fls[5] = (FrameLayout) view.findViewById(R.id.fl_mf_5);
        mv_fls[6] = (FrameLayout) view.findViewById(R.id.fl_mf_6);
        mv_fls[7] = (FrameLayout) view.findViewById(R.id.fl_mf_7);
        mv_fls[8] = (FrameLayout) view.findViewById(R.id.fl_mf_8);
        mv_fls[9] = (FrameLayout) view.findViewById(R.id.fl_item_0);
        mv_fls[10] = (FrameLayout) view.findViewById(R.id.fl_item_1);
        mv_fls[11] = (FrameLayout) view.findViewById(R.id.fl_item_2);
        mv_fls[12] = (FrameLayout) view.findViewById(R.id.fl_item_3);
        mv_fls[13] = (FrameLayout) view.findViewById(R.id.fl_item_4);
        mv_fls[14] = (FrameLayout) view.findViewById(R.id.fl_item_5);
        mv_fls[15] = (FrameLayout) view.findViewById(R.id.fl_item_6);
        mv_fls[16] = (FrameLayout) view.findViewById(R.id.fl_item_7);
        mv_fls[17] = (FrameLayout) view.findViewById(R.id.fl_item_8);
        mv_fls[18] = (FrameLayout) view.findViewById(R.id.fl_item_9);
        mv_fls[19] = (FrameLayout) view.findViewById(R.id.fl_item_10);
        mv_fls[20] = (FrameLayout) view.findViewById(R.id.fl_item_11);
        mv_fls[21] = (FrameLayout) view.findViewById(R.id.fl_item_12);
        mv_fls[22] = (FrameLayout) view.findViewById(R.id.fl_item_13);
        mv_fls[23] = (FrameLayout) view.findViewById(R.id.fl_item_14);
        mv_fls[24] = (FrameLayout) view.findViewById(R.id.fl_item_15);
        mv_fls[25] = (FrameLayout) view.findViewById(R.id.fl_item_16);
        mv_fls[26] = (FrameLayout) view.findViewById(R.id.fl_item_17);
        mv_fls[27] = (FrameLayout) view.findViewById(R.id.fl_item_18);
        mv_fls[28] = (FrameLayout) view.findViewById(R.id.fl_item_19);

        mv_typeLogs[0] = (RoundedImageView) view.findViewById(R.id.iv_mf_0);
        mv_typeLogs[1] = (RoundedImageView) view.findViewById(R.id.iv_mf_1);
        mv_typeLogs[2] = (RoundedImageView) view.findViewById(R.id.iv_mf_2);
        mv_typeLogs[3] = (RoundedImageView) view.findViewById(R.id.iv_mf_3);
        mv_typeLogs[4] = (RoundedImageView) view.findViewById(R.id.iv_mf_4);
        mv_typeLogs[5] = (RoundedImageView) view.findViewById(R.id.iv_mf_5);
        mv_typeLogs[6] = (RoundedImageView) view.findViewById(R.id.iv_mf_6);
        mv_typeLogs[7] = (RoundedImageView) view.findViewById(R.id.iv_mf_7);
        mv_typeLogs[8] = (RoundedImageView) view.findViewById(R.id.iv_mf_8);
        mv_typeLogs[9] = (RoundedImageView) view.findViewById(R.id.iv_item_0);
        mv_typeLogs[10] = (RoundedImageView) view.findViewById(R.id.iv_item_1);
        mv_typeLogs[11] = (RoundedImageView) view.findViewById(R.id.iv_item_2);
        mv_typeLogs[12] = (RoundedImageView) view.findViewById(R.id.iv_item_3);
        mv_typeLogs[13] = (RoundedImageView) view.findViewById(R.id.iv_item_4);
        mv_typeLogs[14] = (RoundedImageView) view.findViewById(R.id.iv_item_5);
        mv_typeLogs[15] = (RoundedImageView) view.findViewById(R.id.iv_item_6);
        mv_typeLogs[16] = (RoundedImageView) view.findViewById(R.id.iv_item_7);
        mv_typeLogs[17] = (RoundedImageView) view.findViewById(R.id.iv_item_8);
        mv_typeLogs[18] = (RoundedImageView) view.findViewById(R.id.iv_item_9);
        mv_typeLogs[19] = (RoundedImageView) view.findViewById(R.id.iv_item_10);
        mv_typeLogs[20] = (RoundedImageView) view.findViewById(R.id.iv_item_11);
        mv_typeLogs[21] = (RoundedImageView) view.findViewById(R.id.iv_item_12);
        mv_typeLogs[22] = (RoundedImageView) view.findViewById(R.id.iv_item_13);
        mv_typeLogs[23] = (RoundedImageView) view.findViewById(R.id.iv_item_14);
        mv_typeLogs[24] = (RoundedImageView) view.findViewById(R.id.iv_item_15);
        mv_typeLogs[25] = (RoundedImageView) view.findViewById(R.id.iv_item_16);
        mv_typeLogs[26] = (RoundedImageView) view.findViewById(R.id.iv_item_17);
        mv_typeLogs[27] = (RoundedImageView) view.findViewById(R.id.iv_item_18);
        mv_typeLogs[28] = (RoundedImageView) view.findViewById(R.id.iv_item_19);

        item_title = (TextView) view.findViewById(R.id.item_title_0);
        item_title_1 = (TextView) view.findViewById(R.id.item_title_1);
        item_title_2 = (TextView) view.findViewById(R.id.item_title_2);
        item_title_3 = (TextView) view.findViewById(R.id.item_title_3);
        rf_top = (TextView) view.findViewById(R.id.rf_top);
        rf_scroll = (ScrollView) view.findViewById(R.id.rf_scroll);
        // Clicking rf_top scrolls back to the top and hands focus to the home tab bar, the same
        // steps that the third event case in onGetMessage takes.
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
        // Only the image tiles report to this fragment; the frames get no listeners and only carry
        // animations.
        for (int i = 0; i < mv_typeLogs.length; i++) {
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // sum is the tile slot. iv_mf_0 has no case and is covered by the starting 0, which is
        // also what any other id yields.
        int sum = 0;
        switch (v.getId()) {
            case R.id.iv_mf_1:
                sum = 1;
                break;
            case R.id.iv_mf_2:
                sum = 2;
                break;
            case R.id.iv_mf_3:
                sum = 3;
                break;
            case R.id.iv_mf_4:
                sum = 4;
                break;
            case R.id.iv_mf_5:
                sum = 5;
                break;
            case R.id.iv_mf_6:
                sum = 6;
                break;
            case R.id.iv_mf_7:
                sum = 7;
                break;
            case R.id.iv_mf_8:
                sum = 8;
                break;
            case R.id.iv_item_0:
                sum = 9;
                break;
            case R.id.iv_item_1:
                sum = 10;
                break;
            case R.id.iv_item_2:
                sum = 11;
                break;
            case R.id.iv_item_3:
                sum = 12;
                break;
            case R.id.iv_item_4:
                sum = 13;
                break;
            case R.id.iv_item_5:
                sum = 14;
                break;
            case R.id.iv_item_6:
                sum = 15;
                break;
            case R.id.iv_item_7:
                sum = 16;
                break;
            case R.id.iv_item_8:
                sum = 17;
                break;
            case R.id.iv_item_9:
                sum = 18;
                break;
            case R.id.iv_item_10:
                sum = 19;
                break;
            case R.id.iv_item_11:
                sum = 20;
                break;
            case R.id.iv_item_12:
                sum = 21;
                break;
            case R.id.iv_item_13:
                sum = 22;
                break;
            case R.id.iv_item_14:
                sum = 23;
                break;
            case R.id.iv_item_15:
                sum = 24;
                break;
            case R.id.iv_item_16:
                sum = 25;
                break;
            case R.id.iv_item_17:
                sum = 26;
                break;
            case R.id.iv_item_18:
                sum = 27;
                break;
            case R.id.iv_item_19:
                sum = 28;
                break;
        }
        // Clicks before the data arrives do nothing.
        if (healthBean != null) {
            Intent intent = new Intent();
            intent.setClass(home, MyVideoPlay.class);
            // Each branch checks one section's slot range and that the section has an item at the
            // slot minus the section's offset. For example, iv_item_7 gives sum 16, which falls in
            // 14-18, so item 2 of recommended b is opened.
            if (sum <= 1 && sum < healthBean.getData().getHealthheadlistv2().getContent().size()) {
                // The id goes into the extras as a String built by concatenation, and the type
                // goes in as getType returns it.
                intent.putExtra("id", "" + healthBean.getData().getHealthheadlistv2().getContent().get(sum).getId());
                intent.putExtra("type", healthBean.getData().getHealthheadlistv2().getContent().get(sum).getType());
            } else if (sum <= 5 && sum > 1 && sum - 2 < healthBean.getData().getHealthlowerlistv2().getContent().size()) {
                intent.putExtra("id", "" + healthBean.getData().getHealthlowerlistv2().getContent().get(sum - 2).getId());
                intent.putExtra("type", healthBean.getData().getHealthlowerlistv2().getContent().get(sum - 2).getType());
            } else if (sum < 9 && sum > 5 && sum - 6 < healthBean.getData().getHealthcolumnlistv2().getContent().size()) {
                intent.putExtra("id", "" + healthBean.getData().getHealthcolumnlistv2().getContent().get(sum - 6).getId());
                intent.putExtra("type", healthBean.getData().getHealthcolumnlistv2().getContent().get(sum - 6).getType());
            } else if (sum < 14 && sum > 8 && sum - 9 < healthBean.getData().getHealthrecommendedav2().getContent().size()) {
                intent.putExtra("id", "" + healthBean.getData().getHealthrecommendedav2().getContent().get(sum - 9).getId());
                intent.putExtra("type", healthBean.getData().getHealthrecommendedav2().getContent().get(sum - 9).getType());
            } else if (sum < 19 && sum > 13 && sum - 14 < healthBean.getData().getHealthrecommendedbv2().getContent().size()) {
                intent.putExtra("id", "" + healthBean.getData().getHealthrecommendedbv2().getContent().get(sum - 14).getId());
                intent.putExtra("type", healthBean.getData().getHealthrecommendedbv2().getContent().get(sum - 14).getType());
            } else if (sum <= 23 && sum > 18 && sum - 19 < healthBean.getData().getHealthrecommendedcv2().getContent().size()) {
                intent.putExtra("id", "" + healthBean.getData().getHealthrecommendedcv2().getContent().get(sum - 19).getId());
                intent.putExtra("type", healthBean.getData().getHealthrecommendedcv2().getContent().get(sum - 19).getType());
            } else if (sum <= 28 && sum > 23 && sum - 24 < healthBean.getData().getHealthrecommendeddv2().getContent().size()) {
                intent.putExtra("id", "" + healthBean.getData().getHealthrecommendeddv2().getContent().get(sum - 24).getId());
                intent.putExtra("type", healthBean.getData().getHealthrecommendeddv2().getContent().get(sum - 24).getType());
            } else {
                // A slot past its section's items is empty, and a click there opens nothing.
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        // Same id-to-slot mapping as in onClick, with slot 0 again the default.
        int sum = 0;
        switch (v.getId()) {
            case R.id.iv_mf_1:
                sum = 1;
                break;
            case R.id.iv_mf_2:
                sum = 2;
                break;
            case R.id.iv_mf_3:
                sum = 3;
                break;
            case R.id.iv_mf_4:
                sum = 4;
                break;
            case R.id.iv_mf_5:
                sum = 5;
                break;
            case R.id.iv_mf_6:
                sum = 6;
                break;
            case R.id.iv_mf_7:
                sum = 7;
                break;
            case R.id.iv_mf_8:
                sum = 8;
                break;
            case R.id.iv_item_0:
                sum = 9;
                break;
            case R.id.iv_item_1:
                sum = 10;
                break;
            case R.id.iv_item_2:
                sum = 11;
                break;
            case R.id.iv_item_3:
                sum = 12;
                break;
            case R.id.iv_item_4:
                sum = 13;
                break;
            case R.id.iv_item_5:
                sum = 14;
                break;
            case R.id.iv_item_6:
                sum = 15;
                break;
            case R.id.iv_item_7:
                sum = 16;
                break;
            case R.id.iv_item_8:
                sum = 17;
                break;
            case R.id.iv_item_9:
                sum = 18;
                break;
            case R.id.iv_item_10:
                sum = 19;
                break;
            case R.id.iv_item_11:
                sum = 20;
                break;
            case R.id.iv_item_12:
                sum = 21;
                break;
            case R.id.iv_item_13:
                sum = 22;
                break;
            case R.id.iv_item_14:
                sum = 23;
                break;
            case R.id.iv_item_15:
                sum = 24;
                break;
            case R.id.iv_item_16:
                sum = 25;
                break;
            case R.id.iv_item_17:
                sum = 26;
                break;
            case R.id.iv_item_18:
                sum = 27;
                break;
            case R.id.iv_item_19:
                sum = 28;
                break;
        }
        // This also runs when the tile loses focus. If data has not loaded yet, there is nothing to
        // fill, and the zoom, shrink and key-listener setup still run.
        if (8 < sum && sum < 14 && item_title_1.getText().toString().equals("")) {
            if (healthBean != null) {
                getDataA();
            }
        }
        // Only a gained focus installs a key listener. It replaces this tile's earlier listener
        // and captures the current slot, so each tile reads its own position on later presses.
        if (hasFocus) {
            final int finalSum = sum;
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A press runs this on its down and on its release. Its down is always a press on
                    // this tile; middleFocus 0 and 2 are only for the release of the press that brought
                    // focus here from a neighbour.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        middleFocus = 1;
                    }
                    // Up and down reset the getMobile timer and do not consume the key, so normal
                    // focus movement follows.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // hasFocus is the value captured when this listener was installed,
                            // which is true in this branch.
                            if (hasFocus) {
                                middleFocus = 1;
                                getMobile(false);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (hasFocus) {
                                middleFocus = 1;
                                // getMobile(false) returns the previous timed answer; if that
                                // answer had let focus leave a row end, shake is cleared so the
                                // next row end starts a fresh run.
                                if (getMobile(false)) {
                                    shake = false;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:

                            // Slots 0, 2, 6, 9, 14, 19 and 24 are the first tile of each section,
                            // so left from them would leave the row; right is handled the same way
                            // below for the last tiles 1, 5, 8, 13, 18, 23 and 28.
                            switch (finalSum) {
                                case 0:
                                case 2:
                                case 6:
                                case 9:
                                case 14:
                                case 19:
                                case 24:
                                    // A row-end press arrives as a down and then a release.
                                    // Starting with lastClickTime at 0: the first down finds shake
                                    // false, sets it and shakes the tile; its release finds shake
                                    // true, and getMobile(true) records the time and returns
                                    // false, so the tile shakes again; a second press within 3000
                                    // ms makes getMobile return true, the key is not consumed, and
                                    // focus moves on. Each consumed event keeps focus where it is.
                                    if (middleFocus == 1) {
                                        if (shake) {
                                            if (getMobile(shake)) {
                                                return false;
                                            }
                                            loadAnimations(finalSum);
                                            return true;
                                        } else {
                                            shake = true;
                                            loadAnimations(finalSum);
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
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            switch (finalSum) {
                                case 1:
                                case 5:
                                case 8:
                                case 13:
                                case 18:
                                case 23:
                                case 28:
                                    // Mirrors the left-edge handling above for the last tile of
                                    // each section.
                                    if (middleFocus == 1) {
                                        if (shake) {
                                            if (getMobile(shake)) {
                                                return false;
                                            }
                                            loadAnimations(finalSum);
                                            return true;
                                        } else {
                                            shake = true;
                                            loadAnimations(finalSum);
                                            return true;
                                        }
                                    } else if (middleFocus == 2) {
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
                            }
                        default:
                            break;
                    }
                    // Keys not handled above are left to the default focus search.
                    return false;
                }
            });
            // The zoom runs on this slot's frame, not on the focused image itself.
            showOnFocusAnimation(sum);
            // The home activity's white border is hidden on both focus gain and focus loss of any
            // tile here.
            if (home.whiteBorder != null)
                home.whiteBorder.setVisibility(View.GONE);
        } else {
            // The range tests pick out slots 3, 4, 7, 10, 12, 15, 17, 20, 22, 25 and 27, which set
            // middleFocus to 0; slots 0 and 1 set 2, and every other slot sets 1. For example,
            // slot 10 losing focus gives 0 and slot 9 gives 1. In onKey, 0 and 2 take the same
            // branch, while 1 lets the release count as a row-end press.
            if (sum > 2 && sum < 4 || sum > 3 && sum < 5 || sum > 6 && sum < 8 ||
                    sum > 9 && sum < 11 || sum > 11 && sum < 13 || sum > 14 && sum < 16 || sum > 16 &&
                    sum < 18 || sum > 19 && sum < 21 || sum > 21 && sum < 23 || sum > 24 && sum < 26
                    || sum > 26 && sum < 28
                    ) {
                middleFocus = 0;
            } else if (sum == 0 || sum == 1) {
                middleFocus = 2;
            } else {
                middleFocus = 1;
            }

            if (home.whiteBorder != null)
                home.whiteBorder.setVisibility(View.GONE);
            // The slot's key listener stays installed and is replaced on its next focus gain.
            showLoseFocusAinimation(sum);
        }
    }

    /**
     * 获得焦点，放大
     */
    private void showOnFocusAnimation(final int position) {
        // Zooms from 1 to 1.14 with duration 280 and, when that ends, hands off to
        // showOnFocusEndTranslAnimation; animEffect is shared by all three scale steps, so its
        // attributes are set right before each createAnimation.
        animEffect.setAttributs(1, 1.14f, 1, 1.14f, 280);
        Animation in_anim_attr = animEffect.createAnimation();
        in_anim_attr.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chained here so the settle step starts at the zoom's peak of 1.14.
                showOnFocusEndTranslAnimation(position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mv_fls[position].startAnimation(in_anim_attr);
    }

    /**
     * 放大结束后的回缩动画
     */
    private void showOnFocusEndTranslAnimation(int position) {
        // Starting a settle ends any shake state, so a later focus loss will not run the property
        // reset in showLoseFocusAinimation.
        shakes = false;
        // Goes from 1.14 down to 1.1 with duration 180, matching the 1.1 start of the focus-loss
        // shrink.
        animEffect.setAttributs(1.14f, 1.1f, 1.14f, 1.1f, 180);
        Animation in_anim_attr = animEffect.createAnimation();
        in_anim_attr.setAnimationListener(new Animation.AnimationListener() {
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
        mv_fls[position].startAnimation(in_anim_attr);
    }

    /**
     * 失去焦點，縮小
     */
    private void showLoseFocusAinimation(int position) {
        // Shrinks from 1.1 back to 1 with duration 200.
        animEffect.setAttributs(1.1f, 1f, 1.1f, 1f, 200);
        Animation a = animEffect.createAnimation();
        mv_fls[position].startAnimation(a);
        // After a shake, loadAnimations had set the frame's scaleX and scaleY properties to 1.1;
        // they are put back to 1 at once here, Y then X, so the tile does not stay enlarged.
        if (shakes) {
            ObjectAnimator scaleYS = ObjectAnimator.ofFloat(mv_fls[position], "scaleY", 1.1f, 1f);
            ObjectAnimator scaleXS = ObjectAnimator.ofFloat(mv_fls[position], "scaleX", 1.1f, 1f);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.play(scaleXS).after(scaleYS);
            animatorSet1.setDuration(0);
            animatorSet1.start();
        }
    }

    private void loadAnimations(int position) {
        // Holds the enlarged size as a property scale, because the shake below replaces the
        // frame's view animation through startAnimation; duration 0 applies 1.1 at once, Y then X.
        shakes = true;
        ObjectAnimator scaleYA = ObjectAnimator.ofFloat(mv_fls[position], "scaleY", 1.1f, 1.1f);
        ObjectAnimator scaleXA = ObjectAnimator.ofFloat(mv_fls[position], "scaleX", 1.1f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXA).after(scaleYA);
        animatorSet.setDuration(0);
        animatorSet.start();
        // R.anim.shake is loaded against the home activity and started on the same frame.
        Animation rTra = AnimationUtils.loadAnimation(home, R.anim.shake);
        mv_fls[position].startAnimation(rTra);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the retry loop so it no longer reposts itself after the fragment is gone.
        handler.removeCallbacks(runnable);
    }

    /**
     * 判断是否在3秒内连续触发
     */
    private boolean getMobile(boolean shake) {
        // The parameter shadows the shake field. With true it opens or checks a 3000 ms window:
        // the first call, or one made more than 3000 ms after the recorded time, records now and
        // answers false, while a call inside the window answers true without moving the recorded
        // time. For example, with a recorded time of 10000, a call at 12500 gives true and one at
        // 13500 records 13500 and gives false.
        if (shake) {
            if (lastClickTime <= 0) {
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else if (System.currentTimeMillis() - lastClickTime > 3 * 1000) {
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else {
                mobile = true;
            }
        } else {
            // Closing the window leaves mobile as it was, so a caller passing false gets the last
            // timed answer.
            lastClickTime = 0;
        }
        return mobile;
    }

    /**
     * 订阅者的回调函数
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String event) {
        if (!StringUtils.isEmpty(event)) {//判断传入的数据是否为空
            // EventBus delivers these on the main thread. The first two cases do nothing, and only
            // the third scrolls to the top and focuses the tab bar, like a click on rf_top.
            switch (event) {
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
