/*
 * Holds a single item's details as String fields plus a list of ImgBean entries, each with its own
 * small set of String fields. Both the outer class and ImgBean implement Serializable, so an
 * instance can be written through Java serialization together with its image list, provided the
 * list object itself is serializable. Getters return exactly what the setters stored, with no
 * parsing or copying, and unset fields read as null.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or retyping a field changes it, and previously serialized instances then fail to read back.
 */
public class NextGoodInfo implements Serializable {

    /**
     * Every scalar field is a String, so any value a caller wants as a number or a time must be
     * parsed by that caller, and any field never set is null.
     */
    private String activitytype;
    private String auditing;
    private String category;
    /**
     * Only a String here; unlike MyDuobaoRecordInfo.PageBean, this class has no long countdown
     * fields.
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
     * The element type ImgBean must stay Serializable, or serializing a NextGoodInfo whose img
     * list has entries throws NotSerializableException.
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

    /**
     * Returns the stored list, not a copy, so edits made through it change this instance.
     */
    public List<ImgBean> getImg() {
        return img;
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

    /**
     * Keeps the given list by reference; if that list is non-null and its class does not implement
     * Serializable, serializing this object fails.
     */
    public void setImg(List<ImgBean> img) {
        this.img = img;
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

    /**
     * Like the other setters, it does no trimming or format check, so whatever text it receives is
     * what getWinningnumber returns.
     */
    public void setWinningnumber(String winningnumber) {
        this.winningnumber = winningnumber;
    }

    /**
     * Static nested class whose fields differ from RecentInfo.PageBean.ImgBean: it has typeid but
     * no indianaid.
     */
    public static class ImgBean implements Serializable {

        private String exp;
        private String id;
        private String picname;
        private String type;
        /**
         * This field does not exist on the other ImgBean types, so converting between them either
         * drops it or leaves it null.
         */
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
