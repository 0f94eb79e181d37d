package com.belrimex.drink.util.share.login;

import java.util.HashMap;

/**
 * Third-party sign-in callbacks, on the main thread.
 */
public interface OnLoginListener {
    /**
     * Authorized; returning true goes on to onRegister.
     */
    boolean onLogin(String platform, HashMap<String, Object> res);

    boolean onRegister(UserInfo userInfo);

    void onFailOrCancel(String err);
}
