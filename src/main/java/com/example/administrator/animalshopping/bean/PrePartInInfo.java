/*
 * Holds a count and a list of PageBean entries, where each entry is a set of String fields plus
 * one int. PageBean implements Serializable but the outer holder does not, so single entries can
 * go through Java serialization while the whole container cannot. Getters return what the setters
 * stored, unchanged, with null for unset String fields and 0 for unset ints.
 */
package com.example.administrator.animalshopping.bean;

import java.io.Serializable;
import java.util.List;

public class PrePartInInfo {

    /**
     * Kept separately from page, with no check that it matches page.size(); it is 0 when never
     * set.
     */
    private int total;
    /**
     * Stored by reference, and getPage hands back the same list, so edits made through either side
     * are shared.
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
     * Declares no serialVersionUID, so Java derives one from the fields; changing the field list
     * means entries serialized earlier can no longer be read back.
     */
    public static class PageBean implements Serializable {

        private String activityimg;
        private String endtime;
        private String exp;
        /**
         * The only int field here; it reads 0 when unset, whereas
         * RecentInfo.PageBean.RecordsnumberBean keeps a field of the same name as a String that
         * reads null.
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
        /**
         * The accessors for this field and for wnumber sit at the end of the class but behave like
         * the others.
         */
        private String receivingstate;
        private String wnumber;

        public String getActivityimg() {
            return activityimg;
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

        public void setActivityimg(String activityimg) {
            this.activityimg = activityimg;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        /**
         * Accepts any int, including negative values; no range is enforced.
         */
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

        public String getReceivingstate() {
            return receivingstate;
        }

        public void setReceivingstate(String receivingstate) {
            this.receivingstate = receivingstate;
        }

        public String getWnumber() {
            return wnumber;
        }

        /**
         * Stores the value as given; null is accepted and later returned by getWnumber.
         */
        public void setWnumber(String wnumber) {
            this.wnumber = wnumber;
        }
    }
}
