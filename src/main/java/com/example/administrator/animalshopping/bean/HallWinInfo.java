/*
 * Holds a count and a list of PageBean entries, each carrying about thirty string fields, one int
 * field geshu and a nested list of IndianasunBean records. All access goes through plain getters
 * and setters that store and return values unchanged, with no parsing, validation or cross-field
 * logic. The outer class, PageBean and IndianasunBean all implement Serializable. Serializing an
 * instance therefore walks page, and within each entry its indianasun list, so every element in
 * those lists must be serializable at that moment. A fresh instance reads 0 for total and geshu
 * and null for everything else until the setters run.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared here or in the nested classes, the JVM derives one from each
 * class shape. Changing fields in any of the three classes breaks deserialization of streams
 * written before the change.
 */
public class HallWinInfo implements Serializable {

    /**
     * Set independently of page and not derived from it, so total need not equal page.size().
     */
    private int total;

    /**
     * Null until setPage runs. The setter keeps the caller's list reference rather than a copy, so
     * changes made through either reference affect this object.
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
     * Implements Serializable because its instances are written as elements of page whenever a
     * HallWinInfo is serialized.
     */
    public static class PageBean implements Serializable {
        private String activitytype;
        private String auditing;
        private String category;
        private String countdown;
        private String endtime;
        private String exp;
        /**
         * An int here, defaulting to 0 when unset, as in HomeHeadInfo and HomePartInInfo.PageBean.
         * GetBuyNumInfo stores geshu as a String instead, so moving a value between them needs a
         * conversion such as Integer.parseInt or String.valueOf.
         */
        private int geshu;
        private String hpicname;
        private String id;
        private String indianaimg;
        private String iperiods;
        private String lasttime;
        private String name;
        private String nickname;
        private String originalquota;
        private String phone;
        private String price;
        private String prizequota;
        private String receivingstate;
        /**
         * Kept apart from totalnumber: each has its own setter, and neither is computed from the
         * other.
         */
        private String recordtotalnumber;
        /**
         * Kept as text together with sscqs; any numeric use needs a parse, which throws
         * NumberFormatException on null or on non-digit input.
         */
        private String sscnumber;
        private String sscqs;
        private String starttime;
        private String time;
        /**
         * Stored as text. For example, Integer.parseInt("200") yields 200, but a null value throws
         * NumberFormatException.
         */
        private String totalnumber;
        private String type;
        private String unitprice;
        private String userid;
        private String userip;
        private String winningnumber;

        /**
         * Nested list of per-entry records, null until setIndianasun runs. Serializing an entry
         * also serializes this list and each element in it.
         */
        private List<IndianasunBean> indianasun;

        public String getActivitytype() {
            return activitytype;
        }

        public void setActivitytype(String activitytype) {
            this.activitytype = activitytype;
        }

        public String getAuditing() {
            return auditing;
        }

        public void setAuditing(String auditing) {
            this.auditing = auditing;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCountdown() {
            return countdown;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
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

        public String getHpicname() {
            return hpicname;
        }

        public void setHpicname(String hpicname) {
            this.hpicname = hpicname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIndianaimg() {
            return indianaimg;
        }

        public void setIndianaimg(String indianaimg) {
            this.indianaimg = indianaimg;
        }

        public String getIperiods() {
            return iperiods;
        }

        public void setIperiods(String iperiods) {
            this.iperiods = iperiods;
        }

        public String getLasttime() {
            return lasttime;
        }

        public void setLasttime(String lasttime) {
            this.lasttime = lasttime;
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

        public String getOriginalquota() {
            return originalquota;
        }

        public void setOriginalquota(String originalquota) {
            this.originalquota = originalquota;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrizequota() {
            return prizequota;
        }

        public void setPrizequota(String prizequota) {
            this.prizequota = prizequota;
        }

        public String getReceivingstate() {
            return receivingstate;
        }

        public void setReceivingstate(String receivingstate) {
            this.receivingstate = receivingstate;
        }

        public String getRecordtotalnumber() {
            return recordtotalnumber;
        }

        public void setRecordtotalnumber(String recordtotalnumber) {
            this.recordtotalnumber = recordtotalnumber;
        }

        public String getSscnumber() {
            return sscnumber;
        }

        public void setSscnumber(String sscnumber) {
            this.sscnumber = sscnumber;
        }

        public String getSscqs() {
            return sscqs;
        }

        public void setSscqs(String sscqs) {
            this.sscqs = sscqs;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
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

        public String getUserip() {
            return userip;
        }

        public void setUserip(String userip) {
            this.userip = userip;
        }

        public String getWinningnumber() {
            return winningnumber;
        }

        public void setWinningnumber(String winningnumber) {
            this.winningnumber = winningnumber;
        }

        public List<IndianasunBean> getIndianasun() {
            return indianasun;
        }

        /**
         * Stores the given list reference directly, so adding to the caller's list later also
         * changes what getIndianasun returns.
         */
        public void setIndianasun(List<IndianasunBean> indianasun) {
            this.indianasun = indianasun;
        }

        /**
         * Must remain Serializable because its instances are written through PageBean.indianasun
         * whenever the enclosing HallWinInfo is serialized.
         */
        public static class IndianasunBean implements Serializable {
            private String exp;
            private String id;
            private String indianaid;
            private String picname;
            private String starttime;
            /**
             * A String, so compare it with equals, not ==. The same applies to zan when it is
             * checked against a fixed value.
             */
            private String status;
            private String userid;
            private String zan;

            public String getExp() {
                return exp;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIndianaid() {
                return indianaid;
            }

            public void setIndianaid(String indianaid) {
                this.indianaid = indianaid;
            }

            public String getPicname() {
                return picname;
            }

            public void setPicname(String picname) {
                this.picname = picname;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getZan() {
                return zan;
            }

            public void setZan(String zan) {
                this.zan = zan;
            }
        }
    }
}
