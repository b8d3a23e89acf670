/*
 * Shows an agreement page bundled in the app's assets inside a WebView and hides an image while
 * the protocol_bot text has focus. onCreate calls init, which binds the views, registers this
 * activity as the focus listener and then calls initWeb to load the page and set its display
 * options.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerix.tv.R;

public class UserAgreement extends Activity implements View.OnFocusChangeListener {


    private ImageView protocol_iv;
    private TextView protocol_bot;
    private WebView web_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        init();
    }

    private void init() {
        protocol_iv = (ImageView) findViewById(R.id.protocol_iv);
        protocol_bot = (TextView) findViewById(R.id.protocol_bot);
        web_text = (WebView) findViewById(R.id.web_text);
        protocol_bot.setOnFocusChangeListener(this);

        initWeb();
    }

    private void initWeb() {
        web_text.loadUrl("file:///android_asset/useragreement.html"); // 加载本地assets中的html文件
        WebSettings webSettings = web_text.getSettings();
        // Overridden by the setLoadWithOverviewMode(true) call further down; the last call decides
        // the setting.
        webSettings.setLoadWithOverviewMode(false);
        // 保存表单数据
        webSettings.setSaveFormData(true);
        // 是否支持缩放
        webSettings.setSupportZoom(false);
        // 设置是否支持屏幕缩放功能
        webSettings.setBuiltInZoomControls(true);
        // 设置是否显示WebView自带的缩放控件，默认为true
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 调整图片至适应webview的大小
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        // An initial scale of 100 shows the page at 100% rather than letting the WebView pick a
        // zoom.
        web_text.setInitialScale(100);
        webSettings.setBlockNetworkImage(false);

        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列布局

        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 文字缩放比例为100%
        webSettings.setTextZoom(100);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only protocol_bot has this listener, so the else branch runs when it loses focus and
        // brings the image back.
        if (v.getId() == R.id.protocol_bot && hasFocus) {
            protocol_iv.setVisibility(View.INVISIBLE);
        } else {
            protocol_iv.setVisibility(View.VISIBLE);
        }

    }


}
