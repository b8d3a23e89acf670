/*
 * Parses the order status reply down to a single int status.
 */
package com.ixnerix.tv.model.bean;

/** Reply of pay/get_order_status: status 2 is paid. */
public class VipStatusBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reads 0 when the key is missing, which does not count as paid.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
