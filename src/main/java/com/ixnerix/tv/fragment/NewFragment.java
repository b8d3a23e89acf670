/*
 * Shows a paged grid of up to eight newest course tiles fetched from a web list service, plus two
 * tiles in slots 8 and 9 that step to the previous and next page. onCreateView inflates the layout
 * once, wires the views through init, and then loads page 1 with initNewData. The network callback
 * stores the parsed page in newListBean and the item count in total. onClick later reads both,
 * either to open MyVideoPlay for a tile or to keep paging in range. Focus changes scale each
 * tile's frame and show or hide its highlight image, and a key listener set on focus uses
 * middleFocus to decide when a paging tile shakes at the left or right edge.
 */
package com.ixnerix.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.NewListBean;
import com.ixnerix.tv.ui.MyVideoPlay;
import com.ixnerix.tv.utils.Logger;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class NewFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

    private View view;
    /**
     * Ten tile images; slots 0 to 7 show course posters, and slots 8 and 9 are the previous-page
     * and next-page tiles handled in onClick.
     */
    public ImageView[] mv_typeLogs;
    /**
     * Frames around each tile, indexed like mv_typeLogs; the focus animations scale them, and edge
     * presses on the paging tiles shake them.
     */
    private FrameLayout[] mv_fls;
    /**
     * Titles exist only for the eight course slots, so this array is indexed 0 to 7 only, unlike
     * the ten-slot arrays.
     */
    private TextView[] new_tvs;
    /**
     * Highlight images, one per slot: shown when the focus scale-up ends and hidden as soon as
     * focus is lost.
     */
    private ImageView[] mvLogs;
    /**
     * Drawable ids per slot, filled in findViewById; slots 5 to 9 all get the same drawable.
     */
    private int[] mvbgs;
    ScaleAnimEffect animEffect;
    /**
     * Last parsed page, or null before the first answer and after an empty or data-less one;
     * onClick reads item k from it for slot k.
     */
    private NewListBean newListBean;
    /**
     * Current 1-based page; onCreateView resets it to 1, and the paging clicks change it before
     * the request is sent.
     */
    private int pageNum = 0;
    private TextView page_number;
    /**
     * Set to 1 when focus leaves a paging tile and to 0 when it leaves a course tile; the key
     * listener reads it to choose between arming and shaking.
     */
    private int middleFocus;
    /**
     * Item count from the last good answer; while it is 0, the next-page bound (0 + 7) / 8 = 0
     * blocks stepping forward.
     */
    private int total = 0;
    private String TAG = "topicFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "topicFragment...onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "topicFragment...onCreateView");
        if (container == null) {
            // Without a container there is nothing to show, so no view is created.
            return null;
        }
        // The inflated view is kept in the field and reused, so init runs only on the first call
        // and listeners are not attached twice.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_new, container, false);
            init();
        } else {
            // A view can have only one parent, so a reused view is detached from its old one
            // before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Each time the view is created or reused, the grid restarts at page 1 and fetches that
        // page again.
        pageNum = 1;
        initNewData(pageNum);
        return view;
    }

    private void initNewData(int page) {
        // Requests one page as a decimal string with page_size 8, which matches the eight course
        // slots the callback fills.
        OkHttpUtils.get().url("http://api.tvapp.example/course/newlist").addParams("page", page + "").addParams("page_size", "8").addParams("v", "2").build().execute(new StringCallback() {
            // Failures are ignored, so the tiles and the page counter keep whatever the last good
            // answer put there.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An answer that comes after the app has closed has nothing left to draw into.
                if (home.isDestroyed()) {
                    return;
                }
                // Gson yields null for an empty body, and the null check then skips the whole
                // update, as it does for an answer without data (an error answer).
                newListBean = new Gson().fromJson(response, NewListBean.class);
                if (newListBean != null && newListBean.getData() == null) {
                    newListBean = null;
                }
                if (newListBean != null) {
                    total = newListBean.getData().getTotal();
                    // Page count is total / 8 rounded up, e.g. total 20 gives (20 + 7) / 8 = 3
                    // pages and total 16 gives 2.
                    page_number.setText(pageNum + " / " + ((total + 7) / 8));

                    // Only slots that have an item are shown and filled. The list must not exceed
                    // 8 entries, because new_tvs holds only 8 views. Slots beyond the list are
                    // hidden, so no tile of an earlier page stays.
                    for (int j = 0; j < newListBean.getData().getList().size(); j++) {
                        mv_typeLogs[j].setVisibility(View.VISIBLE);
                        new_tvs[j].setVisibility(View.VISIBLE);
                        // Glide loads the poster asynchronously into the slot, with home1 shown
                        // while the image is loading.
                        Glide
                                .with(home)
                                .load(newListBean.getData().getList().get(j).getImage())
                                .placeholder(R.drawable.home1)
                                .fitCenter()
                                .into(mv_typeLogs[j]);
                        new_tvs[j].setText(newListBean.getData().getList().get(j).getTitle());
                    }
                    for (int j = newListBean.getData().getList().size(); j < 8; j++) {
                        mv_typeLogs[j].setVisibility(View.INVISIBLE);
                        new_tvs[j].setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化
     */
    private void init() {
        // The order matters: loadViewLayout creates the arrays that findViewById fills, and
        // setListener needs the filled views.
        loadViewLayout();
        findViewById();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        // Frames, images and highlights get ten slots (eight courses plus two paging tiles), while
        // titles get eight; the sizes must match the ids looked up next.
        mv_fls = new FrameLayout[10];
        mv_typeLogs = new ImageView[10];
        mvLogs = new ImageView[10];
        mvbgs = new int[10];
        new_tvs = new TextView[8];
        animEffect = new ScaleAnimEffect();
    }

    @Override
    protected void findViewById() {
        mv_fls[0] = (FrameLayout) view.findViewById(R.id.new_fl_0);
        mv_fls[1] = (FrameLayout) view.findViewById(R.id.new_fl_1);
        mv_fls[2] = (FrameLayout) view.findViewById(R.id.new_fl_2);
        mv_fls[3] = (FrameLayout) view.findViewById(R.id.new_fl_3);
        mv_fls[4] = (FrameLayout) view.findViewById(R.id.new_fl_4);
        mv_fls[5] = (FrameLayout) view.findViewById(R.id.new_fl_5);
        mv_fls[6] = (FrameLayout) view.findViewById(R.id.new_fl_6);
        mv_fls[7] = (FrameLayout) view.findViewById(R.id.new_fl_7);
        mv_fls[8] = (FrameLayout) view.findViewById(R.id.new_fl_8);
        mv_fls[9] = (FrameLayout) view.findViewById(R.id.new_fl_9);

        mv_typeLogs[0] = (ImageView) view.findViewById(R.id.new_iv_0);
        mv_typeLogs[1] = (ImageView) view.findViewById(R.id.new_iv_1);
        mv_typeLogs[2] = (ImageView) view.findViewById(R.id.new_iv_2);
        mv_typeLogs[3] = (ImageView) view.findViewById(R.id.new_iv_3);
        mv_typeLogs[4] = (ImageView) view.findViewById(R.id.new_iv_4);
        mv_typeLogs[5] = (ImageView) view.findViewById(R.id.new_iv_5);
        mv_typeLogs[6] = (ImageView) view.findViewById(R.id.new_iv_6);
        mv_typeLogs[7] = (ImageView) view.findViewById(R.id.new_iv_7);
        mv_typeLogs[8] = (ImageView) view.findViewById(R.id.new_iv_8);
        mv_typeLogs[9] = (ImageView) view.findViewById(R.id.new_iv_9);

        new_tvs[0] = (TextView) view.findViewById(R.id.new_tv_0);
        new_tvs[1] = (TextView) view.findViewById(R.id.new_tv_1);
        new_tvs[2] = (TextView) view.findViewById(R.id.new_tv_2);
        new_tvs[3] = (TextView) view.findViewById(R.id.new_tv_3);
        new_tvs[4] = (TextView) view.findViewById(R.id.new_tv_4);
        new_tvs[5] = (TextView) view.findViewById(R.id.new_tv_5);
        new_tvs[6] = (TextView) view.findViewById(R.id.new_tv_6);
        new_tvs[7] = (TextView) view.findViewById(R.id.new_tv_7);
        page_number = (TextView) view.findViewById(R.id.page_number);

        mvLogs[0] = (ImageView) view.findViewById(R.id.new_bg_0);
        mvLogs[1] = (ImageView) view.findViewById(R.id.new_bg_1);
        mvLogs[2] = (ImageView) view.findViewById(R.id.new_bg_2);
        mvLogs[3] = (ImageView) view.findViewById(R.id.new_bg_3);
        mvLogs[4] = (ImageView) view.findViewById(R.id.new_bg_4);
        mvLogs[5] = (ImageView) view.findViewById(R.id.new_bg_5);
        mvLogs[6] = (ImageView) view.findViewById(R.id.new_bg_6);
        mvLogs[7] = (ImageView) view.findViewById(R.id.new_bg_7);
        mvLogs[8] = (ImageView) view.findViewById(R.id.new_bg_8);
        mvLogs[9] = (ImageView) view.findViewById(R.id.new_bg_9);

        mvbgs[0] = R.drawable.topic_iv_0;
        mvbgs[1] = R.drawable.topic_iv_1;
        mvbgs[2] = R.drawable.topic_iv_2;
        mvbgs[3] = R.drawable.topic_iv_3;
        mvbgs[4] = R.drawable.topic_iv_4;
        mvbgs[5] = R.drawable.topic_iv_5;
        mvbgs[6] = R.drawable.topic_iv_5;
        mvbgs[7] = R.drawable.topic_iv_5;
        mvbgs[8] = R.drawable.topic_iv_5;
        mvbgs[9] = R.drawable.topic_iv_5;
    }

    @Override
    protected void setListener() {
        // All ten highlights start hidden, and every tile, including the two paging tiles, gets
        // the click and focus handlers.
        for (int i = 0; i < mv_typeLogs.length; i++) {
            mvLogs[i].setVisibility(View.GONE);
            mv_typeLogs[i].setOnClickListener(this);
            mv_typeLogs[i].setOnFocusChangeListener(this);
        }
        // Course slots start invisible until a page fills them, so no empty tile shows before the
        // first answer; tiles 8 and 9 are left visible.
        for (int i = 0; i < 8; i++) {
            new_tvs[i].setVisibility(View.INVISIBLE);
            mv_typeLogs[i].setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onClick(View view) {
        // Slot k reads item k of the current page, so it relies on that slot being shown only when
        // the page holds at least k + 1 items.
        switch (view.getId()) {
            case R.id.new_iv_0:
                Intent intent0 = new Intent();
                intent0.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent0.putExtra("id", newListBean.getData().getList().get(0).getId() + "");
                    intent0.putExtra("type", newListBean.getData().getList().get(0).getType());
                } else {
                    intent0.putExtra("id", "null");
                    intent0.putExtra("type", "null");
                }
                startActivity(intent0);
                break;
            case R.id.new_iv_1:
                Intent intent1 = new Intent();
                intent1.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent1.putExtra("id", newListBean.getData().getList().get(1).getId() + "");
                    intent1.putExtra("type", newListBean.getData().getList().get(1).getType());
                } else {
                    intent1.putExtra("id", "null");
                    intent1.putExtra("type", "null");
                }
                startActivity(intent1);
                break;
            case R.id.new_iv_2:
                Intent intent2 = new Intent();
                intent2.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent2.putExtra("id", newListBean.getData().getList().get(2).getId() + "");
                    intent2.putExtra("type", newListBean.getData().getList().get(2).getType());
                } else {
                    intent2.putExtra("id", "null");
                    intent2.putExtra("type", "null");
                }
                startActivity(intent2);
                break;
            case R.id.new_iv_3:
                Intent intent3 = new Intent();
                intent3.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent3.putExtra("id", newListBean.getData().getList().get(3).getId() + "");
                    intent3.putExtra("type", newListBean.getData().getList().get(3).getType());
                } else {
                    intent3.putExtra("id", "null");
                    intent3.putExtra("type", "null");
                }
                startActivity(intent3);
                break;
            case R.id.new_iv_4:
                Intent intent4 = new Intent();
                intent4.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent4.putExtra("id", newListBean.getData().getList().get(4).getId() + "");
                    intent4.putExtra("type", newListBean.getData().getList().get(4).getType());
                } else {
                    intent4.putExtra("id", "null");
                    intent4.putExtra("type", "null");
                }
                startActivity(intent4);
                break;
            case R.id.new_iv_5:
                Intent intent5 = new Intent();
                intent5.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent5.putExtra("id", newListBean.getData().getList().get(5).getId() + "");
                    intent5.putExtra("type", newListBean.getData().getList().get(5).getType());
                } else {
                    intent5.putExtra("id", "null");
                    intent5.putExtra("type", "null");
                }
                startActivity(intent5);
                break;
            case R.id.new_iv_6:
                Intent intent6 = new Intent();
                intent6.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent6.putExtra("id", newListBean.getData().getList().get(6).getId() + "");
                    intent6.putExtra("type", newListBean.getData().getList().get(6).getType());
                } else {
                    intent6.putExtra("id", "null");
                    intent6.putExtra("type", "null");
                }
                startActivity(intent6);
                break;
            case R.id.new_iv_7:
                Intent intent7 = new Intent();
                intent7.setClass(home, MyVideoPlay.class);
                if (newListBean != null) {
                    intent7.putExtra("id", newListBean.getData().getList().get(7).getId() + "");
                    intent7.putExtra("type", newListBean.getData().getList().get(7).getType());
                } else {
                    intent7.putExtra("id", "null");
                    intent7.putExtra("type", "null");
                }
                startActivity(intent7);
                break;
            case R.id.new_iv_8:
                // The page is decremented first and restored if it drops below 1; for example, on
                // page 1 it becomes 0, fails the test, returns to 1, and a toast is shown.
                pageNum -= 1;
                if (pageNum >= 1) {
                    // pageNum changes now, before the answer arrives, and the callback prints
                    // whatever pageNum holds when it runs.
                    initNewData(pageNum);
                } else {
                    pageNum += 1;
                    Toast.makeText(context, "已经到了第一页了！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.new_iv_9:
                // The page is incremented first and restored if it passes (total + 7) / 8, the
                // same page count shown in page_number.
                pageNum += 1;
                // For example, with total 20 on page 3 the step gives 4, which exceeds 3, so
                // pageNum goes back to 3.
                if (pageNum <= (total + 7) / 8) {
                    initNewData(pageNum);
                } else {
                    pageNum -= 1;
                    Toast.makeText(context, "已经到最后一页了！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Maps the view id to its slot index; an id that matches no case keeps slot 0.
        int position = 0;
        switch (view.getId()) {
            case R.id.new_iv_0:
                position = 0;
                break;
            case R.id.new_iv_1:
                position = 1;
                break;
            case R.id.new_iv_2:
                position = 2;
                break;
            case R.id.new_iv_3:
                position = 3;
                break;
            case R.id.new_iv_4:
                position = 4;
                break;
            case R.id.new_iv_5:
                position = 5;
                break;
            case R.id.new_iv_6:
                position = 6;
                break;
            case R.id.new_iv_7:
                position = 7;
                break;
            case R.id.new_iv_8:
                position = 8;
                break;
            case R.id.new_iv_9:
                position = 9;
                break;
        }

        // On focus gain the frame scales up, home's shared whiteBorder is hidden, and a new key
        // listener bound to this slot replaces any earlier one on the view.
        if (hasFocus) {
            showOnFocusAnimation(position);
            if (home.whiteBorder != null)
                home.whiteBorder.setVisibility(View.GONE);
            // The shake is loaded on every focus gain but is used only for edge presses on tiles 8
            // and 9.
            Animation anim = AnimationUtils.loadAnimation(home, R.anim.shake);
            final int finalPosition = position;
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Up and down, and left or right on the other tiles, return false, so normal
                    // focus movement still runs.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left on the previous-page tile is always consumed, so focus does not
                            // move left from it. The first call while middleFocus is 0 only sets
                            // it to 1, and calls after that shake the frame and show a toast. The
                            // key action is not checked, so the down and up events of one press
                            // both arrive here.
                            if (finalPosition == 8) {
                                if (middleFocus == 1) {
                                    mv_fls[finalPosition].startAnimation(anim);
                                    Utils.showToast("点击切换上一页", getContext(), Toast.LENGTH_SHORT);
                                } else {
                                    middleFocus = 1;
                                }
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // This mirrors the left case for the next-page tile: the right press
                            // is consumed and either arms middleFocus or shakes the frame.
                            if (finalPosition == 9) {
                                if (middleFocus == 1) {
                                    mv_fls[finalPosition].startAnimation(anim);
                                    Utils.showToast("点击切换下一页", getContext(), Toast.LENGTH_SHORT);
                                } else {
                                    middleFocus = 1;
                                }
                                return true;
                            }
                            return false;
                    }
                    return false;
                }
            });
        } else {
            // Leaving a paging tile arms middleFocus, so moving from tile 8 to tile 9 makes the
            // first right press on tile 9 shake at once. Leaving a course tile clears it instead.
            if (position == 8 || position == 9) {
                middleFocus = 1;
            } else {
                middleFocus = 0;
            }
            // whiteBorder is hidden on focus loss too, so it stays hidden whichever way focus
            // moves.
            showLoseFocusAinimation(position);
            if (home.whiteBorder != null)
                home.whiteBorder.setVisibility(View.GONE);
        }
    }

    private void showOnFocusAnimation(final int position) {
        // animEffect is shared by both focus animations, so setAttributs must come right before
        // createAnimation to give this animation its 1.0 to 1.05 values over 200.
        animEffect.setAttributs(1.0f, 1.05f, 1.0f, 1.05f, 200);
        Animation animation = animEffect.createAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The highlight appears only when the scale-up ends, and the listener keeps the
                // slot index from the call.
                mvLogs[position].setVisibility(View.VISIBLE);
            }
        });
        mv_fls[position].startAnimation(animation);
    }

    private void showLoseFocusAinimation(final int position) {
        // These are the reverse values, 1.05 back to 1.0, set on the same shared animEffect before
        // createAnimation builds the animation.
        animEffect.setAttributs(1.05f, 1.0f, 1.05f, 1.0f, 200);
        Animation animation = animEffect.createAnimation();
        // The highlight is hidden at once, before the shrink starts, which is the reverse order of
        // the focus gain.
        mvLogs[position].setVisibility(View.GONE);
        mv_fls[position].startAnimation(animation);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
