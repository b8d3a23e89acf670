/*
 * Builds a TV screen for browsing videos by category or by tag. One request loads the category
 * tree and the tag list, three focusable rows pick a filter, and a fourth grid shows the matching
 * videos, which open the player on click. Category choices call getScreeningData and tag choices
 * call getDiseaseData. Both fill the grid through setDepartmentsScreeningContentData on page one,
 * append through mAdapter on later pages, and share nums, moreLoading and newListBean. A handler
 * ticks the clock every second, and user info is fetched on create, on resume and on EventBus
 * login messages to update the VIP and login views.
 */
package com.ixnerix.tv.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.shell.utdid3.android.utils.StringUtils;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.DepartmentsAdapter;
import com.ixnerix.tv.model.adapter.DepartmentsScreeningAdapter;
import com.ixnerix.tv.model.adapter.DepartmentsScreeningConrentAdapter;
import com.ixnerix.tv.model.adapter.DiseaseAdapter;
import com.ixnerix.tv.model.bean.NewListBean;
import com.ixnerix.tv.model.bean.PersonalBean;
import com.ixnerix.tv.model.bean.ScreeningBean;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that owns all view references and browsing state for the screen. It registers with
 * EventBus in onCreate and unregisters in onDestroy, so those two calls must stay paired.
 */
public class ScreeningVideo extends Activity {
    private LinearLayout search, vip, historical;
    public LinearLayout user_login, user_login_iv;
    private ImageView search_iv, vip_iv, login, login_iv, image_gone, historical_iv;
    private TextView historical_tv, search_tv, screening, tv_main_date, tv_time, disease_line, sx;
    public TextView vip_tv;
    /**
     * itemTv and itemTvDS hold the clicked label in the category row and the sub-category row.
     * item0D and item0DS hold the label at position 0 of those rows, which stays lit as the
     * default choice until something is clicked.
     */
    private TextView itemTv, item0DS, item0D, itemTvDS, screening_line;
    private TextView  departments_text, departments_text_0, departments_screening_text;
    private TvRecyclerView mRecyclerView_disease, mRecyclerView_departments,
            mRecyclerView_departments_screening, mRecyclerView_departments_screening_content;
    /**
     * Parsed category tree and tag list from getData. The row builders and their listeners read
     * it, so they depend on getData having succeeded first.
     */
    private ScreeningBean screeningBean;
    /**
     * newListBean is the latest page-one result shown in the grid; moreListBean is the latest
     * appended page.
     */
    private NewListBean newListBean, moreListBean;
    /**
     * screeningId is the category or sub-category id used for paging in category mode, and
     * screeningTag is the tag used in tag mode.
     */
    private String mac ,screeningId,screeningTag;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Grid adapter, created on the first page-one result and reused afterwards; later pages are
     * appended to it.
     */
    private DepartmentsScreeningConrentAdapter mAdapter;
    private ScaleAnimEffect animEffect;
    private RelativeLayout title_bar;
    /**
     * nums is the next page number to request: it is set to 2 after a page-one load and raised by
     * one for each non-empty later page. departments_on and departments_screening_text_on hold the
     * clicked position in the category and sub-category rows, with -1 meaning nothing clicked yet.
     */
    private int nums = 1,disease_on = -1, departments_on = -1, departments_screening_text_on = -1;
    /**
     * Label of the last selected tag, kept so its highlight can be restored when the tag row loses
     * focus.
     */
    private TextView on_disease_text =null;
    /**
     * Stops a second later-page request from being issued while one is pending. It is set when the
     * grid triggers a request and cleared when a later page returns or a load fails.
     */
    private boolean moreLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening_video);
        // Registering here lets onGetMessage receive login-state strings for as long as the
        // activity lives.
        EventBus.getDefault().register(this);
        initView();
    }


    protected void initView() {

        // The mac address from stored preferences is sent as user_mac with the requests below, so
        // it has to be read before getData runs.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        mac = userSharedPreferencesUtils.getMac();
        // Views must be bound before getData and setListener touch them; findViewById also starts
        // the clock ticks.
        findViewById();
        getData();
        setListener();
        // User info is fetched here and again in onResume, so a fresh start asks for it twice.
        getUserData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the VIP and login views after returning from the login or VIP screens.
        getUserData();
    }

    /**
     * Wires click and focus handlers for the four header buttons. Each focus handler swaps its
     * icon between focused and normal drawables, and three of them also change their text colour.
     */
    private void setListener() {
        historical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScreeningVideo.this, HistoricalRecordNew.class);
                startActivity(intent);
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
                Intent intent = new Intent(ScreeningVideo.this, Login.class);
                startActivity(intent);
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
                Intent intent = new Intent(ScreeningVideo.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing search also recolours the screening label, using the colour the
                    // category rows apply when they take focus.
                    screening.setTextColor(getResources().getColor(R.color.screening_text_color_on));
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
                // A login status of 0 sends the user to Login first; otherwise Utils.getChannel
                // picks which of two VIP screens opens.
                if (userSharedPreferencesUtils.getLogin_status() == 0) {
                    Intent intent = new Intent(ScreeningVideo.this, Login.class);
                    startActivity(intent);
                } else {
                    if (Utils.getChannel(ScreeningVideo.this)) {
                        Intent intent = new Intent(ScreeningVideo.this, CoocaaVIP.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ScreeningVideo.this, OpenVIP.class);
                        startActivity(intent);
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
    }

    /**
     * Loads the category tree and tag list. On success it builds the category row, the
     * sub-category row for the first category and the tag row, then loads page one of the first
     * category. It runs at start and again each time the screening label gains focus.
     */
    private void getData() {
        OkHttpUtils.get()
                .url("http://api.healthtv.example/category/disease_base")
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed load only shows the empty-state image; the rows keep whatever
                        // they showed before.
                        image_gone.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        screeningBean = new Gson().fromJson(response, ScreeningBean.class);
                        // Gson returns null for an empty body, which is the case this check
                        // covers.
                        if (screeningBean != null) {
                            setDepartmentsData();
                            // Index 0 builds the sub-categories of the first category, matching
                            // the id loaded just below.
                            setDepartmentsScreeningData(0);
                            setDiseaseData();

                            // Page one of the first category fills the grid and sets nums to 2 for
                            // paging.
                            screeningId = screeningBean.getData().getCategory_list().get(0).getId() + "";
                            getScreeningData("1", screeningId);
                        }
                    }
                });
    }

    /**
     * Builds the tag row. Selecting a tag, which happens on focus movement rather than on a click,
     * switches the screen into tag mode and reloads the grid.
     */
    private void setDiseaseData() {
        mRecyclerView_disease.setOnItemListener(new SimpleOnItemListener() {
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Hiding the category row is the signal the grid's paging code later checks to
                // decide that tag mode is active.
                mRecyclerView_departments.setVisibility(View.GONE);
                mRecyclerView_departments_screening.setVisibility(View.GONE);
                sx.setVisibility(View.VISIBLE);
                on_disease_text=(TextView) itemView.findViewById(R.id.text_item);
                disease_line= (TextView) itemView.findViewById(R.id.disease_line);
                // Only attached children are visited, so the lit label and line follow the
                // selected adapter position among the views on screen. For example, with children
                // at positions 3 to 7 and position 5 selected, only the third child turns white
                // and shows its line.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.text_item);
                    TextView line = (TextView) parent.getChildAt(i).findViewById(R.id.disease_line);
                    if (position == parent.getChildAdapterPosition(parent.getChildAt(i))) {
                        textView.setTextColor(0xffffffff);
                        line.setVisibility(View.VISIBLE);
                    } else {
                       textView.setTextColor(getResources().getColor(R.color.screening_text_color));
                        line.setVisibility(View.GONE);
                    }
                }
                // The tag string at the selected position becomes screeningTag, which is used for
                // this request and for later tag pages.
                screeningTag = screeningBean.getData().getTag_list().get(position);
                // Resetting nums before the page-one request restarts the paging window from the
                // first page of the new tag.
                nums = 1;
                getDiseaseData("1", screeningTag);
            }

            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // do nothing
            }
        });
        mRecyclerView_disease.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the category marker line is hidden and the screening label is
                    // dimmed, showing that tag browsing is active.
                    screening_line.setVisibility(View.GONE);
                    screening.setTextColor(getResources().getColor(R.color.screening_text_color));

                }
                // When focus leaves the row, the last selected tag keeps the 'on' colour and its
                // line, so the choice stays visible while the grid has focus.
                if(!hasFocus){
                    if(on_disease_text!=null) {
                        on_disease_text.setTextColor(getResources().getColor(R.color.screening_text_color_on));
                        disease_line.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        mRecyclerView_disease.setSpacingWithMargins(10, 10);
        DiseaseAdapter recyclerViewAdapter = new DiseaseAdapter(this);
        recyclerViewAdapter.setDatas(screeningBean.getData().getTag_list());
        // The adapter is attached after the listener and takes the tag strings directly from the
        // parsed tag list.
        mRecyclerView_disease.setAdapter(recyclerViewAdapter);
    }

    /**
     * Fetches one page of 24 videos for a tag. Page one replaces the grid and sets nums to 2.
     * Later pages append to mAdapter and raise nums only when they are non-empty, so an empty page
     * leaves nums unchanged and the same page number may be requested again.
     */
    private void getDiseaseData(final String page, String tag) {
        OkHttpUtils.get()
                .url("http://api.healthtv.example/course/search_by_tag")
                .addParams("page", page)
                .addParams("page_size", "24")
                .addParams("tags", tag)
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        moreLoading = false;
                        image_gone.setVisibility(View.VISIBLE);
                        // In tag mode the title bar is made visible on both the error and the
                        // success paths.
                        title_bar.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        if (page.equals("1")) {
                            newListBean = new Gson().fromJson(response, NewListBean.class);
                            if (newListBean != null) {
                                setDepartmentsScreeningContentData(newListBean);
                                title_bar.setVisibility(View.VISIBLE);
                                // The empty-state image is shown when the first page has no items
                                // and hidden otherwise.
                                if (newListBean.getData().getList().size() > 0) {
                                    image_gone.setVisibility(View.GONE);
                                } else {
                                    image_gone.setVisibility(View.VISIBLE);
                                }
                            } else {
                                image_gone.setVisibility(View.VISIBLE);
                                title_bar.setVisibility(View.VISIBLE);
                            }
                            // nums becomes 2 even when the page was empty or unparsed, so the next
                            // later request asks for page two.
                            nums = 2;
                        } else {
                            moreLoading = false;
                            moreListBean = new Gson().fromJson(response, NewListBean.class);

                            // mAdapter exists at this point, because later pages are only
                            // requested from the grid listener that
                            // setDepartmentsScreeningContentData installs together with the
                            // adapter.
                            if (moreListBean.getData().getList().size() > 0) {
                                mAdapter.appendDatas(moreListBean.getData().getList());
                                nums++;
                            }
                        }
                    }
                });
    }

    /**
     * Builds the category row as an outer list holding one item, whose layout contains a nested
     * TvRecyclerView of categories. The nested list's listener carries the behaviour; the outer
     * listener is empty.
     */
    private void setDepartmentsData() {
        mRecyclerView_departments.setAdapter(new CommonRecyclerViewAdapter(this) {
            @Override
            public int getItemLayoutId(int position) {
                return R.layout.item_screening_recyclerview;
            }

            @Override
            public void onBindItemHolder(CommonRecyclerViewHolder helper, Object item, int position) {
                // The nested list is rebuilt from the category list each time the single outer
                // item binds.
                TvRecyclerView departments_screening_departments = (TvRecyclerView) helper.getHolder().getView(R.id.list);
                DepartmentsAdapter adapter = new DepartmentsAdapter(ScreeningVideo.this);
                adapter.setDatas(screeningBean.getData().getCategory_list());
                departments_screening_departments.setAdapter(adapter);
                departments_screening_departments.setSelectedItemAtCentered(true);

                departments_screening_departments.setOnItemListener(new TvRecyclerView.OnItemListener() {

                    @Override
                    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                        // While no category has been clicked, position 0 acts as the default
                        // choice. It turns white when selected and back to the 'on' colour when
                        // pre-selected, so it stays marked as active.
                        if (departments_on == -1) {
                            if(position==0) {
                                item0D.setTextColor( getResources().getColor(R.color.screening_text_color_on));
                            }
                        }
                    }

                    @Override
                    @SuppressLint("ResourceType")
                    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                        if (departments_on == -1) {
                            if(position==0) {
                                // The label at position 0 is captured here so later clicks can
                                // clear its default highlight.
                                item0D = itemView.findViewById(R.id.text_item);
                                item0D.setTextColor( getResources().getColor(R.color.white));
                            }
                        }
                    }

                    @Override
                    @SuppressLint("ResourceType")
                    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                        // A new category resets the sub-category row's click state, so that row's
                        // position 0 becomes its default highlight again.
                        departments_screening_text_on=-1;
                        TextView text = itemView.findViewById(R.id.text_item);
                        // If position 0 was never selected, its label is looked up through the
                        // layout manager, which needs the view for position 0 to be laid out.
                        if (item0D == null) item0D = parent.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_item);
                        // Both branches clear the default highlight on position 0 and mark the
                        // clicked label. itemTv only exists after an earlier click, so only then
                        // is the previous label reset. Example: clicking 2 and then 4 resets
                        // position 0 and label 2, lights label 4 and sets departments_on to 4.
                        if (departments_on != -1 ) {
                            item0D.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color));
                            itemTv.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color));

                            itemTv = text;
                            itemTv.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color_on));

                            departments_on = position;
                        } else {

                            item0D.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color));
                            itemTv = text;
                            itemTv.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color_on));

                            departments_on = position;
                        }
                        // The sub-category row is rebuilt for the clicked category, and page one
                        // of that category id is loaded.
                        setDepartmentsScreeningData(position);
                        screeningId =screeningBean.getData().getCategory_list().get(position).getId()+"";
                        getScreeningData("1", screeningId);
                    }

                });
            }

            @Override
            public int getItemCount() {
                // Exactly one outer item, which hosts the nested list.
                return 1;
            }
        });

        mRecyclerView_departments .setOnItemListener(new TvRecyclerView.OnItemListener() {

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {  }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });

        // Focus on the category row lights the screening label and its marker line, putting the
        // header back in category-mode colours.
        mRecyclerView_departments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    screening.setTextColor(getResources().getColor(R.color.screening_text_color_on));
                    screening_line.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches a page of videos for a category or sub-category id, asking for 101 per page. Its
     * paging bookkeeping matches getDiseaseData, except that it never touches the title bar.
     */
    private void getScreeningData(final String page, String id) {
        OkHttpUtils.get()
                .url("http://api.healthtv.example/category/disease_content_category")
                .addParams("page", page)
                .addParams("page_size", "101")
                .addParams("id", id)
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clearing the flag on failure lets the next trigger position retry the
                        // request.
                        moreLoading = false;
                        image_gone.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (page.equals("1")) {
                            newListBean = new Gson().fromJson(response, NewListBean.class);
                            if (newListBean != null) {
                                setDepartmentsScreeningContentData(newListBean);
                                if (newListBean.getData().getList().size() > 0) {
                                    image_gone.setVisibility(View.GONE);
                                } else {
                                    image_gone.setVisibility(View.VISIBLE);
                                }
                            } else {
                                image_gone.setVisibility(View.VISIBLE);
                            }
                            nums = 2;
                        } else {
                            moreLoading = false;
                            moreListBean = new Gson().fromJson(response, NewListBean.class);
                            if (moreListBean.getData().getList().size() > 0) {
                                mAdapter.appendDatas(moreListBean.getData().getList());
                                nums++;
                            }
                        }
                    }
                });
    }

    /**
     * Builds the sub-category row for the category at index department, using the same one-item
     * outer list with a nested TvRecyclerView as the category row.
     */
    private void setDepartmentsScreeningData(int department) {
        mRecyclerView_departments_screening.setAdapter(new CommonRecyclerViewAdapter(this) {
            @Override
            public int getItemLayoutId(int position) {
                return R.layout.item_screening_recyclerview;
            }

            @Override
            public void onBindItemHolder(CommonRecyclerViewHolder helper, Object item, int position) {
                TvRecyclerView departments_screening_departments = (TvRecyclerView) helper.getHolder().getView(R.id.list);
                DepartmentsScreeningAdapter adapter = new DepartmentsScreeningAdapter(ScreeningVideo.this);
                List<ScreeningBean.DataBean.CategoryListBean.ChildBean> list = new ArrayList<>();
                // With more than one child, the list is cut to the first child alone when the
                // second child's title contains the first marker string or the category title
                // contains the second. For example, children A, B, C where B matches give just A.
                // A list of one child or none passes through unchanged.
                if (screeningBean.getData().getCategory_list().get(department).getChild().size() > 1) {
                    if (screeningBean.getData().getCategory_list().get(department).getChild().get(1).getTitle().indexOf("合理用药") != -1) {
                        list.add(0, screeningBean.getData().getCategory_list().get(department).getChild().get(0));
                        adapter.setDatas(list);
                    }else if(screeningBean.getData().getCategory_list().get(department).getTitle().indexOf("急救中心") != -1){
                        list.add(0, screeningBean.getData().getCategory_list().get(department).getChild().get(0));
                        adapter.setDatas(list);
                    }
                    else {
                        adapter.setDatas(screeningBean.getData().getCategory_list().get(department).getChild());
                    }
                }else{
                    adapter.setDatas(screeningBean.getData().getCategory_list().get(department).getChild());

                }

                departments_screening_departments.setAdapter(adapter);
                departments_screening_departments.setSelectedItemAtCentered(true);
                departments_screening_departments.setOnItemListener(new TvRecyclerView.OnItemListener() {

                    @Override
                    @SuppressLint("ResourceType")
                    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                        if (departments_screening_text_on == -1) {
                            if(position==0) {
                                item0DS.setTextColor( getResources().getColor(R.color.screening_text_color_on));
                            }
                        }
                    }

                    @Override
                    @SuppressLint("ResourceType")
                    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                        // Pressing up from a sub-category moves focus to the category row.
                        itemView.setNextFocusUpId(R.id.departments);
                        // Follows the same default-highlight rule as the category row, keyed on
                        // departments_screening_text_on.
                        if (departments_screening_text_on == -1) {
                            if(position==0) {
                                item0DS =  itemView.findViewById(R.id.text_item);
                                item0DS.setTextColor( getResources().getColor(R.color.white));
                            }
                        }
                    }

                    @Override
                    @SuppressLint("ResourceType")
                    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                        TextView text = itemView.findViewById(R.id.text_item);
                        if (item0DS == null) item0DS = parent.getLayoutManager().findViewByPosition(0).findViewById(R.id.text_item);
                        // The highlight swap mirrors the category row: position 0 and any previous
                        // label are reset, and the clicked label is marked.
                        if (departments_screening_text_on != -1) {
                            item0DS.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color));
                            itemTvDS.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color));

                            itemTvDS = text;
                            itemTvDS.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color_on));

                            departments_screening_text_on = position;
                        } else {

                            item0DS.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color));
                            itemTvDS = text;
                            itemTvDS.setTextColor( getResources().getColorStateList(R.drawable.screening_text_color_on));

                            departments_screening_text_on = position;
                        }
                        // Position 0 loads the parent category itself; other positions load that
                        // child's id. The position indexes the full child list, which still
                        // matches the trimmed list because trimming keeps only index 0.
                        if (position == 0) {
                            screeningId = screeningBean.getData().getCategory_list().get(department).getId() + "";
                            getScreeningData("1", screeningId);
                        } else {
                            screeningId = screeningBean.getData().getCategory_list().get(department).getChild().get(position).getId() + "";
                            getScreeningData("1", screeningId);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // The outer list's own item listener is empty; selection is handled by the nested list.
        mRecyclerView_departments_screening.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) { }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        mRecyclerView_departments_screening.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    screening.setTextColor(getResources().getColor(R.color.screening_text_color_on));
                    screening_line.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows a page-one result in the grid and wires the grid's selection, paging and click
     * behaviour. It is called for each page-one response from either loader, replacing the
     * previous listener.
     */
    private void setDepartmentsScreeningContentData(final NewListBean newListBean) {
        mRecyclerView_departments_screening_content.setOnItemListener(new SimpleOnItemListener() {
            // The item losing selection shows its plain title and shrinks back to normal size.
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                TextView title = (TextView) itemView.findViewById(R.id.screen_title);
                TextView titleOn = (TextView) itemView.findViewById(R.id.screen_title_on);
                title.setVisibility(View.VISIBLE);
                titleOn.setVisibility(View.GONE);
                showLooseFocusTranslAinimation(itemView);
            }

            // The selected item switches to its focused title and scales up.
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                TextView title = (TextView) itemView.findViewById(R.id.screen_title);
                TextView titleOn = (TextView) itemView.findViewById(R.id.screen_title_on);
                title.setVisibility(View.GONE);
                titleOn.setVisibility(View.VISIBLE);
                showOnFocusTranslAnimation(itemView);
                // Load the next page once selection reaches items 8-11 of the last loaded page of 24, once while it is on its way
                if (!moreLoading && (position == (((nums-2)*24)+8) || position == (((nums-2)*24)+9) || position == (((nums-2)*24)+10) || position == (((nums-2)*24)+11))) {
                    // With nums at 2 after page one, positions 8 to 11 trigger a load; once page
                    // two arrives nums becomes 3 and the window moves to 32 to 35. Setting the
                    // flag first blocks repeats while the request is pending.
                    moreLoading = true;
                    // A hidden category row means a tag was selected last, so tag paging
                    // continues; otherwise the current category id is paged.
                    if (mRecyclerView_departments.getVisibility() == View. GONE) {
                        getDiseaseData(nums + "", screeningTag);
                    } else {
                        getScreeningData(nums + "", screeningId);
                    }
                }
            }

            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(ScreeningVideo.this,
                        MyVideoPlay.class);
                // The parameter shadows the field, so the id and type come from the list passed to
                // this call, looked up by the clicked position. With no list, the string "null" is
                // passed for both.
                if(newListBean!=null) {
                    intent.putExtra("id", newListBean.getData().getList().get(position).getId() + "");
                    intent.putExtra("type", newListBean.getData().getList().get(position).getType());
                }else{
                    intent.putExtra("id", "null");
                    intent.putExtra("type", "null");
                }
                startActivity(intent);
            }
        });
        mRecyclerView_departments_screening_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mRecyclerView_departments_screening_content.setSpacingWithMargins(0, 0);
        // The adapter is made once and refilled, so page-one lists and appended pages share one
        // instance.
        if (mAdapter == null) {
            mAdapter = new DepartmentsScreeningConrentAdapter(this);
        }
        // Clearing before setting makes a new category or tag replace the grid rather than extend
        // it.
        mAdapter.clearDatas();
        mAdapter.setDatas(newListBean.getData().getList());
        mRecyclerView_departments_screening_content.setAdapter(mAdapter);
    }

    /**
     * Binds views, creates the shared scale effect and starts the clock. The screening label's
     * focus handler set here switches the screen back to category mode.
     */
    protected void findViewById() {
        sx = findViewById(R.id.sx);
        animEffect = new ScaleAnimEffect();
        tv_main_date = (TextView) findViewById(R.id.tv_main_date);
        tv_time = (TextView) findViewById(R.id.tv_main_time);
        // Message 5 updates the date and time and reposts itself, so the clock ticks every second,
        // starting one second after binding.
        homeHandler.sendEmptyMessageDelayed(5, 1000);
        title_bar  = findViewById(R.id.title_bar);
        image_gone = findViewById(R.id.image_gone);
        search = (LinearLayout) findViewById(R.id.search);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        search_tv = (TextView) findViewById(R.id.search_tv);
        vip = (LinearLayout) findViewById(R.id.vip);
        vip_iv = (ImageView) findViewById(R.id.vip_iv);
        vip_tv = (TextView) findViewById(R.id.vip_tv);
        user_login = findViewById(R.id.user_login);
        login = findViewById(R.id.login);
        login_iv = findViewById(R.id.login_iv);
        user_login_iv = findViewById(R.id.user_login_iv);
        historical = (LinearLayout) findViewById(R.id.historical);
        historical_iv = (ImageView) findViewById(R.id.historical_iv);
        historical_tv = (TextView) findViewById(R.id.historical_tv);

        mRecyclerView_disease = findViewById(R.id.disease);
        mRecyclerView_departments = findViewById(R.id.departments);
        mRecyclerView_departments_screening = findViewById(R.id.departments_screening);
        mRecyclerView_departments_screening_content = findViewById(R.id.departments_screening_content);
        screening = (TextView) findViewById(R.id.screening);
        screening_line = findViewById(R.id.screening_line);

        screening.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the label resets both rows' click indices, shows the category rows
                    // again, hides sx and reloads the whole tree through getData, so category
                    // paging takes over from tag paging.
                    departments_screening_text_on =-1;
                    departments_on=-1;
                    sx.setVisibility(View.GONE);
                    mRecyclerView_departments.setVisibility(View.VISIBLE);
                    mRecyclerView_departments_screening.setVisibility(View.VISIBLE);
                    screening.setTextColor(0xffffffff);

                    screening_line.setVisibility(View.VISIBLE);
                    title_bar.setVisibility(View.VISIBLE);
                    getData();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing both message codes stops the once-per-second repost after the activity is gone.
        homeHandler.removeMessages(5);
        homeHandler.removeMessages(8);
    }

    /**
     * The Handler binds to the looper of the thread that constructs the activity, so its messages
     * run where they can update views.
     */
    private Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };

    private void onMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // Code 8 refreshes the clock once without rescheduling; code 5 also reposts
                // itself.
                case 8: {
                    tv_time.setText(Utils.getStringTime(":"));
                    tv_main_date.setText(Utils.getStringData());
                    break;
                }
                case 5: {
                    tv_time.setText(Utils.getStringTime(":"));
                    tv_main_date.setText(Utils.getStringData());
                    homeHandler.sendEmptyMessageDelayed(5, 1000);
                    break;
                }
            }
        }
    }

    /**
     * Scales the item from 1 to 1.14 over 280 ms, then hands off to a second step that settles at
     * 1.1. bringToFront keeps the enlarged item drawn over its neighbours.
     */
    private void showOnFocusTranslAnimation(final View view) {
        view.bringToFront();
        // The shared effect holds the attributes, so they are set right before createAnimation;
        // the three animation methods reuse the same instance in turn.
        animEffect.setAttributs(1F, 1.14F, 1F, 1.14F, 280);
        Animation an = animEffect.createAnimation();
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                showOnFocusEndTranslAnimation(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(an);
    }

    private void showOnFocusEndTranslAnimation(final View view) {
        view.bringToFront();
        // Settles from 1.14 down to 1.1 over 180 ms, the size kept while the item stays selected.
        animEffect.setAttributs(1.14F,1.1F,1.14F,1.1F, 180);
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
        view.startAnimation(an);
    }

    private void showLooseFocusTranslAinimation(View view) {
        // Shrinks from the selected size of 1.1 back to 1.0 over 200 ms, starting where the focus
        // sequence ends.
        animEffect.setAttributs(1.1F, 1.0F, 1.1F, 1.0F, 200);
        view.startAnimation(animEffect.createAnimation());
    }

    /**
     * Re-reads the mac and fetches user info. Failures are ignored, and the views keep their last
     * state.
     */
    private void getUserData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(ScreeningVideo.this);
        mac = userSharedPreferencesUtils.getMac();
        OkHttpUtils.get()
                .url("http://api.healthtv.example/user/info")
                .addParams("user_mac", mac)
                .addParams("v", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PersonalBean personalBean = new Gson().fromJson(response, PersonalBean.class);
                        if (personalBean != null) {
                            // A user status of 1 stores the profile fields and updates the VIP
                            // label and login views; any other status ends the process through
                            // System.exit.
                            if(personalBean.getData().getUser_status() ==1) {
                                userSharedPreferencesUtils.setCIBN(personalBean.getData().getCibn_id());
                                userSharedPreferencesUtils.setName(personalBean.getData().getName());
                                userSharedPreferencesUtils.setPhoto(personalBean.getData().getAvatar());
                                userSharedPreferencesUtils.setVip_status(personalBean.getData().getVip_status());
                                userSharedPreferencesUtils.setLogin_status(personalBean.getData().getLogin_status());
                                userSharedPreferencesUtils.setUser_status(personalBean.getData().getUser_status());
                                userSharedPreferencesUtils.setUser_expire(personalBean.getData().getUser_expire());
                                // Fields are committed before they are read back below, so the
                                // labels reflect the fresh response.
                                userSharedPreferencesUtils.saveSharedPreferences();

                                if (userSharedPreferencesUtils.getVip_status() == 1) {
                                    vip_tv.setText(R.string.vip_continue);
                                } else {
                                    vip_tv.setText(R.string.vip);
                                }

                                // When logged in, the text button is replaced by an avatar view
                                // loaded with a circle crop, a placeholder image and an error
                                // image.
                                if (userSharedPreferencesUtils.getLogin_status() == 1) {
                                    user_login.setVisibility(View.GONE);
                                    user_login_iv.setVisibility(View.VISIBLE);
                                    Glide.with(ScreeningVideo.this)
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
                                System.exit(0);
                            }
                        }
                    }
                });
    }
    /**
     * Receives string events on the main thread. Either of two fixed login-state messages triggers
     * getUserData; empty or other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String string) {
        if (!StringUtils.isEmpty(string)) {
            if(string.equals("登录成功")||string.equals("退出登录")){
                getUserData();
            }
        }
    }
}
