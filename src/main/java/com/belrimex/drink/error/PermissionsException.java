/*
 * Builds an exception message from Android permission names. The varargs constructor turns the
 * array into a Chinese sentence and passes it to the String constructor. Only the first permission
 * chooses the label, and any further permissions just add 等.
 */
package com.belrimex.drink.error;

import android.Manifest;

/**
 * @desc 多权限错误
 */
public class PermissionsException extends Exception {
    public PermissionsException(String... permissions) {
        this(translatePermissions(permissions));
    }

    public PermissionsException(String message) {
        super(message);
    }

    private static String translatePermissions(String[] permissions) {
        StringBuilder message = new StringBuilder("缺少");
        // Only permissions[0] is examined, so the array must hold at least one element. A
        // permission outside these groups adds no label and gives 缺少相关权限.
        switch (permissions[0]) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                message.append("查看日历");
                break;
            case Manifest.permission.CAMERA:
                message.append("相机");
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                message.append("查看联系人");
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                message.append("地图定位");
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                message.append("拨号");
                break;
            case Manifest.permission.READ_SMS:
            case Manifest.permission.SEND_SMS:
                message.append("短信");
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message.append("读取文件");
                break;
        }
        // Example: {CAMERA, READ_SMS} gives 缺少相机等相关权限, while {CAMERA} alone gives 缺少相机相关权限.
        if (permissions.length > 1) {
            message.append("等");
        }
        message.append("相关权限");
        return message.toString();
    }
}
