/*
 * Answer of login: the token that later requests send in the Authorization header, and the user's
 * own info. CommonUtils stores this DataBean as JSON.
 */
package com.soldalix.accompanying.bean;

public class LoginCallbackData extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private UserInfoBean user_info;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }
    }
}
