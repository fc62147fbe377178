/*
 * matches requires the whole string to fit the pattern, so input with spaces or a +86 prefix
 * fails.
 */
package com.example.administrator.animalshopping.util;

public class PhoneValidator {

    //大陆手机号：1 开头，第二位 3-9，共 11 位
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
