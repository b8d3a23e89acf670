/*
 * Renders one title row in a virtual layout. A SingleLayoutHelper places exactly one cell,
 * inflated from item_vlayout_title, and the text given to the constructor is written into
 * item_title when that cell is bound.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.ixnerix.tv.R;

public class TitleAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context mContext;

    private LayoutHelper mLayoutHelper;

    private String mTitleText;

    public TitleAdapter(Context context, String titleText) {

        mContext = context;
        mTitleText = titleText;
        // Built here rather than passed in, because SingleLayoutHelper lays out a single item,
        // which matches the count of 1 from getItemCount.
        mLayoutHelper = new SingleLayoutHelper();

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return mLayoutHelper;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vlayout_title, parent, false));

    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {



    }

    /**
     * The text is set here, since onBindViewHolder does nothing.
     */
    @Override
    protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {

        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(mTitleText);

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 keeps title cells apart from RecommendAdapter's image cells, which use type 1.
        return 0;
    }

}
