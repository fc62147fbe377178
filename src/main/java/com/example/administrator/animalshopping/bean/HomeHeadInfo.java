/*
 * Holds one flat record of fifteen fields: fourteen Strings and the int geshu, each read and
 * written through a plain getter and setter. The four liveness-named fields (liveness, dliveness,
 * mliveness, wliveness) are stored independently, with no code computing one from another. Every
 * String field reads null and geshu reads 0 until its setter runs.
 */
package com.example.administrator.animalshopping.bean;

/**
 * Does not implement Serializable, so ObjectOutputStream.writeObject throws
 * NotSerializableException on an instance.
 */
public class HomeHeadInfo {

    private String dliveness;
    private String exp;
    /**
     * An int that defaults to 0, so an unset count cannot be told apart from a real zero.
     */
    private int geshu;
    private String id;
    /**
     * Each liveness variant has its own setter, and setting one leaves the others unchanged.
     */
    private String liveness;
    private String mliveness;
    private String name;
    private String phone;
    private String picname;
    private String pwd;
    private String state;
    private String userid;
    private String userimg;
    private String username;
    private String wliveness;

    public String getDliveness() {
        return dliveness;
    }

    public void setDliveness(String dliveness) {
        this.dliveness = dliveness;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public int getGeshu() {
        return geshu;
    }

    public void setGeshu(int geshu) {
        this.geshu = geshu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveness() {
        return liveness;
    }

    public void setLiveness(String liveness) {
        this.liveness = liveness;
    }

    public String getMliveness() {
        return mliveness;
    }

    public void setMliveness(String mliveness) {
        this.mliveness = mliveness;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicname() {
        return picname;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWliveness() {
        return wliveness;
    }

    public void setWliveness(String wliveness) {
        this.wliveness = wliveness;
    }
}
