/*
 * Wraps a single geshu string in a getter and setter; the value is null until set.
 */
package com.example.administrator.animalshopping.bean;

public class GetBuyNumInfo {

    private String geshu;

    public String getGeshu() {
        return geshu;
    }

    public void setGeshu(String geshu) {
        this.geshu = geshu;
    }
}
