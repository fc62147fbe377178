/*
 * Holds a paged result as an int count and a list of PageBean rows. Each row is a flat record of
 * fourteen String fields and one int with direct accessors. The count and the list are set
 * separately and never checked against each other, so callers choose which one drives display or
 * paging.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

/**
 * Same outer shape as HomeRuningFragmentBean, a total plus a page list. Its PageBean is a
 * different nested type, though, so a list of one cannot be assigned to a field of the other.
 * page is null and total is 0 until set.
 */
public class BeforeActionInfo {

    /**
     * The count is stored as given: setTotal(50) alongside a page of 10 rows keeps both values,
     * since no method compares them.
     */
    private int total;

    private List<PageBean> page;

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it show up in this object.
     */
    public List<PageBean> getPage() {
        return page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    /**
     * The nested type is static, so rows are created without an outer instance, e.g. new
     * BeforeActionInfo.PageBean(). The implicit no-argument constructor is its only one.
     */
    public static class PageBean {
        private String endtime;
        private String exp;
        /**
         * This is the only int in PageBean, so it defaults to 0 where every other field defaults
         * to null. A reader cannot tell an unset value from a real 0.
         */
        private int geshu;
        private String id;
        private String inumber;
        private String iperiods;
        private String name;
        private String phone;
        private String prizequota;
        private String roomid;
        private String userid;
        private String userip;
        private String username;
        private String usernimg;
        private String activityimg;



        public String getEndtime() {
            return endtime;
        }

        public String getExp() {
            return exp;
        }

        public int getGeshu() {
            return geshu;
        }

        public String getId() {
            return id;
        }

        public String getInumber() {
            return inumber;
        }

        public String getIperiods() {
            return iperiods;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrizequota() {
            return prizequota;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUserip() {
            return userip;
        }

        public String getUsername() {
            return username;
        }

        public String getUsernimg() {
            return usernimg;
        }

        /**
         * The accessors for activityimg sit apart from the other fields' accessors, but member
         * order has no effect on behaviour, so they can be moved freely.
         */
        public String getActivityimg() {
            return activityimg;
        }

        public void setActivityimg(String activityimg) {
            this.activityimg = activityimg;
        }


        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setGeshu(int geshu) {
            this.geshu = geshu;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInumber(String inumber) {
            this.inumber = inumber;
        }

        public void setIperiods(String iperiods) {
            this.iperiods = iperiods;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrizequota(String prizequota) {
            this.prizequota = prizequota;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserip(String userip) {
            this.userip = userip;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsernimg(String usernimg) {
            this.usernimg = usernimg;
        }
    }
}
