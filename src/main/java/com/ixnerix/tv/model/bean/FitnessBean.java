/*
 * Holds the Gson-parsed reply for the fitness page, which has seven keyed sections, all of the
 * shared SectionBean type. A caller goes through getData() and then one section getter. Each
 * getter only returns what Gson set.
 */
package com.ixnerix.tv.model.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of section/content for the fitness- page. */
public class FitnessBean {

    /**
     * Null when the reply has no data key, so a caller has to check getData() before reading any
     * section, or the section getter throws.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * JSON keys with hyphens cannot be Java names, so each SerializedName binds one key to its
         * field. A key missing from the reply leaves its section null.
         */
        @SerializedName("fitness-head-list-v2")
        private SectionBean fitnessheadlistv2;
        @SerializedName("fitness-lower-list-v2")
        private SectionBean fitnesslowerlistv2;
        @SerializedName("fitness-column-list-v2")
        private SectionBean fitnesscolumnlistv2;
        @SerializedName("fitness-recommended-a-v2")
        private SectionBean fitnessrecommendedav2;
        @SerializedName("fitness-recommended-b-v2")
        private SectionBean fitnessrecommendedbv2;
        @SerializedName("fitness-recommended-c-v2")
        private SectionBean fitnessrecommendedcv2;
        @SerializedName("fitness-recommended-d-v2")
        private SectionBean fitnessrecommendeddv2;

        /**
         * Returns the section exactly as parsed, possibly null. There is no fallback to another
         * section here.
         */
        public SectionBean getFitnessheadlistv2() {
            return fitnessheadlistv2;
        }

        public SectionBean getFitnesslowerlistv2() {
            return fitnesslowerlistv2;
        }

        public SectionBean getFitnesscolumnlistv2() {
            return fitnesscolumnlistv2;
        }

        public SectionBean getFitnessrecommendedav2() {
            return fitnessrecommendedav2;
        }

        public SectionBean getFitnessrecommendedbv2() {
            return fitnessrecommendedbv2;
        }

        public SectionBean getFitnessrecommendedcv2() {
            return fitnessrecommendedcv2;
        }

        public SectionBean getFitnessrecommendeddv2() {
            return fitnessrecommendeddv2;
        }
    }
}
