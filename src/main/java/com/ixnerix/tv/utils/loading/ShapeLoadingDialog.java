package com.ixnerix.tv.utils.loading;

import android.content.Context;

import com.ixnerix.tv.utils.CustomProgressDialog;

/** The player's loading indicator while a video is being fetched. */
public class ShapeLoadingDialog extends CustomProgressDialog {
    public ShapeLoadingDialog(Context context) {
        super(context);
    }
}
