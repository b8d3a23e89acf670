// Stand-in for the banner view of com.ms.banner; the code only declares a field of this type.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
