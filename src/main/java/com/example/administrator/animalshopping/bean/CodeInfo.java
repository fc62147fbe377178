package com.example.administrator.animalshopping.bean;

/**
 * appyzm.do reply: the SMS code sent to the phone.
 */
public class CodeInfo {

    private String yzm;

    public String getYzm() {
        return yzm;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }
}
