/*
 * Answer of post/show: the full post is under data.info. Because info extends the list item, the
 * detail reads the same fields as the post lists, plus the viewer's like and collect flags and the
 * comments. Each comment carries its first replies and two mutable fields, replyPage and
 * replyIsShowAll, which hold the paging state of its replies; the caller updates them while it
 * pages more replies in through comment/list. All other fields are only read as parsed.
 */
package com.soldalix.accompanying.bean;

import java.util.List;

public class InvitationBean extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean extends PostListBean.DataBean.ListBean {

            private int is_like;
            private int is_collect;
            private List<CommentsBean> comments;

            public int getIs_like() {
                return is_like;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public List<CommentsBean> getComments() {
                return comments;
            }

            /**
             * A comment with the first page of its replies; replyPage is the next page to fetch.
             */
            public static class CommentsBean {

                private int id;
                private String content;
                private String created_at;
                private UserInfoBean user_info;
                /**
                 * May be null when the JSON has no replies; CommonUtils.listAddAllAvoidNPE skips a
                 * null list instead of throwing.
                 */
                private List<ReplysBean> replys;
                /**
                 * An int field, so it stays 0 unless the JSON sets it; the caller must set the
                 * first page to fetch through setReplyPage before paging.
                 */
                private int replyPage;
                private boolean replyIsShowAll;

                public int getId() {
                    return id;
                }

                public String getContent() {
                    return content;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public UserInfoBean getUser_info() {
                    return user_info;
                }

                public List<ReplysBean> getReplys() {
                    return replys;
                }

                public int getReplyPage() {
                    return replyPage;
                }

                public void setReplyPage(int replyPage) {
                    this.replyPage = replyPage;
                }

                public boolean isReplyIsShowAll() {
                    return replyIsShowAll;
                }

                public void setReplyIsShowAll(boolean replyIsShowAll) {
                    this.replyIsShowAll = replyIsShowAll;
                }
            }
        }
    }
}
