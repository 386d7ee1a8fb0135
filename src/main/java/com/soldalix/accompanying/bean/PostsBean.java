package com.soldalix.accompanying.bean;

/**
 * The posts of one user (posts): the same shape as PostListBean.
 */
public class PostsBean extends PostListBean {
}
