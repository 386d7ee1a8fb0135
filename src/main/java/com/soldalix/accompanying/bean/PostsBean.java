package com.soldalix.accompanying.bean;

import java.util.List;

public class PostsBean extends BaseCallbackData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends PostListBean.DataBean.ListBean {
        }
    }
}
