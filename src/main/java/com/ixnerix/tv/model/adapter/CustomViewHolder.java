/*
 * Builds each banner page as a rounded image that fills its parent, is cropped to the center and
 * has a corner radius of 16. It loads the page's URL string into that image with Glide. The home1
 * drawable shows while loading and also when the load fails. The position argument is not used.
 */
package com.ixnerix.tv.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.banner.holder.BannerViewHolder;
import com.ixnerix.tv.R;

public class CustomViewHolder implements BannerViewHolder <String>{

    @Override
    public View createView(Context context, int position,String data) {
        RoundedImageView imageView =new RoundedImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setCornerRadius(16);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.home1) //异常时候显示的图片
                .placeholder(R.drawable.home1);
        // The view is returned at once, and Glide fills it in asynchronously later.
        Glide.with(context).load(data).apply(options).into(imageView);
        return imageView;
    }
}
