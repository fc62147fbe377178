/*
 * Masks numbers of exactly 11 digits: "13812345678" becomes "138****5678", while null and any
 * other text pass through.
 */
package com.example.administrator.animalshopping.util;

public class PhoneMasker {

    //11 位手机号中间四位替换为 ****，其它文本原样返回
    public static String maskPhone(String phone) {
        if (phone != null && phone.matches("\\d{11}")) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }
}
