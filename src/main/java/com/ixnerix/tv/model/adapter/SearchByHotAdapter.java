/*
 * Binds hot-search entries into item_search_by_hot cells. Each bind uses Glide to load the entry's
 * image into screen_iv and puts its title in screen_title. The class also holds a pair of private
 * scale animations for gaining and losing focus, both driven by the ScaleAnimEffect that each bind
 * replaces.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.SearchByHotBean;
import com.ixnerix.tv.utils.ScaleAnimEffect;

public class SearchByHotAdapter extends CommonRecyclerViewAdapter<SearchByHotBean.DataBean.ListBean> {
    private final Context context;
    /**
     * Replaced on every bind. The animation methods use whichever instance the last bind created,
     * so they need at least one bind first or they read a null field.
     */
    private ScaleAnimEffect animEffect;

    public SearchByHotAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder holder, SearchByHotBean.DataBean.ListBean item, int position) {
        animEffect = new ScaleAnimEffect();
        TextView screen_title;
        ImageView screen_iv;
        screen_title = (TextView) holder.itemView.findViewById(R.id.screen_title);
        screen_iv = (ImageView) holder.itemView.findViewById(R.id.screen_iv);
        // home1 shows while the image loads; fitCenter scales the bitmap to fit inside the view
        // and keeps its aspect ratio.
        Glide.with(context)
                .asBitmap()
                .load(item.getImage())
                .placeholder(R.drawable.home1)
                .fitCenter()
                .into(screen_iv);
        // The leading tab indents the title text.
        screen_title.setText("\t"+item.getTitle());
    }
    /*
   *
   *当焦点落到某个子控件上的时候，对子控件进行放大动画
   *
   **/
    private void showOnFocusAnimation(View v){
        // Raised above its siblings so the enlarged view draws over its neighbours instead of
        // under them.
        v.bringToFront();
        animEffect.setAttributs(1.0f, 1.1f, 1.0f, 1.1f, 200);
        Animation a =animEffect.createAnimation();
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {}
        });
        v.startAnimation(a);
    }
    /***
     *
     *当子控件失去焦点的时候，对子控件进行缩小动画
     *
     ***/
    private void showLoseFocusAinimation(View v){
        // Mirrors the focus-gain values, from 1.1 back to 1.0 over 200, so the view returns to its
        // normal size.
        animEffect.setAttributs(1.1f, 1.0f, 1.1f, 1.0f, 200);
        Animation a = animEffect.createAnimation();
        v.startAnimation(a);
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_search_by_hot;
    }
}
