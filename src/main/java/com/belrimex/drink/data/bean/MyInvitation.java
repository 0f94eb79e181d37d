package com.belrimex.drink.data.bean;

/**
 * Answer of client/get-client-info read for the invite code and profile.
 */
public class MyInvitation extends ClientInfo {
}
