/*
 * Holds only text and author: unlike a comment, a reply carries no id and no time here.
 */
package com.soldalix.accompanying.bean;

/**
 * One reply under a comment.
 */
public class ReplysBean {

    private String content;
    private UserInfoBean user_info;

    public String getContent() {
        return content;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }
}
