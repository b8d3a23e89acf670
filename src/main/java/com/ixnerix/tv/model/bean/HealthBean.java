/*
 * Parses the health page reply into seven SectionBean fields, reached through getData() and one
 * getter per section. The structure matches the other page beans, and only the key prefix differs.
 */
package com.ixnerix.tv.model.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of section/content for the health- page. */
public class HealthBean {

    /**
     * Left null by Gson if the reply lacks data. getData() then returns null, and chaining a
     * section getter on it fails.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The SerializedName values are the reply's own hyphenated keys. If a key is renamed on
         * either side, that section silently stays null instead of raising an error.
         */
        @SerializedName("health-head-list-v2")
        private SectionBean healthheadlistv2;
        @SerializedName("health-lower-list-v2")
        private SectionBean healthlowerlistv2;
        @SerializedName("health-column-list-v2")
        private SectionBean healthcolumnlistv2;
        @SerializedName("health-recommended-a-v2")
        private SectionBean healthrecommendedav2;
        @SerializedName("health-recommended-b-v2")
        private SectionBean healthrecommendedbv2;
        @SerializedName("health-recommended-c-v2")
        private SectionBean healthrecommendedcv2;
        @SerializedName("health-recommended-d-v2")
        private SectionBean healthrecommendeddv2;

        /**
         * Plain read of the parsed field. A caller must handle null here and an empty content list
         * inside.
         */
        public SectionBean getHealthheadlistv2() {
            return healthheadlistv2;
        }

        public SectionBean getHealthlowerlistv2() {
            return healthlowerlistv2;
        }

        public SectionBean getHealthcolumnlistv2() {
            return healthcolumnlistv2;
        }

        public SectionBean getHealthrecommendedav2() {
            return healthrecommendedav2;
        }

        public SectionBean getHealthrecommendedbv2() {
            return healthrecommendedbv2;
        }

        public SectionBean getHealthrecommendedcv2() {
            return healthrecommendedcv2;
        }

        public SectionBean getHealthrecommendeddv2() {
            return healthrecommendeddv2;
        }
    }
}
