/*
 * Holds the parsed section/content reply for the disease page. Its data object maps seven
 * hyphenated section keys onto SectionBean fields.
 */
package com.ixnerix.tv.model.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of section/content for the disease- page. */
public class DiseaseBean {

    /**
     * Only data is mapped, with no code field; a reply without data leaves getData() returning
     * null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("disease-head-list-v2")
        private SectionBean diseaseheadlistv2;
        @SerializedName("disease-lower-list-v2")
        private SectionBean diseaselowerlistv2;
        @SerializedName("disease-column-list-v2")
        private SectionBean diseasecolumnlistv2;
        /**
         * Sections a to d have the same SectionBean shape as the list sections above them; an
         * absent key makes its getter return null.
         */
        @SerializedName("disease-recommended-a-v2")
        private SectionBean diseaserecommendedav2;
        @SerializedName("disease-recommended-b-v2")
        private SectionBean diseaserecommendedbv2;
        @SerializedName("disease-recommended-c-v2")
        private SectionBean diseaserecommendedcv2;
        @SerializedName("disease-recommended-d-v2")
        private SectionBean diseaserecommendeddv2;

        public SectionBean getDiseaseheadlistv2() {
            return diseaseheadlistv2;
        }

        public SectionBean getDiseaselowerlistv2() {
            return diseaselowerlistv2;
        }

        public SectionBean getDiseasecolumnlistv2() {
            return diseasecolumnlistv2;
        }

        public SectionBean getDiseaserecommendedav2() {
            return diseaserecommendedav2;
        }

        public SectionBean getDiseaserecommendedbv2() {
            return diseaserecommendedbv2;
        }

        public SectionBean getDiseaserecommendedcv2() {
            return diseaserecommendedcv2;
        }

        public SectionBean getDiseaserecommendeddv2() {
            return diseaserecommendeddv2;
        }
    }
}
