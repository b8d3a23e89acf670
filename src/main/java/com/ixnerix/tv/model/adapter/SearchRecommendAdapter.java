/*
 * Shows each recommended search entry as a single item_search_new_text row, setting text_item to
 * the entry's title.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.widget.TextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.SearchNewRecommendBean;

public class SearchRecommendAdapter extends CommonRecyclerViewAdapter<SearchNewRecommendBean.DataBean.ListBean> {
    public SearchRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, SearchNewRecommendBean.DataBean.ListBean item, int position) {
        TextView text_item;
        text_item = (TextView) helper.itemView.findViewById(R.id.text_item);
        // The title is set as is, so a null title leaves the TextView empty.
        text_item.setText(item.getTitle());

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_search_new_text;
    }
}
