/*
 * Binds favorite entries into history_earlier_item cards. Each card shows its title and favorite
 * time twice, once in a resting block and once in a focused block, and switches between the two
 * when the card frame gains or loses focus. All rows share the isChoosed flag, so one call to
 * setDelete shows or hides every delete label together. Gaining focus runs a grow animation that
 * chains into a settle animation. Losing focus shrinks the card back to normal size.
 */
package com.ixnerix.tv.model.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.CollectionListBean;
import com.ixnerix.tv.utils.ImageUtil;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.Utils;

import org.jetbrains.annotations.NotNull;

public class CollectionAdapter extends BaseQuickAdapter<CollectionListBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Delete-mode flag. Every bind reads it, and only setDelete changes it, which then forces a
     * full rebind.
     */
    private boolean isChoosed;

    public CollectionAdapter() {
        super(R.layout.history_earlier_item, null);
    }

    public void setDelete(boolean isChoosed) {
        this.isChoosed = isChoosed;
        // A full refresh is needed because rows already on screen would otherwise keep their old
        // delete-label visibility until they are recycled.
        notifyDataSetChanged();
    }

    public boolean getDelete() {
        return isChoosed;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull CollectionListBean.DataBean.ListBean bean) {
        FrameLayout frameLayout = helper.getView(R.id.his_earlier_fl);
        // The stored time is multiplied by 1000 before formatting, which turns a seconds value
        // into milliseconds for stampToDate. For example, 1600000000 becomes 1600000000000.
        long tiem = bean.getDetails().getFavorite_time();
        // The resting and focused views get the same title and time, so swapping them on focus
        // never changes the text shown.
        helper.setText(R.id.his_today_tv, bean.getTitle());
        helper.setText(R.id.his_today_tv_on, bean.getTitle());
        helper.setText(R.id.his_today_time, Utils.stampToDate(tiem * 1000));
        helper.setText(R.id.his_today_time_on, Utils.stampToDate(tiem * 1000));
        ImageView imageView = helper.itemView.findViewById(R.id.his_today_iv);
        TextView textView = helper.getView(R.id.delete);
        if (isChoosed) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // After a load the URL is stored as the view tag. Rebinding the same entry, for example
        // after setDelete, skips the reload, while a recycled view tagged with another URL loads
        // again. getImage() must not be null, or equals throws.
        if (!bean.getImage().equals(imageView.getTag())) {
            // The tag is cleared before the load and set to the URL afterwards, so it names an
            // image only after that image has been requested.
            imageView.setTag(null);
            ImageUtil.setGlideImage(getContext(), bean.getImage(), imageView);
            imageView.setTag(bean.getImage());
        }
        // Every bind attaches a new listener that replaces the previous one, so the listener
        // always refers to this holder. The frame captured above is the same view that receives
        // focus.
        helper.getView(R.id.his_earlier_fl).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("当前选中状态", helper.getPosition() + "是否选中" + hasFocus);
                // Exactly one of the two blocks is visible after each focus change: the focused
                // block on gain and the resting block on loss.
                if (hasFocus) {
                    helper.getView(R.id.his_today_ll_on).setVisibility(View.VISIBLE);
                    helper.getView(R.id.his_today_ll).setVisibility(View.GONE);
                    showOnFocusAnimation(frameLayout);
                } else {
                    helper.getView(R.id.his_today_ll_on).setVisibility(View.GONE);
                    helper.getView(R.id.his_today_ll).setVisibility(View.VISIBLE);
                    showLoseFocusAinimation(frameLayout);

                }
            }
        });
    }

    /**
     * First focus stage. It passes 1.0 to 1.1 for both pairs and 280 to ScaleAnimEffect. When it
     * ends, the listener starts the second stage, so the two stages always run one after the
     * other.
     */
    private void showOnFocusAnimation(final View view) {

        ScaleAnimEffect scaleAnimEffect = new ScaleAnimEffect();
        scaleAnimEffect.setAttributs(1.0f, 1.1f, 1.0f, 1.1f, 280);
        Animation animation = scaleAnimEffect.createAnimation();

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second stage starts only here because startAnimation on the same view
                // replaces any animation already running, which would cut the first stage short.
                showOnFocusEndTranslAnimation(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Second focus stage, using 1.14 to 1.05 for both pairs and 180. Its listener does nothing.
     */
    private void showOnFocusEndTranslAnimation(final View view) {

        ScaleAnimEffect scaleAnimEffect = new ScaleAnimEffect();
        scaleAnimEffect.setAttributs(1.14f, 1.05f, 1.14f, 1.05f, 180);
        Animation animation = scaleAnimEffect.createAnimation();

        animation.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(animation);
    }

    /**
     * Runs on focus loss with 1.05 to 1.0 and 200 and no listener. It starts from the 1.05 value
     * where the second focus stage ended.
     */
    private void showLoseFocusAinimation(final View view) {
        ScaleAnimEffect scaleAnimEffect = new ScaleAnimEffect();
        scaleAnimEffect.setAttributs(1.05f, 1.0f, 1.05f, 1.0f, 200);
        Animation animation = scaleAnimEffect.createAnimation();
        view.startAnimation(animation);

    }

    /**
     * The adapter position doubles as the item id, so ids shift whenever rows are inserted or
     * removed above an item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    }
