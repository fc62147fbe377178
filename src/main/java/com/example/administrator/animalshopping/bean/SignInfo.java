/*
 * Holds one record of ten String fields, each with a getter and setter that store and return the
 * value unchanged; the class implements Serializable. Every field starts as null and none is
 * parsed, so values such as sum and integral stay text. Callers doing arithmetic on them must
 * parse them and handle null.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;

/**
 * Has only String fields and no nested objects, so Java serialization of an instance needs nothing
 * beyond this class.
 */
public class SignInfo implements Serializable {

    private String userid;
    private String time;
    private String id;
    private String phone;
    private String sum;
    private String integral;
    private String lianxu;
    private String hpicname;
    private String exp;
    private String nickname;

    public String getUserid() {
        return userid;
    }

    public String getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getSum() {
        return sum;
    }

    public String getIntegral() {
        return integral;
    }

    public String getLianxu() {
        return lianxu;
    }

    public String getHpicname() {
        return hpicname;
    }

    public String getExp() {
        return exp;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Checks neither format nor emptiness, so an empty or null userid is stored and returned as
     * is.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setLianxu(String lianxu) {
        this.lianxu = lianxu;
    }

    public void setHpicname(String hpicname) {
        this.hpicname = hpicname;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
