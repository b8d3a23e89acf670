/*
 * Labels each row with a range of episode numbers in groups of six, based on the size of the bound
 * item's own list.
 */
package com.ixnerix.tv.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.CoursesBean;

public class ListNumberAdapter extends CommonRecyclerViewAdapter<CoursesBean.DataBean> {
    private boolean frist;
    private TextView play_text;

    public ListNumberAdapter(Context context) {
        super(context);

    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, CoursesBean.DataBean item, int position) {


        TextView textView = helper.itemView.findViewById(R.id.play_text);
        // For a row at position p with n entries, each index i where i+1 is a multiple of six sets
        // the label to (p+1)*6-5 to (p+1)*6, or to n on the last row. For example, position 1 of 2
        // rows with n=10 matches only at i=5 and gives "7-10". With n=0 the label is never set and
        // keeps its previous text.
        for (int i = 0; i < item.getList().size(); i++) {
            if ((i + 1) % 6 == 0) {
                if (getItemCount() == position + 1) {
                    textView.setText((position + 1) * 6 - 5 + "-" + item.getList().size());
                } else {
                    textView.setText((position + 1) * 6 - 5 + "-" + (position + 1) * 6);
                }
            } else if (i % 6 == 0&&item.getList().size()<7) {
                textView.setText("1-" + item.getList().size());
            }
        }
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_play_number;
    }
}
