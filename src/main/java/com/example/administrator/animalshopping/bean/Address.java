/*
 * Holds one address record as ten String fields and two int fields behind plain getters and
 * setters, plus a boolean selection flag. Nothing is validated or derived, so a new instance has
 * null strings, zero ids and the flag off until the setters run.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so Java serialization writes the whole object,
 * selection flag included. With no serialVersionUID declared, the runtime derives one from the
 * class shape, so field changes alter it.
 */
public class Address implements Serializable {

    private String address;
    private String auto;
    private String city;
    private String consignee;
    private String county;
    private String exp;
    private int id;
    private String mail;
    private String phone;
    private String post;
    private String province;
    private int userid;
    /**
     * This flag has no access modifier, so classes in this package can read or write it without
     * the accessors. It is not transient, so it is serialized with the rest.
     */
    boolean isSelect = false;

    /**
     * Under bean naming, isSelect and setSelect expose the flag as a boolean property called
     * select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAddress() {
        return address;
    }

    public String getAuto() {
        return auto;
    }

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCounty() {
        return county;
    }

    public String getExp() {
        return exp;
    }

    public int getId() {
        return id;
    }

    public String getMail() {
        return mail;
    }

    public String getPhone() {
        return phone;
    }

    public String getPost() {
        return post;
    }

    public String getProvince() {
        return province;
    }

    public int getUserid() {
        return userid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
