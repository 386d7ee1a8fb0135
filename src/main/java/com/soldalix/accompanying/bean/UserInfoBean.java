package com.soldalix.accompanying.bean;

/**
 * The user_info part of posts, comments, replies and the login data.
 */
public class UserInfoBean {

    private int id;
    private String avatar;
    private String nickname;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
