/*
 * Binds each consumption record into an item_records_of_consumption row, filling the name, price,
 * payment channel and time text views from the record's ListBean.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.widget.TextView;

import com.owen.adapter.CommonRecyclerViewAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.RecordsOfConsumptionBean;

public class RecordsOfConsumptionAdapter extends CommonRecyclerViewAdapter<RecordsOfConsumptionBean.DataBean.ListBean> {
    public RecordsOfConsumptionAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, RecordsOfConsumptionBean.DataBean.ListBean item, int position) {
        TextView order_name,order_price,order_pay_channel,order_time;
        // The four views are looked up again on every bind instead of being cached in the holder.
        order_name = (TextView) helper.itemView.findViewById(R.id.order_name);
        order_price = (TextView) helper.itemView.findViewById(R.id.order_price);
        order_pay_channel = (TextView) helper.itemView.findViewById(R.id.order_pay_channel);
        order_time = (TextView) helper.itemView.findViewById(R.id.order_time);
        // Concatenating with "" turns each value into text, so a null field shows as the word
        // "null" instead of throwing.
        order_name.setText(""+item.getName());
        // Appends the 元 unit to the price, so a price of 30 shows as "30元".
        order_price.setText(item.getPrice()+"元");
        order_pay_channel.setText(""+item.getPay_channel());
        order_time.setText(""+item.getTime());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_records_of_consumption;
    }

}
