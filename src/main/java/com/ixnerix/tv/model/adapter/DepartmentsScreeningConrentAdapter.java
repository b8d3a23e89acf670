/*
 * Binds filtered content items into screening_content cards. Each card gets a resting title, a
 * focused title and an image that Glide loads as a bitmap. The home1 drawable serves as both the
 * placeholder and the error image.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.NewListBean;

public class DepartmentsScreeningConrentAdapter extends CommonRecyclerViewAdapter<NewListBean.DataBean.ListBean> {
    /**
     * Kept so that onBindItemHolder can start Glide requests with this context.
     */
    private final Context context;

    public DepartmentsScreeningConrentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, NewListBean.DataBean.ListBean item, int position) {
        TextView screen_title = helper.itemView.findViewById(R.id.screen_title);
        TextView screen_title_on = helper.itemView.findViewById(R.id.screen_title_on);
        TextView screen_time = helper.itemView.findViewById(R.id.screen_time);
        ImageView screen_iv = helper.itemView.findViewById(R.id.screen_iv);
        // A new options object is built on every bind.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.home1) //异常时候显示的图片
                .placeholder(R.drawable.home1);
        // asBitmap decodes the source as a still bitmap, so an animated image shows a single
        // frame.
        Glide.with(context).asBitmap().load(item.getImage()).apply(options).into(screen_iv);
        // The resting title is indented by four leading spaces, while the focused title is set
        // without them.
        screen_title.setText("    " + item.getTitle());
        screen_title_on.setText(item.getTitle());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.screening_content;
    }
}
