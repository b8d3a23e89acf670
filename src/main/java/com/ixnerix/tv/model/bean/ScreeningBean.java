/*
 * Parses the screening categories as a two-level tree: top entries with an id, title and child
 * list, each child with its own id and title. A separate list of plain tag strings sits beside the
 * tree.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** Reply of category/disease_base: departments with their sub-departments, and disease tags. */
public class ScreeningBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryListBean> category_list;
        /**
         * Plain strings with no ids, unlike the categories. Null if the key is absent.
         */
        private List<String> tag_list;

        public List<CategoryListBean> getCategory_list() {
            return category_list;
        }

        public List<String> getTag_list() {
            return tag_list;
        }

        public static class CategoryListBean {
            private int id;
            private String title;
            /**
             * Null when an entry has no child key, so iterating it needs a null check. An empty
             * array gives an empty list.
             */
            private List<ChildBean> child;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public static class ChildBean {
                /**
                 * Ids exist at both levels. Nothing here says whether a child id can repeat a
                 * parent's.
                 */
                private int id;
                private String title;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
