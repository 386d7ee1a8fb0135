/*
 * Answer of comment/list: one page of replies under a comment, each in the same ReplysBean form as
 * a post's comments use.
 */
package com.soldalix.accompanying.bean;

import java.util.List;

public class CommentReplyBean extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ReplysBean> list;

        public List<ReplysBean> getList() {
            return list;
        }
    }
}
