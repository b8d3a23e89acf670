/*
 * Parses the index page reply into ten SectionBean fields, lettered a to j. Unlike the other page
 * beans, it has only recommended sections, with no head, lower or column list. A caller reads
 * getData() and then the lettered getter for the grid it draws. The fields are filled once by Gson
 * and never changed.
 */
package com.ixnerix.tv.model.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of section/content for the index- page: its ten titled grids. */
public class RecommemdBean {

    /**
     * Null when the reply omits data. All ten getters hang off it, so it is checked first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each lettered key maps to its own field, so a grid missing from the reply just leaves
         * that one field null. The other nine still parse.
         */
        @SerializedName("index-recommended-a-v2")
        private SectionBean indexrecommendedav2;
        @SerializedName("index-recommended-b-v2")
        private SectionBean indexrecommendedbv2;
        @SerializedName("index-recommended-c-v2")
        private SectionBean indexrecommendedcv2;
        @SerializedName("index-recommended-d-v2")
        private SectionBean indexrecommendeddv2;
        @SerializedName("index-recommended-e-v2")
        private SectionBean indexrecommendedev2;
        @SerializedName("index-recommended-f-v2")
        private SectionBean indexrecommendedfv2;
        @SerializedName("index-recommended-g-v2")
        private SectionBean indexrecommendedgv2;
        @SerializedName("index-recommended-h-v2")
        private SectionBean indexrecommendedhv2;
        @SerializedName("index-recommended-i-v2")
        private SectionBean indexrecommendediv2;
        @SerializedName("index-recommended-j-v2")
        private SectionBean indexrecommendedjv2;

        /**
         * Returns the a section as parsed, or null. The getters follow the same a to j order as
         * the keys, one per field.
         */
        public SectionBean getIndexrecommendedav2() {
            return indexrecommendedav2;
        }

        public SectionBean getIndexrecommendedbv2() {
            return indexrecommendedbv2;
        }

        public SectionBean getIndexrecommendedcv2() {
            return indexrecommendedcv2;
        }

        public SectionBean getIndexrecommendeddv2() {
            return indexrecommendeddv2;
        }

        public SectionBean getIndexrecommendedev2() {
            return indexrecommendedev2;
        }

        public SectionBean getIndexrecommendedfv2() {
            return indexrecommendedfv2;
        }

        public SectionBean getIndexrecommendedgv2() {
            return indexrecommendedgv2;
        }

        public SectionBean getIndexrecommendedhv2() {
            return indexrecommendedhv2;
        }

        public SectionBean getIndexrecommendediv2() {
            return indexrecommendediv2;
        }

        public SectionBean getIndexrecommendedjv2() {
            // The last of the ten. Adding an eleventh grid needs both a new keyed field and a
            // getter like these.
            return indexrecommendedjv2;
        }
    }
}
