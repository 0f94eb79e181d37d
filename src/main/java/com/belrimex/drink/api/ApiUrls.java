package com.belrimex.drink.api;

/**
 * Routes of the pay-password screens, posted through ApiConfig's host.
 */
public class ApiUrls {

    public static String buildUrl(String route) {
        return ApiConfig.getApiPostUrl(route);
    }

    public interface ApiPath {
        /** ak, sn, pwd, action: checks the current pay password. */
        String CHECK_PAY_PWD = "r=paypwd/check-pay-pwd";
        /** ak, sn, pwd: sets a new pay password once the current one is checked. */
        String SET_PAY_PWD = "r=paypwd/set-pay-pwd";
        /** ak, sn, pwd, autoPay, captcha: first pay password, with the password-free switch. */
        String setPayPwd = "r=paypwd/set-pay-pwd";
        /** ak, sn, pwd, captcha: new pay password with the SMS code. */
        String FORGET_PAY_PWD = "r=paypwd/forget-pay-pwd";
    }
}
