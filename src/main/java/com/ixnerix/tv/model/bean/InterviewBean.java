/*
 * Parses the reply whose data holds seven sections keyed with the perspective- prefix into shared
 * SectionBean fields. Access goes through getData() and then a per-section getter. Gson sets every
 * field, and nothing here changes them afterwards.
 */
package com.ixnerix.tv.model.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of section/content for the perspective- page. */
public class InterviewBean {

    /**
     * Null when the reply omits data. The section getters are on DataBean, so this must be checked
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The fields bind to perspective- keys, not to keys matching the class name. A reply that
         * uses another prefix would leave all seven sections null.
         */
        @SerializedName("perspective-head-list-v2")
        private SectionBean perspectiveheadlistv2;
        @SerializedName("perspective-lower-list-v2")
        private SectionBean perspectivelowerlistv2;
        @SerializedName("perspective-column-list-v2")
        private SectionBean perspectivecolumnlistv2;
        @SerializedName("perspective-recommended-a-v2")
        private SectionBean perspectiverecommendedav2;
        @SerializedName("perspective-recommended-b-v2")
        private SectionBean perspectiverecommendedbv2;
        @SerializedName("perspective-recommended-c-v2")
        private SectionBean perspectiverecommendedcv2;
        @SerializedName("perspective-recommended-d-v2")
        private SectionBean perspectiverecommendeddv2;

        /**
         * Returns the parsed section or null. Its category and content can each be null too, since
         * SectionBean sets no defaults.
         */
        public SectionBean getPerspectiveheadlistv2() {
            return perspectiveheadlistv2;
        }

        public SectionBean getPerspectivelowerlistv2() {
            return perspectivelowerlistv2;
        }

        public SectionBean getPerspectivecolumnlistv2() {
            return perspectivecolumnlistv2;
        }

        public SectionBean getPerspectiverecommendedav2() {
            return perspectiverecommendedav2;
        }

        public SectionBean getPerspectiverecommendedbv2() {
            return perspectiverecommendedbv2;
        }

        public SectionBean getPerspectiverecommendedcv2() {
            return perspectiverecommendedcv2;
        }

        public SectionBean getPerspectiverecommendeddv2() {
            return perspectiverecommendeddv2;
        }
    }
}
