/*
 * Holds one String, ContentOne; it is public, so it can be read without the accessors.
 */
package com.example.administrator.animalshopping.bean;

/**
 * 描述：购物车订单选中事件
 */

public class EventDataShopcart {

    public String getContentOne() {
        return ContentOne;
    }

    public void setContentOne(String contentOne) {
        ContentOne = contentOne;
    }

    public String ContentOne;

}
