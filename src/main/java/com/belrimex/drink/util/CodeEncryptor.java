package com.belrimex.drink.util;

/**
 * Verification codes are compared in their encrypted form: the server sends the MD5 of the code.
 */
public class CodeEncryptor {

    public static String encrypt(String code) {
        return Md5Util.md5(code);
    }
}
