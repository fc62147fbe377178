/*
 * Holds one purchase of the current round as six String fields: the buyer's name, IP, id and
 * picture name, plus the purchase number and time.
 */
package com.example.administrator.animalshopping.bean;

/**
 * One purchase of the current round (indianaRecords.do?code=6); time is yyyyMMddHHmmss text.
 */
public class CurrentJoinInfo {

    private String username;
    private String userip;
    /**
     * Kept as text, so any total must parse each entry first.
     */
    private String number;
    /**
     * That time format is fixed-width with the largest unit first, so comparing two times as
     * strings orders them chronologically.
     */
    private String time;
    private String hpicname;
    private String userid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHpicname() {
        return hpicname;
    }

    public void setHpicname(String hpicname) {
        this.hpicname = hpicname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
