/*
 * Models a paged result: a total count plus a list of PageBean records, all Serializable and set
 * and read only through plain accessors. PageBean repeats the fields of ReviewInfo.PageBean and
 * adds two long fields, countdown_0 and countdown_endTime, and one more int, wnumber. Values pass
 * through unchanged, so the long fields keep whatever a caller writes. Nothing ties them to the
 * String countdown or endtime.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

public class TickInfo implements Serializable {

    /**
     * Independent of page: nothing updates total when the list changes, so it need not equal
     * page.size().
     */
    private int total;
    /**
     * Null until setPage runs; getPage returns this exact list.
     */
    private List<PageBean> page;

    public List<PageBean> getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Same fields as ReviewInfo.PageBean plus three more. The two classes share no type, so code
     * that handles one cannot take the other without copying field by field.
     */
    public static class PageBean implements Serializable {

        private int geshu;
        private String activitytype;
        private String auditing;
        private String category;
        private String countdown;
        /**
         * Defaults to 0 and changes only through setCountdown_0; nothing in this class derives it
         * from the String countdown.
         */
        private long countdown_0;
        /**
         * Also a long that defaults to 0 and is set only by setCountdown_endTime; no method here
         * keeps it consistent with countdown_0 or endtime.
         */
        private long countdown_endTime;
        private String endtime;
        private String exp;
        private String hpicname;
        private String id;
        private String indianaimg;
        private String iperiods;
        private String name;
        private String nickname;
        private String originalquota;
        private String phone;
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
        /**
         * An int that defaults to 0, kept separately from the String winningnumber; the two are
         * never compared or converted here.
         */
        private int wnumber;
        private String winningnumber;
        /**
         * Wildcard element type, so elements come back as Object. Each element must be
         * serializable, or writing the PageBean with Java serialization throws
         * NotSerializableException.
         */
        private List<?> indianasun;

        public int getGeshu() {
            return geshu;
        }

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

        public long getCountdown_0() {
            return countdown_0;
        }

        /**
         * Stores any long, including zero or negative values, without a check, and overwrites the
         * previous value.
         */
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

        public String getExp() {
            return exp;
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

        public int getWnumber() {
            return wnumber;
        }

        public String getWinningnumber() {
            return winningnumber;
        }

        /**
         * Returns the stored list reference, which is null if setIndianasun was never called.
         */
        public List<?> getIndianasun() {
            return indianasun;
        }

        public void setGeshu(int geshu) {
            this.geshu = geshu;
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

        /**
         * Accepts any int with no range check.
         */
        public void setWnumber(int wnumber) {
            this.wnumber = wnumber;
        }

        public void setWinningnumber(String winningnumber) {
            this.winningnumber = winningnumber;
        }

        public void setIndianasun(List<?> indianasun) {
            this.indianasun = indianasun;
        }
    }
}
