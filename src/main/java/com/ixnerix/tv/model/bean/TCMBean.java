/*
 * Parses the tcm page reply into seven SectionBean fields, reached through getData() and one
 * getter per section. Only the key prefix differs from the other page beans.
 */
package com.ixnerix.tv.model.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of section/content for the tcm- page. */
public class TCMBean {

    /**
     * Null if data is absent. The section getters cannot be reached without checking it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Hyphenated keys are bound to fields through SerializedName. A key missing from the reply
         * leaves its field null.
         */
        @SerializedName("tcm-head-list-v2")
        private SectionBean tcmheadlistv2;
        @SerializedName("tcm-lower-list-v2")
        private SectionBean tcmlowerlistv2;
        @SerializedName("tcm-column-list-v2")
        private SectionBean tcmcolumnlistv2;
        @SerializedName("tcm-recommended-a-v2")
        private SectionBean tcmrecommendedav2;
        @SerializedName("tcm-recommended-b-v2")
        private SectionBean tcmrecommendedbv2;
        @SerializedName("tcm-recommended-c-v2")
        private SectionBean tcmrecommendedcv2;
        @SerializedName("tcm-recommended-d-v2")
        private SectionBean tcmrecommendeddv2;

        /**
         * Returns the parsed section unchanged, possibly null.
         */
        public SectionBean getTcmheadlistv2() {
            return tcmheadlistv2;
        }

        public SectionBean getTcmlowerlistv2() {
            return tcmlowerlistv2;
        }

        public SectionBean getTcmcolumnlistv2() {
            return tcmcolumnlistv2;
        }

        public SectionBean getTcmrecommendedav2() {
            return tcmrecommendedav2;
        }

        public SectionBean getTcmrecommendedbv2() {
            return tcmrecommendedbv2;
        }

        public SectionBean getTcmrecommendedcv2() {
            return tcmrecommendedcv2;
        }

        public SectionBean getTcmrecommendeddv2() {
            return tcmrecommendeddv2;
        }
    }
}
