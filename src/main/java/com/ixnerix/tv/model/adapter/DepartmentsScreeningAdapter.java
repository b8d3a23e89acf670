/*
 * Binds child category titles into screening text rows. Position 0 gets the highlighted text color
 * on its first bind only, as tracked by frist.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.widget.TextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.ScreeningBean;

public class DepartmentsScreeningAdapter extends CommonRecyclerViewAdapter<ScreeningBean.DataBean.CategoryListBean.ChildBean> {

    public DepartmentsScreeningAdapter(Context context) {
        super(context);
    }

    /**
     * Never reset. There is also no branch that restores the default color, so a recycled view
     * that was highlighted keeps the highlight at its new position.
     */
    private boolean frist;
    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, ScreeningBean.DataBean.CategoryListBean.ChildBean item, int position) {
        TextView textView = helper.itemView.findViewById(R.id.text_item);
        if (position == 0&& frist == false) {
            frist = true;
            textView.setTextColor(mContext.getResources().getColor(R.color.screening_text_color_on));
        }
        // The title is shown only when it does not contain the phrase 合理用药; such a row is left blank.
        if (item.getTitle().indexOf("合理用药") == -1) {
            textView.setText(item.getTitle());
        } else {
            textView.setText("");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_text_screening;
    }
}
