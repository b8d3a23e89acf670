/*
 * Shows a grid of 30 image tiles filled from one section-content request, opens a player for the
 * clicked tile, and animates tiles as D-pad focus moves. When the fragment becomes visible,
 * getData posts the section keys and loads slots 0 to 14. A one-second handler loop repeats the
 * request while no valid bean has arrived. Slots 15 to 29 are filled later by getDataA, the first
 * time focus touches slots 10 to 14. Click and focus handlers map each image id to a slot index,
 * which also picks the frame to animate and the bean section to read. Edge tiles swallow a left or
 * right press with a shake and let a second press within 3 seconds through, using the fields
 * shake, middleFocus, lastClickTime and mobile, which all tiles share.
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

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shell.utdid3.android.utils.StringUtils;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.InterviewBean;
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
 * 采访
 */
public class InterviewFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Root view, inflated once and cached, so the views found in findViewById stay valid each time
     * onCreateView runs again.
     */
    private View view;
    /**
     * Frames indexed by slot 0 to 29; the scale and shake animations run on these, not on the
     * images.
     */
    private FrameLayout[] mv_fls;
    /**
     * Images indexed by the same slots; these take focus and clicks and receive the loaded
     * pictures.
     */
    public RoundedImageView[] mv_typeLogs;
    /**
     * Set by loadAnimations and cleared when a newly focused tile ends its grow step; while it is
     * set, losing focus also puts back the frame scale properties that the shake changed.
     */
    private boolean shakes;
    /**
     * True after the first swallowed left or right press at an edge tile; the next press there
     * asks getMobile whether to let focus leave.
     */
    private boolean shake;

    /**
     * Where the current key press started: 1 once a key down reaches the focused tile, 0 or 2 when
     * focus arrived from an inner or head tile and only the release is left. It is set on focus
     * loss and on every key down.
     */
    private int middleFocus;

    /**
     * Parsed response; null until a response with data arrives, and that null is what the retry
     * loop, onClick and the lazy fill test.
     */
    private InterviewBean interviewBean;
    /**
     * Section titles; item_title_1 still empty is how onFocusChange tells that getDataA has not
     * yet filled slots 15 to 29.
     */
    private TextView item_title, item_title_1, item_title_2, item_title_3;
    private CornerTransform transformation;
    private Handler handler = new Handler();

    private ScrollView rf_scroll;
    private TextView rf_top;

    /**
     * One effect shared by all three scale animations; each caller sets all its attributes right
     * before createAnimation, so one call's settings do not leak into the next.
     */
    ScaleAnimEffect animEffect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach a view to, so none is created.
        if (container == null) {
            return null;
        }
        if (view == null) {
            // Only the first call inflates and wires the views; init must not run twice on the
            // cached view.
            view = inflater.inflate(R.layout.layout_interview, container, false);
            init();
        } else if (view.getParent() != null) {
            // A cached view may still sit in the old container, and a view that already has a
            // parent cannot be added to another, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check covers calls made before onCreateView; getData is skipped once a bean is
        // held, so returning to this tab does not reload.
        if (isVisibleToUser && view != null) {
            Utils.isNetWork(context);
            if (interviewBean == null) {
                getData();
            }
            // Starts the one-second retry loop; it runs until the fragment is hidden or destroyed.
            handler.postDelayed(runnable,1000);
        } else {
            // The loop stops here or in onDestroy, because the runnable always reposts itself.
            handler.removeCallbacks(runnable);
        }
    }

    // Retries loading every second while the data is still missing
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // view is null until onCreateView, so no request is made before the tiles exist.
            if (view!=null){
                if (Utils.hasNetwork(home)&&interviewBean==null){
                    getData();
                }
            }
            handler.postDelayed(runnable,1000);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters: loadViewLayout allocates the arrays, findViewById fills them, and setListener
     * needs every slot filled.
     */
    private void init() {
        loadViewLayout();
        findViewById();
        setListener();
    }

    /**
     * Posts a JSON array of seven section keys followed by the device MAC read from user
     * preferences, then fills slots 0 to 14 and the first title from the answer.
     */
    private void getData() {

        String[] names = {"perspective-head-list-v2", "perspective-lower-list-v2", "perspective-column-list-v2", "perspective-recommended-a-v2", "perspective-recommended-b-v2","perspective-recommended-c-v2","perspective-recommended-d-v2", new UserSharedPreferencesUtils(context).getMac()};
        OkHttpUtils
                .postString()
                .url("http://api.tvportal.example/section/content")
                .content(new Gson().toJson(names))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the bean null, so the next run of the retry loop
                    // asks again.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("推荐数据" + response);
                        // A response that is unreadable, parses to null or has no data (an error
                        // answer) leaves the bean null, so the retry loop will request again.
                        try {
                            interviewBean = new Gson().fromJson(response, InterviewBean.class);
                        } catch (JsonSyntaxException e) {
                            interviewBean = null;
                        }
                        if (interviewBean == null || interviewBean.getData() == null) {
                            interviewBean = null;
                            return;
                        }
                        // Head items 0 and 1 go to slots 0 and 1, the slots a click treats as
                        // head items.
                        for (int i=0;i<interviewBean.getData().getPerspectiveheadlistv2().getContent().size();i++){
                            if (i < 2) {
                                ImageUtil.setGlideImage(context,interviewBean.getData().getPerspectiveheadlistv2().getContent().get(i).getImage(),mv_typeLogs[i]);
                            }
                        }

                        // Lower-list items 0 to 3 go to slots 2 to 5.
                        for (int i = 0; i < interviewBean.getData().getPerspectivelowerlistv2().getContent().size(); i++) {
                            if (i < 4) {
                                ImageUtil.setGlideImage(context,interviewBean.getData().getPerspectivelowerlistv2().getContent().get(i).getImage(),mv_typeLogs[i + 2]);
                            }
                        }
                        // Column items 0 to 3 go to slots 6 to 9.
                        for (int i = 0; i < interviewBean.getData().getPerspectivecolumnlistv2().getContent().size(); i++) {
                            if (i < 4) {
                                ImageUtil.setGlideImage(context,interviewBean.getData().getPerspectivecolumnlistv2().getContent().get(i).getImage(),mv_typeLogs[i + 6]);
                            }
                        }
                        // Recommended-a items 0 to 4 go to slots 10 to 14, the row whose focus
                        // triggers getDataA.
                        for (int i = 0; i < interviewBean.getData().getPerspectiverecommendedav2().getContent().size(); i++) {
                            if (i < 5) {
                                ImageUtil.setGlideImage(context,interviewBean.getData().getPerspectiverecommendedav2().getContent().get(i).getImage(),mv_typeLogs[i + 10]);
                            }
                        }
                        // Only the first title is set here; the other three come from getDataA.
                        item_title.setText(interviewBean.getData().getPerspectiverecommendedav2().getCategory().getName());
                    }
                });
    }

    /**
     * Fills slots 15 to 29 from recommended-b, -c and -d, five slots each from offsets 15, 20 and
     * 25, and sets their titles. For example, item 3 of recommended-c lands in slot 23. It reads
     * interviewBean without a null check, so the caller must hold a bean, as onFocusChange checks.
     */
    protected void getDataA() {
        for (int i = 0; i < interviewBean.getData().getPerspectiverecommendedbv2().getContent().size(); i++) {
            if (i < 5) {
                ImageUtil.setGlideImage(context,interviewBean.getData().getPerspectiverecommendedbv2().getContent().get(i).getImage(),mv_typeLogs[i + 15]);            }
        }
        item_title_1.setText(interviewBean.getData().getPerspectiverecommendedbv2().getCategory().getName());
        for (int i = 0; i < interviewBean.getData().getPerspectiverecommendedcv2().getContent().size(); i++) {
            if (i < 5) {
                ImageUtil.setGlideImage(context,interviewBean.getData().getPerspectiverecommendedcv2().getContent().get(i).getImage(),mv_typeLogs[i + 20]);            }
        }
        item_title_2.setText(interviewBean.getData().getPerspectiverecommendedcv2().getCategory().getName());
        for (int i = 0; i < interviewBean.getData().getPerspectiverecommendeddv2().getContent().size(); i++) {
            if (i < 5) {
                ImageUtil.setGlideImage(context,interviewBean.getData().getPerspectiverecommendeddv2().getContent().get(i).getImage(),mv_typeLogs[i + 25]);
            }
        }
        item_title_3.setText(interviewBean.getData().getPerspectiverecommendeddv2().getCategory().getName());
    }

    @Override
    protected void loadViewLayout() {
        // Both arrays hold thirty slots; setListener walks every entry, so each one must be found
        // in findViewById.
        mv_fls = new FrameLayout[30];
        mv_typeLogs = new RoundedImageView[30];

        animEffect=new ScaleAnimEffect();
    }

    @Override
    protected void findViewById() {
        // The array index is the slot: frames if_0 to if_9 take slots 0 to 9 and item_0 to item_19
        // take 10 to 29, the same mapping the switches in onClick and onFocusChange use.
        mv_fls[0] = (FrameLayout) view.findViewById(R.id.fl_if_0);
        mv_fls[1] = (FrameLayout) view.findViewById(R.id.fl_if_1);
        mv_fls[2] = (FrameLayout) view.findViewById(R.id.fl_if_2);
        mv_fls[3] = (FrameLayout) view.findViewById(R.id.fl_if_3);
        mv_fls[4] = (FrameLayout) view.findViewById(R.id.fl_if_4);
        mv_fls[5] = (FrameLayout) view.findViewById(R.id.fl_if_5);
        mv_fls[6] = (FrameLayout) view.findViewById(R.id.fl_if_6);
        mv_fls[7] = (FrameLayout) view.findViewById(R.id.fl_if_7);
        mv_fls[8] = (FrameLayout) view.findViewById(R.id.fl_if_8);
        mv_fls[9] = (FrameLayout) view.findViewById(R.id.fl_if_9);
        mv_fls[10] = (FrameLayout) view.findViewById(R.id.fl_item_0);
        mv_fls[11] = (FrameLayout) view.findViewById(R.id.fl_item_1);
        mv_fls[12] = (FrameLayout) view.findViewById(R.id.fl_item_2);
        mv_fls[13] = (FrameLayout) view.findViewById(R.id.fl_item_3);
        mv_fls[14] = (FrameLayout) view.findViewById(R.id.fl_item_4);
        mv_fls[15] = (FrameLayout) view.findViewById(R.id.fl_item_5);
        mv_fls[16] = (FrameLayout) view.findViewById(R.id.fl_item_6);
        mv_fls[17] = (FrameLayout) view.findViewById(R.id.fl_item_7);
        mv_fls[18] = (FrameLayout) view.findViewById(R.id.fl_item_8);
        mv_fls[19] = (FrameLayout) view.findViewById(R.id.fl_item_9);
        mv_fls[20] = (FrameLayout) view.findViewById(R.id.fl_item_10);
        mv_fls[21] = (FrameLayout) view.findViewById(R.id.fl_item_11);
        mv_fls[22] = (FrameLayout) view.findViewById(R.id.fl_item_12);
        mv_fls[23] = (FrameLayout) view.findViewById(R.id.fl_item_13);
        mv_fls[24] = (FrameLayout) view.findViewById(R.id.fl_item_14);
        mv_fls[25] = (FrameLayout) view.findViewById(R.id.fl_item_15);
        mv_fls[26] = (FrameLayout) view.findViewById(R.id.fl_item_16);
        mv_fls[27] = (FrameLayout) view.findViewById(R.id.fl_item_17);
        mv_fls[28] = (FrameLayout) view.findViewById(R.id.fl_item_18);
        mv_fls[29] = (FrameLayout) view.findViewById(R.id.fl_item_19);

        // Images follow the same slot order as the frames, so a slot found from an image id also
        // selects the frame to animate.
        mv_typeLogs[0] = (RoundedImageView) view.findViewById(R.id.iv_if_0);
        mv_typeLogs[1] = (RoundedImageView) view.findViewById(R.id.iv_if_1);
        mv_typeLogs[2] = (RoundedImageView) view.findViewById(R.id.iv_if_2);
        mv_typeLogs[3] = (RoundedImageView) view.findViewById(R.id.iv_if_3);
        mv_typeLogs[4] = (RoundedImageView) view.findViewById(R.id.iv_if_4);
        mv_typeLogs[5] = (RoundedImageView) view.findViewById(R.id.iv_if_5);
        mv_typeLogs[6] = (RoundedImageView) view.findViewById(R.id.iv_if_6);
        mv_typeLogs[7] = (RoundedImageView) view.findViewById(R.id.iv_if_7);
        mv_typeLogs[8] = (RoundedImageView) view.findViewById(R.id.iv_if_8);
        mv_typeLogs[9] = (RoundedImageView) view.findViewById(R.id.iv_if_9);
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

        // item_title heads recommended-a; item_title_1 to item_title_3 head -b to -d, as the two
        // fill methods set them.
        item_title = (TextView) view.findViewById(R.id.item_title);
        item_title_1 = (TextView) view.findViewById(R.id.item_title_1);
        item_title_2 = (TextView) view.findViewById(R.id.item_title_2);
        item_title_3 = (TextView) view.findViewById(R.id.item_title_3);

        rf_top = (TextView) view.findViewById(R.id.rf_top);
        rf_scroll = (ScrollView) view.findViewById(R.id.rf_scroll);
        // Scrolls the page back to its top and gives focus to home.mTabLayout, the same steps as
        // the back-to-top event.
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
        // The fragment handles clicks and focus changes of all thirty images; the frames get no
        // listeners.
        for (int i = 0; i < mv_typeLogs.length; i++) {
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each image id maps to its slot index; only the thirty images register this listener, and
        // every one of their ids has a case.
        int position = 0;
        switch (v.getId()) {
            case R.id.iv_if_0:
                position = 0;
                break;
            case R.id.iv_if_1:
                position = 1;
                break;
            case R.id.iv_if_2:
                position = 2;
                break;
            case R.id.iv_if_3:
                position = 3;
                break;
            case R.id.iv_if_4:
                position = 4;
                break;
            case R.id.iv_if_5:
                position = 5;
                break;
            case R.id.iv_if_6:
                position = 6;
                break;
            case R.id.iv_if_7:
                position = 7;
                break;
            case R.id.iv_if_8:
                position = 8;
                break;
            case R.id.iv_if_9:
                position = 9;
                break;
            case R.id.iv_item_0:
                position = 10;
                break;
            case R.id.iv_item_1:
                position = 11;
                break;
            case R.id.iv_item_2:
                position = 12;
                break;
            case R.id.iv_item_3:
                position = 13;
                break;
            case R.id.iv_item_4:
                position = 14;
                break;
            case R.id.iv_item_5:
                position = 15;
                break;
            case R.id.iv_item_6:
                position = 16;
                break;
            case R.id.iv_item_7:
                position = 17;
                break;
            case R.id.iv_item_8:
                position = 18;
                break;
            case R.id.iv_item_9:
                position = 19;
                break;
            case R.id.iv_item_10:
                position = 20;
                break;
            case R.id.iv_item_11:
                position = 21;
                break;
            case R.id.iv_item_12:
                position = 22;
                break;
            case R.id.iv_item_13:
                position = 23;
                break;
            case R.id.iv_item_14:
                position = 24;
                break;
            case R.id.iv_item_15:
                position = 25;
                break;
            case R.id.iv_item_16:
                position = 26;
                break;
            case R.id.iv_item_17:
                position = 27;
                break;
            case R.id.iv_item_18:
                position = 28;
                break;
            case R.id.iv_item_19:
                position = 29;
                break;
        }

        // Without a bean nothing opens, so clicks before the first valid response are ignored.
        if (interviewBean != null) {
            Intent intent = new Intent();
            intent.setClass(home, MyVideoPlay.class);
            // Slot ranges: 0-1 head, 2-5 lower (minus 2), 6-9 column (minus 6), 10-14 a, 15-19 b,
            // 20-24 c, 25-29 d. For example, slot 17 opens item 2 of recommended-b. A slot past
            // its section's items is empty, and a click there does nothing.
            if (position <= 1 && position < interviewBean.getData().getPerspectiveheadlistv2().getContent().size()) {
                // Each branch sends the same two extras: the item id as a string, made by
                // appending an empty string, and the item type as the bean returns it.
                intent.putExtra("id", interviewBean.getData().getPerspectiveheadlistv2().getContent().get(position).getId() + "");
                intent.putExtra("type", interviewBean.getData().getPerspectiveheadlistv2().getContent().get(position).getType());
                startActivity(intent);
            } else if (position <= 5 && position > 1 && position - 2 < interviewBean.getData().getPerspectivelowerlistv2().getContent().size()) {
                intent.putExtra("id", interviewBean.getData().getPerspectivelowerlistv2().getContent().get(position - 2).getId() + "");
                intent.putExtra("type", interviewBean.getData().getPerspectivelowerlistv2().getContent().get(position - 2).getType());
                startActivity(intent);
            }else if (position < 10 && position > 5 && position - 6 < interviewBean.getData().getPerspectivecolumnlistv2().getContent().size()) {
                intent.putExtra("id", interviewBean.getData().getPerspectivecolumnlistv2().getContent().get(position - 6).getId() + "");
                intent.putExtra("type", interviewBean.getData().getPerspectivecolumnlistv2().getContent().get(position - 6).getType());
                startActivity(intent);
            } else if (position < 15 && position > 9 && position - 10 < interviewBean.getData().getPerspectiverecommendedav2().getContent().size()) {
                intent.putExtra("id", interviewBean.getData().getPerspectiverecommendedav2().getContent().get(position - 10).getId() + "");
                intent.putExtra("type", interviewBean.getData().getPerspectiverecommendedav2().getContent().get(position - 10).getType());
                startActivity(intent);
            } else if (position < 20 && position > 14 && position - 15 < interviewBean.getData().getPerspectiverecommendedbv2().getContent().size()) {
                intent.putExtra("id", interviewBean.getData().getPerspectiverecommendedbv2().getContent().get(position - 15).getId() + "");
                intent.putExtra("type", interviewBean.getData().getPerspectiverecommendedbv2().getContent().get(position - 15).getType());
                startActivity(intent);
            }else if (position <= 24 && position > 19 && position - 20 < interviewBean.getData().getPerspectiverecommendedcv2().getContent().size()) {
                intent.putExtra("id", interviewBean.getData().getPerspectiverecommendedcv2().getContent().get(position - 20).getId() + "");
                intent.putExtra("type", interviewBean.getData().getPerspectiverecommendedcv2().getContent().get(position - 20).getType());
                startActivity(intent);
            }else if (position <= 29 && position > 24 && position - 25 < interviewBean.getData().getPerspectiverecommendeddv2().getContent().size()) {
                intent.putExtra("id", interviewBean.getData().getPerspectiverecommendeddv2().getContent().get(position - 25).getId() + "");
                intent.putExtra("type", interviewBean.getData().getPerspectiverecommendeddv2().getContent().get(position - 25).getType());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFocusChange(View view, final boolean hasFocus) {
        // Same id-to-slot mapping as onClick; this method runs both when a tile gains focus and
        // when it loses it.
        int position = 0;
        switch (view.getId()) {
            case R.id.iv_if_0:
                position = 0;
                break;
            case R.id.iv_if_1:
                position = 1;
                break;
            case R.id.iv_if_2:
                position = 2;
                break;
            case R.id.iv_if_3:
                position = 3;
                break;
            case R.id.iv_if_4:
                position = 4;
                break;
            case R.id.iv_if_5:
                position = 5;
                break;
            case R.id.iv_if_6:
                position = 6;
                break;
            case R.id.iv_if_7:
                position = 7;
                break;
            case R.id.iv_if_8:
                position = 8;
                break;
            case R.id.iv_if_9:
                position = 9;
                break;
            case R.id.iv_item_0:
                position = 10;
                break;
            case R.id.iv_item_1:
                position = 11;
                break;
            case R.id.iv_item_2:
                position = 12;
                break;
            case R.id.iv_item_3:
                position = 13;
                break;
            case R.id.iv_item_4:
                position = 14;
                break;
            case R.id.iv_item_5:
                position = 15;
                break;
            case R.id.iv_item_6:
                position = 16;
                break;
            case R.id.iv_item_7:
                position = 17;
                break;
            case R.id.iv_item_8:
                position = 18;
                break;
            case R.id.iv_item_9:
                position = 19;
                break;
            case R.id.iv_item_10:
                position = 20;
                break;
            case R.id.iv_item_11:
                position = 21;
                break;
            case R.id.iv_item_12:
                position = 22;
                break;
            case R.id.iv_item_13:
                position = 23;
                break;
            case R.id.iv_item_14:
                position = 24;
                break;
            case R.id.iv_item_15:
                position = 25;
                break;
            case R.id.iv_item_16:
                position = 26;
                break;
            case R.id.iv_item_17:
                position = 27;
                break;
            case R.id.iv_item_18:
                position = 28;
                break;
            case R.id.iv_item_19:
                position = 29;
                break;
        }

        // Lazily fill the lower sections once the first recommended row gets focus
        if (9 < position && position < 15) {
            // An empty title marks the lower rows as not yet filled; once getDataA writes a name,
            // this check stops passing.
            if (item_title_1.getText().toString().equals("")) {
                if (interviewBean != null) {
                    // With no data yet there is nothing to fill; the focus animation still runs.
                    getDataA();
                }
            }
        }

        // On gaining focus the frame grows and a key listener for this slot is set; on losing
        // focus middleFocus records where the next key release starts and the frame shrinks.
        if (hasFocus) {
            showOnFocusAnimation(position);

            if(home.whiteBorder!=null){
                home.whiteBorder.setVisibility(View.GONE);
            }

            // The listener is replaced on each focus gain and captures the slot, so its key
            // handling refers to the tile that held focus when it was set.
            final int finalPosition = position;
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A press runs this on its down and on its release. Its down is always a press on
                    // this tile; middleFocus 0 and 2 are only for the release of the press that brought
                    // focus here from a neighbour.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        middleFocus = 1;
                    }
                    // hasFocus below is the captured value, which is true because this listener is
                    // only set on focus gain.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (hasFocus) {
                                // Moving down closes the double-press window; if the last edge
                                // check let a press through, shake is reset so the next edge press
                                // starts with a fresh shake.
                                if (getMobile(false)) {
                                    shake = false;
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (hasFocus) {
                                // Moving up closes the window too, and its result is not used.
                                getMobile(false);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // These are the first slots of each section range (head, lower, column
                            // and the four recommended rows), so a left press here reaches an
                            // edge.
                            if (finalPosition == 0 || finalPosition == 2 || finalPosition == 6 || finalPosition == 10 || finalPosition == 15 || finalPosition == 20 || finalPosition == 25) {
                                // Example: a press's down shakes, its release shakes and starts
                                // the timer, and the next press within 3 s passes through.
                                if (middleFocus == 1) {
                                    if (shake) {
                                        // getMobile(true) is false on the first timed press and
                                        // after more than 3 seconds, so that press is swallowed
                                        // with a shake; within 3 seconds it is true, and the press
                                        // falls through to return false and the normal focus move.
                                        if (!getMobile(shake)) {
                                            loadAnimations(finalPosition);
                                            return true;
                                        }
                                    } else {
                                        // First press at the edge: mark it and shake without
                                        // starting the timer; its release then starts the timer
                                        // through the branch above.
                                        shake = true;
                                        loadAnimations(finalPosition);
                                        return true;
                                    }
                                } else if (middleFocus == 2) {
                                    // Arriving from a head or inner tile resets the edge state and
                                    // swallows the release of that press.
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus = 1;
                                    return true;
                                } else {
                                    // middleFocus 0 means focus came from an inner tile; it gets
                                    // the same reset as arrival from a head tile.
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus = 1;
                                    return true;
                                }
                            }
                            // Returning false for non-edge slots and for a let-through press
                            // leaves the focus move to the view system.
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Slots 1, 5, 9, 14, 19, 24 and 29 end their section ranges; right
                            // presses here are handled like left presses at the left edge.
                            if (finalPosition == 1 || finalPosition == 5 || finalPosition == 9 || finalPosition == 14 || finalPosition == 19 || finalPosition == 24 || finalPosition == 29) {
                                if (middleFocus == 1) {
                                    if (shake) {
                                        if (!getMobile(shake)) {
                                            loadAnimations(finalPosition);
                                            return true;
                                        }
                                    } else {
                                        shake = true;
                                        loadAnimations(finalPosition);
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
                            return false;
                    }
                    // Other keys are not consumed.
                    return false;
                }
            });
        } else {
            // Example: pressing left on slot 3 runs its key down there, focus moves to slot 2, and
            // slot 3 losing focus sets 0; the release then reaches slot 2, where the middleFocus 0
            // branch resets shake and swallows it.
            if (position == 3 || position == 4 || position == 7 || position == 8 || position == 11 || position == 13 || position == 16 || position == 18 || position == 21 || position == 23 || position == 26 || position == 28) {
                middleFocus = 0;
            } else if (position == 0 || position == 1) {
                // Head slots 0 and 1 set 2; any other slot, including every edge slot, sets 1.
                middleFocus = 2;
            } else {
                middleFocus = 1;
            }

            if(home.whiteBorder!=null){
                home.whiteBorder.setVisibility(View.GONE);
            }

            showLoseFocusAinimation(position);
        }
    }

    /**
     * Starts the grow step on the slot's frame with values 1 to 1.14 and 280, then chains the
     * settle step from the animation's end listener.
     */
    private void showOnFocusAnimation(final int position) {

        animEffect.setAttributs(1, 1.14f, 1, 1.14f, 280);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mv_fls[position].startAnimation(anim);

    }

    /**
     * shakes is cleared once this tile's grow step ends, so a later focus loss here does not reset
     * scale properties that no shake changed. The step passes 1.14 to 1.1 and 180.
     */
    private void showOnFocusEndTranslAnimation(final int position) {
        shakes = false;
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
        mv_fls[position].startAnimation(anim);
    }

    /**
     * Shrinks the frame with a view animation. If a shake set the frame's scale properties to 1.1,
     * they are also set back to 1.0 at once, because a view animation alone does not change those
     * properties.
     */
    private void showLoseFocusAinimation(int position) {
        animEffect.setAttributs(1.1f, 1, 1.1f, 1, 200);
        Animation anim = animEffect.createAnimation();
        mv_fls[position].startAnimation(anim);
        if (shakes) {
            ObjectAnimator ad_y = ObjectAnimator.ofFloat(mv_fls[position], "scaleY", 1.1f, 1.0f);
            ObjectAnimator ad_x = ObjectAnimator.ofFloat(mv_fls[position], "scaleX", 1.1f, 1.0f);

            AnimatorSet tran = new AnimatorSet();
            // Zero duration makes both property changes take effect at once, y before x.
            tran.play(ad_x).after(ad_y);
            tran.setDuration(0);
            tran.start();
        }
    }

    /**
     * Runs for a swallowed edge press. The shake view animation replaces the focus animation on
     * the frame, so the scale properties are first held at 1.1 with zero duration to keep the tile
     * at its focused size; shakes records that they must be reset on focus loss.
     */
    private void loadAnimations(int finalPosition) {
        shakes = true;
        ObjectAnimator ad_y = ObjectAnimator.ofFloat(mv_fls[finalPosition], "scaleY", 1.1f, 1.1f);
        ObjectAnimator ad_x = ObjectAnimator.ofFloat(mv_fls[finalPosition], "scaleX", 1.1f, 1.1f);
        AnimatorSet tran = new AnimatorSet();
        tran.play(ad_x).after(ad_y);
        tran.setDuration(0);
        tran.start();

        Animation anim = AnimationUtils.loadAnimation(home, R.anim.shake);
        mv_fls[finalPosition].startAnimation(anim);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable references this fragment, so leaving it queued would keep calling getData
        // on a destroyed fragment.
        handler.removeCallbacks(runnable);
    }

    /**
     * Time of the press that opened the 3-second window; 0 means no window is open.
     */
    private long lastClickTime;
    /**
     * Last answer of getMobile, returned unchanged by a call that only closes the window.
     */
    private boolean mobile;

    // Reports whether a second edge key press came within 3 seconds of the first
    private boolean getMobile(boolean move) {
        // Example: a call with true at t=0 opens the window and returns false, and a call at
        // t=2000 returns true. A call at t=4000 instead is past 3000, so it reopens the window at
        // 4000 and returns false. The window start is not moved by a true answer.
        if (move) {
            if (lastClickTime <= 0L) {
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            } else {
                long time = System.currentTimeMillis();
                long timeD = time - lastClickTime;
                if (timeD > 3000) {
                    lastClickTime = System.currentTimeMillis();
                    mobile = false;
                } else {
                    mobile = true;
                }
            }
        } else {
            // Closing the window leaves mobile as it was, which the down-key branch reads.
            lastClickTime = 0L;
        }
        return mobile;
    }

    /**
     * EventBus delivers string messages here on the main thread. Only the back-to-top message
     * acts, doing what a click on rf_top does; the login and logout messages are matched but
     * change nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        if (!StringUtils.isEmpty(message)) {
            switch (message) {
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
