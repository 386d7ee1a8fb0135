/*
 * Answer of user: a user's profile through a nested UserInfoBean. This nested bean has the same
 * simple name as the shared bean but adds is_fans, like_count and fans_count, so code that imports
 * both must qualify one of them.
 */
package com.soldalix.accompanying.bean;

public class SelfInfoBean extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * is_fans: 0 not followed, 1 followed, 2 the user oneself.
         */
        public static class UserInfoBean {

            private String avatar;
            private String nickname;
            private int is_fans;
            private int like_count;
            private int fans_count;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getIs_fans() {
                return is_fans;
            }

            public int getLike_count() {
                return like_count;
            }

            public int getFans_count() {
                return fans_count;
            }
        }
    }
}
