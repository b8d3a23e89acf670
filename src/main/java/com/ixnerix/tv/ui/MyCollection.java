/*
 * Shows a TV-style favourites screen that splits the user's favourited videos into three time
 * bands: today, the past week and everything earlier. Each band has eight poster slots plus a
 * "more" tile. init wires the views, and through setListener it resets every band to hidden and
 * sends three paged requests to the same favourite-time endpoint, with start and end times that
 * adjoin. Each response fills its own band and hides the shared no-data image. Focus and clicks on
 * the slots go through one position number from 0 to 26, which onClick and onFocusChange both
 * derive from the view id. getUserData refreshes the stored profile and the VIP and login header,
 * and a Handler loop redraws the clock every second until onDestroy.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.CollectionListBean;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;

import okhttp3.Call;

/**
 * Implements both listener interfaces itself, so the 24 slot frames and the 3 more-tile images of
 * the three bands share one onClick and one onFocusChange. The other header views end up with
 * their own anonymous listeners, which setListener attaches.
 */
public class MyCollection extends Activity implements View.OnFocusChangeListener,View.OnClickListener{
// 今日，一周内，更早
    private LinearLayout[] his_today_ll;//下方显示文字区域
    private ImageView[] his_today_iv;//下方显示图片
    /**
     * Frame of each slot: the response handlers make it visible and the focus handlers animate it.
     * The view that actually takes clicks and focus is the matching his_today_f entry.
     */
    private FrameLayout[] his_today_fl;//外层框

    /**
     * Shown instead of his_today_ll while the slot has focus; both rows receive the same title and
     * time text, so the swap changes only the look.
     */
    private LinearLayout[] his_today_ll_on;//下方显示文字区域
    private TextView[] his_today_tv_on;//下方显示标题
    private TextView[] his_today_time_on;//下方显示时间

    /**
     * The week and earlier arrays mirror the today arrays slot for slot; in onClick and
     * onFocusChange the week slots map to positions 9 to 16 and the earlier slots to 18 to 25.
     */
    private LinearLayout[] his_week_ll;//下方显示文字区域
    private ImageView[] his_week_iv;//下方显示图片
    private FrameLayout[] his_week_fl;//外层框
    private LinearLayout[] his_week_ll_on;//下方显示文字区域
    private TextView[] his_week_tv_on;//下方显示标题
    private TextView[] his_week_time_on;//下方显示时间
    private TextView[] his_week_tv;//下方显示标题
    private TextView[] his_week_time;//下方显示时间

    private LinearLayout[] his_earlier_ll;//下方显示文字区域
    private ImageView[] his_earlier_iv;//下方显示图片
    private FrameLayout[] his_earlier_fl;//外层框
    private LinearLayout[] his_earlier_ll_on;//下方显示文字区域
    private TextView[] his_earlier_tv_on;//下方显示标题
    private TextView[] his_earlier_time_on;//下方显示时间
    private TextView[] his_earlier_tv;//下方显示标题
    private TextView[] his_earlier_time;//下方显示时间

    /**
     * Shared by every focus animation: its attributes are overwritten before each createAnimation
     * call, so each animation step must set them right before it builds its Animation.
     */
    ScaleAnimEffect animEffect;//调用动画类


    /**
     * Clock and date labels, rewritten every second by onMessage once findViewById has started the
     * loop.
     */
    private TextView tv_time;
    private TextView tv_main_date;
    private LinearLayout search;
    private ImageView search_iv;
    private TextView search_tv;
    private LinearLayout vip;
    private ImageView vip_iv;
    /**
     * Switched by getUserData between the renew string and the open string, according to the
     * stored VIP status.
     */
    public TextView vip_tv;
    /**
     * user_login (the login prompt) and user_login_iv (the avatar area) are kept mutually
     * exclusive by getUserData, based on the stored login status.
     */
    public LinearLayout user_login;
    private ImageView login;
    private ImageView login_iv;
    public LinearLayout user_login_iv;
    private LinearLayout historical;
    private ImageView historical_iv;
    private TextView historical_tv;
    ///今日数据
    private ImageView his_today_iv_8;//查看更多
    private FrameLayout his_today_fl_8;//查看更多外层框
    private TextView his_today;
    private TextView[] his_today_tv;//下方显示标题
    private TextView[] his_today_time;//下方显示时间

    private RelativeLayout his_rl_today;
    /**
     * Made visible by setListener before the requests and hidden by the first band response that
     * carries at least one item, so it stays on screen only when all three bands come back empty
     * or fail.
     */
    private ImageView his_no_data;

    private TextView his_week;
    private ImageView his_week_iv_8;//查看更多
    private FrameLayout his_week_fl_8;//查看更多外层框
    /**
     * Clickable, focusable frame per slot; its view id is what onClick and onFocusChange turn into
     * a position number.
     */
    private FrameLayout [] his_today_f;//八个框
    private FrameLayout [] his_week_f;//八个框
    private RelativeLayout his_rl_week;

    private TextView his_earlier;
    private ImageView his_earlier_iv_8;//查看更多
    private FrameLayout his_earlier_fl_8;//查看更多外层框
    private FrameLayout [] his_earlier_f;//八个框
    private RelativeLayout his_rl_earlier;
    private View view;
    /**
     * Rounded-corner transform created lazily by whichever band response arrives first, then
     * reused by all three bands.
     */
    private CornerTransform transformation;
    /**
     * Last parsed response per band. onClick reads item id and type from these by slot index and
     * ignores clicks on a band whose response has not arrived yet.
     */
    private CollectionListBean collectionListBean;
    private CollectionListBean collectionWeekListBean;
    private CollectionListBean collectionEarlierListBean;

    private String mac;
    /**
     * Request windows in seconds, kept as strings so the more tiles can pass the same start and
     * end to the full-list screen. The earlier window runs from 0 to the week start, the week
     * window from the week start to the today start, and the today window from the today start to
     * now.
     */
    private String toDayStartTime;
    private String toDayEndTime;
    private String toWeekStartTime;
    private String toWeekEndTime;
    private String toEarlierEndTime;
    private String toEarlierStartTime;
    /**
     * Instance used by getUserData and by the vip click handler; onCreate builds a separate local
     * instance that never reaches this field.
     */
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Created as the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views; it only forwards to onMessage.
     */
    private Handler homeHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collection);

        // Local variable that shadows the field; it serves only to read the MAC before init runs.
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(MyCollection.this);
        // mac must be set before init, because init reaches setListener, which sends the three
        // favourite requests that put mac into their query.
        mac =userSharedPreferencesUtils.getMac();//设备唯一识别码
        userSharedPreferencesUtils.getToken();
        init();

    }
    /**
     * Requests a page of today's favourites and fills the today band. The start is the current
     * time passed through stampToDate and back through dateToStamp, so it keeps only what that
     * string format keeps. The end is the current time itself. Both are divided by 1000 the way
     * the currentTimeMillis value is.
     */
    private void initData(int page){
        long lt = System.currentTimeMillis();

        String toDay = Utils.stampToDate(lt);
        // Fallback used if parsing throws: 9999999999 integer-divided by 1000 gives a start of
        // 9999999.
        String date="9999999999";
        try {
            date = Utils.dateToStamp(toDay);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parses dateToStamp's string as a long and integer-divides by 1000, the same scaling as
        // the end value; for example 123456789 becomes 123456.
        toDayStartTime = "" + Long.valueOf(date)/1000;
        // Integer division drops the remainder: 1234567 from currentTimeMillis becomes 1234.
        toDayEndTime = "" + lt/1000;

        // page_size is 9 while the band has eight slots. Only a response with more than eight
        // items shows the more tile below; start_time and end_time are the strings just computed.
        OkHttpUtils
                .get()
                .url("http://api.videoservice.example/user/search_by_favorite_time")
                .addParams("page", "" + page)
                .addParams("page_size", "9")
                .addParams("user_mac", mac)
                .addParams("start_time", toDayStartTime)
                .addParams("end_time", toDayEndTime)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Without it, the no-data picture would read as no favourites.
                        Utils.showToast("数据获取失败,请稍候重试", MyCollection.this, Toast.LENGTH_SHORT);
                    }
                    // The callback writes to views directly, so it depends on OkHttpUtils
                    // delivering it on the main thread.
                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body, which the null check below covers;
                        // the bean is kept in the field because onClick reads it later.
                        collectionListBean = new Gson().fromJson(response, CollectionListBean.class);
                        if (transformation == null) {
                            transformation = new CornerTransform(getApplicationContext(), CornerTransform.dip2px(getApplicationContext(), 8));
                        }
                        // Reset on every response because the one transform object is shared
                        // across the three bands.
                        transformation.setExceptCorner(false, false, false, false);

                        // The same drawable serves as the placeholder while loading and as the
                        // error image.
                        RequestOptions options = new RequestOptions()
                                .error(R.drawable.home1)
                                .placeholder(R.drawable.home1).transforms(transformation);
                        // An empty list leaves the band hidden and the no-data image as
                        // setListener left it.
                        if (collectionListBean != null && collectionListBean.getData().getList().size()>0) {
                            his_no_data.setVisibility(View.GONE);
                            his_rl_today.setVisibility(View.VISIBLE);

                            // More than eight items: show the more tile and fill slots 0 to 6 from
                            // items 0 to 6, while slot 7 keeps the hidden state setListener gave
                            // it. With nine items, for example, items 7 and 8 are reached through
                            // the full list the more tile opens.
                            if (collectionListBean.getData().getList().size() > 8) {
                                his_today_fl_8.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 7; i++) {
                                    // favorite_time is multiplied to the millisecond scale that
                                    // stampToDate receives elsewhere. The 1000L literal keeps the
                                    // product in long arithmetic, so 2000000000 becomes
                                    // 2000000000000 instead of wrapping as an int.
                                    String toDay = Utils.stampToDate(collectionListBean.getData().getList().get(i).getDetails().getFavorite_time() * 1000L);
                                    // Slots start hidden from setListener and are only made
                                    // visible here, so slots beyond the item count stay hidden.
                                    his_today_fl[i].setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).asBitmap().load(collectionListBean.getData().getList().get(i).getImage()).apply(options).into(his_today_iv[i]);
                                    his_today_tv_on[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                    // The unfocused and focused rows get the same title and time,
                                    // so the focus swap never shows stale text.
                                    his_today_tv[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                    his_today_time[i].setText(toDay);
                                    his_today_time_on[i].setText(toDay);
                                }
                            } else if (collectionListBean.getData().getList().size() <= 8) {
                                for (int i = 0; i < collectionListBean.getData().getList().size(); i++) {
                                    String toDay = Utils.stampToDate(collectionListBean.getData().getList().get(i).getDetails().getFavorite_time() * 1000L);
                                    his_today_fl[i].setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).asBitmap().load(collectionListBean.getData().getList().get(i).getImage()).apply(options).into(his_today_iv[i]);
                                    his_today_tv_on[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                    his_today_tv[i].setText(collectionListBean.getData().getList().get(i).getTitle());
                                    his_today_time[i].setText(toDay);
                                    his_today_time_on[i].setText(toDay);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests the week band. The start is now minus 604800000 ms (7 × 86400000, seven days), and
     * the end is now; both go through stampToDate and dateToStamp. The end is built exactly the
     * way initData builds its start, so the week window ends where the today window begins.
     */
    private void initWeekData(int page){
        long lt = System.currentTimeMillis();

        String toDay = Utils.stampToDate(lt);
        String oneWeek = Utils.stampToDate(lt-604800000);
        // If a parse throws, the values not yet assigned stay "0": a failure on oneWeek leaves
        // both at "0" and gives a 0 to 0 window.
        String date="0";
        String weekDate ="0";
        try {
            weekDate = Utils.dateToStamp(oneWeek);
            date = Utils.dateToStamp(toDay);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same scaling as in initData: the parsed long is integer-divided by 1000.
        toWeekStartTime = "" + Long.valueOf(weekDate)/1000;
        toWeekEndTime = "" + Long.valueOf(date)/1000;

        OkHttpUtils
                .get()
                .url("http://api.videoservice.example/user/search_by_favorite_time")
                .addParams("page", "" + page)
                .addParams("page_size", "9")
                .addParams("user_mac", mac)
                .addParams("start_time", toWeekStartTime)
                .addParams("end_time", toWeekEndTime)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    // A failed week request leaves the band hidden and shows nothing; only the
                    // today request shows a toast.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        collectionWeekListBean = new Gson().fromJson(response, CollectionListBean.class);
                        if (transformation == null) {
                            transformation = new CornerTransform(getApplicationContext(), CornerTransform.dip2px(getApplicationContext(), 8));
                        }
                        transformation.setExceptCorner(false, false, false, false);

                        RequestOptions options = new RequestOptions()
                                .error(R.drawable.home1)
                                .placeholder(R.drawable.home1).transforms(transformation);
                        // Same filling rules as the today band, writing into the his_week arrays.
                        // The bean stays in collectionWeekListBean for onClick positions 9 to 16.
                        if (collectionWeekListBean != null  && collectionWeekListBean.getData().getList().size() > 0) {
                            his_no_data.setVisibility(View.GONE);
                            his_rl_week.setVisibility(View.VISIBLE);
                            if (collectionWeekListBean.getData().getList().size() > 8) {
                                his_week_fl_8.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 7; i++) {
                                    String toDay = Utils.stampToDate(collectionWeekListBean.getData().getList().get(i).getDetails().getFavorite_time() * 1000L);
                                    his_week_fl[i].setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).asBitmap().load(collectionWeekListBean.getData().getList().get(i).getImage()).apply(options).into(his_week_iv[i]);
                                    his_week_tv_on[i].setText(collectionWeekListBean.getData().getList().get(i).getTitle());
                                    his_week_tv[i].setText(collectionWeekListBean.getData().getList().get(i).getTitle());
                                    his_week_time[i].setText(toDay);
                                    his_week_time_on[i].setText(toDay);
                                }
                            } else if (collectionWeekListBean.getData().getList().size() <= 8) {
                                for (int i = 0; i < collectionWeekListBean.getData().getList().size(); i++) {
                                    String toDay = Utils.stampToDate(collectionWeekListBean.getData().getList().get(i).getDetails().getFavorite_time() * 1000L);
                                    his_week_fl[i].setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).asBitmap().load(collectionWeekListBean.getData().getList().get(i).getImage()).apply(options).into(his_week_iv[i]);
                                    his_week_tv_on[i].setText(collectionWeekListBean.getData().getList().get(i).getTitle());
                                    his_week_tv[i].setText(collectionWeekListBean.getData().getList().get(i).getTitle());
                                    his_week_time[i].setText(toDay);
                                    his_week_time_on[i].setText(toDay);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests everything older than the week band. The start is the literal "0", and the end is
     * now minus seven days, formatted and parsed the same way initWeekData builds its start, so
     * the earlier window ends where the week window begins.
     */
    private void initEarlierData(int page){
        long lt = System.currentTimeMillis();

        String oneWeek = Utils.stampToDate(lt-604800000);
        String dayCount = Utils.stampToDate(lt-864000000-864000000-864000000);
        String date="0";
        try {
            // Both conversions sit in one try block, so if either throws, date keeps its initial
            // "0".
            Utils.dateToStamp(dayCount);
            date = Utils.dateToStamp(oneWeek);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A start of 0 reaches back to timestamp zero, so every favourite older than the week
        // start falls into this window.
        toEarlierStartTime = "0";
        // With a failed parse this becomes 0, giving a 0 to 0 window.
        toEarlierEndTime = "" + Long.valueOf(date)/1000;

        OkHttpUtils
                .get()
                .url("http://api.videoservice.example/user/search_by_favorite_time")
                .addParams("page", "" + page)
                .addParams("page_size", "9")
                .addParams("user_mac", mac)
                .addParams("start_time", toEarlierStartTime)
                .addParams("end_time", toEarlierEndTime)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Kept for onClick positions 18 to 25; the filling below follows the same
                        // rules as the other two bands.
                        collectionEarlierListBean = new Gson().fromJson(response, CollectionListBean.class);
                        if (transformation == null) {
                            transformation = new CornerTransform(getApplicationContext(), CornerTransform.dip2px(getApplicationContext(), 8));
                        }
                        transformation.setExceptCorner(false, false, false, false);

                        RequestOptions options = new RequestOptions()
                                .error(R.drawable.home1)
                                .placeholder(R.drawable.home1).transforms(transformation);
                        if (collectionEarlierListBean != null  && collectionEarlierListBean.getData().getList().size() > 0) {
                            his_no_data.setVisibility(View.GONE);
                            his_rl_earlier.setVisibility(View.VISIBLE);

                            if (collectionEarlierListBean.getData().getList().size() > 8) {
                                his_earlier_fl_8.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 7; i++) {
                                    String toDay = Utils.stampToDate(collectionEarlierListBean.getData().getList().get(i).getDetails().getFavorite_time() * 1000L);
                                    his_earlier_fl[i].setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).asBitmap().load(collectionEarlierListBean.getData().getList().get(i).getImage()).apply(options).into(his_earlier_iv[i]);
                                    his_earlier_tv_on[i].setText(collectionEarlierListBean.getData().getList().get(i).getTitle());
                                    his_earlier_tv[i].setText(collectionEarlierListBean.getData().getList().get(i).getTitle());
                                    his_earlier_time[i].setText(toDay);
                                    his_earlier_time_on[i].setText(toDay);
                                }
                            } else if (collectionEarlierListBean.getData().getList().size() <= 8) {
                                for (int i = 0; i < collectionEarlierListBean.getData().getList().size(); i++) {
                                    String toDay = Utils.stampToDate(collectionEarlierListBean.getData().getList().get(i).getDetails().getFavorite_time() * 1000L);
                                    his_earlier_fl[i].setVisibility(View.VISIBLE);
                                    Glide.with(getApplicationContext()).asBitmap().load(collectionEarlierListBean.getData().getList().get(i).getImage()).apply(options).into(his_earlier_iv[i]);
                                    his_earlier_tv_on[i].setText(collectionEarlierListBean.getData().getList().get(i).getTitle());
                                    his_earlier_tv[i].setText(collectionEarlierListBean.getData().getList().get(i).getTitle());
                                    his_earlier_time[i].setText(toDay);
                                    his_earlier_time_on[i].setText(toDay);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * 获取用户数据
     */
    private void getUserData() {
        // Fetches the profile for this MAC and mirrors it into shared preferences and the header.
        // The field instance is replaced on every call, and the vip click handler later reads
        // login status from this instance.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(getApplicationContext());
        // Reads mac again from the stored preferences, overwriting the value onCreate read; the
        // band requests already sent used the earlier value.
        mac = userSharedPreferencesUtils.getMac();
        OkHttpUtils
                .get()
                .url("http://api.videoservice.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the header and the stored profile as they were.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PersonalBean bean = new Gson().fromJson(response, PersonalBean.class);
                        // A null bean, such as Gson gives for an empty body, changes nothing.
                        if (bean != null) {
                            // user_status 1 stores every profile field and updates the header; any
                            // other value ends the process through System.exit(0).
                            if (bean.getData().getUser_status() == 1) {
                                userSharedPreferencesUtils.setCIBN(bean.getData().getCibn_id());
                                userSharedPreferencesUtils.setName(bean.getData().getName());
                                userSharedPreferencesUtils.setPhoto(bean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(bean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(bean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(bean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(bean.getData().getUser_expire());
                                // All fields are set first and then written out in one save,
                                // before the getters below decide the header state.
                                userSharedPreferencesUtils.saveSharedPreferences();
                                // VIP status 1 shows the renew string; any other value shows the
                                // open string.
                                if (userSharedPreferencesUtils.getVip_status()==1){
                                    vip_tv.setText(R.string.vip_continue);
                                }else {
                                    vip_tv.setText(R.string.vip);
                                }
                                // Login status 1 swaps the login prompt for the avatar area and
                                // loads the photo with a circle crop, a user image placeholder and
                                // a separate error image. Any other value shows the prompt and
                                // hides the avatar area.
                                if (userSharedPreferencesUtils.getLogin_status() == 1) {
                                    user_login.setVisibility(View.GONE);
                                    user_login_iv.setVisibility(View.VISIBLE);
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
                            }else {
                                // Ends the whole process, not just this activity, so no later
                                // lifecycle callback of this screen can be counted on after it.
                                System.exit(0);
                            }
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
    /**
     * Order matters: loadViewLayout allocates the slot arrays, findViewById fills them, and
     * setListener then reads every entry and starts the band requests. Running them in another
     * order would hit null array entries. getUserData runs last and does not depend on the band
     * requests.
     */
    private void init() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        loadViewLayout();
        findViewById();
        setListener();
        getUserData();

    }
    /**
     * Allocates fresh eight-slot arrays for every band, plus the shared animation helper. Because
     * init runs on every resume, the arrays from an earlier pass are replaced rather than reused.
     */
    protected void loadViewLayout() {

        his_today_fl = new FrameLayout[8];
        his_today_iv = new ImageView[8];
        his_today_ll = new LinearLayout[8];
        his_today_ll_on = new LinearLayout[8];
        his_today_tv = new TextView[8];
        his_today_time = new TextView[8];
        his_today_tv_on = new TextView[8];
        his_today_time_on = new TextView[8];

        his_week_fl = new FrameLayout[8];
        his_week_iv = new ImageView[8];
        his_week_ll = new LinearLayout[8];
        his_week_ll_on = new LinearLayout[8];
        his_week_tv = new TextView[8];
        his_week_time = new TextView[8];
        his_week_tv_on = new TextView[8];
        his_week_time_on = new TextView[8];

        his_earlier_fl = new FrameLayout[8];
        his_earlier_iv = new ImageView[8];
        his_earlier_ll = new LinearLayout[8];
        his_earlier_ll_on = new LinearLayout[8];
        his_earlier_tv = new TextView[8];
        his_earlier_time = new TextView[8];
        his_earlier_tv_on = new TextView[8];
        his_earlier_time_on = new TextView[8];

        his_today_f = new FrameLayout[8];
        his_week_f = new FrameLayout[8];
        his_earlier_f = new FrameLayout[8];
        animEffect = new ScaleAnimEffect();

    }

    /**
     * Has the same name as the Activity method but takes no argument, so the calls inside it that
     * pass an id still go to Activity.findViewById. Slot i of every array is taken from the id
     * ending in _i, so one index refers to the same poster slot across all arrays.
     */
    protected void findViewById() {

        tv_time = (TextView) findViewById(R.id.tv_main_time);
        tv_main_date = (TextView) findViewById(R.id.tv_main_date);
        // Starts the clock loop: message 5 arrives after 1000 ms and onMessage posts it again.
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
        his_no_data = (ImageView) findViewById(R.id.his_no_data);

        his_today = (TextView) findViewById(R.id.his_today);
        his_week = (TextView) findViewById(R.id.his_week);
        his_earlier = (TextView) findViewById(R.id.his_earlier);

        his_rl_today = (RelativeLayout) findViewById(R.id.his_rl_today);
        his_rl_week = (RelativeLayout) findViewById(R.id.his_rl_week);
        his_rl_earlier = (RelativeLayout) findViewById(R.id.his_rl_earlier);

        // The indexes 0 to 7 used here must match the slot numbers in the onClick and
        // onFocusChange switches, or focus and clicks would address the wrong slot.
        his_today_fl[0] = (FrameLayout) findViewById(R.id.his_today_fl_0);
        his_today_fl[1] = (FrameLayout) findViewById(R.id.his_today_fl_1);
        his_today_fl[2] = (FrameLayout) findViewById(R.id.his_today_fl_2);
        his_today_fl[3] = (FrameLayout) findViewById(R.id.his_today_fl_3);
        his_today_fl[4] = (FrameLayout) findViewById(R.id.his_today_fl_4);
        his_today_fl[5] = (FrameLayout) findViewById(R.id.his_today_fl_5);
        his_today_fl[6] = (FrameLayout) findViewById(R.id.his_today_fl_6);
        his_today_fl[7] = (FrameLayout) findViewById(R.id.his_today_fl_7);
        // The more frame sits outside the arrays and is handled through its own field.
        his_today_fl_8 = (FrameLayout) findViewById(R.id.his_today_fl_8);

        his_today_iv[0] = (ImageView) findViewById(R.id.his_today_iv_0);
        his_today_iv[1] = (ImageView) findViewById(R.id.his_today_iv_1);
        his_today_iv[2] = (ImageView) findViewById(R.id.his_today_iv_2);
        his_today_iv[3] = (ImageView) findViewById(R.id.his_today_iv_3);
        his_today_iv[4] = (ImageView) findViewById(R.id.his_today_iv_4);
        his_today_iv[5] = (ImageView) findViewById(R.id.his_today_iv_5);
        his_today_iv[6] = (ImageView) findViewById(R.id.his_today_iv_6);
        his_today_iv[7] = (ImageView) findViewById(R.id.his_today_iv_7);
        his_today_iv_8 = (ImageView) findViewById(R.id.his_today_iv_8);

        his_today_ll[0] = (LinearLayout) findViewById(R.id.his_today_ll_0);
        his_today_ll[1] = (LinearLayout) findViewById(R.id.his_today_ll_1);
        his_today_ll[2] = (LinearLayout) findViewById(R.id.his_today_ll_2);
        his_today_ll[3] = (LinearLayout) findViewById(R.id.his_today_ll_3);
        his_today_ll[4] = (LinearLayout) findViewById(R.id.his_today_ll_4);
        his_today_ll[5] = (LinearLayout) findViewById(R.id.his_today_ll_5);
        his_today_ll[6] = (LinearLayout) findViewById(R.id.his_today_ll_6);
        his_today_ll[7] = (LinearLayout) findViewById(R.id.his_today_ll_7);

        his_today_ll_on[0] = (LinearLayout) findViewById(R.id.his_today_ll_0_on);
        his_today_ll_on[1] = (LinearLayout) findViewById(R.id.his_today_ll_1_on);
        his_today_ll_on[2] = (LinearLayout) findViewById(R.id.his_today_ll_2_on);
        his_today_ll_on[3] = (LinearLayout) findViewById(R.id.his_today_ll_3_on);
        his_today_ll_on[4] = (LinearLayout) findViewById(R.id.his_today_ll_4_on);
        his_today_ll_on[5] = (LinearLayout) findViewById(R.id.his_today_ll_5_on);
        his_today_ll_on[6] = (LinearLayout) findViewById(R.id.his_today_ll_6_on);
        his_today_ll_on[7] = (LinearLayout) findViewById(R.id.his_today_ll_7_on);

        his_today_tv[0] = (TextView) findViewById(R.id.his_today_tv_0);
        his_today_tv[1] = (TextView) findViewById(R.id.his_today_tv_1);
        his_today_tv[2] = (TextView) findViewById(R.id.his_today_tv_2);
        his_today_tv[3] = (TextView) findViewById(R.id.his_today_tv_3);
        his_today_tv[4] = (TextView) findViewById(R.id.his_today_tv_4);
        his_today_tv[5] = (TextView) findViewById(R.id.his_today_tv_5);
        his_today_tv[6] = (TextView) findViewById(R.id.his_today_tv_6);
        his_today_tv[7] = (TextView) findViewById(R.id.his_today_tv_7);

        his_today_time[0] = (TextView) findViewById(R.id.his_today_time_0);
        his_today_time[1] = (TextView) findViewById(R.id.his_today_time_1);
        his_today_time[2] = (TextView) findViewById(R.id.his_today_time_2);
        his_today_time[3] = (TextView) findViewById(R.id.his_today_time_3);
        his_today_time[4] = (TextView) findViewById(R.id.his_today_time_4);
        his_today_time[5] = (TextView) findViewById(R.id.his_today_time_5);
        his_today_time[6] = (TextView) findViewById(R.id.his_today_time_6);
        his_today_time[7] = (TextView) findViewById(R.id.his_today_time_7);

        his_today_tv_on[0] = (TextView) findViewById(R.id.his_today_tv_0_on);
        his_today_tv_on[1] = (TextView) findViewById(R.id.his_today_tv_1_on);
        his_today_tv_on[2] = (TextView) findViewById(R.id.his_today_tv_2_on);
        his_today_tv_on[3] = (TextView) findViewById(R.id.his_today_tv_3_on);
        his_today_tv_on[4] = (TextView) findViewById(R.id.his_today_tv_4_on);
        his_today_tv_on[5] = (TextView) findViewById(R.id.his_today_tv_5_on);
        his_today_tv_on[6] = (TextView) findViewById(R.id.his_today_tv_6_on);
        his_today_tv_on[7] = (TextView) findViewById(R.id.his_today_tv_7_on);

        his_today_time_on[0] = (TextView) findViewById(R.id.his_today_time_0_on);
        his_today_time_on[1] = (TextView) findViewById(R.id.his_today_time_1_on);
        his_today_time_on[2] = (TextView) findViewById(R.id.his_today_time_2_on);
        his_today_time_on[3] = (TextView) findViewById(R.id.his_today_time_3_on);
        his_today_time_on[4] = (TextView) findViewById(R.id.his_today_time_4_on);
        his_today_time_on[5] = (TextView) findViewById(R.id.his_today_time_5_on);
        his_today_time_on[6] = (TextView) findViewById(R.id.his_today_time_6_on);
        his_today_time_on[7] = (TextView) findViewById(R.id.his_today_time_7_on);

        his_week_fl[0] = (FrameLayout) findViewById(R.id.his_week_fl_0);
        his_week_fl[1] = (FrameLayout) findViewById(R.id.his_week_fl_1);
        his_week_fl[2] = (FrameLayout) findViewById(R.id.his_week_fl_2);
        his_week_fl[3] = (FrameLayout) findViewById(R.id.his_week_fl_3);
        his_week_fl[4] = (FrameLayout) findViewById(R.id.his_week_fl_4);
        his_week_fl[5] = (FrameLayout) findViewById(R.id.his_week_fl_5);
        his_week_fl[6] = (FrameLayout) findViewById(R.id.his_week_fl_6);
        his_week_fl[7] = (FrameLayout) findViewById(R.id.his_week_fl_7);
        his_week_fl_8 = (FrameLayout) findViewById(R.id.his_week_fl_8);

        his_week_iv[0] = (ImageView) findViewById(R.id.his_week_iv_0);
        his_week_iv[1] = (ImageView) findViewById(R.id.his_week_iv_1);
        his_week_iv[2] = (ImageView) findViewById(R.id.his_week_iv_2);
        his_week_iv[3] = (ImageView) findViewById(R.id.his_week_iv_3);
        his_week_iv[4] = (ImageView) findViewById(R.id.his_week_iv_4);
        his_week_iv[5] = (ImageView) findViewById(R.id.his_week_iv_5);
        his_week_iv[6] = (ImageView) findViewById(R.id.his_week_iv_6);
        his_week_iv[7] = (ImageView) findViewById(R.id.his_week_iv_7);
        his_week_iv_8 = (ImageView) findViewById(R.id.his_week_iv_8);

        his_week_ll[0] = (LinearLayout) findViewById(R.id.his_week_ll_0);
        his_week_ll[1] = (LinearLayout) findViewById(R.id.his_week_ll_1);
        his_week_ll[2] = (LinearLayout) findViewById(R.id.his_week_ll_2);
        his_week_ll[3] = (LinearLayout) findViewById(R.id.his_week_ll_3);
        his_week_ll[4] = (LinearLayout) findViewById(R.id.his_week_ll_4);
        his_week_ll[5] = (LinearLayout) findViewById(R.id.his_week_ll_5);
        his_week_ll[6] = (LinearLayout) findViewById(R.id.his_week_ll_6);
        his_week_ll[7] = (LinearLayout) findViewById(R.id.his_week_ll_7);

        his_week_ll_on[0] = (LinearLayout) findViewById(R.id.his_week_ll_0_on);
        his_week_ll_on[1] = (LinearLayout) findViewById(R.id.his_week_ll_1_on);
        his_week_ll_on[2] = (LinearLayout) findViewById(R.id.his_week_ll_2_on);
        his_week_ll_on[3] = (LinearLayout) findViewById(R.id.his_week_ll_3_on);
        his_week_ll_on[4] = (LinearLayout) findViewById(R.id.his_week_ll_4_on);
        his_week_ll_on[5] = (LinearLayout) findViewById(R.id.his_week_ll_5_on);
        his_week_ll_on[6] = (LinearLayout) findViewById(R.id.his_week_ll_6_on);
        his_week_ll_on[7] = (LinearLayout) findViewById(R.id.his_week_ll_7_on);

        his_week_tv[0] = (TextView) findViewById(R.id.his_week_tv_0);
        his_week_tv[1] = (TextView) findViewById(R.id.his_week_tv_1);
        his_week_tv[2] = (TextView) findViewById(R.id.his_week_tv_2);
        his_week_tv[3] = (TextView) findViewById(R.id.his_week_tv_3);
        his_week_tv[4] = (TextView) findViewById(R.id.his_week_tv_4);
        his_week_tv[5] = (TextView) findViewById(R.id.his_week_tv_5);
        his_week_tv[6] = (TextView) findViewById(R.id.his_week_tv_6);
        his_week_tv[7] = (TextView) findViewById(R.id.his_week_tv_7);

        his_week_time[0] = (TextView) findViewById(R.id.his_week_time_0);
        his_week_time[1] = (TextView) findViewById(R.id.his_week_time_1);
        his_week_time[2] = (TextView) findViewById(R.id.his_week_time_2);
        his_week_time[3] = (TextView) findViewById(R.id.his_week_time_3);
        his_week_time[4] = (TextView) findViewById(R.id.his_week_time_4);
        his_week_time[5] = (TextView) findViewById(R.id.his_week_time_5);
        his_week_time[6] = (TextView) findViewById(R.id.his_week_time_6);
        his_week_time[7] = (TextView) findViewById(R.id.his_week_time_7);

        his_week_tv_on[0] = (TextView) findViewById(R.id.his_week_tv_0_on);
        his_week_tv_on[1] = (TextView) findViewById(R.id.his_week_tv_1_on);
        his_week_tv_on[2] = (TextView) findViewById(R.id.his_week_tv_2_on);
        his_week_tv_on[3] = (TextView) findViewById(R.id.his_week_tv_3_on);
        his_week_tv_on[4] = (TextView) findViewById(R.id.his_week_tv_4_on);
        his_week_tv_on[5] = (TextView) findViewById(R.id.his_week_tv_5_on);
        his_week_tv_on[6] = (TextView) findViewById(R.id.his_week_tv_6_on);
        his_week_tv_on[7] = (TextView) findViewById(R.id.his_week_tv_7_on);

        his_week_time_on[0] = (TextView) findViewById(R.id.his_week_time_0_on);
        his_week_time_on[1] = (TextView) findViewById(R.id.his_week_time_1_on);
        his_week_time_on[2] = (TextView) findViewById(R.id.his_week_time_2_on);
        his_week_time_on[3] = (TextView) findViewById(R.id.his_week_time_3_on);
        his_week_time_on[4] = (TextView) findViewById(R.id.his_week_time_4_on);
        his_week_time_on[5] = (TextView) findViewById(R.id.his_week_time_5_on);
        his_week_time_on[6] = (TextView) findViewById(R.id.his_week_time_6_on);
        his_week_time_on[7] = (TextView) findViewById(R.id.his_week_time_7_on);

        his_earlier_fl[0] = (FrameLayout) findViewById(R.id.his_earlier_fl_0);
        his_earlier_fl[1] = (FrameLayout) findViewById(R.id.his_earlier_fl_1);
        his_earlier_fl[2] = (FrameLayout) findViewById(R.id.his_earlier_fl_2);
        his_earlier_fl[3] = (FrameLayout) findViewById(R.id.his_earlier_fl_3);
        his_earlier_fl[4] = (FrameLayout) findViewById(R.id.his_earlier_fl_4);
        his_earlier_fl[5] = (FrameLayout) findViewById(R.id.his_earlier_fl_5);
        his_earlier_fl[6] = (FrameLayout) findViewById(R.id.his_earlier_fl_6);
        his_earlier_fl[7] = (FrameLayout) findViewById(R.id.his_earlier_fl_7);
        his_earlier_fl_8 = (FrameLayout) findViewById(R.id.his_earlier_fl_8);

        his_earlier_iv[0] = (ImageView) findViewById(R.id.his_earlier_iv_0);
        his_earlier_iv[1] = (ImageView) findViewById(R.id.his_earlier_iv_1);
        his_earlier_iv[2] = (ImageView) findViewById(R.id.his_earlier_iv_2);
        his_earlier_iv[3] = (ImageView) findViewById(R.id.his_earlier_iv_3);
        his_earlier_iv[4] = (ImageView) findViewById(R.id.his_earlier_iv_4);
        his_earlier_iv[5] = (ImageView) findViewById(R.id.his_earlier_iv_5);
        his_earlier_iv[6] = (ImageView) findViewById(R.id.his_earlier_iv_6);
        his_earlier_iv[7] = (ImageView) findViewById(R.id.his_earlier_iv_7);
        his_earlier_iv_8 = (ImageView) findViewById(R.id.his_earlier_iv_8);

        his_earlier_ll[0] = (LinearLayout) findViewById(R.id.his_earlier_ll_0);
        his_earlier_ll[1] = (LinearLayout) findViewById(R.id.his_earlier_ll_1);
        his_earlier_ll[2] = (LinearLayout) findViewById(R.id.his_earlier_ll_2);
        his_earlier_ll[3] = (LinearLayout) findViewById(R.id.his_earlier_ll_3);
        his_earlier_ll[4] = (LinearLayout) findViewById(R.id.his_earlier_ll_4);
        his_earlier_ll[5] = (LinearLayout) findViewById(R.id.his_earlier_ll_5);
        his_earlier_ll[6] = (LinearLayout) findViewById(R.id.his_earlier_ll_6);
        his_earlier_ll[7] = (LinearLayout) findViewById(R.id.his_earlier_ll_7);

        his_earlier_ll_on[0] = (LinearLayout) findViewById(R.id.his_earlier_ll_0_on);
        his_earlier_ll_on[1] = (LinearLayout) findViewById(R.id.his_earlier_ll_1_on);
        his_earlier_ll_on[2] = (LinearLayout) findViewById(R.id.his_earlier_ll_2_on);
        his_earlier_ll_on[3] = (LinearLayout) findViewById(R.id.his_earlier_ll_3_on);
        his_earlier_ll_on[4] = (LinearLayout) findViewById(R.id.his_earlier_ll_4_on);
        his_earlier_ll_on[5] = (LinearLayout) findViewById(R.id.his_earlier_ll_5_on);
        his_earlier_ll_on[6] = (LinearLayout) findViewById(R.id.his_earlier_ll_6_on);
        his_earlier_ll_on[7] = (LinearLayout) findViewById(R.id.his_earlier_ll_7_on);

        his_earlier_tv[0] = (TextView) findViewById(R.id.his_earlier_tv_0);
        his_earlier_tv[1] = (TextView) findViewById(R.id.his_earlier_tv_1);
        his_earlier_tv[2] = (TextView) findViewById(R.id.his_earlier_tv_2);
        his_earlier_tv[3] = (TextView) findViewById(R.id.his_earlier_tv_3);
        his_earlier_tv[4] = (TextView) findViewById(R.id.his_earlier_tv_4);
        his_earlier_tv[5] = (TextView) findViewById(R.id.his_earlier_tv_5);
        his_earlier_tv[6] = (TextView) findViewById(R.id.his_earlier_tv_6);
        his_earlier_tv[7] = (TextView) findViewById(R.id.his_earlier_tv_7);

        his_earlier_time[0] = (TextView) findViewById(R.id.his_earlier_time_0);
        his_earlier_time[1] = (TextView) findViewById(R.id.his_earlier_time_1);
        his_earlier_time[2] = (TextView) findViewById(R.id.his_earlier_time_2);
        his_earlier_time[3] = (TextView) findViewById(R.id.his_earlier_time_3);
        his_earlier_time[4] = (TextView) findViewById(R.id.his_earlier_time_4);
        his_earlier_time[5] = (TextView) findViewById(R.id.his_earlier_time_5);
        his_earlier_time[6] = (TextView) findViewById(R.id.his_earlier_time_6);
        his_earlier_time[7] = (TextView) findViewById(R.id.his_earlier_time_7);

        his_earlier_tv_on[0] = (TextView) findViewById(R.id.his_earlier_tv_0_on);
        his_earlier_tv_on[1] = (TextView) findViewById(R.id.his_earlier_tv_1_on);
        his_earlier_tv_on[2] = (TextView) findViewById(R.id.his_earlier_tv_2_on);
        his_earlier_tv_on[3] = (TextView) findViewById(R.id.his_earlier_tv_3_on);
        his_earlier_tv_on[4] = (TextView) findViewById(R.id.his_earlier_tv_4_on);
        his_earlier_tv_on[5] = (TextView) findViewById(R.id.his_earlier_tv_5_on);
        his_earlier_tv_on[6] = (TextView) findViewById(R.id.his_earlier_tv_6_on);
        his_earlier_tv_on[7] = (TextView) findViewById(R.id.his_earlier_tv_7_on);

        his_earlier_time_on[0] = (TextView) findViewById(R.id.his_earlier_time_0_on);
        his_earlier_time_on[1] = (TextView) findViewById(R.id.his_earlier_time_1_on);
        his_earlier_time_on[2] = (TextView) findViewById(R.id.his_earlier_time_2_on);
        his_earlier_time_on[3] = (TextView) findViewById(R.id.his_earlier_time_3_on);
        his_earlier_time_on[4] = (TextView) findViewById(R.id.his_earlier_time_4_on);
        his_earlier_time_on[5] = (TextView) findViewById(R.id.his_earlier_time_5_on);
        his_earlier_time_on[6] = (TextView) findViewById(R.id.his_earlier_time_6_on);
        his_earlier_time_on[7] = (TextView) findViewById(R.id.his_earlier_time_7_on);

        // The his_*_f frames are the views that receive clicks and focus; setListener registers
        // this activity on each of them.
        his_earlier_f[0] = (FrameLayout) findViewById(R.id.his_earlier_f_0);
        his_earlier_f[1] = (FrameLayout) findViewById(R.id.his_earlier_f_1);
        his_earlier_f[2] = (FrameLayout) findViewById(R.id.his_earlier_f_2);
        his_earlier_f[3] = (FrameLayout) findViewById(R.id.his_earlier_f_3);
        his_earlier_f[4] = (FrameLayout) findViewById(R.id.his_earlier_f_4);
        his_earlier_f[5] = (FrameLayout) findViewById(R.id.his_earlier_f_5);
        his_earlier_f[6] = (FrameLayout) findViewById(R.id.his_earlier_f_6);
        his_earlier_f[7] = (FrameLayout) findViewById(R.id.his_earlier_f_7);

        his_week_f[0] = (FrameLayout) findViewById(R.id.his_week_f_0);
        his_week_f[1] = (FrameLayout) findViewById(R.id.his_week_f_1);
        his_week_f[2] = (FrameLayout) findViewById(R.id.his_week_f_2);
        his_week_f[3] = (FrameLayout) findViewById(R.id.his_week_f_3);
        his_week_f[4] = (FrameLayout) findViewById(R.id.his_week_f_4);
        his_week_f[5] = (FrameLayout) findViewById(R.id.his_week_f_5);
        his_week_f[6] = (FrameLayout) findViewById(R.id.his_week_f_6);
        his_week_f[7] = (FrameLayout) findViewById(R.id.his_week_f_7);

        his_today_f[0] = (FrameLayout) findViewById(R.id.his_today_f_0);
        his_today_f[1] = (FrameLayout) findViewById(R.id.his_today_f_1);
        his_today_f[2] = (FrameLayout) findViewById(R.id.his_today_f_2);
        his_today_f[3] = (FrameLayout) findViewById(R.id.his_today_f_3);
        his_today_f[4] = (FrameLayout) findViewById(R.id.his_today_f_4);
        his_today_f[5] = (FrameLayout) findViewById(R.id.his_today_f_5);
        his_today_f[6] = (FrameLayout) findViewById(R.id.his_today_f_6);
        his_today_f[7] = (FrameLayout) findViewById(R.id.his_today_f_7);

    }
    /**
     * Besides attaching listeners, puts the whole screen back in its empty state and then sends
     * the three band requests. The views must therefore be found before this runs, and every
     * response starts from hidden slots.
     */
    protected void setListener() {
        // Empty state: no-data image shown and all three band containers hidden until a response
        // with items arrives.
        his_no_data.setVisibility(View.VISIBLE);
        his_rl_today.setVisibility(View.GONE);
        his_rl_week.setVisibility(View.GONE);
        his_rl_earlier.setVisibility(View.GONE);
        // A view keeps only its last click listener, so the anonymous listeners attached to vip
        // and search further down are the ones that run.
        vip.setOnClickListener(this);
        search.setOnClickListener(this);
        // The more image takes focus and clicks, while visibility is toggled on its frame
        // his_today_fl_8.
        his_today_iv_8.setOnFocusChangeListener(this);
        his_today_iv_8.setOnClickListener(this);
        his_today_fl_8.setVisibility(View.GONE);
        // Bounded by his_today_iv.length, which is 8; every today array indexed inside the loop
        // also has length 8 from loadViewLayout.
        for (int i = 0; i< his_today_iv.length; i++) {
            his_today_f[i].setOnClickListener(this);
            his_today_f[i].setOnFocusChangeListener(this);
            // Each slot starts hidden and unfocused-looking: frame gone, focused row gone, plain
            // row visible.
            his_today_fl[i].setVisibility(View.GONE);
            his_today_ll_on[i].setVisibility(View.GONE);
            his_today_ll[i].setVisibility(View.VISIBLE);
        }

        his_week_iv_8.setOnFocusChangeListener(this);
        his_week_iv_8.setOnClickListener(this);
        his_week_fl_8.setVisibility(View.GONE);
        for (int i = 0; i< his_week_iv.length; i++) {
            his_week_f[i].setOnClickListener(this);
            his_week_f[i].setOnFocusChangeListener(this);
            his_week_fl[i].setVisibility(View.GONE);
            his_week_ll_on[i].setVisibility(View.GONE);
            his_week_ll[i].setVisibility(View.VISIBLE);
        }

        his_earlier_iv_8.setOnFocusChangeListener(this);
        his_earlier_iv_8.setOnClickListener(this);
        his_earlier_fl_8.setVisibility(View.GONE);
        for (int i = 0; i< his_earlier_iv.length; i++) {
            his_earlier_f[i].setOnClickListener(this);
            his_earlier_f[i].setOnFocusChangeListener(this);
            his_earlier_fl[i].setVisibility(View.GONE);
            his_earlier_ll_on[i].setVisibility(View.GONE);
            his_earlier_ll[i].setVisibility(View.VISIBLE);
        }
        // Opens the history screen; the focus listener below swaps its icon and text colour.
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity( new Intent(getApplicationContext(), HistoricalRecordNew.class));
            }
        });

        // Focused: onfocus icon and white text. Unfocused: normal icon and screening_text_color
        // text. The search and vip listeners below follow the same pattern.
        historical.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history_onfocus));
                    historical_tv.setTextColor(getResources().getColor(R.color.white));
                }else {
                    historical_iv.setBackground(getResources().getDrawable(R.drawable.icon_history));
                    historical_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }

            }
        });
        // The login prompt opens the Login screen; its focus listener only swaps the icon
        // background.
        user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity( new Intent(getApplicationContext(),Login.class));
            }
        });


        user_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login_onfocus));
                }else {
                    login.setBackground(getResources().getDrawable(R.drawable.icon_login));
                }

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity( new Intent(getApplicationContext(),SearchActivity.class));
            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search_onfocus));
                    search_tv.setTextColor(getResources().getColor(R.color.white));
                }else {
                    search_iv.setBackground(getResources().getDrawable(R.drawable.icon_search));
                    search_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }

            }
        });


        // Not logged in (status 0) opens Login. Otherwise Utils.getChannel chooses the VIP screen:
        // a true result opens the first VIP activity, a false result opens OpenVIP.
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field instance, which getUserData has refreshed if its response has
                // arrived.
                if (userSharedPreferencesUtils.getLogin_status() == 0) {
                    startActivity( new Intent(getApplicationContext(),Login.class));
                }else if(Utils.getChannel(getApplicationContext())){
                    startActivity( new Intent(getApplicationContext(),CoocaaVIP.class));
                }else {
                    startActivity(new Intent(getApplicationContext(), OpenVIP.class));
                }
            }
        });
        vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip_onfocus));
                    vip_tv.setTextColor(getResources().getColor(R.color.white));
                }else {

                    vip_iv.setBackground(getResources().getDrawable(R.drawable.icon_openvip));
                    vip_tv.setTextColor(getResources().getColor(R.color.screening_text_color));
                }

            }
        });
        // The three requests are independent and may complete in any order; each fills only its
        // own band, and the first one with items hides the no-data image.
        initData(1);
        initWeekData(1);
        initEarlierData(1);
    }
    /**
     * Maps the clicked view id to a position: today slots 0–7, today more 8, week slots 9–16, week
     * more 17, earlier slots 18–25, earlier more 26. A slot position minus its band base (0, 9 or
     * 18) indexes that band's response list; for example his_week_f_3 gives 12, and 12 − 9 = 3
     * selects week item 3.
     */
    @Override
    public void onClick(View view) {
        // Ids not in the switch keep 0, the position of today slot 0; in practice only the slot
        // frames and more images reach this listener.
        int position = 0;
        switch (view.getId()){

            case R.id.his_earlier_iv_8:
                position = 26;
                break;
            case R.id.his_earlier_f_0:
                position = 18;
                break;
            case R.id.his_earlier_f_1:
                position = 19;
                break;
            case R.id.his_earlier_f_2:
                position = 20;
                break;
            case R.id.his_earlier_f_3:
                position = 21;
                break;
            case R.id.his_earlier_f_4:
                position = 22;
                break;
            case R.id.his_earlier_f_5:
                position = 23;
                break;
            case R.id.his_earlier_f_6:
                position = 24;
                break;
            case R.id.his_earlier_f_7:
                position = 25;
                break;


            case R.id.his_week_iv_8:
                position = 17;
                break;
            case R.id.his_week_f_0:
                position = 9;
                break;
            case R.id.his_week_f_1:
                position = 10;
                break;
            case R.id.his_week_f_2:
                position = 11;
                break;
            case R.id.his_week_f_3:
                position = 12;
                break;
            case R.id.his_week_f_4:
                position = 13;
                break;
            case R.id.his_week_f_5:
                position = 14;
                break;
            case R.id.his_week_f_6:
                position = 15;
                break;
            case R.id.his_week_f_7:
                position = 16;
                break;


            case R.id.his_today_iv_8:
                position = 8;
                break;
            case R.id.his_today_f_0:
                position = 0;
                break;
            case R.id.his_today_f_1:
                position = 1;
                break;
            case R.id.his_today_f_2:
                position = 2;
                break;
            case R.id.his_today_f_3:
                position = 3;
                break;
            case R.id.his_today_f_4:
                position = 4;
                break;
            case R.id.his_today_f_5:
                position = 5;
                break;
            case R.id.his_today_f_6:
                position = 6;
                break;
            case R.id.his_today_f_7:
                position = 7;
                break;

        }
        // Starts as an intent for MyVideoPlay; the more-tile branches retarget it with setClass.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MyVideoPlay.class);
        if (position < 8){
            // No response yet for this band means the click is ignored.
            if (collectionListBean != null) {
                // The id extra is the item id turned into a string; type is passed as the response
                // gave it.
                intent.putExtra("id", "" + collectionListBean.getData().getList().get(position).getId());
                intent.putExtra("type", collectionListBean.getData().getList().get(position).getType());
                startActivity(intent);
            }
        }else if (position == 8){
            // Each more tile opens HistoryEarlier with type "collection", a band title and the
            // same start and end the band request used, so the full list covers the identical
            // window.
            intent.setClass(getApplicationContext(), HistoryEarlier.class);
            intent.putExtra("type", "collection");
            intent.putExtra("title", "今日收藏");
            intent.putExtra("start", toDayStartTime);
            intent.putExtra("end", toDayEndTime);
            startActivity(intent);
        } else if (position > 8 && position < 17){
            // Week items are indexed by position − 9, so positions 9 to 16 read items 0 to 7.
            if (collectionWeekListBean != null) {
                intent.putExtra("id", ""+collectionWeekListBean.getData().getList().get(position - 9).getId());
                intent.putExtra("type", collectionWeekListBean.getData().getList().get(position - 9).getType());
                startActivity(intent);
            }
        }else if (position == 17){
            intent.setClass(getApplicationContext(), HistoryEarlier.class);
            intent.putExtra("type", "collection");
            intent.putExtra("title", "一周内收藏");
            intent.putExtra("start", toWeekStartTime);
            intent.putExtra("end", toWeekEndTime);
            startActivity(intent);
        }else if (position > 17 && position < 26){
            // Earlier items are indexed by position − 18, so positions 18 to 25 read items 0 to 7.
            if (collectionEarlierListBean != null) {
                intent.putExtra("id", "" +collectionEarlierListBean.getData().getList().get(position - 18).getId());
                intent.putExtra("type", collectionEarlierListBean.getData().getList().get(position - 18).getType());
                startActivity(intent);
            }
        }else if (position == 26){
            intent.setClass(getApplicationContext(), HistoryEarlier.class);
            intent.putExtra("type", "collection");
            intent.putExtra("title", "更早收藏");
            intent.putExtra("start", toEarlierStartTime);
            intent.putExtra("end", toEarlierEndTime);
            startActivity(intent);
        }
    }
    /**
     * Uses the same id-to-position mapping as onClick. A slot that gains focus shows its focused
     * text row, hides the plain row and scales its frame up; losing focus reverses both. For a
     * more tile, the frame is animated and its background swapped between item_user_bg_on and
     * item_user_bg.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        int position = 0;
        switch (view.getId()){
            case R.id.his_earlier_iv_8:
                position = 26;
                break;
            case R.id.his_earlier_f_0:
                position = 18;
                break;
            case R.id.his_earlier_f_1:
                position = 19;
                break;
            case R.id.his_earlier_f_2:
                position = 20;
                break;
            case R.id.his_earlier_f_3:
                position = 21;
                break;
            case R.id.his_earlier_f_4:
                position = 22;
                break;
            case R.id.his_earlier_f_5:
                position = 23;
                break;
            case R.id.his_earlier_f_6:
                position = 24;
                break;
            case R.id.his_earlier_f_7:
                position = 25;
                break;


            case R.id.his_week_iv_8:
                position = 17;
                break;
            case R.id.his_week_f_0:
                position = 9;
                break;
            case R.id.his_week_f_1:
                position = 10;
                break;
            case R.id.his_week_f_2:
                position = 11;
                break;
            case R.id.his_week_f_3:
                position = 12;
                break;
            case R.id.his_week_f_4:
                position = 13;
                break;
            case R.id.his_week_f_5:
                position = 14;
                break;
            case R.id.his_week_f_6:
                position = 15;
                break;
            case R.id.his_week_f_7:
                position = 16;
                break;


            case R.id.his_today_iv_8:
                position = 8;
                break;
            case R.id.his_today_f_0:
                position = 0;
                break;
            case R.id.his_today_f_1:
                position = 1;
                break;
            case R.id.his_today_f_2:
                position = 2;
                break;
            case R.id.his_today_f_3:
                position = 3;
                break;
            case R.id.his_today_f_4:
                position = 4;
                break;
            case R.id.his_today_f_5:
                position = 5;
                break;
            case R.id.his_today_f_6:
                position = 6;
                break;
            case R.id.his_today_f_7:
                position = 7;
                break;

        }
        // b is true when the view gains focus and false when it loses it.
        if (b) {
            if (position < 8) {
                his_today_ll_on[position].setVisibility(View.VISIBLE);
                his_today_ll[position].setVisibility(View.GONE);
                showOnFocusAnimation(his_today_fl[position]);
            } else if (position == 8) {
                showOnFocusAnimation(his_today_fl_8);
                his_today_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
            } else if (position > 8 && position < 17) {
                his_week_ll[position - 9].setVisibility(View.GONE);
                his_week_ll_on[position - 9].setVisibility(View.VISIBLE);
                showOnFocusAnimation(his_week_fl[position - 9]);
            } else if (position == 17) {
                showOnFocusAnimation(his_week_fl_8);
                his_week_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
            } else if (position > 17 && position < 26) {
                his_earlier_ll[position - 18].setVisibility(View.GONE);
                his_earlier_ll_on[position - 18].setVisibility(View.VISIBLE);
                showOnFocusAnimation(his_earlier_fl[position - 18]);
            } else if (position == 26) {
                showOnFocusAnimation(his_earlier_fl_8);
                his_earlier_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg_on));
            }
        } else {
            if (position < 8) {
                his_today_ll_on[position].setVisibility(View.GONE);
                his_today_ll[position].setVisibility(View.VISIBLE);
                showLoseFocusAinimation(his_today_fl[position]);
            } else if (position == 8) {
                showLoseFocusAinimation(his_today_fl_8);
                his_today_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
            } else if (position > 8 && position < 17) {
                his_week_ll_on[position - 9].setVisibility(View.GONE);
                his_week_ll[position - 9].setVisibility(View.VISIBLE);
                showLoseFocusAinimation(his_week_fl[position - 9]);
            } else if (position == 17) {
                showLoseFocusAinimation(his_week_fl_8);
                his_week_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
            } else if (position > 17 && position < 26) {
                his_earlier_ll_on[position - 18].setVisibility(View.GONE);
                his_earlier_ll[position - 18].setVisibility(View.VISIBLE);
                showLoseFocusAinimation(his_earlier_fl[position - 18]);
            } else if (position == 26) {
                showLoseFocusAinimation(his_earlier_fl_8);
                his_earlier_fl_8.setBackground(getResources().getDrawable(R.drawable.item_user_bg));
            }
        }
    }
    /**
     * bringToFront raises the frame above its siblings, so the enlarged tile draws on top of its
     * neighbours. The first step uses the values 1.0 to 1.14 with 280 as the last argument, and
     * its end listener chains the second step.
     */
    private void showOnFocusAnimation(final View view) {
        view.bringToFront();
        // animEffect is shared, so the attributes are set immediately before createAnimation reads
        // them.
        animEffect.setAttributs(1.0f, 1.14f, 1.0f, 1.14f, 280);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts the second step only after the first ends; reconfiguring the shared
                // animEffect is fine here because the first Animation has already been built.
                showOnFocusEndTranslAnimation(view);
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Second step: its values start at 1.14, where the first stopped, and end at 1.05, which is
     * where showLoseFocusAinimation begins; its listener does nothing.
     */
    private void showOnFocusEndTranslAnimation(View view) {
        animEffect.setAttributs(1.14f, 1.05f, 1.14f, 1.05f,
                180);
        Animation anim = animEffect.createAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {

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
        view.startAnimation(anim);
    }

    /**
     * Losing focus uses 1.05 to 1.0 with 200, starting from the end value of the focus chain.
     */
    private void showLoseFocusAinimation(View view) {
        animEffect.setAttributs(1.05f, 1.0f, 1.05f, 1.0f,
                200);
        Animation anim = animEffect.createAnimation();
        view.startAnimation(anim);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending clock message, so the loop stops posting itself once the activity is
        // gone.
        homeHandler.removeMessages(5);
    }
    /**
     * Message 5 rewrites the time (passing ":" to getStringTime) and the date, then posts itself
     * again after 1000 ms. This forms a loop that only removeMessages in onDestroy ends; any other
     * message code is ignored.
     */
    private void onMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 5:
                    tv_time.setText(Utils.getStringTime(":"));
                    tv_main_date.setText(Utils.getStringData());
                    homeHandler.sendEmptyMessageDelayed(5, 1000);
                    break;
            }

        }
    }

}
