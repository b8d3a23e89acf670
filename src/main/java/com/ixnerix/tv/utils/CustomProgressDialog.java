package com.ixnerix.tv.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A dialog holding a spinning progress indicator. */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
