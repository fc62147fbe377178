package com.example.administrator.animalshopping.bean;

/**
 * usersorder.do reply: code is the new order's number.
 */
public class OrderInfo {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
