/*
 * Plain mutable holder with no logic or validation: each getter returns what its setter last
 * stored, and every field stays null until it is set.
 */
package com.soldalix.accompanying.wxapi;

/**
 * WeChat's token answer and, after sns/userinfo, the user's nickname and avatar.
 */
public class WXTokenInfoBean {

    private String accessToken;
    private String openId;
    private String refreshToken;
    private String scope;
    /**
     * Nickname and headimgurl are filled apart from the token fields, so either may still be null
     * while the token fields are set.
     */
    private String nickname;
    private String headimgurl;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
