/*
 * Holds one parsed list reply. Its nested static classes follow the reply's JSON nesting and
 * expose only getters.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of user/search_by_favorite_time (favorite_time in seconds) and of user/search_by_history. */
public class CollectionListBean {

    /**
     * If the reply has no code, this stays 0, the default for an int field.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is null, not an empty list, when the reply omits the key.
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

            public static class DetailsBean {
                /**
                 * The value is in seconds, so multiply it by 1000 before using it as milliseconds:
                 * 90 becomes 90000.
                 */
                private long favorite_time;

                public long getFavorite_time() {
                    return favorite_time;
                }
            }
        }
    }
}
