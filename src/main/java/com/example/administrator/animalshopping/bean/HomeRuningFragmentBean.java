/*
 * Holds a paged result as a list of PageBean rows and an int count. Each row is a flat record of
 * fourteen String fields and one int with direct accessors. page starts null and total starts at
 * 0, and nothing ties total to page.size(), so each must be set and read on its own.
 */
package com.example.administrator.animalshopping.bean;

import java.util.List;

public class HomeRuningFragmentBean {

    private List<PageBean> page;
    /**
     * The count is independent of page: setTotal(30) with a 10-row list keeps both values as
     * given, since no method compares or adjusts them.
     */
    private int total;

    /**
     * Returns the stored list, not a copy, so rows added or removed through it change this object.
     */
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
     * Static, so instances hold no reference to a HomeRuningFragmentBean and can be created on
     * their own. BeforeActionInfo declares its own PageBean with different fields; the two are
     * separate types and must be named through their outer class.
     */
    public static class PageBean {

        /**
         * dliveness, liveness, mliveness and wliveness are four separate Strings to this class,
         * and no method combines or compares them.
         */
        private String dliveness;
        private String exp;
        /**
         * This is the only int in the row, defaulting to 0 while every other field defaults to
         * null, so an unset value reads the same as a real 0.
         */
        private int geshu;
        private String id;
        private String liveness;
        private String mliveness;
        private String name;
        private String phone;
        private String picname;
        private String pwd;
        private String state;
        private String userid;
        /**
         * userimg and picname are two independent picture-name fields, and nothing keeps them in
         * step.
         */
        private String userimg;
        private String username;
        private String wliveness;

        public String getDliveness() {
            return dliveness;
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

        public String getLiveness() {
            return liveness;
        }

        public String getMliveness() {
            return mliveness;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicname() {
            return picname;
        }

        public String getPwd() {
            return pwd;
        }

        public String getState() {
            return state;
        }

        public String getUserid() {
            return userid;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getUsername() {
            return username;
        }

        public String getWliveness() {
            return wliveness;
        }

        public void setDliveness(String dliveness) {
            this.dliveness = dliveness;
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

        public void setLiveness(String liveness) {
            this.liveness = liveness;
        }

        public void setMliveness(String mliveness) {
            this.mliveness = mliveness;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPicname(String picname) {
            this.picname = picname;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWliveness(String wliveness) {
            this.wliveness = wliveness;
        }
    }
}
