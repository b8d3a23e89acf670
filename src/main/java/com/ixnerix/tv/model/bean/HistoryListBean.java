/*
 * Parses the viewing-history reply into a list of items, each with a nested details object. The
 * choosed flag is the only field with a setter, so it can be changed on an item after parsing.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of user/search_by_history_time: watched courses, his_time in seconds. */
public class HistoryListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the reply has no list key. An empty JSON array gives an empty list instead.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String type;
            private String title;
            private String image;
            private DetailsBean details;
            /**
             * Gson fills this only if the reply carries a choosed key, otherwise it starts false.
             * It has a setter but no getter in this class.
             */
            private boolean choosed;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public DetailsBean getDetails() {
                return details;
            }

            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }

            public static class DetailsBean {
                /**
                 * Being a primitive long, it reads 0 when details has no his_time. For example,
                 * 5400 would be an hour and a half.
                 */
                private long his_time;

                public long getHis_time() {
                    return his_time;
                }
            }
        }
    }
}
