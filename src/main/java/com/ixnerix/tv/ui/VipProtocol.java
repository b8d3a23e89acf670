/*
 * Opens the VIP agreement screen. Its WebView loads a bundled html file from the app's assets, not
 * over the network.
 */
package com.ixnerix.tv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixnerix.tv.R;

/**
 * 会员服务协议：与用户协议一样显示本地 assets 中的 html。
 */
public class VipProtocol extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_protocol);
        ((WebView) findViewById(R.id.web_text)).loadUrl("file:///android_asset/vipprotocol.html");
    }
}
