/*
 * Answer of my/comments: the user's own comments. Each holds only its text, its time and the
 * post_id of the post it belongs to, not the post itself, so opening that post takes a separate
 * post/show call with that id.
 */
package com.soldalix.accompanying.bean;

import java.util.List;

public class MyCommentsCallbackBean extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int post_id;
            private String content;
            private String created_at;

            public int getPost_id() {
                return post_id;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
