package com.belrimex.drink.data.bean;

/**
 * Answer of client/get-client-info read for the profile (nickname, photo, account, invite code).
 */
public class UserInfo extends ClientInfo {
}
