package com.ixnerix.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Screens built in four steps; the screen itself runs initView after setting its layout. */
public abstract class BaseActivity extends FragmentActivity {
    protected Context context;
    /** The screen settings, e.g. "wallpaperFileName" and "open_blur". */
    protected SharedPreferences sp;
    /** The "from" and "params" extras the screen was started with. */
    protected String from;
    protected String params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sp = getSharedPreferences("config", MODE_PRIVATE);
        from = getIntent().getStringExtra("from");
        params = getIntent().getStringExtra("params");
    }

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void initView();

    protected abstract void setListener();
}
