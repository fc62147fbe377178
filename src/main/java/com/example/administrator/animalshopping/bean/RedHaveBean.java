/*
 * Holds one record as fourteen private String fields, each read and written only through its own
 * getter and setter. Nothing is computed, checked or converted: a setter stores the reference it
 * is given, and the matching getter hands back that same reference. Any field that has not been
 * set reads as null.
 */
package com.example.administrator.animalshopping.bean;

/**
 * Implements no interface and declares no constructor, so instances come only from the implicit
 * no-argument constructor and are then filled one field at a time through the setters.
 */
public class RedHaveBean {

    private String exp;
    private String id;
    /**
     * Values such as min_amount and money are kept as String rather than as numbers. A caller that
     * compares or adds them must parse them first and must handle null or non-numeric text itself.
     */
    private String min_amount;
    private String money;
    private String name;
    private String send_endtime;
    private String send_starttime;
    private String send_type;
    private String status;
    private String typeid;
    private String uendtime;
    private String userid;
    private String usertime;
    private String ustarttime;

    public String getExp() {
        return exp;
    }

    public String getId() {
        return id;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getSend_endtime() {
        return send_endtime;
    }

    public String getSend_starttime() {
        return send_starttime;
    }

    public String getSend_type() {
        return send_type;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getUendtime() {
        return uendtime;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsertime() {
        return usertime;
    }

    public String getUstarttime() {
        return ustarttime;
    }

    /**
     * Setters accept null and any text without validation; a null passed here is returned
     * unchanged by getExp.
     */
    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSend_endtime(String send_endtime) {
        this.send_endtime = send_endtime;
    }

    public void setSend_starttime(String send_starttime) {
        this.send_starttime = send_starttime;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUendtime(String uendtime) {
        this.uendtime = uendtime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsertime(String usertime) {
        this.usertime = usertime;
    }

    public void setUstarttime(String ustarttime) {
        this.ustarttime = ustarttime;
    }
}
