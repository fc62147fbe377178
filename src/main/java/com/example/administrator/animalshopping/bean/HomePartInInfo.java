/*
 * Holds a count and a list of PageBean entries. Each entry is a flat record of sixteen Strings and
 * the int geshu, read and written through plain getters and setters with no parsing or checks.
 * total and page are set independently, so total is not derived from the list size. Neither the
 * outer class nor PageBean implements Serializable, unlike the similarly shaped HallRecordInfo and
 * HallWinInfo. A fresh instance reads 0 for total and geshu and null for every other field.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

public class HomePartInInfo {

    /**
     * Not computed from page; for example, total can stay 0 after setPage stores a list of five
     * entries.
     */
    private int total;

    /**
     * Null until setPage runs. The setter keeps the caller's list reference, so later changes
     * through either reference affect this object.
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
     * Neither this class nor the enclosing class implements Serializable, so a list of these
     * entries cannot be written through ObjectOutputStream.
     */
    public static class PageBean {
        private String activityimg;
        private String endtime;
        private String exp;
        /**
         * An int defaulting to 0, whereas inumber and number below are Strings that default to
         * null.
         */
        private int geshu;
        private String id;
        private String inumber;
        private String iperiods;
        private String name;
        /**
         * A String here, while HallRecordInfo.PageBean keeps number as an int. Copying between the
         * two needs Integer.parseInt, which throws NumberFormatException on null or non-numeric
         * text.
         */
        private String number;
        private String phone;
        private String prizequota;
        private String roomid;
        private String time;
        private String userid;
        private String userip;
        private String username;
        /**
         * The getter and setter carry this same spelling, so code referring to the field must use
         * usernimg as written.
         */
        private String usernimg;

        public String getActivityimg() {
            return activityimg;
        }

        public void setActivityimg(String activityimg) {
            this.activityimg = activityimg;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInumber() {
            return inumber;
        }

        public void setInumber(String inumber) {
            this.inumber = inumber;
        }

        public String getIperiods() {
            return iperiods;
        }

        public void setIperiods(String iperiods) {
            this.iperiods = iperiods;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPrizequota() {
            return prizequota;
        }

        public void setPrizequota(String prizequota) {
            this.prizequota = prizequota;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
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

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsernimg() {
            return usernimg;
        }

        public void setUsernimg(String usernimg) {
            this.usernimg = usernimg;
        }
    }
}
