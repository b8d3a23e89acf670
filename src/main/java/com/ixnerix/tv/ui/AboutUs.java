/*
 * Shows the about screen and sets its version label to "版本 " followed by BuildConfig.VERSION_NAME,
 * the version name fixed at build time.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnerix.tv.BuildConfig;
import com.ixnerix.tv.R;

/**
 * 关于我们：应用名称与版本号。
 */
public class AboutUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + BuildConfig.VERSION_NAME);
    }
}
