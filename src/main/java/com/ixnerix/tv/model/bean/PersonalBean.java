/*
 * Parses the user-info reply: a code plus a data object with the account's status fields. Login
 * reads login_status from it and treats 1 as signed in.
 */
package com.ixnerix.tv.model.bean;

/** Reply of user/info. */
public class PersonalBean {

    /**
     * Defaults to 0 if the reply has no code.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_status;
        private String cibn_id;
        private String name;
        private String avatar;
        private int vip_status;
        /**
         * Defaults to 0 when the key is missing, and Login only treats the exact value 1 as signed
         * in.
         */
        private int login_status;
        /**
         * Kept as the String sent in the reply. No date parsing happens here.
         */
        private String user_expire;

        public int getUser_status() {
            return user_status;
        }

        public String getCibn_id() {
            return cibn_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getVip_status() {
            return vip_status;
        }

        public int getLogin_status() {
            return login_status;
        }

        public String getUser_expire() {
            return user_expire;
        }
    }
}
