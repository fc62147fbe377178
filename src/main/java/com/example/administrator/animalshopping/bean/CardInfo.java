/*
 * Holds a recharge card's number and password as two String fields with plain getters and setters.
 * Both stay null until set.
 */
package com.example.administrator.animalshopping.bean;

/**
 * Recharge card number and password from czk.do.
 */
public class CardInfo {

    private String czknum;
    private String czkpwd;

    public String getCzknum() {
        return czknum;
    }

    public void setCzknum(String czknum) {
        this.czknum = czknum;
    }

    public String getCzkpwd() {
        return czkpwd;
    }

    public void setCzkpwd(String czkpwd) {
        this.czkpwd = czkpwd;
    }
}
