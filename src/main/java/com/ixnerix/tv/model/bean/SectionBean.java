/*
 * Parses one section as a category holding a name, plus a list of content tiles with id, type and
 * image. The page beans use it for every section field.
 */
package com.ixnerix.tv.model.bean;

import java.util.List;

/** One section of a section/content reply: its category and its tiles. Shared by the page beans. */
public class SectionBean {

    private CategoryBean category;
    /**
     * Null when the section has no content key. An empty array gives an empty list.
     */
    private List<ContentBean> content;

    public CategoryBean getCategory() {
        return category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class CategoryBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A tile has no title, only its id, type and image.
     */
    public static class ContentBean {
        private int id;
        private String type;
        private String image;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }
    }
}
