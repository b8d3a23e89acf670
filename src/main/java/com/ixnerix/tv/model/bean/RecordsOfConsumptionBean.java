/*
 * Parses the order-history reply: a list of orders, each with a name, price, payment channel and
 * time. All four are Strings.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of user/order_list: the user's paid orders, price in yuan. */
public class RecordsOfConsumptionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            /**
             * A String, not a number, so any sum or comparison needs parsing first. A missing key
             * gives null, not 0.
             */
            private String price;
            private String pay_channel;
            /**
             * Kept in whatever text form the reply uses. No date parsing happens here.
             */
            private String time;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getPay_channel() {
                return pay_channel;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
