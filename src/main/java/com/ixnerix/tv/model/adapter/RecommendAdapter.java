/*
 * Supplies one block of recommended images to a DelegateAdapter-based virtual layout. The caller
 * passes the data bean, the layout helper that places the block, how many cells it has and a
 * one-letter type that picks which recommendation list in the bean feeds the images. The layout
 * manager takes the helper from onCreateLayoutHelper and inflates item_vlayout for each cell.
 * onBindViewHolder applies the stored size, then onBindViewHolderWithOffset loads the picture. The
 * cell count is kept exactly as given, so it decides how many cells appear whatever the length of
 * the chosen list.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixnerix.tv.R;
import com.ixnerix.tv.model.bean.RecommemdBean;
import com.ixnerix.tv.utils.CornerTransform;
import com.ixnerix.tv.utils.GlideApp;

public class RecommendAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

    private Context mContext;

    private LayoutHelper mLayoutHelper;

    /**
     * Template size copied into each bound view rather than handed to views directly.
     */
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    /**
     * Holds every recommendation list; mType chooses which one a cell reads.
     */
    private RecommemdBean.DataBean mDataBean;

    /**
     * Expected to be one of "a" to "j". Any other value matches no branch, so no image is loaded
     * and the view keeps whatever it already shows. A null value throws NullPointerException at
     * the first bind.
     */
    private String mType;

    /**
     * Reported by getItemCount, and each position below it is used as an index into the chosen
     * list, so it must not exceed that list's size.
     */
    private int mCount = 0;

    /**
     * Created lazily on the first bind and reused by every later bind, since the corner radius
     * never changes.
     */
    private CornerTransform transformation;

    /**
     * Defaults each cell to the full parent width and a height of 300 pixels, because LayoutParams
     * sizes are in pixels.
     */
    public RecommendAdapter(Context context, RecommemdBean.DataBean dataBean, LayoutHelper layoutHelper, int count, String type) {

        this(context, dataBean, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300), type);

    }

    public RecommendAdapter(Context context, RecommemdBean.DataBean dataBean, LayoutHelper layoutHelper, int count,
                            @NonNull VirtualLayoutManager.LayoutParams layoutParams, String type) {

        mContext = context;
        mDataBean = dataBean;
        mLayoutHelper = layoutHelper;
        mCount = count;
        mLayoutParams = layoutParams;
        mType = type;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        // Returns the helper given to the constructor, so the caller decides how the block's cells
        // are arranged.
        return mLayoutHelper;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // item_vlayout must contain an ImageView with id iv_item, which the offset bind looks up.
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vlayout, parent, false));

    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        // Makes a fresh copy on every bind so item views never share one mutable params object;
        // resizing one view later leaves the others alone.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));

    }

    @Override
    protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {

        if (transformation == null) {
            transformation = new CornerTransform(mContext, CornerTransform.dip2px(mContext, 8));
            //四个角都绘制圆角
            transformation.setExceptCorner(false, false, false, false);
        }

        //Glide 加载图片简单用法
        RequestOptions options = new RequestOptions()
                .error(R.drawable.home1)
                .placeholder(R.drawable.home1)
                .skipMemoryCache(true) //不做内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE) //不做硬盘缓存
                .transform(transformation);

        // The options above skip both the memory and disk caches, so every bind fetches the image
        // again. home1 shows while it loads or if it fails, and the rounded-corner transform is
        // applied to the bitmap.
        ImageView imageView = ((ImageView) holder.itemView.findViewById(R.id.iv_item));

        // Each letter selects the matching ...v2 list, and position indexes its content. For
        // example, type "c" at position 2 loads the image of the third entry in
        // getIndexrecommendedcv2's content.
        if (mType.equals("a")){
           GlideApp.with(mContext)
                   .asBitmap()
                   .load(mDataBean.getIndexrecommendedav2().getContent().get(position).getImage())
                   .apply(options)
                   .into(imageView);
        }else if (mType.equals("b")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendedbv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("c")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendedcv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("d")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendeddv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("e")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendedev2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("f")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendedfv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("g")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendedgv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("h")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendedhv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("i")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendediv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }else if (mType.equals("j")){
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(mDataBean.getIndexrecommendedjv2().getContent().get(position).getImage())
                    .apply(options)
                    .into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        // The count from the constructor, not derived from the data.
        return mCount;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every cell here; it differs from the 0 that TitleAdapter returns, and
        // the two inflate different layouts.
        return 1;
    }

}
