/*
 * Answer of my/collects: each entry only wraps the collected post in the same list item type
 * PostListBean uses, so reading a collect means unwrapping getPost first.
 */
package com.soldalix.accompanying.bean;

import java.util.List;

public class MyCollectsBean extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            private PostListBean.DataBean.ListBean post;

            public PostListBean.DataBean.ListBean getPost() {
                return post;
            }
        }
    }
}
