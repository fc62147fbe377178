/*
 * Holds one record as plain text fields plus a list of image entries, with one getter and one
 * setter per field and no other logic. Every scalar value is a String, so any number, time or flag
 * must be parsed by whoever reads it. A field that was never set reads back as null. The nested
 * image type belongs to this class only, and its fields differ from the image types in the other
 * bean classes.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs. Nothing here validates a field or ties one field to another.
 */
public class CurrentWinInfo {

    private String activitytype;
    private String auditing;
    private String category;
    /**
     * Kept as text. Anything that counts down from it must convert it first, and a standard parse
     * such as Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    private String countdown;
    private String endtime;
    private String exp;
    private String id;
    private String iperiods;
    private String lasttime;
    private String name;
    private String originalquota;
    private String picname;
    private String price;
    private String prizequota;
    private String receivingstate;
    private String recordtotalnumber;
    private String sscnumber;
    private String sscqs;
    private String starttime;
    private String time;
    private String totalnumber;
    private String type;
    private String unitprice;
    private String userid;
    private String userip;
    private String winningnumber;
    /**
     * Starts as null, not as an empty list, so a caller that iterates it must check for null
     * first.
     */
    private List<ImgBean> img;

    public String getActivitytype() {
        return activitytype;
    }

    public String getAuditing() {
        return auditing;
    }

    public String getCategory() {
        return category;
    }

    public String getCountdown() {
        return countdown;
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

    public String getLasttime() {
        return lasttime;
    }

    public String getName() {
        return name;
    }

    public String getOriginalquota() {
        return originalquota;
    }

    public String getPicname() {
        return picname;
    }

    public String getPrice() {
        return price;
    }

    public String getPrizequota() {
        return prizequota;
    }

    public String getReceivingstate() {
        return receivingstate;
    }

    public String getRecordtotalnumber() {
        return recordtotalnumber;
    }

    public String getSscnumber() {
        return sscnumber;
    }

    public String getSscqs() {
        return sscqs;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTime() {
        return time;
    }

    public String getTotalnumber() {
        return totalnumber;
    }

    public String getType() {
        return type;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserip() {
        return userip;
    }

    public String getWinningnumber() {
        return winningnumber;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object.
     */
    public List<ImgBean> getImg() {
        return img;
    }

    /**
     * Setters only assign. None trims, checks format or rejects null, so a getter later returns
     * exactly the text the source supplied.
     */
    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype;
    }

    public void setAuditing(String auditing) {
        this.auditing = auditing;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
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

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalquota(String originalquota) {
        this.originalquota = originalquota;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrizequota(String prizequota) {
        this.prizequota = prizequota;
    }

    public void setReceivingstate(String receivingstate) {
        this.receivingstate = receivingstate;
    }

    public void setRecordtotalnumber(String recordtotalnumber) {
        this.recordtotalnumber = recordtotalnumber;
    }

    public void setSscnumber(String sscnumber) {
        this.sscnumber = sscnumber;
    }

    public void setSscqs(String sscqs) {
        this.sscqs = sscqs;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalnumber(String totalnumber) {
        this.totalnumber = totalnumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

    /**
     * Keeps the caller's list reference, so after the call the caller and this object share one
     * list. Passing null clears the field.
     */
    public void setImg(List<ImgBean> img) {
        this.img = img;
    }

    /**
     * Being a static nested class, it can be created without an outer instance. It carries type
     * and typeid in place of the indianaid field found in the other beans' image types. All five
     * of its fields are nullable text.
     */
    public static class ImgBean {

        private String exp;
        private String id;
        private String picname;
        private String type;
        private String typeid;

        public String getExp() {
            return exp;
        }

        public String getId() {
            return id;
        }

        public String getPicname() {
            return picname;
        }

        public String getType() {
            return type;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPicname(String picname) {
            this.picname = picname;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }
}
