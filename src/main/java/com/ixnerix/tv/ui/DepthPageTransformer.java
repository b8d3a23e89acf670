/*
 * Gives ViewPager pages a depth effect: a page at or left of centre stays full size, while the
 * page entering from the right fades and grows from 75% scale. That page is held in place behind
 * the current one by cancelling its slide.
 */
package com.ixnerix.tv.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getWidth();

        if (position < -1){   //[-infinity,-1)

            //為这一页的设置透明度为 0 (不可见)
            page.setAlpha(0);

        }else if (position <=0){ // [-1,0]

            //当前页面恢复默认状态
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);

        }else if (position <= 1){ // (0,1]

            //透明度随位置变化
            page.setAlpha(1-position);

            //页面反向移动，产生类似分层得感觉
            page.setTranslationX(pageWidth * -position);

            //相对差度得放大
            float scaleFactor = MIN_SCALE + (1-MIN_SCALE) * (1 - Math.abs(position));
            // At position 0.5 the page gets alpha 0.5, translationX of minus half its width, and
            // scale 0.75 + 0.25 × 0.5 = 0.875.
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        }else {  // (1，+infinity)

            //对于其他页面设置透明度不可见
            page.setAlpha(0);

        }
    }
}
