/*
 * Shows a TV home page of recommended sections and opens a player for a clicked tile. Once the
 * view exists, a one-second polling runnable on the fragment's Handler calls getUserData while the
 * network is up and recommemdBean is still null; setUserVisibleHint restarts the runnable, and
 * hiding or destroying the fragment removes it. getUserData looks the device up by its stored MAC,
 * saves the returned profile to preferences and only then calls getData. getData fetches section
 * content and builds, inside a DelegateAdapter, one title adapter and one five-column grid adapter
 * per section. recommemdBean is the shared state: once set it ends polling, and onItemClick reads
 * it to map a clicked position back to a section item.
 */
package com.ixnerix.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ms.banner.Banner;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VLayoutManager;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.RecommendAdapter;
import com.ixnerix.tv.model.adapter.TitleAdapter;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.RecommemdBean;
import com.ixnerix.tv.model.bean.SectionBean;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import okhttp3.MediaType;

/***
 * 推荐页
 */
public class RecommendFragment extends BaseFragment {
    private View view;
    private ScrollView scrollView;
    private int screenHeight;
    private CornerTransform transformation;
    private RequestOptions options;
    ScaleAnimEffect animEffect;
    private TextView rf_top;
    public Banner banner;
    private TvRecyclerView mRecyclerView;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private String mac;
    private RecommemdBean recommemdBean=null;
    private int middleFocus = 0,topFocus=0;
    private boolean shake,shakes,mobile;
    private int imageUrl,imageId;
    private final String TAG ="RecommendFragment";
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * polling runnable and the requests it starts run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Before onCreateView has inflated the layout there is no recycler view to fill, so no
            // request is made yet.
            if(view!=null){
                if(Utils.hasNetwork(home)){
                    if(recommemdBean==null){
                        getUserData();
                    }
                }
            }

            // Reschedules itself on every run; the loop stops only when setUserVisibleHint or
            // onDestroy removes the callback.
            handler.postDelayed(runnable,1000);
        }
    };
    /**
     * Filled by setDatas in a fixed title-then-grid order per section; onItemClick's position
     * arithmetic and the position-1 check in setListener both depend on that order.
     */
    private List<DelegateAdapter.Adapter> adapters;
    /** [0] is the first tile of section a, with the id HomeActivity moves focus down to; null until it is shown. */
    public View[] re_typeLogs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container the fragment shows nothing, and the polling loop is not started here.
        if(null == container) {
            return null;
        }
        // The layout is inflated once and kept across view recreations, so init and the first poll
        // run only on the first call.
        if (null == view) {
            view = inflater.inflate(R.layout.laout_recommend_t, container, false);
            handler.postDelayed(runnable,1000);
            init();
        } else {


            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException, so the kept view is detached from its old container first.
            ViewParent p = view.getParent();
            if (null != p) {
                ViewGroup parent = (ViewGroup) p;
                parent.removeView(view);
            }
        }
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Entering view fetches at once if data is missing instead of waiting a second for the
        // poll; becoming invisible stops polling altogether.
        if (isVisibleToUser && view != null) {
            Utils.isNetWork(context);
            if(recommemdBean==null){
                getUserData();
            }
            // onCreateView may have started the loop already: one loop, not two.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,1000);
        }else{
            handler.removeCallbacks(runnable);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super. onHiddenChanged(hidden);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the self-rescheduling runnable would keep firing, and keep the fragment
        // reachable, after destruction.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadViewLayout() {

    }

    /**
     * findViewById must run before setListener, because setListener attaches listeners to
     * mRecyclerView.
     */
    private void init() {
        loadViewLayout();
        findViewById();
        setListener();
    }

    private void getUserData() {
        // The MAC stored in preferences identifies the device to the user info endpoint.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(context);
        mac = userSharedPreferencesUtils.getMac();
        // A failed request leaves recommemdBean null, so the next poll tries again a second later.
        OkHttpUtils.get()
                .url("http://api.tv.example/user/info")
                .addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PersonalBean personalBean = new Gson().fromJson(response, PersonalBean.class);
                        // A null result, or one without data (an error answer), leaves
                        // recommemdBean null, so the request is repeated on the next poll.
                        if (personalBean != null && personalBean.getData() != null) {
                            // A user_status of 1 saves the profile and goes on to load content;
                            // any other value ends the whole process with System.exit(0).
                            if (personalBean.getData().getUser_status() == 1) {
                                userSharedPreferencesUtils.setName(personalBean.getData().getName());
                                userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                                userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                                // The profile fields are persisted before getData runs; getData
                                // reads the MAC from this same instance.
                                userSharedPreferencesUtils.saveSharedPreferences();
                                getData();
                            }else{
                                System.exit(0);
                            }
                        }
                    }
                });


    }
    private void getData(){
        // Twelve section keys followed by the device MAC are sent as one JSON array body; of the
        // answer, the code shown reads only sections a through j.
        String[] url = {"index-shuffling-v2","index-recommended-v2","index-recommended-a-v2","index-recommended-b-v2","index-recommended-c-v2","index-recommended-d-v2","index-recommended-e-v2","index-recommended-f-v2","index-recommended-g-v2","index-recommended-h-v2","index-recommended-i-v2","index-recommended-j-v2",userSharedPreferencesUtils.getMac()};
        String gson = new Gson().toJson(url);
        OkHttpUtils
                .postString()
                .url("http://api.tv.example/section/content")
                .content(gson)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Setting recommemdBean here is what stops the polling runnable from
                        // fetching again.
                        // An answer without data (an error answer) leaves it null, so it is asked again.
                        recommemdBean = new Gson().fromJson(response, RecommemdBean.class);
                        if (recommemdBean != null && recommemdBean.getData() == null) {
                            recommemdBean = null;
                        }
                        if (recommemdBean != null) {
                            // The true flag makes DelegateAdapter use the sub-adapters' own view
                            // types, so tiles of the same type can be recycled across sections.
                            DelegateAdapter delegateAdapter = new DelegateAdapter((VLayoutManager)mRecyclerView.getLayoutManager(),true);
                            mRecyclerView.setAdapter(delegateAdapter);
                            // TvRecyclerView keeps the selected item centered while focus moves
                            // through the list.
                            mRecyclerView.setSelectedItemAtCentered(true);
                            mRecyclerView.setSpacingWithMargins(0, 24);
                            adapters = new LinkedList<>();

                            // setDatas must fill the adapter list before setAdapters hands it to
                            // the DelegateAdapter.
                            setDatas();
                            delegateAdapter.setAdapters(adapters);


                        }
                    }
                });
    }
    /**
     * Adds, for each of the sections a to j in turn, a title row then a grid sized to that
     * section's content list, giving twenty adapters. Each section's category and content must be
     * present, since each is read without a check.
     */
    private void setDatas() {
        adapters.add(new TitleAdapter(getActivity(), recommemdBean.getData().getIndexrecommendedav2().getCategory().getName()));
        // Five columns per row; each grid adapter's item count is its section's content size, so
        // for example 12 items fill two full rows and two tiles of a third.
        GridLayoutHelper helper1 = new GridLayoutHelper(5);
        // Section a rows use an aspect ratio of 4 and all later sections 5, so on a 1920 px wide
        // row a row of section a is 480 px tall and the others 384 px.
        helper1.setAspectRatio(4);
        // The whole data object is passed along with the letter "a", which selects the section
        // this adapter shows.
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper1,recommemdBean.getData().getIndexrecommendedav2().getContent().size(),"a"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendedbv2().getCategory().getName()));
        GridLayoutHelper helper2 = new GridLayoutHelper(5);
        helper2.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper2,recommemdBean.getData().getIndexrecommendedbv2().getContent().size(),"b"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendedcv2().getCategory().getName()));
        GridLayoutHelper helper3 = new GridLayoutHelper(5);
        helper3.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper3,recommemdBean.getData().getIndexrecommendedcv2().getContent().size(),"c"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendeddv2().getCategory().getName()));
        GridLayoutHelper helper4 = new GridLayoutHelper(5);
        helper4.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper4,recommemdBean.getData().getIndexrecommendeddv2().getContent().size(),"d"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendedev2().getCategory().getName()));
        GridLayoutHelper helper5 = new GridLayoutHelper(5);
        helper5.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper5,recommemdBean.getData().getIndexrecommendedev2().getContent().size(),"e"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendedfv2().getCategory().getName()));
        GridLayoutHelper helper6 = new GridLayoutHelper(5);
        helper6.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper6,recommemdBean.getData().getIndexrecommendedfv2().getContent().size(),"f"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendedgv2().getCategory().getName()));
        GridLayoutHelper helper7 = new GridLayoutHelper(5);
        helper7.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper7,recommemdBean.getData().getIndexrecommendedgv2().getContent().size(),"g"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendedhv2().getCategory().getName()));
        GridLayoutHelper helper8 = new GridLayoutHelper(5);
        helper8.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper8,recommemdBean.getData().getIndexrecommendedhv2().getContent().size(),"h"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendediv2().getCategory().getName()));
        GridLayoutHelper helper9 = new GridLayoutHelper(5);
        helper9.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper9,recommemdBean.getData().getIndexrecommendediv2().getContent().size(),"i"));
        adapters.add(new TitleAdapter(getActivity(),  recommemdBean.getData().getIndexrecommendedjv2().getCategory().getName()));
        GridLayoutHelper helper10 = new GridLayoutHelper(5);
        helper10.setAspectRatio(5);
        adapters.add(new RecommendAdapter(getActivity(),recommemdBean.getData(),helper10,recommemdBean.getData().getIndexrecommendedjv2().getContent().size(),"j"));
    }
    /**
     * findViewById
     */
    @Override
    protected void findViewById() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen height is kept in screenHeight; the recycler view found next is the one
        // getData later fills.
        screenHeight = metrics.heightPixels;
        mRecyclerView = (TvRecyclerView) view.findViewById(R.id.l_recommend);
    }

    @Override
    protected void setListener() {
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Position 0 is section a's title, 1 its first tile; a recycled tile drops the id.
                if (mRecyclerView.getChildLayoutPosition(child) == 1) {
                    child.setId(R.id.iv_re_0);
                    // A new one-element array replaces the old one, so a caller still holding the
                    // previous array keeps the previous view.
                    re_typeLogs = new View[]{child};
                } else if (child.getId() == R.id.iv_re_0) {
                    child.setId(View.NO_ID);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                // Only the detach of the recorded tile clears the field; other tiles leaving the
                // window leave it as it is.
                if (re_typeLogs != null && re_typeLogs[0] == child) {
                    re_typeLogs = null;
                }
            }
        });
        mRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {

            }

            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int position) {
                // Each section takes its title row and then its tiles, in the order setDatas adds them.
                RecommemdBean.DataBean d = recommemdBean.getData();
                // Example: with 5 items in section a and 3 in b, position 7 misses a (1 to 5),
                // becomes 7 - 6 = 1 and opens b's first item. A title position, such as 0, matches
                // no range, goes negative and opens nothing.
                for (SectionBean section : new SectionBean[]{d.getIndexrecommendedav2(), d.getIndexrecommendedbv2(), d.getIndexrecommendedcv2(), d.getIndexrecommendeddv2(), d.getIndexrecommendedev2(), d.getIndexrecommendedfv2(), d.getIndexrecommendedgv2(), d.getIndexrecommendedhv2(), d.getIndexrecommendediv2(), d.getIndexrecommendedjv2()}) {
                    if (position >= 1 && position <= section.getContent().size()) {
                        Intent intent = new Intent(home, MyVideoPlay.class);
                        // The id is sent as a string; the player gets the item type as well.
                        intent.putExtra("id", section.getContent().get(position - 1).getId() + "");
                        intent.putExtra("type", section.getContent().get(position - 1).getType());
                        startActivity(intent);
                        return;
                    }
                    position -= 1 + section.getContent().size();
                }
            }
        });

        mRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int i, View view) {
                // Returning false leaves key events at the list's edge for TvRecyclerView to
                // handle in its default way.
                return false;
            }
        });

    }
    /**
     * item选中放大动画
     *
     */
    private void showOnFocusTranslAnimation(final int position) {

        // Grows from 1.0 to 1.14 over 280 ms; when that animation ends,
        // showOnFocusEndTranslAnimation settles the item at 1.10.
        animEffect.setAttributs(1.0f, 1.14f, 1.0f, 1.14f, 280);
        Animation an = animEffect.createAnimation();
        an.setAnimationListener(new Animation.AnimationListener() {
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


    }
    /**
     * item选中放大动画
     *
     */
    private void showOnFocusEndTranslAnimation(int postion) {

        // Clears the flag that loadAnimations sets.
        shakes = false;
        // Shrinks from 1.14 back to 1.10 over 180 ms, the size a focused item rests at.
        animEffect.setAttributs(1.14f, 1.10f, 1.14f, 1.10f, 180);
        Animation an = animEffect.createAnimation();
        an.setAnimationListener(new Animation.AnimationListener() {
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
    /**
     * item失去选中缩小动画
     *
     */
    private void showLooseFocusTranslAinimation(int position) {
        // Returns from the focused 1.10 scale to normal size over 200 ms.
        animEffect.setAttributs(1.10f, 1.00f, 1.10f, 1.00f, 200);
        animEffect.createAnimation();
    }
    private void loadAnimations(int i) {
        // Only sets shakes, which showOnFocusEndTranslAnimation clears again.
        shakes = true;
    }

    /**
     * With track true, the first call and any call more than 3000 ms after the last recorded time
     * return false and restart the window; calls inside the window return true. For example, calls
     * at 0, 1000 and 3500 ms return false, true, false. With track false the time is cleared and the
     * previous result is returned unchanged.
     */
    private boolean getMobile(boolean track) {
        if(track){
            if(lastClickTime<=0){
                lastClickTime = System.currentTimeMillis();
                mobile = false;
            }else{
                if(System.currentTimeMillis() - lastClickTime > 3000){
                    lastClickTime = System.currentTimeMillis();
                    mobile = false;
                }else{
                    mobile = true;
                }
            }
        }else{
            lastClickTime = 0;
        }
        return mobile;
    }
    /**
     * Start of getMobile's 3000 ms window; 0 means no window is open.
     */
    private long lastClickTime = 0;
    private int banner_position = -1;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        // As on every other page: "返回顶部" scrolls to the top and hands focus back to the tab bar.
        if ("返回顶部".equals(message)) {
            // The list is scrolled back before focus goes to the tab layout.
            mRecyclerView.scrollToPosition(0);
            home.mTabLayout.requestFocus();
        }
    }
}
