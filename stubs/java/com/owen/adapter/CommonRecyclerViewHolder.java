// Stand-in for CommonRecyclerViewHolder (com.owen.adapter): a row's ViewHolder that finds views in
// its row.
package com.owen.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public CommonRecyclerViewHolder getHolder() {
        return this;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
