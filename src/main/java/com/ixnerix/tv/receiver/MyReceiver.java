/*
 * Receives broadcasts and logs the string extra "k1" at error level; if the extra is absent the
 * log shows "null".
 */
package com.ixnerix.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 描述：自定义广播
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String k1 = intent.getStringExtra("k1");
        Log.e("测试","广播:"+k1);
    }
}
