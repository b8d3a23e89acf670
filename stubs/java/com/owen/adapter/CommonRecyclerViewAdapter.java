// Stand-in for CommonRecyclerViewAdapter (com.owen.adapter): a RecyclerView adapter over a list,
// each row inflated from getItemLayoutId and bound by onBindItemHolder.
package com.owen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {
    protected Context mContext;
    private List<T> mDatas = new ArrayList<>();

    public CommonRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getItemLayoutId(int viewType);

    /** item is null for a row past the list, when a subclass counts rows itself. */
    public abstract void onBindItemHolder(CommonRecyclerViewHolder helper, T item, int position);

    /** The adapter shows the given list itself: appendDatas adds to it. */
    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void appendDatas(List<T> datas) {
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    /** Lets go of the list; the list handed to setDatas keeps its items. */
    public void clearDatas() {
        mDatas = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(CommonRecyclerViewHolder holder, int position) {
        onBindItemHolder(holder, position < mDatas.size() ? mDatas.get(position) : null, position);
    }
}
