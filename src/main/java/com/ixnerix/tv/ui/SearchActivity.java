/*
 * Runs a TV search screen where on-screen keyboard keys build a pinyin query whose results fill a
 * recommend list, while a separate request fills a hot-course list. onCreate reads the MAC address
 * from preferences, and only then does initView bind the views and send the first search and hot
 * requests, because every request sends that value as user_mac. Each key press changes the buffer
 * sb. readyToSearch then updates the input display and sends a new search, and lastPinyin lets
 * only the newest answer through. Clicking an item in either list opens MyVideoPlay with that
 * item's id and type as extras.
 */
package com.ixnerix.tv.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.adapter.SearchByHotAdapter;
import com.ixnerix.tv.model.adapter.SearchRecommendAdapter;
import com.ixnerix.tv.model.bean.SearchByHotBean;
import com.ixnerix.tv.model.bean.SearchNewRecommendBean;
import com.ixnerix.tv.utils.UserSharedPreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SearchActivity extends Activity implements View.OnClickListener {
    private Context context;
    /**
     * Typed key buffer that readyToSearch reads after every change; clear swaps in a new builder
     * and delete removes the last character.
     */
    private StringBuilder sb;

    private class WindowMessageID {
        public static final int SUCCESS = 1;
        public static final int NET_FAILED = 2;
    }

    private static final int PAGESIZE = 30; // 每页显示条数

    private static final int REFRESH_ADAPTER = 1;
    private int nums = 0;

    private TextView tv_s;
    private int pageindex = 1; // 当前页码
    private int vodpageindex;

    private TextView tv_search;
    private int totalpage; // 总页码

    private String type = null;
    private String VOD_URL = null;

    private int lastIndex = -1;

    private LinearLayout search_keybord_full_layout;// 全键盘布局

    private SearchNewRecommendBean searchNewRecommendBean;
    private TextView search_keybord_input;
    private TextView search_center_null;// 中间空背景
    private TextView tv_search_empty_text;// 搜索不到内容文字

    private TvRecyclerView search_new_content;// 右侧列表
    private TvRecyclerView search_new_recommend_content;// 可能喜欢列表

    private SearchByHotBean searchByHotBean;

    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    private String mac;
    /**
     * Set before each search request goes out and compared in onResponse, so it always names the
     * most recent query, not the most recent answer.
     */
    private String lastPinyin;// 最近一次搜索的拼音


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_new);
        context = this;
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // Must run before initView, since the requests started there read mac for the user_mac
        // parameter.
        mac = userSharedPreferencesUtils.getMac();
        initView();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Sets a fade-in/fade-out pair of system animations as the window transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 加载View布局
     */
    private void initView() {
        findViewById();
        loadViewLayout();
        setListener();
        // Goes through the same path as a typed query, so lastPinyin is "XE" until the first key
        // press and the recommend list is filled before any typing.
        getSeatchData("XE");
        getByHotData();
    }

    /**
     * 初始化ID
     */
    private void findViewById() {
        // Created here so that doClick can append to it before any clear has happened.
        sb = new StringBuilder();

        search_keybord_input = (TextView) findViewById(R.id.search_keybord_input);
        search_keybord_full_layout = (LinearLayout) findViewById(R.id.search_keybord_full_layout);
        search_new_content = (TvRecyclerView) findViewById(R.id.search_new_content);
        search_new_recommend_content = (TvRecyclerView) findViewById(R.id.search_new_recommend_content);
        search_center_null = (TextView) findViewById(R.id.search_center_null);

        tv_s = (TextView) findViewById(R.id.tv_s);
    }

    /**
     * 得到上一个界面传入的参数值
     */
    private void initIntent() {
        type = getIntent().getStringExtra("TYPE");
    }


    /**
     * 搜索推荐
     *
     * @param pinyin
     */
    private void getSeatchData(final String pinyin) {
        // Asks for page 1 with at most 8 matching courses. Each handled response builds a new
        // adapter; only the answer to the latest query is handled, whatever order answers come in.
        lastPinyin = pinyin;
        OkHttpUtils.get()
                .url("http://api.tvcourse.example/course/search_by_pinyin")
                .addParams("page", "1")
                .addParams("page_size", "8")
                .addParams("pinyin", pinyin)
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // Example: typing X then E sends "X" and then "XE", leaving lastPinyin as
                        // "XE"; if the "X" answer arrives last it fails this check and is dropped.
                        if (!pinyin.equals(lastPinyin)) {
                            return;
                        }
                        searchNewRecommendBean = new Gson().fromJson(response, SearchNewRecommendBean.class);
                        if (searchNewRecommendBean != null) {
                            // An empty result list shows the centre background but still builds an
                            // empty adapter, which clears the old results from the list.
                            if (searchNewRecommendBean.getData().getList().size() > 0) {
                                search_center_null.setVisibility(View.GONE);
                            } else {
                                search_center_null.setVisibility(View.VISIBLE);
                            }
                            setSeatchData();
                        }else{
                            // A null parse shows the background but keeps the previous adapter and
                            // listeners.
                            search_center_null.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }


    /**
     * 热播推荐
     */
    private void getByHotData() {
        // Requests the first 20 hot courses; the result is stored in searchByHotBean, which the
        // hot list's click handler reads later.
        OkHttpUtils
                .get()
                .url("http://api.tvcourse.example/course/search_by_hot")
                .addParams("page", "1")
                .addParams("page_size", "20")
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        searchByHotBean = new Gson().fromJson(response, SearchByHotBean.class);
                        if (searchByHotBean != null) {
                            setByHotData(searchByHotBean);
                        }

                    }
                });
    }


    private SearchByHotBean mSearchByHotBeanPage;

    /**
     * Same request as the no-argument version, but with the caller's page and size; the result
     * goes to mSearchByHotBeanPage, which is passed on for display.
     */
    private void getByHotData(String page, String pageSize) {
        OkHttpUtils
                .get()
                .url("http://api.tvcourse.example/course/search_by_hot")
                .addParams("page", page)
                .addParams("page_size", pageSize)
                .addParams("v", "2")
                .addParams("user_mac", mac)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        mSearchByHotBeanPage = new Gson().fromJson(response, SearchByHotBean.class);
                        if (mSearchByHotBeanPage != null) {
                            setByHotData(mSearchByHotBeanPage);
                        }

                    }
                });
    }


    private void setSeatchData() {
        // Runs on every handled search answer, replacing the listeners and creating a fresh
        // adapter from the current searchNewRecommendBean.
        search_new_recommend_content.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Only the currently attached child views are visited; the child whose adapter
                // position matches the selection gets the search_new_text colour, and every other
                // child gets white.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View childAt = parent.getChildAt(i);
                    TextView itemText = (TextView) childAt.findViewById(R.id.text_item);
                    if (parent.getChildAdapterPosition(childAt) == position) {
                        itemText.setTextColor(getResources().getColor(R.color.search_new_text));
                    } else {
                        itemText.setTextColor(getResources().getColor(R.color.white));
                    }
                }

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyVideoPlay.class);

                // The position indexes the bean in the field at click time, which the latest
                // handled answer set; when the code is not 0, the extras become the literal string
                // "null".
                if (searchNewRecommendBean != null && searchNewRecommendBean.getCode() == 0) {
                    intent.putExtra("id", searchNewRecommendBean.getData().getList().get(position).getId() + "");
                    intent.putExtra("type", searchNewRecommendBean.getData().getList().get(position).getType());
                } else {
                    intent.putExtra("id", "null");
                    intent.putExtra("type", "null");
                }

                startActivity(intent);
            }
        });
        search_new_recommend_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Applies 10-pixel spacing between items, both horizontally and vertically.
        search_new_recommend_content.setSpacingWithMargins(10, 10);
        SearchRecommendAdapter searchRecommendAdapter = new SearchRecommendAdapter(getApplicationContext());
        searchRecommendAdapter.setDatas(searchNewRecommendBean.getData().getList());
        search_new_recommend_content.setAdapter(searchRecommendAdapter);
    }

    private SearchByHotBean finalMSearchByHotBeanPage;

    private void setByHotData(SearchByHotBean finalMSearchByHotBeanPage) {
        // Holds the bean being shown, so the adapter is filled from the argument rather than from
        // searchByHotBean.
        this.finalMSearchByHotBeanPage = finalMSearchByHotBeanPage;
        search_new_content.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MyVideoPlay.class);
                // The click handler indexes searchByHotBean, the bean stored by the no-argument
                // getByHotData, by the clicked position.
                if (searchByHotBean != null) {
                    intent.putExtra("id", searchByHotBean.getData().getList().get(position).getId() + "");
                    intent.putExtra("type", searchByHotBean.getData().getList().get(position).getType());
                } else {
                    intent.putExtra("id", "null");
                    intent.putExtra("type", "null");
                }
                startActivity(intent);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            }
        });
        search_new_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        search_new_content.setSpacingWithMargins(10, 10);
        SearchByHotAdapter searchByHotAdapter = new SearchByHotAdapter(SearchActivity.this);
        searchByHotAdapter.setDatas(finalMSearchByHotBeanPage.getData().getList());
        search_new_content.setAdapter(searchByHotAdapter);
    }


    /**
     * 按下全键盘的回调事件
     *
     * @param view
     */
    public void doClick(View view) {
        // The clear and delete ids are handled specially, and any other view counts as a key whose
        // tag is appended. Example: tags "X" then "E" give "XE", and a following delete gives "X".
        int id = view.getId();

        if (id == R.id.search_keybord_full_clear) {// 清空
            sb = new StringBuilder();
            readyToSearch();
        } 
        else if (id == R.id.search_keybord_full_del) {// 删除
            // Guards against deleteCharAt(-1) on an empty buffer; a search with the empty text is
            // still sent.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            readyToSearch();
        } 
        else {
            Object tag = view.getTag();
            // append(Object) adds String.valueOf(tag), so a view with no tag appends the text
            // "null".
            sb.append(tag);
            readyToSearch();
        }
    }


    private void readyToSearch() {
        String temp = sb.toString();
        // tv_s is shown only while the buffer is empty and is hidden as soon as any text is typed.
        if (temp.equals("")) {
            tv_s.setVisibility(View.VISIBLE);
            search_keybord_input.setText("");
        } else {
            tv_s.setVisibility(View.GONE);
            search_keybord_input.setText(temp);
        }
        // The display keeps the untrimmed text but the query is trimmed, so "XE " shows as typed
        // yet is sent as "XE"; clearing the buffer still sends an empty query.
        getSeatchData(temp.trim());//输入的拼音点击删除等时触发加载数据
    }

    /**
     * 加载View的布局
     */
    private void loadViewLayout() {

    }

    /**
     * 点击事件监听器
     */
    private void setListener() {
    }


    @Override
    public void onClick(View v) {
    }
}
