/*
 * Binds course episode titles into play rows. The row whose position equals the number given to
 * setPlayerNumber gets the highlighted color, and every other row gets the screening_text_color
 * state list.
 */
package com.ixnerix.tv.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.CoursesBean;

public class ListAdapter extends CommonRecyclerViewAdapter<CoursesBean.DataBean.ListBean> {
    private boolean frist;
    private TextView play_text;
    /**
     * -1 marks no row as playing, because positions start at 0.
     */
    private int nums=-1;

    public ListAdapter(Context context) {
        super(context);

    }
    /**
     * Only stores the index. The caller must refresh the adapter before rows that are already
     * bound change color.
     */
    public void setPlayerNumber(int number){
        nums=number;
    }
    @SuppressLint("ResourceType")
    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, CoursesBean.DataBean.ListBean item, int position) {


        TextView textView = helper.itemView.findViewById(R.id.play_text);
        if (position == nums){
            textView.setTextColor(mContext.getResources().getColor(R.color.screening_text_color_on));
        }else {
            // The else branch resets the color because views are recycled. Without it, a reused
            // view that was highlighted would stay highlighted.
            textView.setTextColor(mContext.getResources().getColorStateList(R.drawable.screening_text_color));
        }
        textView.setText(item.getTitle());


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_play_text;
    }
}
