/*
 * Answer of news, the user's messages. Each entry has two ids: its own id and the post_id of the
 * post it concerns. The sender's avatar and nickname come as flat strings here, not as a
 * UserInfoBean as in posts and comments, so code written for user_info cannot read them.
 */
package com.soldalix.accompanying.bean;

import java.util.List;

public class MyMessageCallbackBean extends BaseCallbackData {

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
         * A message about one post: who sent it, a remark and its content.
         */
        public static class ListBean {

            /**
             * The message's own id, separate from post_id; code must not mix up the two.
             */
            private int id;
            private int post_id;
            private String avatar;
            private String nickname;
            private String remark;
            private String content;

            public int getId() {
                return id;
            }

            public int getPost_id() {
                return post_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRemark() {
                return remark;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
