/*
 * Shows each string item unchanged in an item_text_disease row, with no selection or focus
 * handling of its own.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.widget.TextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;

public class DiseaseAdapter extends CommonRecyclerViewAdapter<String> {
    public DiseaseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, String item, int position) {
        TextView textView = helper.itemView.findViewById(R.id.text_item);
        // The text is replaced on every bind, so a recycled row never keeps an earlier item's
        // text.
        textView.setText(item);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_text_disease;
    }
}
