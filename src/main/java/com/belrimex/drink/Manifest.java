/*
 * Exposes the app's custom permission name as a string constant for code.
 */
package com.belrimex.drink;

public final class Manifest {
    public static final class permission {
        /**
         * JPush 消息广播所需权限
         */
        public static final String JPUSH_MESSAGE = "com.belrimex.drink.permission.JPUSH_MESSAGE";
    }
}
