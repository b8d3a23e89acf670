package com.ixnerix.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtil {
    public static void setGlideImage(Context context, String url, ImageView imageView) {
        // An answer that arrives after its screen has closed has nothing left to draw into, and
        // Glide refuses a destroyed activity.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
