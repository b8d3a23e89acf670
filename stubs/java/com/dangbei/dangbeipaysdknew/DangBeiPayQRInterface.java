// Stand-in for Dangbei's pay SDK callback (com.dangbei.dangbeipaysdknew).
package com.dangbei.dangbeipaysdknew;

public interface DangBeiPayQRInterface {
    void onCallBack(String qrInfo);

    void onCallError(String error);
}
