package com.soldalix.accompanying.bean;

/**
 * The posts of the followed users (subscription): the same shape as PostListBean.
 */
public class SubscriptionBean extends PostListBean {
}
