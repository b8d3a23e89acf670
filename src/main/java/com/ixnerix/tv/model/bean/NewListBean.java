/*
 * Parses a course list reply, holding a total count beside the list of courses. Each course keeps
 * only id, type, title and image.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of course/newlist, and of the course lists that ScreeningVideo reads (search_by_tag, disease_content_category). */
public class NewListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 when the key is missing. Nothing here ties it to the
         * list's size.
         */
        private int total;
        /**
         * Null when the key is missing. The total above is parsed independently of it.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String type;
            private String title;
            private String image;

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
        }
    }
}
