/*
 * Parses the VIP package reply, whose data is a JSON array of packages with id, name and current
 * price.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of pay/vip_pkg_list: the VIP packages, price_now in fen. */
public class VipListBean {

    /**
     * Unlike the other beans, data is a list rather than an object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private int price_now;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Example: 1990 fen is 19.90 yuan.
         */
        public int getPrice_now() {
            return price_now;
        }
    }
}
