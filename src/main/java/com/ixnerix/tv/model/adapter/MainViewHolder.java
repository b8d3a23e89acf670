/*
 * Counts view holders. createdTimes rises with every construction, while existing also falls when
 * a holder is finalized, so existing tracks holders not yet collected.
 */
package com.ixnerix.tv.model.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MainViewHolder extends RecyclerView.ViewHolder {
    public static int createdTimes = 0;
    public static volatile int existing = 0;

    public MainViewHolder(View itemView) {
        super(itemView);
        // Both counters change under the class lock, so concurrent constructors and finalizers do
        // not lose updates.
        synchronized (MainViewHolder.class) {
            createdTimes++;
            existing++;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (MainViewHolder.class) {
            existing--;
        }
        super.finalize();
    }
}
