/*
 * Answer of post/list. The answers of posts and subscription share its shape because their beans
 * only extend this one. Its list item is also the base of the detail's info and of the post
 * wrapped in a collect. Ids and counts arrive as ints and photos as one string. Only like_count
 * and collect_count have setters, so a screen can change those counts in place after a like or
 * collect request without reloading the list.
 */
package com.soldalix.accompanying.bean;

import java.util.List;

public class PostListBean extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One post; the other lists and the detail read the same fields.
         */
        public static class ListBean {

            private int id;
            private int user_id;
            private String title;
            private String content;
            /**
             * One string, not a list; any splitting into several photos is left to the code that
             * reads it.
             */
            private String photos;
            private String created_at;
            private int like_count;
            private int comment_count;
            private int collect_count;
            private UserInfoBean user_info;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPhotos() {
                return photos;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public int getComment_count() {
                return comment_count;
            }

            public int getCollect_count() {
                return collect_count;
            }

            public void setCollect_count(int collect_count) {
                this.collect_count = collect_count;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }
        }
    }
}
