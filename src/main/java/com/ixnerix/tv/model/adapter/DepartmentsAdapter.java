/*
 * Binds department category titles into screening text rows. The first bind of position 0 gives
 * that row the highlighted text color, but only once per adapter instance.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.widget.TextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.ScreeningBean;

public class DepartmentsAdapter extends CommonRecyclerViewAdapter<ScreeningBean.DataBean.CategoryListBean> {
    /**
     * Set to true after row 0 is first highlighted and never reset. Later binds of any row leave
     * the text color as the recycled view already has it.
     */
    private boolean frist;

    public DepartmentsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, ScreeningBean.DataBean.CategoryListBean item, int position) {
        TextView textView = helper.itemView.findViewById(R.id.text_item);
        if (position == 0&& frist == false) {
            frist = true;
            textView.setTextColor(mContext.getResources().getColor(R.color.screening_text_color_on));
        }
        textView.setText(item.getTitle());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_text_screening;
    }
}
