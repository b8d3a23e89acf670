/*
 * Parses the pinyin search reply into a code and a list of matches. Each match has only id, type
 * and title, with no image.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of course/search_by_pinyin. */
public class SearchNewRecommendBean {

    /**
     * Defaults to 0 when the key is absent.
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Has no image field, so a picture key in the reply would be dropped during parsing.
         */
        public static class ListBean {
            private int id;
            private String type;
            private String title;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
