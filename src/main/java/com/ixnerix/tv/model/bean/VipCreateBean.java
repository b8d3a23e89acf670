package com.ixnerix.tv.model.bean;

/** Reply of pay/create: the order number and its two payment QR images. */
public class VipCreateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_no;
        private String qr_wx;
        private String qr_ali;

        public String getOrder_no() {
            return order_no;
        }

        public String getQr_wx() {
            return qr_wx;
        }

        public String getQr_ali() {
            return qr_ali;
        }
    }
}
