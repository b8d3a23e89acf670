/*
 * Binds TimeRecordBean items into time_item rows with the quick-adapter library. Each bind sets
 * the name text, shows the screening line only for 今天 and installs a focus listener on item_time.
 * The listener highlights the name with screening_bg_on and white text while the row holds focus.
 */
package com.ixnerix.tv.model.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.TimeRecordBean;

import org.jetbrains.annotations.NotNull;

public class TimeRecordAdapter extends BaseQuickAdapter<TimeRecordBean, BaseViewHolder> {
    public TimeRecordAdapter() {
        // Passing null data means the adapter starts empty until data is set.
        super(R.layout.time_item, null);
    }
    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull TimeRecordBean item) {
        helper.setText(R.id.time_name, item.getName());
        TextView name = helper.getView(R.id.time_name);
        // Only the item named 今天 turns on the screening line here; a row rebound to another item
        // turns it off.
        if (item.getName().equals("今天")){
            helper.getView(R.id.screening_line).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.screening_line).setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the previous one, so it always captures
        // the name view and holder of the current item.
        helper.getView(R.id.item_time).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The position is read when focus changes, not at bind time.
                LogUtils.e("当前选中状态", helper.getPosition() + "是否选中"+hasFocus);
                if (hasFocus) {//如果当前item获得焦点了
                    name.setBackground(getContext().getResources().getDrawable(R.drawable.screening_bg_on));
                    name.setTextColor(Color.WHITE);
                }else {
                    // Losing focus clears only the background; the white text colour set on
                    // gaining focus stays.
                    name.setBackground(getContext().getResources().getDrawable(R.color.color_transparent));
                }
            }
        });
    }
}
