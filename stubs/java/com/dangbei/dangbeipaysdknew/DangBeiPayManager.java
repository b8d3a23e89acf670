// Stand-in for Dangbei's pay SDK (com.dangbei.dangbeipaysdknew): it gives no pay QR code, so no
// order can be paid; every request is answered through onCallError.
package com.dangbei.dangbeipaysdknew;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class DangBeiPayManager {
    public static void getPayQRInfo(String aid, String orderNo, String sign, String nonce, String notifyUrl,
                                    String productName, String money, String descri, String reserved,
                                    String channel, String userMac, String visitId,
                                    final DangBeiPayQRInterface callback) {
        final String error = "no pay QR code for order " + orderNo + " (" + productName + ", " + money + ")";
        Log.i("DangBeiPayManager", error + " aid=" + aid + " channel=" + channel + " mac=" + userMac);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallError(error);
            }
        });
    }
}
