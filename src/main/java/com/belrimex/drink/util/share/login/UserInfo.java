/*
 * Platform user id and nickname that ShareCore builds after sign-in and passes to onRegister.
 * There are no setters.
 */
package com.belrimex.drink.util.share.login;

/**
 * Account of a third-party platform after authorization.
 */
public class UserInfo {
    private String openId;
    private String nickName;

    public UserInfo(String openId, String nickName) {
        this.openId = openId;
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }
}
