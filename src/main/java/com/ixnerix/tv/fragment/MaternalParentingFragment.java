/*
 * Shows a TV page of 29 image tiles, fills them from one JSON POST, scales the focused tile and
 * opens MyVideoPlay for the tile that is clicked. Each tile is one index into mv_fls (the frame
 * that is scaled) and mv_typeLogs (the image that takes focus and clicks), and the bean's seven
 * sections own fixed index ranges: 0-1, 2-5, 6-8, 9-13, 14-18, 19-23 and 24-28. getData fills
 * slots up to 13 when the page becomes visible, the handler loop repeats it while the bean is
 * null, and getDataA fills the rest when a tile in 9-13 changes focus while item_title_1 is still
 * empty. onFocusChange and the per-tile key listener share middleFocus, shake, shakes and the
 * getMobile timer, so a left or right press on an edge tile first shakes it and the key is passed
 * on only for a second press within three seconds. init must run its three steps in order on the
 * freshly inflated view before any listener can fire.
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
import com.ixnerix.tv.model.bean.MaternalParentingBean;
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
 * Acts as the click and focus listener for every tile image; both callbacks turn a view id into
 * the same 0-28 slot through identical switches.
 */
public class MaternalParentingFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener{
    private View view;
    /**
     * Image view per tile; index i pairs with the frame mv_fls[i], so one number picks the image
     * to fill, the frame to scale and the bean item to open.
     */
    public RoundedImageView[] mv_typeLogs;
    /**
     * Sized 29 in loadViewLayout; these frames, not the images, receive every scale and shake
     * animation.
     */
    private FrameLayout[] mv_fls;//控制放大图层的集合
    private TextView item_title, item_title_1, item_title_2, item_title_3,rf_top;
    private ScrollView rf_scroll;
    /**
     * Records where focus last left from, and is read by the new tile's key listener on the
     * release of the press: 0 after leaving a middle tile, 2 after leaving slot 0 or 1, 1
     * otherwise and on every key down.
     */
    private int middleFocus = 0;
    private int leftOrRight  = 0 ;
    private CornerTransform transformation;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Retries loading once a second while the page is visible. On error the bean stays null, so
     * this loop is what retries. It always reposts itself and stops only when
     * setUserVisibleHint(false) or onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (view != null && Utils.hasNetwork(home)){
                if(maternalParentingBean == null){
                    getData();
                }
            }
            handler.postDelayed(runnable, 1000);
        }
    };
    private String TAG = "topicFragment";
    /**
     * Null until a parsable answer with data arrives; the click, focus and retry code all test it
     * before reading sections.
     */
    private MaternalParentingBean maternalParentingBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        // The inflated view is kept across view recreation so tiles and loaded images stay; init
        // runs only on the first inflate.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_maternal_parenting, container, false);
            init();
        } else {
            // A reused view still attached to its old parent must be detached first, since a view
            // can have only one parent and adding it again would throw.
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
        // When view is still null, nothing loads and no loop starts.
        if(isVisibleToUser && view != null){
            Utils.isNetWork(context);
            if (maternalParentingBean == null){
                getData();
            }
            // Starts the retry loop; removeCallbacks below cancels every pending post of this
            // runnable when the page is hidden.
            handler.postDelayed(runnable, 1000);
        }
        else{
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(){
        loadViewLayout();
        findViewById();
        setListener();
    }

    private void getData(){
        // Seven section keys plus the device MAC as the last element, sent together as one JSON
        // string array; the response is parsed into one bean holding a section per key.
        String[] listsArr= {"parenting-head-list-v2",
                "parenting-lower-list-v2",
                "parenting-column-list-v2",
                "parenting-recommended-a-v2",
                "parenting-recommended-b-v2",
                "parenting-recommended-c-v2",
                "parenting-recommended-d-v2",new UserSharedPreferencesUtils(context).getMac()};
        OkHttpUtils
                .postString()
                .url("http://api.tv.example/section/content")
                .content(new Gson().toJson(listsArr))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The first four sections fill slots 0-13 here. Sections B-D stay unloaded
                        // until getDataA runs, and item_title_1 stays empty until then.
                        // onFocusChange uses that empty title as its "not loaded yet" test.
                        // An unreadable answer counts as none, so the retry asks again.
                        try {
                            maternalParentingBean = new Gson().fromJson(response, MaternalParentingBean.class);
                        } catch (JsonSyntaxException e) {
                            maternalParentingBean = null;
                        }
                        // So does one without data (an error answer).
                        if (maternalParentingBean != null && maternalParentingBean.getData() == null) {
                            maternalParentingBean = null;
                        }
                        if (maternalParentingBean != null){
                            // Head items go to slots 0 and 1; each loop stops at the shorter of
                            // the list and its slot count, so a short list leaves later slots
                            // without an image.
                            for (int i = 0; i < maternalParentingBean.getData().getParentingheadlistv2().getContent().size() && i < 2; i++) {
                                ImageUtil.setGlideImage(context, maternalParentingBean.getData().getParentingheadlistv2().getContent().get(i).getImage(), mv_typeLogs[i]);
                            }
                            for (int i = 0; i < maternalParentingBean.getData().getParentinglowerlistv2().getContent().size() && i < 4; i++) {
                                // The lower list starts at slot 2, so content item i goes to slot
                                // i+2. Items past the fourth are not drawn.
                                ImageUtil.setGlideImage(context, maternalParentingBean.getData().getParentinglowerlistv2().getContent().get(i).getImage(), mv_typeLogs[i+2]);

                            }
                            // Column items land at i+6; for example the third item, i=2, fills
                            // slot 8.
                            for (int i = 0; i < maternalParentingBean.getData().getParentingcolumnlistv2().getContent().size() && i < 3; i++) {
                                ImageUtil.setGlideImage(context, maternalParentingBean.getData().getParentingcolumnlistv2().getContent().get(i).getImage(), mv_typeLogs[i+6]);
                            }
                            // Recommended A fills slots 9-13, the row whose focus change later
                            // triggers getDataA.
                            for (int i = 0; i <maternalParentingBean.getData().getParentingrecommendedav2().getContent().size() && i < 5; i++) {
                                ImageUtil.setGlideImage(context, maternalParentingBean.getData().getParentingrecommendedav2().getContent().get(i).getImage(), mv_typeLogs[i+9]);
                            }
                            // Only the first row title is set here; the other three come from
                            // getDataA.
                            item_title.setText(maternalParentingBean.getData().getParentingrecommendedav2().getCategory().getName());

                        }

                    }
                });
    }
    /**
     * Fills recommended B, C and D into slots 14-18, 19-23 and 24-28 and sets their three titles,
     * with the same offset rule as getData (slot = i+14, i+19, i+24). It reads
     * maternalParentingBean without checking it, so callers must make sure it is non-null first,
     * as onFocusChange does. Once item_title_1 holds a non-empty name, onFocusChange stops calling
     * it.
     */
    protected void getDataA(){
        for (int i = 0; i <maternalParentingBean.getData().getParentingrecommendedbv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, maternalParentingBean.getData().getParentingrecommendedbv2().getContent().get(i).getImage(), mv_typeLogs[i+14]);
        }
        item_title_1.setText( maternalParentingBean.getData().getParentingrecommendedbv2().getCategory().getName());
        for (int i = 0; i < maternalParentingBean.getData().getParentingrecommendedcv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, maternalParentingBean.getData().getParentingrecommendedcv2().getContent().get(i).getImage(), mv_typeLogs[i+19]);
        }
        item_title_2.setText(maternalParentingBean.getData().getParentingrecommendedcv2().getCategory().getName());
        for (int i = 0; i < maternalParentingBean.getData().getParentingrecommendeddv2().getContent().size() && i < 5; i++) {
            ImageUtil.setGlideImage(context, maternalParentingBean.getData().getParentingrecommendeddv2().getContent().get(i).getImage(), mv_typeLogs[i+24]);
        }
        item_title_3.setText(maternalParentingBean.getData().getParentingrecommendeddv2().getCategory().getName());

    }

    /**
     * Shared by all tiles; every animation call reconfigures it with setAttributs right before
     * createAnimation, so those two calls must stay together and in that order.
     */
    ScaleAnimEffect animEffect;
    @Override
    protected void loadViewLayout() {
        // 29 tiles: 9 from the fl_mp ids and 20 from the fl_item ids; both arrays must exist
        // before findViewById fills them.
        mv_fls = new FrameLayout[29];
        mv_typeLogs = new RoundedImageView[29];
        animEffect = new ScaleAnimEffect();// 实例化缩放动画类
    }

    @Override
    protected void findViewById() {
        // Slots 0-8 come from the fl_mp_n ids, with n equal to the slot.
        mv_fls[0] = view.findViewById(R.id.fl_mp_0);
        mv_fls[1] = view.findViewById(R.id.fl_mp_1);
        mv_fls[2] = view.findViewById(R.id.fl_mp_2);
        mv_fls[3] = view.findViewById(R.id.fl_mp_3);
        mv_fls[4] = view.findViewById(R.id.fl_mp_4);
        mv_fls[5] = view.findViewById(R.id.fl_mp_5);
        mv_fls[6] = view.findViewById(R.id.fl_mp_6);
        mv_fls[7] = view.findViewById(R.id.fl_mp_7);
        mv_fls[8] = view.findViewById(R.id.fl_mp_8);
        // From here the slot is n+9 for fl_item_n, so fl_item_19 is slot 28.
        mv_fls[9] = view.findViewById(R.id.fl_item_0);
        mv_fls[10] = view.findViewById(R.id.fl_item_1);
        mv_fls[11] = view.findViewById(R.id.fl_item_2);
        mv_fls[12] = view.findViewById(R.id.fl_item_3);
        mv_fls[13] = view.findViewById(R.id.fl_item_4);
        mv_fls[14] = view.findViewById(R.id.fl_item_5);
        mv_fls[15] = view.findViewById(R.id.fl_item_6);
        mv_fls[16] = view.findViewById(R.id.fl_item_7);
        mv_fls[17] = view.findViewById(R.id.fl_item_8);
        mv_fls[18] = view.findViewById(R.id.fl_item_9);
        mv_fls[19] = view.findViewById(R.id.fl_item_10);
        mv_fls[20] = view.findViewById(R.id.fl_item_11);
        mv_fls[21] = view.findViewById(R.id.fl_item_12);
        mv_fls[22] = view.findViewById(R.id.fl_item_13);
        mv_fls[23] = view.findViewById(R.id.fl_item_14);
        mv_fls[24] = view.findViewById(R.id.fl_item_15);
        mv_fls[25] = view.findViewById(R.id.fl_item_16);
        mv_fls[26] = view.findViewById(R.id.fl_item_17);
        mv_fls[27] = view.findViewById(R.id.fl_item_18);
        mv_fls[28] = view.findViewById(R.id.fl_item_19);
        // The images follow the same numbering as the frames, so one index names both parts of a
        // tile.
        mv_typeLogs[0] = view.findViewById(R.id.iv_mp_0);
        mv_typeLogs[1] = view.findViewById(R.id.iv_mp_1);
        mv_typeLogs[2] = view.findViewById(R.id.iv_mp_2);
        mv_typeLogs[3] = view.findViewById(R.id.iv_mp_3);
        mv_typeLogs[4] = view.findViewById(R.id.iv_mp_4);
        mv_typeLogs[5] = view.findViewById(R.id.iv_mp_5);
        mv_typeLogs[6] = view.findViewById(R.id.iv_mp_6);
        mv_typeLogs[7] = view.findViewById(R.id.iv_mp_7);
        mv_typeLogs[8] = view.findViewById(R.id.iv_mp_8);
        mv_typeLogs[9] = view.findViewById(R.id.iv_item_0);
        mv_typeLogs[10] = view.findViewById(R.id.iv_item_1);
        mv_typeLogs[11] = view.findViewById(R.id.iv_item_2);
        mv_typeLogs[12] = view.findViewById(R.id.iv_item_3);
        mv_typeLogs[13] = view.findViewById(R.id.iv_item_4);
        mv_typeLogs[14] = view.findViewById(R.id.iv_item_5);
        mv_typeLogs[15] = view.findViewById(R.id.iv_item_6);
        mv_typeLogs[16] = view.findViewById(R.id.iv_item_7);
        mv_typeLogs[17] = view.findViewById(R.id.iv_item_8);
        mv_typeLogs[18] = view.findViewById(R.id.iv_item_9);
        mv_typeLogs[19] = view.findViewById(R.id.iv_item_10);
        mv_typeLogs[20] = view.findViewById(R.id.iv_item_11);
        mv_typeLogs[21] = view.findViewById(R.id.iv_item_12);
        mv_typeLogs[22] = view.findViewById(R.id.iv_item_13);
        mv_typeLogs[23] = view.findViewById(R.id.iv_item_14);
        mv_typeLogs[24] = view.findViewById(R.id.iv_item_15);
        mv_typeLogs[25] = view.findViewById(R.id.iv_item_16);
        mv_typeLogs[26] = view.findViewById(R.id.iv_item_17);
        mv_typeLogs[27] = view.findViewById(R.id.iv_item_18);
        mv_typeLogs[28] = view.findViewById(R.id.iv_item_19);
        item_title = view.findViewById(R.id.item_title_0);
        item_title_1 = view.findViewById(R.id.item_title_1);
        item_title_2 = view.findViewById(R.id.item_title_2);
        item_title_3 = view.findViewById(R.id.item_title_3);
        rf_top = view.findViewById(R.id.rf_top);
        rf_scroll = view.findViewById(R.id.rf_scroll);

        // Jumps back to the top of the scroll and hands focus to the host's mTabLayout; the
        // back-to-top message in onGetMessage does the same.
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
        // Runs over every slot, so all 29 ids must exist in the layout; findViewById gives null
        // for a missing one and this loop would then throw.
        for (int i =0; i<mv_typeLogs.length;i++){
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }

    }
    @Override
    public void onClick(View v) {
        // Starts at 0, so iv_mp_0, which has no case, maps to slot 0 by default.
        int position = 0;
        switch (v.getId()) {
            case R.id.iv_mp_1:
                position = 1;
                break;
            case R.id.iv_mp_2:
                position = 2;
                break;
            case R.id.iv_mp_3:
                position = 3;
                break;
            case R.id.iv_mp_4:
                position = 4;
                break;
            case  R.id.iv_mp_5:
                position = 5;
                break;
            case  R.id.iv_mp_6:
                position = 6;
                break;
            case  R.id.iv_mp_7:
                position = 7;
                break;
            case  R.id.iv_mp_8:
                position = 8;
                break;
            case  R.id.iv_item_0:
                position = 9;
                break;
            case  R.id.iv_item_1:
                position = 10;
                break;
            case  R.id.iv_item_2:
                position = 11;
                break;
            case  R.id.iv_item_3:
                position = 12;
                break;
            case  R.id.iv_item_4:
                position = 13;
                break;
            case  R.id.iv_item_5:
                position = 14;
                break;
            case  R.id.iv_item_6:
                position = 15;
                break;
            case  R.id.iv_item_7:
                position = 16;
                break;
            case  R.id.iv_item_8:
                position = 17;
                break;
            case  R.id.iv_item_9:
                position = 18;
                break;
            case  R.id.iv_item_10:
                position = 19;
                break;
            case  R.id.iv_item_11:
                position = 20;
                break;
            case  R.id.iv_item_12:
                position = 21;
                break;
            case  R.id.iv_item_13:
                position = 22;
                break;
            case  R.id.iv_item_14:
                position = 23;
                break;
            case  R.id.iv_item_15:
                position = 24;
                break;
            case  R.id.iv_item_16:
                position = 25;
                break;
            case  R.id.iv_item_17:
                position = 26;
                break;
            case  R.id.iv_item_18:
                position = 27;
                break;
            case  R.id.iv_item_19:
                position = 28;
                break;
        }
        // Clicks before the data arrives do nothing.
        if (maternalParentingBean != null){
            Intent intent = new Intent();
            intent.setClass(home, MyVideoPlay.class);
            // Each branch picks the section from the slot range, subtracts its first slot to get
            // the list index, and starts playback only when that index exists. Example: iv_item_7
            // gives slot 16, which falls in 14-18, so item 16-14=2 of recommended B is opened.
            if (position<= 1 && position < maternalParentingBean.getData().getParentingheadlistv2().getContent().size()){
                // The id is made a string by appending "" and goes to MyVideoPlay with the type as
                // the "id" and "type" extras.
                intent.putExtra("id", maternalParentingBean.getData().getParentingheadlistv2().getContent().get(position).getId()+"");
                intent.putExtra("type", maternalParentingBean.getData().getParentingheadlistv2().getContent().get(position).getType());
                startActivity(intent);
            }else if (position<=5 && position>1 && position-2 < maternalParentingBean.getData().getParentinglowerlistv2().getContent().size()){
                intent.putExtra("id", maternalParentingBean.getData().getParentinglowerlistv2().getContent().get(position-2).getId()+"");
                intent.putExtra("type", maternalParentingBean.getData().getParentinglowerlistv2().getContent().get(position-2).getType());
                startActivity(intent);
            }else if (position<9 && position>5 && position-6 < maternalParentingBean.getData().getParentingcolumnlistv2().getContent().size()){
                intent.putExtra("id", maternalParentingBean.getData().getParentingcolumnlistv2().getContent().get(position-6).getId()+"");
                intent.putExtra("type", maternalParentingBean.getData().getParentingcolumnlistv2().getContent().get(position-6).getType());
                startActivity(intent);
            }else if (position<14 && position>8 && position-9 < maternalParentingBean.getData().getParentingrecommendedav2().getContent().size()){
                intent.putExtra("id", maternalParentingBean.getData().getParentingrecommendedav2().getContent().get(position-9).getId()+"");
                intent.putExtra("type", maternalParentingBean.getData().getParentingrecommendedav2().getContent().get(position-9).getType());
                startActivity(intent);
            }else if (position<19 && position>13 && position-14 < maternalParentingBean.getData().getParentingrecommendedbv2().getContent().size()){
                intent.putExtra("id", maternalParentingBean.getData().getParentingrecommendedbv2().getContent().get(position-14).getId()+"");
                intent.putExtra("type", maternalParentingBean.getData().getParentingrecommendedbv2().getContent().get(position-14).getType());
                startActivity(intent);
            }else if (position<24 && position>18 && position-19 < maternalParentingBean.getData().getParentingrecommendedcv2().getContent().size()){
                intent.putExtra("id", maternalParentingBean.getData().getParentingrecommendedcv2().getContent().get(position-19).getId()+"");
                intent.putExtra("type", maternalParentingBean.getData().getParentingrecommendedcv2().getContent().get(position-19).getType());
                startActivity(intent);
            }else if (position<29 && position>23 && position-24 < maternalParentingBean.getData().getParentingrecommendeddv2().getContent().size()){
                intent.putExtra("id", maternalParentingBean.getData().getParentingrecommendeddv2().getContent().get(position-24).getId()+"");
                intent.putExtra("type", maternalParentingBean.getData().getParentingrecommendeddv2().getContent().get(position-24).getType());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFocusChange(View v, final boolean hasFocus) {
        // Same id-to-slot mapping as onClick; iv_mp_0 again falls to the default 0.
        int focusView = 0;
        switch (v.getId()) {
            case R.id.iv_mp_1:
                focusView = 1;
                break;
            case R.id.iv_mp_2:
                focusView = 2;
                break;
            case R.id.iv_mp_3:
                focusView = 3;
                break;
            case R.id.iv_mp_4:
                focusView = 4;
                break;
            case  R.id.iv_mp_5:
                focusView = 5;
                break;
            case  R.id.iv_mp_6:
                focusView = 6;
                break;
            case  R.id.iv_mp_7:
                focusView = 7;
                break;
            case  R.id.iv_mp_8:
                focusView = 8;
                break;
            case  R.id.iv_item_0:
                focusView = 9;
                break;
            case  R.id.iv_item_1:
                focusView = 10;
                break;
            case  R.id.iv_item_2:
                focusView = 11;
                break;
            case  R.id.iv_item_3:
                focusView = 12;
                break;
            case  R.id.iv_item_4:
                focusView = 13;
                break;
            case  R.id.iv_item_5:
                focusView = 14;
                break;
            case  R.id.iv_item_6:
                focusView = 15;
                break;
            case  R.id.iv_item_7:
                focusView = 16;
                break;
            case  R.id.iv_item_8:
                focusView = 17;
                break;
            case  R.id.iv_item_9:
                focusView = 18;
                break;
            case  R.id.iv_item_10:
                focusView = 19;
                break;
            case  R.id.iv_item_11:
                focusView = 20;
                break;
            case  R.id.iv_item_12:
                focusView = 21;
                break;
            case  R.id.iv_item_13:
                focusView = 22;
                break;
            case  R.id.iv_item_14:
                focusView = 23;
                break;
            case  R.id.iv_item_15:
                focusView = 24;
                break;
            case  R.id.iv_item_16:
                focusView = 25;
                break;
            case  R.id.iv_item_17:
                focusView = 26;
                break;
            case  R.id.iv_item_18:
                focusView = 27;
                break;
            case  R.id.iv_item_19:
                focusView = 28;
                break;
        }
        // Runs on both focus gain and focus loss of a recommended-A tile, so the lower rows are
        // filled when the user reaches or leaves that row, provided the bean has already arrived.
        if((8<focusView && focusView <14) && item_title_1.getText().toString().equals("")){
            if (maternalParentingBean != null){
                getDataA();
            }
        }
        if (hasFocus) {
            // Copied into a final local so the key listener built next keeps this tile's slot.
            final int position =focusView;
            // A new listener replaces the previous one on every focus gain; it captures hasFocus,
            // which is always true inside it because it is only installed in this branch.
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
                        // Slots 0, 2, 6, 9, 14, 19 and 24 start their rows and LEFT on them is
                        // handled here; on any other tile the key is passed on by the return false
                        // after this block.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            //向左移动
                            if (position == 0 || position == 2 || position == 6 || position == 9 || position == 14 || position == 19 || position == 24) {
                                //判断是否在左边第一列
                                if (middleFocus ==1){
                                    //如果点击有移除阻止状态为true

                                    if (shake) {
                                        // Shake already on: getMobile(true) starts or checks the
                                        // three-second timer. Trace with shake off and no timer
                                        // running: the down arms shake and shakes the tile; the
                                        // release finds shake on, starts the timer and shakes
                                        // again; the next down within 3 s gets true, so the key is
                                        // not consumed and goes on to normal focus handling.
                                        if (getMobile(shake)){
                                            return false;
                                        }else {
                                        loadAnimations(position);
                                        return  true;
                                         }
                                    }else {
                                        //如果移除阻止状态为false
                                    shake = true;
                                    // First edge press of a cycle: shake is armed and the tile
                                    // shakes, but the timer only starts on the next call made with
                                    // shake on.
                                    loadAnimations(position);
                                        return  true;
                                   }
                                }
                                 else if (middleFocus  == 2){
                                    // Arriving from the top row or a middle tile, the release of
                                    // that press is consumed without shaking. The press timer is
                                    // reset so the next edge press starts a fresh cycle.
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus =1;
                                }
                            else {
                                    // Arriving after leaving a middle tile (middleFocus 0) is
                                    // handled like case 2; both leave middleFocus at 1, so the
                                    // next press counts as one made on this tile.
                                    shake = false;
                                    getMobile(shake);
                                    middleFocus = 1;
                                  }
                                // Every LEFT event on an edge tile that does not take the timed
                                // exit is consumed.
                                return true;
                                    }
                            return false;
                        // Down is never consumed; getMobile(false) clears the timer and returns
                        // the answer left by the last timed call, so shake is also cleared if that
                        // call had let a key pass.
                        case KeyEvent.KEYCODE_DPAD_DOWN:

                            //向下移动，移动到下一个
                            if (hasFocus) {
                                middleFocus = 1;
                                if (getMobile(false)){
                                    shake = false;
                                }
                            }
                            return false;

                        // Up clears the timer too and then falls out of the switch, so the key is
                        // passed on.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            //向上移动，移动到上一个
                            if (hasFocus) {
                                middleFocus = 1;
                                getMobile(false);
                            }
                            break;
                        // Slots 1, 5, 8, 13, 18, 23 and 28 end their rows; RIGHT on them mirrors
                        // LEFT, needing the same second press within three seconds before the key
                        // is passed on.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            //向右移动
                            if (position == 1 || position == 5  || position == 8 || position == 13 || position == 18 || position == 23 || position == 28) {
                                //判断是否在右边第一列
                                if (middleFocus ==1){
                                    //如果点击有移除阻止状态为true

                                    if (shake) {
                                        if (getMobile(shake)){
                                            return false;
                                        }else {
                                            loadAnimations(position);
                                            return  true;
                                        }
                                    }else {
                                        //如果移除阻止状态为false
                                        shake = true;
                                        loadAnimations(position);
                                        return  true;
                                    }
                                }
                                else if (middleFocus  == 2){
                                    // As for LEFT, the release of the press that brought focus
                                    // here is consumed and the timer cleared.
                                    middleFocus = 1;
                                    shake = false;
                                    getMobile(shake);
                                }
                                else {
                                    middleFocus = 1;
                                    shake = false;
                                    getMobile(shake);
                                }
                                return true;
                            }

                            return false;
                    }

                    return false;
                }
            });
            // Scales the focused frame; the host's whiteBorder is hidden whenever a tile gains or
            // loses focus.
            showOnFocusAnimation(focusView);
            if (home.whiteBorder != null) {
                home.whiteBorder.setVisibility(View.GONE);
            }
        } else {
            // Sets what the release on the next tile will see: these eleven slots give 0, slots 0
            // and 1 give 2, all others give 1.
            if (focusView == 3 || focusView ==4 || focusView == 7 ||focusView == 10 || focusView == 12|| focusView == 15|| focusView == 17 || focusView == 20 || focusView == 22 || focusView == 25 || focusView == 27) {
                middleFocus = 0;
            } else if (focusView == 0 ||focusView == 1) {
                middleFocus = 2;
            } else {
                middleFocus = 1;
            }
            if (home.whiteBorder != null) {
                home.whiteBorder.setVisibility(View.GONE);
            }
            // Shrinks the frame back; if it was shaken, its scale properties are reset as well.
            showLoseFocusAinimation(focusView);
        }
    }

    /**
     * First step of the focus effect: grows the frame from 1.0 to 1.14, and its end listener
     * starts a second step from 1.14 to 1.1. The slot always comes from the 0-28 switch, so the
     * index is in range; any exception from startAnimation, such as one from a null frame, is
     * printed and ignored.
     */
    private void showOnFocusAnimation(final int postion) {
        animEffect.setAttributs(1.0f, 1.14f, 1.0f, 1.14f, 280);
        Animation anim = animEffect.createAnimation();

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(postion);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        try {
            mv_fls[postion].startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set by loadAnimations when a tile shakes and cleared when a focus grow finishes; tells
     * showLoseFocusAinimation to also undo the property scale.
     */
    private boolean shakes;

    private void showOnFocusEndTranslAnimation(final int postion) {
        // Clearing it here means a tile that gained focus and did not shake skips the property
        // reset when it loses focus.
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
        try {
            mv_fls[postion].startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showLoseFocusAinimation(final int index) {
        // Undoes the 1.1 focus scale with a 200 view animation; when shakes is set, the
        // zero-duration animators below also bring scaleX and scaleY, which loadAnimations fixed
        // at 1.1, back to 1.0.
        animEffect.setAttributs(1.1f, 1.0f, 1.1f, 1.0f, 200);//缩放动画
        Animation anim = animEffect.createAnimation();
        try {
            mv_fls[index].startAnimation(anim);//播放动画
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shakes){//停止抖动
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mv_fls[index], "scaleY", 1.1f, 1.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mv_fls[index], "scaleX", 1.1f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator2).after(animator1);
            animatorSet.setDuration(0);
            animatorSet.start();
        }
    }

    /**
     * Sets the frame's real scaleX and scaleY to 1.1 at once with zero-length animators, then
     * starts R.anim.shake. Starting the shake replaces the view animation that held the focus
     * scale, and view animations do not change these properties, so this keeps the tile at its
     * focused size while it shakes.
     */
    private void loadAnimations(int index) {
        shakes = true;//设置状态值为true开启抖动放大
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mv_fls[index], "scaleY", 1.1f, 1.1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mv_fls[index], "scaleX", 1.1f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator2).after(animator1);
        animatorSet.setDuration(0);
        animatorSet.start();
        Animation shake = AnimationUtils.loadAnimation(home, R.anim.shake);//播放抖动动画
        mv_fls[index].startAnimation(shake);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
    /**
     * 0 means no timer is running; getMobile(false) sets it back to 0.
     */
    private long lastClickTime ; //设置全局变量时间
    /**
     * mobile keeps getMobile's last answer between calls; shake marks that the first edge press of
     * a cycle has happened.
     */
    private boolean mobile,shake;
    //    控制推荐项左右滑动
    private boolean getMobile(boolean shake) {
        // With true, answers whether this call lies within 3000 ms of the timer's start, and
        // starts or restarts the timer otherwise. Example: a first call at 10000 starts it and
        // returns false; 11500 gives 1500 and true; 14200 gives 4200, restarts at 14200 and
        // returns false. The window runs from the start, not from the last true call. With false
        // it only clears the timer and returns mobile unchanged.
        if (shake) {
            if (lastClickTime <= 0) {
                lastClickTime = System.currentTimeMillis();//赋值给全局变量
                mobile = false;
            } else {//非第一次进行判断
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 3 * 1000) {//超过3秒则重新计时
                    lastClickTime = System.currentTimeMillis();//赋值给全局变量
                    mobile = false;
                } else {
                    mobile = true;
                }
            }
        } else {
            lastClickTime = 0;
        }
        return mobile;

    }
    /**
     * Receives string events on the main thread through EventBus; an empty message is ignored, the
     * login and logout cases do nothing here, and only the back-to-top message acts, doing the
     * same as a click on rf_top.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        if (!StringUtils.isEmpty(message)) {
            switch (message) {
                case "登录成功": {
                    break;
                }
                case "退出登录": {
                    break;
                }
                case "返回顶部": {
                    rf_scroll.fullScroll(ScrollView.FOCUS_UP);
                    home.mTabLayout.requestFocus();
                    break;
                }
            }
        }
    }
}
