/*
 * Holds a count and a list of PageBean entries, each entry a flat record read and written through
 * plain getters and setters. The outer total and page are set independently, and nothing here
 * derives one from the other. Within PageBean, the String countdown and endtime sit beside the
 * long fields countdown_0 and countdown_endTime with no code linking them, so setting one leaves
 * the others unchanged. The outer class and PageBean both implement Serializable, so serializing
 * an instance also writes every entry in page.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

public class HallRecordInfo implements Serializable {

    /**
     * Stored separately from page. For example, total can read 40 while page holds 10 entries,
     * because no method here computes or checks one against the other.
     */
    private int total;

    /**
     * Stays null until setPage runs. The setter keeps the caller's list reference, so changes made
     * through that reference or through getPage show up in this object.
     */
    private List<PageBean> page;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PageBean> getPage() {
        return page;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    /**
     * One entry in the page, with mixed types. number and wnumber are ints and countdown_0 and
     * countdown_endTime are longs, all defaulting to 0. The remaining fields are Strings
     * defaulting to null. This nested class implements Serializable.
     */
    public static class PageBean implements Serializable {
        private String atype;
        private String auserid;
        private String countdown;
        /**
         * Independent of the String countdown: setCountdown does not touch this field, and
         * setCountdown_0 does not touch countdown. Code that needs both in step must set each one
         * itself.
         */
        private long countdown_0;
        /**
         * Separate from the String endtime. Each has its own setter, and neither is computed from
         * the other.
         */
        private long countdown_endTime;
        private String endtime;
        private String indianaid;
        private String name;
        private String nickname;
        /**
         * An int that reads 0 when unset, so an unset value cannot be told apart from a real 0.
         * The same holds for wnumber.
         */
        private int number;
        private String picname;
        private String prizequota;
        private String totalnumber;
        private String type;
        private String unitprice;
        /**
         * Stored apart from auserid, which has its own setter; the two can hold different values.
         */
        private String userid;
        private String winningnumber;
        private int wnumber;

        public String getAtype() {
            return atype;
        }

        public void setAtype(String atype) {
            this.atype = atype;
        }

        public String getAuserid() {
            return auserid;
        }

        public void setAuserid(String auserid) {
            this.auserid = auserid;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public long getCountdown_0() {
            return countdown_0;
        }

        public void setCountdown_0(long countdown_0) {
            this.countdown_0 = countdown_0;
        }

        public long getCountdown_endTime() {
            return countdown_endTime;
        }

        public void setCountdown_endTime(long countdown_endTime) {
            this.countdown_endTime = countdown_endTime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getIndianaid() {
            return indianaid;
        }

        public void setIndianaid(String indianaid) {
            this.indianaid = indianaid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getPicname() {
            return picname;
        }

        public void setPicname(String picname) {
            this.picname = picname;
        }

        public String getPrizequota() {
            return prizequota;
        }

        public void setPrizequota(String prizequota) {
            this.prizequota = prizequota;
        }

        public String getTotalnumber() {
            return totalnumber;
        }

        public void setTotalnumber(String totalnumber) {
            this.totalnumber = totalnumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getWinningnumber() {
            return winningnumber;
        }

        public void setWinningnumber(String winningnumber) {
            this.winningnumber = winningnumber;
        }

        public int getWnumber() {
            return wnumber;
        }

        public void setWnumber(int wnumber) {
            this.wnumber = wnumber;
        }
    }
}
