// Stand-in for Coocaa's pay-center SDK (com.coocaa.ccapi): there is no pay center here, so every
// purchase is answered unpaid and nothing is ever open to exit.
package com.coocaa.ccapi;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class CcApi {
    /** The pBack status of an order that was not paid. */
    private static final int STATUS_NOT_PAID = 1;

    private final Handler mMain;

    public CcApi(Context context) {
        mMain = new Handler(context.getMainLooper());
    }

    public void purchase(final OrderData order, final PurchaseCallBack callBack) {
        Log.i("CcApi", "purchase " + order + ": not paid");
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callBack.pBack(STATUS_NOT_PAID, order.tradeId, order.productName, order.specialType);
            }
        });
    }

    /** True when an open pay center was closed; none is ever open here. */
    public boolean exitPayCenter() {
        return false;
    }

    public interface PurchaseCallBack {
        void pBack(int status, String tradeId, String productName, String specialType);
    }
}
