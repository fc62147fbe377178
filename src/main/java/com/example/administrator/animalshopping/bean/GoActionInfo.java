/*
 * Holds one flat record of fifteen string fields, each read and written through a plain getter and
 * setter. Nothing is parsed, checked or derived, and no field depends on another. Values such as
 * state, auditing and totalnumber keep exactly the text that was set, and every field is null
 * until its setter is called.
 */
package com.example.administrator.animalshopping.bean;

/**
 * Unlike ExseriseInfo, this class does not implement Serializable, so passing an instance to
 * ObjectOutputStream.writeObject throws NotSerializableException.
 */
public class GoActionInfo {

    private String auditing;
    private String endtime;
    private String exp;
    private String id;
    private String iperiods;
    private String name;
    private String picname;
    private String prizequota;
    private String roomid;
    private String starttime;
    /**
     * Because state and auditing are Strings, compare them with equals rather than ==. Two equal
     * strings built separately can be distinct objects, so == may return false for them.
     */
    private String state;
    /**
     * Stored as text; parse it before doing arithmetic. For example, Integer.parseInt("50") gives
     * 50, while a null value throws NumberFormatException.
     */
    private String totalnumber;
    private String typeid;
    private String unitprice;
    private String winningnumber;

    public String getAuditing() {
        return auditing;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExp() {
        return exp;
    }

    public String getId() {
        return id;
    }

    public String getIperiods() {
        return iperiods;
    }

    public String getName() {
        return name;
    }

    public String getPicname() {
        return picname;
    }

    public String getPrizequota() {
        return prizequota;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getState() {
        return state;
    }

    public String getTotalnumber() {
        return totalnumber;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public String getWinningnumber() {
        return winningnumber;
    }

    public void setAuditing(String auditing) {
        this.auditing = auditing;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIperiods(String iperiods) {
        this.iperiods = iperiods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setPrizequota(String prizequota) {
        this.prizequota = prizequota;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotalnumber(String totalnumber) {
        this.totalnumber = totalnumber;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }
}
