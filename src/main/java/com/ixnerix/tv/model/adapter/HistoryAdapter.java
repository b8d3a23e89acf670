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
import com.ixnerix.tv.model.bean.HistoryListBean;
import com.ixnerix.tv.utils.ImageUtil;
import com.ixnerix.tv.utils.ScaleAnimEffect;
import com.ixnerix.tv.utils.Utils;

import org.jetbrains.annotations.NotNull;

public class HistoryAdapter extends BaseQuickAdapter<HistoryListBean.DataBean.ListBean, BaseViewHolder> {
    private boolean isChoosed;

    public HistoryAdapter() {
        super(R.layout.history_earlier_item, null);
    }

    public void setDelete(boolean isChoosed) {
        this.isChoosed = isChoosed;
        notifyDataSetChanged();
    }

    public boolean getDelete() {
        return isChoosed;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull HistoryListBean.DataBean.ListBean bean) {
        FrameLayout frameLayout = helper.getView(R.id.his_earlier_fl);
        long tiem = bean.getDetails().getHis_time();
        helper.setText(R.id.his_today_tv, bean.getTitle());
        helper.setText(R.id.his_today_tv_on, bean.getTitle());
        helper.setText(R.id.his_today_time, Utils.stampToDate(tiem * 1000));
        helper.setText(R.id.his_today_time_on, Utils.stampToDate(tiem * 1000));
        ImageView imageView = helper.itemView.findViewById(R.id.his_today_iv);
        TextView textView = helper.getView(R.id.delete);
        if (isChoosed){
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }
        if (!bean.getImage().equals(imageView.getTag())) {
            imageView.setTag(null);
            ImageUtil.setGlideImage(getContext(), bean.getImage(), imageView);
            imageView.setTag(bean.getImage());
        }
        helper.getView(R.id.his_earlier_fl).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("当前选中状态", helper.getPosition() + "是否选中" + hasFocus);
                if (hasFocus) {
                    helper.getView(R.id.his_today_ll_on).setVisibility(View.VISIBLE);
                    helper.getView(R.id.his_today_ll).setVisibility(View.GONE);
                    showOnFocusAnimation(v);
                } else {
                    helper.getView(R.id.his_today_ll_on).setVisibility(View.GONE);
                    helper.getView(R.id.his_today_ll).setVisibility(View.VISIBLE);
                    showLoseFocusAinimation(v);

                }
            }
        });
    }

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
                showOnFocusEndTranslAnimation(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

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

    private void showLoseFocusAinimation(final View view) {
        ScaleAnimEffect scaleAnimEffect = new ScaleAnimEffect();
        scaleAnimEffect.setAttributs(1.05f, 1.0f, 1.05f, 1.0f, 200);
        Animation animation = scaleAnimEffect.createAnimation();
        view.startAnimation(animation);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
