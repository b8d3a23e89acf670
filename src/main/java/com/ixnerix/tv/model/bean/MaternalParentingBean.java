/*
 * Maps the parenting page reply onto seven SectionBean fields: a head, lower and column list, and
 * recommended sections a to d. A caller reads getData() and then the getter of the section to
 * show. Nothing is computed here.
 */
package com.ixnerix.tv.model.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of section/content for the parenting- page. */
public class MaternalParentingBean {

    /**
     * Gson leaves this null if data is absent. Every section getter sits behind it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * SerializedName is needed because the hyphenated key cannot be a field name. The match is
         * exact, so a changed key means a null section rather than a parse error.
         */
        @SerializedName("parenting-head-list-v2")
        private SectionBean parentingheadlistv2;
        @SerializedName("parenting-lower-list-v2")
        private SectionBean parentinglowerlistv2;
        @SerializedName("parenting-column-list-v2")
        private SectionBean parentingcolumnlistv2;
        @SerializedName("parenting-recommended-a-v2")
        private SectionBean parentingrecommendedav2;
        @SerializedName("parenting-recommended-b-v2")
        private SectionBean parentingrecommendedbv2;
        @SerializedName("parenting-recommended-c-v2")
        private SectionBean parentingrecommendedcv2;
        @SerializedName("parenting-recommended-d-v2")
        private SectionBean parentingrecommendeddv2;

        /**
         * A straight read of the parsed section, which may be null. Callers guard each one
         * separately because the sections are independent.
         */
        public SectionBean getParentingheadlistv2() {
            return parentingheadlistv2;
        }

        public SectionBean getParentinglowerlistv2() {
            return parentinglowerlistv2;
        }

        public SectionBean getParentingcolumnlistv2() {
            return parentingcolumnlistv2;
        }

        public SectionBean getParentingrecommendedav2() {
            return parentingrecommendedav2;
        }

        public SectionBean getParentingrecommendedbv2() {
            return parentingrecommendedbv2;
        }

        public SectionBean getParentingrecommendedcv2() {
            return parentingrecommendedcv2;
        }

        public SectionBean getParentingrecommendeddv2() {
            return parentingrecommendeddv2;
        }
    }
}
