/*
 * Holds one user record as sixteen String fields with plain getters and setters. It implements
 * Serializable so a whole record can travel in an Intent; PersonInfoActivity reads it with
 * getSerializableExtra("user"). Every field is text, including id, exp and sex, and each stays
 * null until set.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;

/**
 * User record from users.do, also nested in ExseriseInfo. lasttime and regtime are Strings, so any
 * time comparison must parse them. reputation, rand and totalmoney also hold text, not numbers.
 */
public class UserInfo implements Serializable {
    /**
     * Every field is a String, which is itself Serializable, so the record serializes with no
     * extra handling. A new field of a non-serializable type would make writing it fail.
     */
    private String devimei;
    private String exp;
    /**
     * A picture name relative to the image base URL. PersonInfoActivity joins it to
     * ApiEndpoints.imgBaseUrl without a separator.
     */
    private String hpicname;
    private String id;
    private String lasttime;
    private String mail;
    /**
     * PersonInfoActivity shows the nickname from a separate Intent extra, not from this field.
     */
    private String nickname;
    private String phone;
    private String pwd;
    private String rand;
    private String regtime;
    private String reputation;
    private String sex;
    private String totalmoney;
    private String weibo;
    private String weixin;

    public String getDevimei() {
        return devimei;
    }

    public String getExp() {
        return exp;
    }

    public String getHpicname() {
        return hpicname;
    }

    public String getId() {
        return id;
    }

    public String getLasttime() {
        return lasttime;
    }

    public String getMail() {
        return mail;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRand() {
        return rand;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getReputation() {
        return reputation;
    }

    public String getSex() {
        return sex;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setDevimei(String devimei) {
        this.devimei = devimei;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setHpicname(String hpicname) {
        this.hpicname = hpicname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setReputation(String reputation) {
        this.reputation = reputation;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
