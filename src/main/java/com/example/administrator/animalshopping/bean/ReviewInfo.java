/*
 * Models a paged result: a top-level count plus a list of PageBean records, each a flat set of
 * String fields with one int and one list of unknown element type. Both classes implement
 * Serializable. They only store and return what their setters receive, with no parsing, defaults
 * or cross-field checks. Data goes in through the setters and comes out through the getters.
 * Because total is kept separately from page, nothing forces total to equal page.size().
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewInfo implements Serializable {

    /**
     * Stays 0 until setTotal is called, so a 0 cannot be told apart from a value that was never
     * set.
     */
    private int total;
    /**
     * Null until setPage is called, so readers must check for null before iterating.
     */
    private List<PageBean> page;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object's contents.
     */
    public List<PageBean> getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getPage. For Java serialization to succeed, the list implementation and every
     * element in it must be serializable.
     */
    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class, so a PageBean can be built and serialized without an enclosing
     * ReviewInfo, and it holds no link back to the outer object.
     */
    public static class PageBean implements Serializable {

        private String activitytype;
        private String auditing;
        private String category;
        private String countdown;
        private String endtime;
        private String exp;
        /**
         * The only primitive among the single-value fields: geshu defaults to 0, while every
         * String field defaults to null.
         */
        private int geshu;
        private String hpicname;
        private String id;
        private String indianaimg;
        private String iperiods;
        private String name;
        private String nickname;
        private String originalquota;
        private String phone;
        /**
         * Quantities such as price, unitprice, totalnumber and prizequota are held as text. Any
         * arithmetic on them needs the caller to parse them and to cope with null or non-numeric
         * values.
         */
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
         * The element type is a wildcard, so callers get Object elements and must cast them.
         * Writing a PageBean with Java serialization throws NotSerializableException if any
         * element here is not serializable.
         */
        private List<?> indianasun;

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

        public int getGeshu() {
            return geshu;
        }

        public String getHpicname() {
            return hpicname;
        }

        public String getId() {
            return id;
        }

        public String getIndianaimg() {
            return indianaimg;
        }

        public String getIperiods() {
            return iperiods;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOriginalquota() {
            return originalquota;
        }

        public String getPhone() {
            return phone;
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
         * Returns the stored list reference unchanged, which is null if setIndianasun was never
         * called.
         */
        public List<?> getIndianasun() {
            return indianasun;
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

        /**
         * Stores any int, including zero and negative values, with no range check.
         */
        public void setGeshu(int geshu) {
            this.geshu = geshu;
        }

        public void setHpicname(String hpicname) {
            this.hpicname = hpicname;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndianaimg(String indianaimg) {
            this.indianaimg = indianaimg;
        }

        public void setIperiods(String iperiods) {
            this.iperiods = iperiods;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOriginalquota(String originalquota) {
            this.originalquota = originalquota;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public void setIndianasun(List<?> indianasun) {
            this.indianasun = indianasun;
        }
    }
}
